/*
 * The backend that AnalyticsLog forwards to: setup, exception capture with an optional
 * fingerprint, breadcrumbs and grouped key-value entries.
 */
package obnotix.android.shared.tools.analytics.backend;

import android.content.Context;

public interface AnalyticsBackend {
    void initialize(Context context, boolean anrEnabled);

    void captureException(Throwable exception, String fingerprint);

    void addBreadcrumb(String message);

    void addTabEntry(String tab, String key, String value);
}
