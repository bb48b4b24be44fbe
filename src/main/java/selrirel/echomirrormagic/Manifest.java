/*
 * Holds one permission name string as a compile-time constant in a nested class.
 */
package selrirel.echomirrormagic;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "selrirel.piccameditor.permission.C2D_MESSAGE";
    }
}
