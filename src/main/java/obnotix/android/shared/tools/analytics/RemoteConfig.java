package obnotix.android.shared.tools.analytics;

import b.u;

/**
 * Getters may return null. ReviewPrompt treats a null boolean as false.
 */
public interface RemoteConfig {
    void subscribe(b.i.a.b_2<? super Boolean, u> callback);

    Boolean getBoolean(String key);

    Long getLong(String key);
}
