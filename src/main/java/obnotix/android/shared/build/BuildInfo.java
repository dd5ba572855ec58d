/*
 * Non-instantiable holders for build-wide switches, read as static fields such as
 * BuildFlags.Debug.
 */
package obnotix.android.shared.build;

/**
 * Build-time switches shared by the apps.
 */
public final class BuildInfo {
    private BuildInfo() {
    }

    public static final class BuildFlags {
        /**
         * 1 in a debug build, 0 in a release build.
         */
        public static int Debug = 0;

        private BuildFlags() {
        }
    }
}
