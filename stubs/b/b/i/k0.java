/*
 * Stand-in for the compatibility list popup that no registry here serves: a PopupWindow (A) that
 * shows a ListView (d) of the adapter's items under the anchor (q), and hands item taps to r.
 */
package b.b.i;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

public class k0 {
    public final PopupWindow A;
    public final ListView d;
    public android.view.View q;
    public AdapterView.OnItemClickListener r;

    public k0(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        A = new PopupWindow(context, attrs, defStyleAttr, defStyleRes);
        d = new ListView(context);
        A.setContentView(d);
    }

    /** Whether the popup is showing. */
    public boolean a() {
        return A.isShowing();
    }

    /** Shows the items under the anchor, as wide as it. */
    public void i() {
        d.setOnItemClickListener(r);
        A.setWidth(q.getWidth());
        A.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        if (A.isShowing()) {
            A.update(q, q.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            A.showAsDropDown(q);
        }
    }

    /** The popup's background. */
    public Drawable n() {
        return A.getBackground();
    }

    public void o(ListAdapter adapter) {
        d.setAdapter(adapter);
    }

    public void s(boolean modal) {
        A.setFocusable(modal);
    }
}
