/*
 * Stand-in for the material theme-overlay helper that no registry here serves: wraps a context in
 * the theme that the view's attributes or default style name with android:theme.
 */
package c.b.a.a.a0.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

public class a_2 {
    public static Context a(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.theme}, defStyleAttr, defStyleRes);
        int themeOverlay = attributes.getResourceId(0, 0);
        attributes.recycle();
        if (themeOverlay == 0) {
            return context;
        }
        return new ContextThemeWrapper(context, themeOverlay);
    }
}
