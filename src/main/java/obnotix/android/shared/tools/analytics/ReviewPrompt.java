/*
 * Reads review and ad settings from a RemoteConfig. Once that config reports readiness, it applies
 * the cooldown to the shared Amplify tracker. requestReviewPrompt subscribes, and the callback
 * sets both the install-time and last-update-time cooldowns to getCooldownDays. Any exception
 * raised along the way goes to AnalyticsLog.reportException and is not thrown.
 */
package obnotix.android.shared.tools.analytics;

import com.github.stkent.amplify.tracking.Amplify;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ReviewPrompt {
    private final RemoteConfig remoteConfig;

    static {
        new Marker((byte) 0);
    }

    public ReviewPrompt(RemoteConfig remoteConfig) {
        Intrinsics.checkNotNullParameter(remoteConfig, "");
        this.remoteConfig = remoteConfig;
    }

    public final boolean isFeedbackOptionEnabled() {
        Boolean it = this.remoteConfig.getBoolean("rmc_show_feedback_option");
        // A missing key counts as disabled.
        return it != null ? it : false;
    }

    // The remote value is read, but the built-in value is always returned.
    public final int getCooldownDays() {
        this.remoteConfig.getLong("rmc_cooldown_days_review");
        return 3;
    }

    // The remote value is read, but the built-in value is always returned.
    public final long getAdRefreshDelay() {
        this.remoteConfig.getLong("rmc_ad_refresh_delay");
        return 55L;
    }

    public final void requestReviewPrompt() {
        // With InMemoryRemoteConfig, onRemoteConfigReady runs immediately, inside this call.
        this.remoteConfig.subscribe(ready -> onRemoteConfigReady(this, ready));
    }

    private static final Unit onRemoteConfigReady(ReviewPrompt reviewPrompt, boolean ready) {
        // A false readiness flag skips configuration entirely.
        if (ready) {
            try {
                Amplify tracker = Amplify.getSharedInstance();
                // When there is no shared tracker, nothing is configured.
                if (tracker != null) {
                    // Both cooldowns get the same value, 3 days as getCooldownDays returns it.
                    Amplify configured = tracker.setInstallTimeCooldownDays(reviewPrompt.getCooldownDays());
                    configured.setLastUpdateTimeCooldownDays(reviewPrompt.getCooldownDays());
                }
            } catch (Exception e) {
                AnalyticsLog.reportException(e);
            }
        }
        // Returned only to satisfy the Function1 callback type.
        return Unit.INSTANCE;
    }

    public static final class Marker {
        private Marker() {
        }

        public Marker(byte unused) {
            this();
        }
    }
}
