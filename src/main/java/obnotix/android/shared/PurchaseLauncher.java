/*
 * Static helpers that build a store URL carrying install-referrer fields and open a URL with a
 * VIEW intent. buildReferrer produces the URL that launch takes, and launch falls back to this
 * app's own listing.
 */
package obnotix.android.shared;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import obnotix.android.shared.tools.analytics.AnalyticsLog;

/**
 * Opens store listings: another app's listing with a tracking referrer, or this app's own. No
 * purchase is made in the app; the sku is only logged.
 */
public final class PurchaseLauncher {

    private PurchaseLauncher() {
    }

    /**
     * Opens {@code listingUrl} (from {@link #buildReferrer}), or this app's listing when it is
     * null. A null activity (a detached fragment) does nothing.
     */
    public static void launch(Activity activity, String sku, String listingUrl) {
        if (activity == null) {
            return;
        }
        AnalyticsLog.logBreadcrumb("Store listing: " + sku);
        String url = listingUrl != null ? listingUrl : "market://details?id=" + activity.getPackageName();
        // FLAG_ACTIVITY_NEW_TASK starts the store in its own task rather than on this app's back
        // stack.
        ActivityLauncher.startActivitySafely(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)),
            Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * The store listing of {@code packageAndListing} (a package name, optionally followed by
     * "&listing=..."), with the app, action, entry point and tag as the install referrer.
     */
    public static String buildReferrer(String packageAndListing, String appId, String action,
                                       String entryPoint, String tag) {
        // entryPoint goes to utm_medium and action to utm_campaign; with appId A, entryPoint
        // Dialog, action Up and tag t this gives
        // utm_source=A&utm_medium=Dialog&utm_campaign=Up&utm_content=t.
        String referrer = "utm_source=" + appId + "&utm_medium=" + entryPoint
            + "&utm_campaign=" + action + "&utm_content=" + tag;
        // Uri.encode escapes the & and = signs in the referrer, so it stays one parameter value,
        // while the unencoded &listing=... of packageAndListing remains its own query parameter.
        return "market://details?id=" + packageAndListing + "&referrer=" + Uri.encode(referrer);
    }
}
