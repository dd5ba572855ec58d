/*
 * A StatsdTagSource whose tag is always null.
 */
package obnotix.android.shared.tools.analytics.statsd;

public final class EmptyStatsdTagSource implements StatsdTagSource {
    @Override
    public final String getTag() {
        return null;
    }
}
