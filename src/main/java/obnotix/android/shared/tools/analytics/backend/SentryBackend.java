/*
 * Implements AnalyticsBackend on the Sentry Android SDK. initialize configures the SDK, and the
 * capture, breadcrumb and tab calls use Sentry's static API. Tab entries accumulate in the tabs
 * map, so each new entry resends every tab collected so far to the scope as contexts. Values
 * without a newline also become tags.
 */
package obnotix.android.shared.tools.analytics.backend;

import android.content.Context;

import io.sentry.IScope;
import io.sentry.Sentry;
import io.sentry.android.core.SentryAndroid;
import io.sentry.android.core.SentryAndroidOptions;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.collections.builders.ListBuilder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SentryBackend implements AnalyticsBackend {
    /**
     * Maps each tab name to its key/value map, in insertion order. It only grows, and a repeated
     * key overwrites its earlier value.
     */
    private final Map<String, Map<String, String>> tabs;

    @Override
    public final void initialize(Context context, final boolean anrEnabled) {
        Intrinsics.checkNotNullParameter(context, "");
        // The options callback receives the anrEnabled value captured from this call.
        SentryAndroid.init(context, options -> configureOptions(anrEnabled, options));
    }

    private static final void configureOptions(boolean anrEnabled, SentryAndroidOptions options) {
        Intrinsics.checkNotNullParameter(options, "");
        options.setDsn("https://PUBLIC_KEY@crashreporting.example/2");
        options.enableAllAutoBreadcrumbs(true);
        options.setAttachScreenshot(false);
        options.setEnableNdk(true);
        // ANR detection follows the caller's flag, while every other option set here is fixed.
        options.setAnrEnabled(anrEnabled);
        options.setDebug(false);
    }

    @Override
    public final void captureException(Throwable exception, final String fingerprint) {
        Intrinsics.checkNotNullParameter(exception, "");
        // The scope callback applies only to this one capture.
        Sentry.captureException(exception, scope -> applyFingerprint(fingerprint, scope));
    }

    private static final void applyFingerprint(String fingerprint, IScope scope) {
        Intrinsics.checkNotNullParameter(scope, "");
        // "{{ default }}" keeps the default grouping as the first element, and the hash splits
        // that group further by message. A fingerprint "ab12" gives ["{{ default }}", "ab12"], and
        // null gives just ["{{ default }}"].
        List list = new ListBuilder<>((byte) 0);
        list.add("{{ default }}");
        if (fingerprint != null) {
            list.add(fingerprint);
        }

        Intrinsics.checkNotNullParameter(list, "");
        scope.setFingerprint(((ListBuilder) list).build());
    }

    @Override
    public final void addBreadcrumb(String message) {
        // A null message is dropped.
        if (message != null) {
            Sentry.addBreadcrumb(message);
        }
    }

    @Override
    public final void addTabEntry(String tab, String key, String value) {
        if (tab != null && key != null && value != null) {
            // A value containing a newline skips the tag but is still stored in the tab below. The
            // tag name is the lowercased tab and key joined by a dot, so ("Audio", "Rate",
            // "48000") sets tag audio.rate=48000. Locale.ROOT keeps the lowercasing independent of
            // the device locale.
            if (!StringsKt.contains(value, "\n", false)) {
                String tagTab = tab.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(tagTab, "");
                String tagKey = key.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(tagKey, "");
                Sentry.setTag(tagTab + "." + tagKey, value);
            }

            // The tab map keeps the original casing, unlike the tag names.
            Map<String, String> tabData = this.tabs.get(tab);
            if (tabData == null) {
                tabData = new LinkedHashMap<>();
                this.tabs.put(tab, tabData);
            }

            tabData.put(key, value);
            // The whole map is pushed each time, not just this entry.
            Sentry.configureScope(scope -> applyTabs(this, scope));
        }
    }

    private static final void applyTabs(SentryBackend backend, IScope scope) {
        Intrinsics.checkNotNullParameter(scope, "");
        for (String tabName : backend.tabs.keySet()) {
            Map<String, String> tabData = backend.tabs.get(tabName);
            if (tabData != null) {
                // Each tab is set as contexts under its own tab name.
                scope.setContexts(tabName, tabData);
            }
        }
    }

    public SentryBackend() {
        this.tabs = new LinkedHashMap<>();
    }
}
