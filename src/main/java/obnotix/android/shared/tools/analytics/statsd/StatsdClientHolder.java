/*
 * Lazily builds a StatsdClient from StatsdClientSettings and keeps it until it is an hour old,
 * then replaces it on the next getClient call. The INTERNET permission is checked once, at
 * construction; without it no client is created and getClient returns null. Creation failures are
 * swallowed, which leaves the previous client, or null, in place.
 */
package obnotix.android.shared.tools.analytics.statsd;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.time.Duration;
import java.time.LocalDateTime;

import kotlin.jvm.internal.Intrinsics;

import obnotix.android.shared.tools.analytics.statsd.client.DefaultStatsdHandler;
import obnotix.android.shared.tools.analytics.statsd.client.StatsdClient;

public final class StatsdClientHolder {
    private final Context context;
    private final StatsdClientSettings clientSettings;
    /**
     * Null until the first successful creation.
     */
    private StatsdClient statsdClient;
    private final boolean hasInternetPermission;
    /**
     * Time of the last successful creation, set together with statsdClient.
     */
    private LocalDateTime lastConnectedAt;

    public final Context getContext() {
        return this.context;
    }

    // Creates the client on first use and recreates it once it is an hour old.
    public final StatsdClient getClient() {
        // Duration.toHours truncates, so 59 minutes gives 0 and keeps the client, while 60 minutes
        // gives 1 and replaces it. lastConnectedAt changes only on success, so after a failed
        // creation every later call tries again.
        if (hasInternetPermission && (statsdClient == null || lastConnectedAt == null
                || Duration.between(lastConnectedAt, LocalDateTime.now()).toHours() >= 1L)) {
            try {
                StatsdClient client = new StatsdClient(this.clientSettings.getHostname(), this.clientSettings.getPort());
                // The handler is set through a static method on StatsdClient, not on this
                // instance.
                StatsdClient.setHandler(new DefaultStatsdHandler());
                // statsdClient and lastConnectedAt are assigned only after the constructor has
                // succeeded.
                statsdClient = client;
                lastConnectedAt = LocalDateTime.now();
            } catch (Throwable ignored) {
            }
        }

        return statsdClient;
    }

    public StatsdClientHolder(Context context, StatsdClientSettings clientSettings) {
        Intrinsics.checkNotNullParameter(context, "");
        Intrinsics.checkNotNullParameter(clientSettings, "");
        this.context = context;
        this.clientSettings = clientSettings;
        // The permission is read only once, so a later change is not seen by this holder.
        int permission = ContextCompat.checkSelfPermission(context, "android.permission.INTERNET");
        this.hasInternetPermission = permission == PackageManager.PERMISSION_GRANTED;
    }
}
