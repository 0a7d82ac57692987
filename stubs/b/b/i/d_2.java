/*
 * Stand-in for the compatibility AutoCompleteTextView base that no registry here serves: the
 * framework's AutoCompleteTextView.
 */
package b.b.i;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class d_2 extends AutoCompleteTextView {
    public d_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
