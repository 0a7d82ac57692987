/*
 * Text field with autocomplete whose width can grow to fit its dropdown items and whose hint can
 * come from an enclosing TextInputLayout. A second popup list is built in the constructor and
 * handed the view's adapter there and again on every setAdapter call. showDropDown opens that
 * popup instead of the standard dropdown only when the input type is TYPE_NULL and touch
 * exploration is on. findTextInputLayout is shared by onAttachedToWindow, getHint and onMeasure,
 * and each of them skips its extra work when no such ancestor exists.
 */
package c.b.a.a.z;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import b.b.i.k0;

import com.google.android.material.textfield.TextInputLayout;
import com.lormedex.sleeptimer.R;

import java.util.Locale;

/**
 * Autocomplete view with its own popup, which mirrors this view's adapter and is used for touch
 * exploration.
 */
public class p extends b.b.i.d_2 {
    /**
     * Created once in the constructor and kept for the view's life; onMeasure also reads its
     * selected position and its background padding.
     */
    public final k0 popup;
    /**
     * Scratch rectangle filled by getPadding during measure; its contents are only meaningful
     * right after that call.
     */
    public final Rect backgroundPadding = new Rect();
    /**
     * Can be null if the system service is unavailable; showDropDown checks for that before using
     * it.
     */
    public final AccessibilityManager accessibilityManager;

    public p(Context context, AttributeSet attrs) {
        // Whatever context the helper returns is passed to super, so getContext() on the next line
        // returns it, and the attributes and popup below use that same context.
        super(c.b.a.a.a0.a.a_2.a(context, attrs, R.attr.autoCompleteTextViewStyle, 0), attrs, R.attr.autoCompleteTextViewStyle);
        Context wrappedContext = getContext();
        TypedArray obtainStyledAttributes = c.b.a.a.r.j.d(wrappedContext, attrs, c.b.a.a.b_2.j, R.attr.autoCompleteTextViewStyle, R.style.Widget_AppCompat_AutoCompleteTextView);
        // The key listener is removed only when the attribute at index 0 is present and equals 0,
        // which stops keyboard editing; if the attribute is absent the field stays editable.
        if (obtainStyledAttributes.hasValue(0) && obtainStyledAttributes.getInt(0, 0) == 0) {
            setKeyListener(null);
        }
        this.accessibilityManager = (AccessibilityManager) wrappedContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        this.popup = new k0(wrappedContext, null, R.attr.listPopupWindowStyle, 0);
        this.popup.s(true);
        this.popup.q = this;
        // INPUT_METHOD_NOT_NEEDED lets the popup show without regard to the soft keyboard, since
        // the popup takes no text input of its own.
        this.popup.A.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        this.popup.o(getAdapter());
        this.popup.r = new o(this);
        // The typed array is recycled only after every attribute read above.
        obtainStyledAttributes.recycle();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        TextInputLayout textInputLayout = findTextInputLayout();
        // On one device maker's builds, when the ancestor layout's B flag is set and this view has
        // no hint of its own, an empty hint is set at attach time; other devices, and views
        // outside such a layout, are left unchanged.
        if (textInputLayout != null && textInputLayout.B && super.getHint() == null && Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).equals("meizu")) {
            setHint("");
        }
    }

    @Override
    public CharSequence getHint() {
        TextInputLayout textInputLayout = findTextInputLayout();
        // With the ancestor's B flag set, callers get the layout's hint rather than this view's;
        // with no ancestor the view's own hint is returned.
        if (textInputLayout != null && textInputLayout.B) {
            return textInputLayout.getHint();
        }
        return super.getHint();
    }

    @Override
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        super.setAdapter(adapter);
        // Passes the popup the adapter as stored by super, repeating the constructor's step for
        // each new adapter.
        this.popup.o(getAdapter());
    }

    // Widens the view to fit the widest dropdown item plus the end icon.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only an AT_MOST width is widened. Exact and unspecified widths keep the size super
        // chose.
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.AT_MOST) {
            int measuredWidth = getMeasuredWidth();
            int viewType = 0;
            ListAdapter adapter = getAdapter();
            TextInputLayout textInputLayout = findTextInputLayout();
            int width = 0;
            if (adapter != null && textInputLayout != null) {
                int measuredHeight = getMeasuredHeight();
                int itemWidthSpec = View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.UNSPECIFIED);
                int itemHeightSpec = View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.UNSPECIFIED);
                // A negative position becomes 0. Example: with popup.a() false the raw -1 becomes
                // 0, so with 40 items end is 15 and start is 0; with selected position 30, end is
                // min(40, 45) = 40 and start is 25, so at most 15 items are measured.
                int selectedPosition = Math.max(0, !popup.a() ? -1 : popup.d.getSelectedItemPosition());
                int end = Math.min(adapter.getCount(), selectedPosition + 15);
                int start = Math.max(0, end - 15);
                View view = null;
                int maxItemWidth = 0;
                for (int index = start; index < end; index++) {
                    int itemViewType = adapter.getItemViewType(index);
                    // A view is reused as convertView only while consecutive items share a view
                    // type; a change of type drops it, so getView builds a fresh one.
                    if (itemViewType != viewType) {
                        viewType = itemViewType;
                        view = null;
                    }
                    view = adapter.getView(index, view, textInputLayout);
                    if (view.getLayoutParams() == null) {
                        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    // Both specs are UNSPECIFIED, so each item reports its natural width whatever
                    // this view's size is.
                    view.measure(itemWidthSpec, itemHeightSpec);
                    maxItemWidth = Math.max(maxItemWidth, view.getMeasuredWidth());
                }
                Drawable background = this.popup.n();
                if (background != null) {
                    // Reuses backgroundPadding instead of allocating on every measure pass. The
                    // background's padding is added so items are not clipped.
                    background.getPadding(this.backgroundPadding);
                    maxItemWidth += backgroundPadding.left + backgroundPadding.right;
                }
                // Example: items at most 150 px wide, background padding of 8 + 8 and a 48 px end
                // icon give 214.
                width = textInputLayout.getEndIconView().getMeasuredWidth() + maxItemWidth;
            }
            // The result is never narrower than super's width and never wider than the AT_MOST
            // limit. Example: measured 200, wanted 214 and a limit of 300 give 214. With no
            // adapter or no layout, width stays 0 and super's width is kept.
            setMeasuredDimension(Math.min(Math.max(measuredWidth, width), View.MeasureSpec.getSize(widthMeasureSpec)), getMeasuredHeight());
        }
    }

    public final TextInputLayout findTextInputLayout() {
        // Walks up from the direct parent and returns the nearest TextInputLayout ancestor;
        // returns null when the view is detached or has no such ancestor.
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof TextInputLayout) {
                return (TextInputLayout) parent;
            }
        }
        return null;
    }

    @Override
    public void showDropDown() {
        // The popup shows only for TYPE_NULL input under touch exploration. A null manager always
        // falls back to super.
        if (getInputType() != InputType.TYPE_NULL || this.accessibilityManager == null || !this.accessibilityManager.isTouchExplorationEnabled()) {
            super.showDropDown();
        } else {
            this.popup.i();
        }
    }

    public static void setTextFromItem(p autoCompleteTextView, Object selectedItem) {
        // Passing false to setText sets the item's text without running the adapter's filter.
        autoCompleteTextView.setText(autoCompleteTextView.convertSelectionToString(selectedItem), false);
    }
}
