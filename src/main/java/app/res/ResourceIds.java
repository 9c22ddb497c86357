/*
 * Exposes three int constants, each set once by the static initializer when the class first loads.
 */
package app.res;

public final class ResourceIds {
    public static final int res7f030031;
    public static final int res7f03024a;
    public static final int res7f030340;
    
    static {
        res7f030031 = 2130903089;
        res7f03024a = 2130903626;
        res7f030340 = 2130903872;
    }
}
