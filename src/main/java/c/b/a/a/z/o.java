package c.b.a.a.z;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item-click listener of p's own popup: the tapped item's text goes into the field, then the popup
 * closes.
 */
public final class o implements AdapterView.OnItemClickListener {
    public final p a;

    public o(p autoCompleteTextView) {
        this.a = autoCompleteTextView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        p.a(this.a, this.a.getAdapter().getItem(position));
        this.a.e.A.dismiss();
    }
}
