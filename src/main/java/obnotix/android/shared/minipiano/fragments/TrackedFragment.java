/*
 * Logs a breadcrumb with the fragment's screen name on every resume, so returning to a screen logs
 * it again.
 */
package obnotix.android.shared.minipiano.fragments;

import androidx.fragment.app.Fragment;

import obnotix.android.shared.tools.analytics.AnalyticsLog;

/** A fragment whose showing is logged under its screen name. */
public abstract class TrackedFragment extends Fragment {
    /**
     * Defaults to the title; overriding either method changes the logged name.
     */
    public String getScreenName() {
        return getTitle();
    }

    /** The screen's title, also its tracked name; the class name unless a screen names itself. */
    public String getTitle() {
        return getClass().getSimpleName();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsLog.logBreadcrumb("Screen: " + getScreenName());
    }
}
