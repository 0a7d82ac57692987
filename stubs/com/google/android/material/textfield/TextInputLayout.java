/*
 * Stand-in for the material TextInputLayout that no registry here serves: a frame that holds a
 * field, keeps the hint given in XML (B: the hint is enabled) and shows an end icon at its end.
 */
package com.google.android.material.textfield;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class TextInputLayout extends FrameLayout {
    public boolean B = true;
    private final CharSequence hint;
    private final ImageView endIconView;

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.hint});
        hint = attributes.getText(0);
        attributes.recycle();
        endIconView = new ImageView(context);
        endIconView.setImageDrawable(new ColorDrawable(0xFF9E9E9E));
        int size = Math.round(48 * getResources().getDisplayMetrics().density);
        addView(endIconView, new LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /**
     * This ignores B; the material TextInputLayout returns null when its hint is disabled.
     */
    public CharSequence getHint() {
        return hint;
    }

    public ImageView getEndIconView() {
        return endIconView;
    }
}
