/*
 * A value object that pairs a StatsD hostname with a port fixed at 11000. equals, hashCode and
 * toString all cover both fields.
 */
package obnotix.android.shared.tools.analytics.statsd;

import kotlin.jvm.internal.Intrinsics;

public final class StatsdClientSettings {
    private final String hostname;
    private final int port;

    public final String getHostname() {
        return this.hostname;
    }

    public final int getPort() {
        return this.port;
    }

    public StatsdClientSettings(String hostname) {
        Intrinsics.checkNotNullParameter(hostname, "");
        this.hostname = hostname;
        // Every instance gets port 11000, and no constructor offers another value.
        this.port = 11000;
    }

    static {
        new StatsdClientSettings.Marker((byte) 0);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StatsdClientSettings)) {
            return false;
        }
        StatsdClientSettings that = (StatsdClientSettings) other;
        // The hostname is compared by content first, then the port.
        if (!Intrinsics.areEqual(this.hostname, that.hostname)) {
            return false;
        }
        return this.port == that.port;
    }

    @Override
    public final int hashCode() {
        // For example, hostname "h" (hash 104) gives 104 * 31 + 11000 = 14224.
        return this.hostname.hashCode() * 31 + Integer.hashCode(this.port);
    }

    @Override
    public final String toString() {
        return "StatsdClientSettings(hostname=" + this.hostname + ", port=" + this.port + ")";
    }

    /**
     * The byte argument of the public constructor is ignored.
     */
    public static final class Marker {
        private Marker() {
        }

        public Marker(byte unused) {
            this();
        }
    }
}
