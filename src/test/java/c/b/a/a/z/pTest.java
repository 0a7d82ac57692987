/*
 * Robolectric tests of the field p. Each test builds p with field(), inside a stub TextInputLayout
 * hinted "Fruit" that becomes the content of a fresh MainActivity. They check four things: p takes
 * the layout's hint; its width is the widest item plus the popup background's side padding plus
 * the end icon, capped by an AT_MOST parent; with touch exploration on, showDropDown opens p's own
 * popup, where a tap fills the text and closes it; and inputType none leaves no key listener.
 */
package c.b.a.a.z;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.ArrayAdapter;

import com.google.android.material.textfield.TextInputLayout;
import com.lormedex.sleeptimer.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class pTest {
    private static final String[] ITEMS = {"Fig", "Banana", "A much longer item than the others"};
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /** p with an adapter of ITEMS inside a TextInputLayout hinted "Fruit", shown on screen. */
    private p field(boolean inputTypeNone) {
        Robolectric.AttributeSetBuilder attrs = Robolectric.buildAttributeSet();
        if (inputTypeNone) {
            attrs.addAttribute(android.R.attr.inputType, "none");
        }
        p field = new p(activity, attrs.build());
        field.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, ITEMS));
        TextInputLayout layout = new TextInputLayout(activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.hint, "Fruit").build());
        layout.addView(field);
        // Attaches the layout to the activity's window, which a popup anchored on the field needs
        // in order to show.
        activity.setContentView(layout);
        return field;
    }

    @Test
    public void takesTheLayoutsHint() {
        assertEquals("Fruit", field(false).getHint().toString());
    }

    @Test
    public void widensToTheWidestItemPlusTheEndIcon() {
        p field = field(false);
        TextInputLayout layout = field.findTextInputLayout();
        // 5000 leaves enough room that the field's width is not capped in this first pass.
        layout.measure(View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
        // Position 2 holds the longest string of ITEMS.
        View widest = field.getAdapter().getView(2, null, layout);
        widest.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Rect padding = new Rect();
        field.popup.n().getPadding(padding);
        int expected = widest.getMeasuredWidth() + padding.left + padding.right + layout.getEndIconView().getMeasuredWidth();
        assertTrue(layout.getEndIconView().getMeasuredWidth() > 0);
        assertEquals(expected, field.getMeasuredWidth());

        // A bound of half the natural width cuts the field down to exactly that bound.
        layout.measure(View.MeasureSpec.makeMeasureSpec(expected / 2, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
        assertEquals(expected / 2, field.getMeasuredWidth());
    }

    @Test
    public void touchExplorationShowsItsOwnPopupAndATapFillsTheField() {
        p field = field(true);
        shadowOf(field.accessibilityManager).setTouchExplorationEnabled(true);
        field.showDropDown();
        // showDropDown picked p's own k0 popup over the framework drop-down.
        assertTrue(field.popup.a());
        assertFalse(field.isPopupShowing());
        // Position 1 is "Banana"; the null view is handed on to the list's item listener.
        field.popup.d.performItemClick(null, 1, 1);
        assertEquals("Banana", field.getText().toString());
        assertFalse(field.popup.a());
    }

    @Test
    public void inputTypeNoneRemovesTheKeyListener() {
        assertNull(field(true).getKeyListener());
        assertNotNull(field(false).getKeyListener());
    }
}
