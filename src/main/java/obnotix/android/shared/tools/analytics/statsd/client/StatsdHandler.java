/*
 * StatsdClient calls this with each failed line and its exception, on whatever thread called
 * increment.
 */
package obnotix.android.shared.tools.analytics.statsd.client;

/**
 * Told about each statsd line that could not be sent. Sending never throws to the caller.
 */
public interface StatsdHandler {
    void onSendFailed(String line, Exception error);
}
