/*
 * Stand-in for the compatibility Toolbar that no registry here serves: the framework's Toolbar
 * under the name that the layouts and activities use.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
