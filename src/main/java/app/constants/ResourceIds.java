/*
 * Holds a single Android resource id as a compile-time int constant.
 */
package app.constants;

public final class ResourceIds {
    // Android resource id
    public static final int resourceId = 2131952682;
}
