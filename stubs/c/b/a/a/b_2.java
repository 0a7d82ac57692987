/*
 * Stand-in for the material styleables that no registry here serves: j holds android:inputType.
 */
package c.b.a.a;

public class b_2 {
    public static final int[] j = {android.R.attr.inputType};
}
