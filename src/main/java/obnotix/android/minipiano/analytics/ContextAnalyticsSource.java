/*
 * Supplies a statsd tag from the app's channel. getTag looks up the channel for the held Context
 * through ChinaAppInfo and returns its enum name, or null when no channel is found.
 */
package obnotix.android.minipiano.analytics;

import android.content.Context;

import obnotix.android.minipiano.cn.exceptions.ChinaAppInfo;
import obnotix.android.shared.tools.analytics.statsd.StatsdTagSource;

public final class ContextAnalyticsSource implements StatsdTagSource {

    private final Context context;

    public ContextAnalyticsSource(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }

    @Override
    public final String getTag() {
        ChinaAppInfo.Channel channel = ChinaAppInfo.Companion.findChannel(context);
        if (channel == null) {
            return null;
        }
        return channel.name();
    }
}
