/*
 * Supplies one tag string, which may be null, as EmptyStatsdTagSource shows.
 */
package obnotix.android.shared.tools.analytics.statsd;

public interface StatsdTagSource {
    String getTag();
}
