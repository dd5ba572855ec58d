/*
 * Holds three enums of fixed values, and the private constructor keeps the class from being
 * instantiated.
 */
package obnotix.android.shared;

/**
 * Names sent with store-listing referrers: which app, what for, and from where.
 */
public final class AnalyticsEvents {

    private AnalyticsEvents() {
    }

    public enum AppId {
        MiniPianoLite
    }

    public enum EventAction {
        UpgradeToPaid
    }

    public enum EntryPoint {
        Dialog, MenuItem
    }
}
