/*
 * Holds one public table of sixteen consecutive integer identifiers, filled once by a static
 * initializer when the class is first loaded, for other code to read by index.
 */
package app.resources;

public final class AttributeIds {
    public static final int[] AttributeSet;
    static {
        AttributeSet = new int[16];
        // Entries are assigned in index order, and each value is one greater than the one before
        // it.
        AttributeSet[0] = 2130903921;
        AttributeSet[1] = 2130903922;
        AttributeSet[2] = 2130903923;
        AttributeSet[3] = 2130903924;
        AttributeSet[4] = 2130903925;
        AttributeSet[5] = 2130903926;
        AttributeSet[6] = 2130903927;
        AttributeSet[7] = 2130903928;
        AttributeSet[8] = 2130903929;
        AttributeSet[9] = 2130903930;
        AttributeSet[10] = 2130903931;
        AttributeSet[11] = 2130903932;
        AttributeSet[12] = 2130903933;
        AttributeSet[13] = 2130903934;
        AttributeSet[14] = 2130903935;
        AttributeSet[15] = 2130903936;
    }
}
