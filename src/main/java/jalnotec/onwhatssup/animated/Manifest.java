/*
 * Exposes the package's push-message permission name as a string constant.
 */
package jalnotec.onwhatssup.animated;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "jalnotec.onwhatssup.animated.permission.C2D_MESSAGE";
    }
}
