/*
 * Stand-in for the material styled-attributes helper that no registry here serves.
 */
package c.b.a.a.r;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class j {
    public static TypedArray d(Context context, AttributeSet attrs, int[] styleable, int defStyleAttr, int defStyleRes) {
        return context.obtainStyledAttributes(attrs, styleable, defStyleAttr, defStyleRes);
    }
}
