/*
 * The handler StatsdClient starts with; it writes each unsent line and its error to the Android
 * log at warning level under the tag StatsdClient.
 */
package obnotix.android.shared.tools.analytics.statsd.client;

import android.util.Log;

/**
 * Logs a failed send; the metric is dropped, as statsd over UDP does anyway.
 */
public final class DefaultStatsdHandler implements StatsdHandler {
    @Override
    public void onSendFailed(String line, Exception error) {
        Log.w("StatsdClient", "Could not send " + line, error);
    }
}
