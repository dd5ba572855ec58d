/*
 * Contract for keyed boolean and long settings, plus a callback that reports readiness.
 */
package obnotix.android.shared.tools.analytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface RemoteConfig {
    void subscribe(Function1<? super Boolean, Unit> callback);

    Boolean getBoolean(String key);

    Long getLong(String key);
}
