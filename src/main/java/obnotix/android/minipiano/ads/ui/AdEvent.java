/*
 * A closed set of ad lifecycle events, each holding the fixed name it passes to the base
 * constructor. Request, Dislike and SetupFailed are singletons compared by identity. Receive and
 * Click carry an optional source through AdPayload, and ReceiveFailed carries a required
 * AdException. getName returns only the short name, while toString also includes any payload.
 */
package obnotix.android.minipiano.ads.ui;

import kotlin.jvm.internal.Intrinsics;

import obnotix.android.minipiano.ads.ui.exceptions.AdException;

public abstract class AdEvent {
    private final String name;

    /**
     * Private, so only the nested classes here can extend AdEvent, which keeps the set of event
     * types fixed.
     */
    private AdEvent(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    public static final class RequestEvent extends AdEvent {
        /**
         * The only instance, because the constructor is private, so callers use INSTANCE and
         * comparisons by identity hold.
         */
        public static final RequestEvent INSTANCE = new RequestEvent();

        private RequestEvent() {
            super("Request");
        }

        @Override
        public final boolean equals(Object other) {
            // Identity equality is enough because INSTANCE is the only object of this type.
            return this == other;
        }

        @Override
        public final int hashCode() {
            // A fixed constant, which stays consistent with identity equality since only one
            // instance exists.
            return 1775549710;
        }

        @Override
        public final String toString() {
            return "Request";
        }
    }

    /**
     * source may be null. Equals goes through Intrinsics.areEqual, and hashCode maps null to 0.
     */
    public static final class ReceiveEvent extends AdEvent implements AdPayload {
        private final String source;

        public ReceiveEvent(String source) {
            super("Receive");
            this.source = source;
        }

        /**
         * Satisfies AdPayload and may return null.
         */
        @Override
        public final String getSource() {
            return this.source;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }

            // The type check comes first, so a ReceiveEvent never equals a ClickEvent that has the
            // same source.
            if (!(other instanceof ReceiveEvent)) {
                return false;
            }

            ReceiveEvent otherEvent = (ReceiveEvent) other;
            if (!Intrinsics.areEqual(source, otherEvent.source)) {
                return false;
            }

            return true;
        }

        @Override
        public final int hashCode() {
            // Returns 0 for a null source, which matches areEqual treating two null sources as
            // equal.
            if (this.source == null) {
                return 0;
            }
            return this.source.hashCode();
        }

        @Override
        public final String toString() {
            return "Receive(source=" + this.source + ")";
        }
    }

    public static final class DislikeEvent extends AdEvent {
        /**
         * The only instance, since the constructor is private.
         */
        public static final DislikeEvent INSTANCE = new DislikeEvent();

        private DislikeEvent() {
            super("Dislike");
        }

        @Override
        public final boolean equals(Object other) {
            return this == other;
        }

        @Override
        public final int hashCode() {
            // A fixed constant that fits identity equality with a single instance.
            return -1943468124;
        }

        @Override
        public final String toString() {
            return "Dislike";
        }
    }

    public static final class ClickEvent extends AdEvent implements AdPayload {
        private final String source;

        public ClickEvent(String source) {
            super("Click");
            this.source = source;
        }

        /**
         * Satisfies AdPayload and may return null.
         */
        @Override
        public final String getSource() {
            return this.source;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }

            // A ReceiveEvent with the same source is not equal here, because the type check fails
            // first.
            if (!(other instanceof ClickEvent)) {
                return false;
            }

            ClickEvent otherEvent = (ClickEvent) other;
            if (!Intrinsics.areEqual(source, otherEvent.source)) {
                return false;
            }

            return true;
        }

        @Override
        public final int hashCode() {
            // Returns 0 for a null source, consistent with the null-tolerant equals above.
            if (this.source == null) {
                return 0;
            }
            return this.source.hashCode();
        }

        @Override
        public final String toString() {
            return "Click(source=" + this.source + ")";
        }
    }

    public static final class ReceiveFailedEvent extends AdEvent {
        private final AdException adException;

        public ReceiveFailedEvent(AdException adException) {
            super("ReceiveFailed");
            // Throws NullPointerException on a null exception at construction, which lets hashCode
            // dereference adException without a check.
            Intrinsics.checkNotNullParameter(adException, "");
            this.adException = adException;
        }

        public final AdException getAdException() {
            return this.adException;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }

            if (!(other instanceof ReceiveFailedEvent)) {
                return false;
            }

            ReceiveFailedEvent otherEvent = (ReceiveFailedEvent) other;
            // Two failures are equal only when AdException's own equals says so.
            if (!Intrinsics.areEqual(adException, otherEvent.adException)) {
                return false;
            }

            return true;
        }

        @Override
        public final int hashCode() {
            return this.adException.hashCode();
        }

        @Override
        public final String toString() {
            return "ReceiveFailed(adException=" + this.adException + ")";
        }
    }

    public static final class SetupFailedEvent extends AdEvent {
        /**
         * The only instance, because the constructor is private.
         */
        public static final SetupFailedEvent INSTANCE = new SetupFailedEvent();

        private SetupFailedEvent() {
            super("SetupFailed");
        }

        @Override
        public final boolean equals(Object other) {
            return this == other;
        }

        @Override
        public final int hashCode() {
            // A fixed constant that fits identity equality with a single instance.
            return 300260377;
        }

        @Override
        public final String toString() {
            return "SetupFailed";
        }
    }
}
