package c.b.a.a.z;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Filterable;
import android.widget.ListAdapter;

import b.b.i.k0;

import com.google.android.material.textfield.TextInputLayout;
import com.lormedex.sleeptimer.R;

import java.util.Locale;

/**
 * Autocomplete view with its own popup e, which mirrors this view's adapter and is used for touch
 * exploration.
 */
public class p extends b.b.i.d_2 {
    public final k0 e;
    public final Rect g = new Rect();
    public final AccessibilityManager f;

    public p(Context context, AttributeSet attrs) {
        super(c.b.a.a.a0.a.a_2.a(context, attrs, R.attr.autoCompleteTextViewStyle, 0), attrs, R.attr.autoCompleteTextViewStyle);
        // Attributes and services are read from getContext(), the context handed to super, not
        // from the raw argument.
        Context wrappedContext = getContext();
        TypedArray obtainStyledAttributes = c.b.a.a.r.j.d(wrappedContext, attrs, c.b.a.a.b_2.j, R.attr.autoCompleteTextViewStyle, R.style.Widget_AppCompat_AutoCompleteTextView);
        // Only an explicit 0 in the first styled attribute removes the key listener, so text
        // cannot be typed. If the attribute is absent, typing stays on.
        if (obtainStyledAttributes.hasValue(0) && obtainStyledAttributes.getInt(0, 0) == 0) {
            setKeyListener(null);
        }
        this.f = (AccessibilityManager) wrappedContext.getSystemService("accessibility");
        this.e = new k0(wrappedContext, null, R.attr.listPopupWindowStyle, 0);
        this.e.s(true);
        this.e.q = this;
        this.e.A.setInputMethodMode(2);
        k0 popup = this.e;
        ListAdapter adapter = getAdapter();
        popup.o(adapter);
        this.e.r = new o(this);
        obtainStyledAttributes.recycle();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        TextInputLayout textInputLayout = b();
        // Only on Meizu devices, inside a layout with B set and with no hint of its own, is an
        // empty hint set. Locale.ENGLISH keeps the lowercase mapping independent of the device
        // language.
        if (textInputLayout != null && textInputLayout.B && super.getHint() == null && Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).equals("meizu")) {
            setHint("");
        }
    }

    @Override
    public CharSequence getHint() {
        TextInputLayout textInputLayout = b();
        if (textInputLayout != null && textInputLayout.B) {
            return textInputLayout.getHint();
        }
        return super.getHint();
    }

    @Override
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        super.setAdapter(adapter);
        // Read back through getAdapter so the popup gets whatever super stored.
        this.e.o(getAdapter());
    }

    // Widens the view to fit the widest dropdown item plus the end icon.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Integer.MIN_VALUE is the AT_MOST mode. Exact and unspecified widths keep the size super
        // chose.
        if (View.MeasureSpec.getMode(widthMeasureSpec) == Integer.MIN_VALUE) {
            int measuredWidth = getMeasuredWidth();
            int viewType = 0;
            ListAdapter adapter = getAdapter();
            TextInputLayout textInputLayout = b();
            int width = 0;
            if (adapter != null && textInputLayout != null) {
                int measuredWidth2 = getMeasuredWidth();
                int measuredHeight = getMeasuredHeight();
                // Mode 0 is UNSPECIFIED, so each item reports its natural size.
                int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(measuredWidth2, 0);
                int makeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(measuredHeight, 0);
                k0 popup = this.e;
                // Measures at most 15 items. The window reaches up to 15 past the popup's selected
                // position, or starts at 0 when a() is false, and is clamped to the item count.
                // With 40 items and selection 30 it covers 25..39; with 10 items it covers 0..9.
                int max = Math.max(0, !popup.a() ? -1 : popup.d.getSelectedItemPosition());
                int min = Math.min(adapter.getCount(), max + 15);
                int max2 = Math.max(0, min - 15);
                View view = null;
                int maxItemWidth = 0;
                for (int index = max2; index < min; index++) {
                    int itemViewType = adapter.getItemViewType(index);
                    // A recycled view is passed back only for the same view type. On a type change
                    // the adapter gets null and builds a fresh view.
                    if (itemViewType != viewType) {
                        viewType = itemViewType;
                        view = null;
                    }
                    view = adapter.getView(index, view, textInputLayout);
                    if (view.getLayoutParams() == null) {
                        view.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                    }
                    view.measure(makeMeasureSpec, makeMeasureSpec2);
                    maxItemWidth = Math.max(maxItemWidth, view.getMeasuredWidth());
                }
                Drawable background = this.e.n();
                if (background != null) {
                    // Reuses g instead of allocating on every measure pass. The background's
                    // padding is added so items are not clipped.
                    background.getPadding(this.g);
                    Rect rect = this.g;
                    maxItemWidth += rect.left + rect.right;
                }
                width = textInputLayout.getEndIconView().getMeasuredWidth() + maxItemWidth;
            }
            // The width is never narrower than super's and never wider than the AT_MOST limit.
            // With no adapter or no enclosing layout, width stays 0 and super's width stands.
            setMeasuredDimension(Math.min(Math.max(measuredWidth, width), View.MeasureSpec.getSize(widthMeasureSpec)), getMeasuredHeight());
        }
    }

    /**
     * Returns the nearest TextInputLayout ancestor, or null when detached or not nested in one.
     */
    public final TextInputLayout b() {
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof TextInputLayout) {
                return (TextInputLayout) parent;
            }
        }
        return null;
    }

    @Override
    public void showDropDown() {
        // Popup e is shown only for input type 0 under touch exploration. A null manager always
        // falls back to super.
        if (getInputType() != 0 || this.f == null || !this.f.isTouchExplorationEnabled()) {
            super.showDropDown();
        } else {
            this.e.i();
        }
    }

    public static void a(p autoCompleteTextView, Object selectedItem) {
        autoCompleteTextView.setText(autoCompleteTextView.convertSelectionToString(selectedItem), false);
    }
}
