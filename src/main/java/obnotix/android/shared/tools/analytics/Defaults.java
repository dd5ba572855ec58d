/*
 * Holds one shared Marker instance, which the static initializer creates once.
 */
package obnotix.android.shared.tools.analytics;

public final class Defaults {
    public static final Defaults.Marker DEFAULT;

    static {
        final Defaults.Marker marker = new Defaults.Marker((byte) 0);
        DEFAULT = marker;
    }

    /**
     * The byte argument is ignored; it only selects the public constructor.
     */
    public static final class Marker {
        private Marker() {
        }

        public Marker(byte unused) {
            this();
        }
    }
}
