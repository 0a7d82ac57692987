/*
 * Stand-in for the compatibility activity base that no registry here serves. It hands the calls
 * that the activities make to the framework's own action bar: n().x(toolbar) sets the toolbar as
 * the action bar, and o().m(true) shows its up arrow.
 */
package b.b.c;

import android.app.Activity;
import android.widget.Toolbar;

public class e extends Activity {

    /** The delegate that n() gives: x sets the toolbar as the action bar. */
    public class Delegate {
        public void x(Toolbar toolbar) {
            setActionBar(toolbar);
        }
    }

    /** The action bar that o() gives: m shows or hides the up arrow. */
    public class Bar {
        public void m(boolean showHomeAsUp) {
            getActionBar().setDisplayHomeAsUpEnabled(showHomeAsUp);
        }
    }

    public Delegate n() {
        return new Delegate();
    }

    public Bar o() {
        return new Bar();
    }
}
