package c.b.a.a.z;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item-click listener of p's own popup: the tapped item's text goes into the field, then the popup
 * closes.
 */
public final class o implements AdapterView.OnItemClickListener {
    public final p autoCompleteTextView;

    public o(p autoCompleteTextView) {
        this.autoCompleteTextView = autoCompleteTextView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped item is taken from p's adapter at the tapped position.
        p.setTextFromItem(autoCompleteTextView, autoCompleteTextView.getAdapter().getItem(position));
        // This closes p's own window A, which isPopupShowing does not report; the framework
        // drop-down is never shown here.
        autoCompleteTextView.popup.A.dismiss();
    }
}
