/*
 * Holds one permission name as a compile-time string constant for other code to reference.
 */
package zalvonor.uniflowrelease;

public final class Manifest {
    public static final class permission {
        public static final String CONFIG_PERMISSION="com.mobileiron.CONFIG_PERMISSION";
    }
}
