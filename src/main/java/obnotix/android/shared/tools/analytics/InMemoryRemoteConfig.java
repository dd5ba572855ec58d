package obnotix.android.shared.tools.analytics;

import b.i.b.t;
import b.u;

import java.util.Map;

/**
 * Map-backed config that always reports ready and holds booleans only.
 */
public final class InMemoryRemoteConfig implements RemoteConfig {
    private final Map<String, Boolean> values;

    @Override
    public final void subscribe(b.i.a.b_2<? super Boolean, u> req) {
        t.d(req, "");
        // Calls back synchronously, so the subscriber runs before subscribe returns.
        req.invoke(Boolean.TRUE);
    }

    @Override
    public final Boolean getBoolean(String key) {
        t.d(key, "");
        return this.values.get(key);
    }

    @Override
    public final Long getLong(String key) {
        t.d(key, "");
        // No long values are held, so every lookup yields null.
        return null;
    }

    public InMemoryRemoteConfig(Map<String, Boolean> values) {
        t.d(values, "");
        this.values = values;
    }
}
