/*
 * A RemoteConfig backed by a fixed map of boolean flags that reports itself ready at once.
 */
package obnotix.android.shared.tools.analytics;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class InMemoryRemoteConfig implements RemoteConfig {
    private final Map<String, Boolean> values;

    /**
     * Calls back with true synchronously, before subscribe returns.
     */
    @Override
    public final void subscribe(Function1<? super Boolean, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "");
        callback.invoke(Boolean.TRUE);
    }

    @Override
    public final Boolean getBoolean(String key) {
        Intrinsics.checkNotNullParameter(key, "");
        // An unknown key gives null, and the caller chooses the default.
        return this.values.get(key);
    }

    @Override
    public final Long getLong(String key) {
        Intrinsics.checkNotNullParameter(key, "");
        // No long values are held, so every key yields null.
        return null;
    }

    public InMemoryRemoteConfig(Map<String, Boolean> values) {
        Intrinsics.checkNotNullParameter(values, "");
        this.values = values;
    }
}
