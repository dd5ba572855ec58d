/*
 * Starts an activity through a system chooser. When starting fails, it reports the exception to
 * AnalyticsLog and shows an alert whose localized message has a fixed hint appended.
 */
package obnotix.android.shared;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import obnotix.android.shared.tools.analytics.AnalyticsLog;

public final class ActivityLauncher {

    /* ------------------------------------------------------------------------------------------ */

    public static void startActivitySafely(final Activity activity,
                                           final Intent intent, final int... flags) {

        // A null title gives the chooser its default title.
        final Intent chooser = Intent.createChooser(intent, null);
        // Flags are added to the chooser intent, not the wrapped one; with no varargs, none are
        // added.
        for (final int flag : flags) {
            chooser.addFlags(flag);
        }

        try {
            activity.startActivity(chooser);
        } catch (final Exception exception) {
            // Any exception is caught here, not only ActivityNotFoundException.
            AnalyticsLog.reportException(exception);

            new AlertDialog.Builder(activity)
                .setTitle(R.string.launchFailedTitle)
                .setMessage(activity.getString(R.string.launchFailedMessage)
                    + "\n\nFeel free to search for 'Larkspur Studio', 'Fretter' and 'KeyChord' "
                    + "on your provider's app market.")
                .setNegativeButton(R.string.launchFailedDismiss, new NegativeButtonListener())
                .create()
                .show();
        }
    }

    /* ------------------------------------------------------------------------------------------ */
}
