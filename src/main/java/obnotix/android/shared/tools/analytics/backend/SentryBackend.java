package obnotix.android.shared.tools.analytics.backend;

import android.content.Context;

import b.i.b.t;
import b.p.q;

import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.ae;
import io.sentry.as;
import io.sentry.dx;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Sends events to Sentry. Tab entries are also kept in memory and re-applied to the scope on every
 * change.
 */
public final class SentryBackend implements AnalyticsBackend {
    /**
     * Maps tab name to a key/value map, with insertion order kept at both levels.
     */
    private final Map<String, Map<String, String>> tabs;

    @Override
    public final void initialize(Context context, final boolean anrEnabled) {
        t.d(context, "");
        ae.a(context, options -> configureOptions(anrEnabled, options));
    }

    private static final void configureOptions(boolean anrEnabled, SentryAndroidOptions options) {
        t.d(options, "");
        options.setDsn("https://PUBLIC_KEY@crashreporting.example/2");
        options.enableAllAutoBreadcrumbs(true);
        options.setAttachScreenshot(false);
        options.setEnableNdk(true);
        options.setAnrEnabled(anrEnabled);
        options.setDebug(false);
    }

    @Override
    public final void captureException(Throwable exception, final String fingerprint) {
        t.d(exception, "");
        dx.a(exception, scope -> applyFingerprint(fingerprint, scope));
    }

    private static final void applyFingerprint(String fingerprint, as scope) {
        t.d(scope, "");
        List list = (List) (new b.a.a.b_2<>((byte) 0));
        // With "{{ default }}" first, the fingerprint extends Sentry's default grouping instead of
        // replacing it. With no fingerprint, only the default applies.
        list.add("{{ default }}");
        if (fingerprint != null) {
            list.add(fingerprint);
        }

        t.d(list, "");
        scope.a(((b.a.a.b_2) list).a());
    }

    @Override
    public final void addBreadcrumb(String message) {
        if (message != null) {
            dx.b(message);
        }
    }

    @Override
    public final void addTabEntry(String tab, String key, String value) {
        if (tab != null && key != null && value != null) {
            // Multi-line values are not set as tags, but they are still stored in the tab below.
            if (!q.d((CharSequence) value, (CharSequence) "\n")) {
                String tagTab = tab.toLowerCase(Locale.ROOT);
                t.b(tagTab, "");
                String tagKey = key.toLowerCase(Locale.ROOT);
                t.b(tagKey, "");
                // Example: tab "Audio" and key "Rate" give the tag "audio.rate".
                dx.a(tagTab + "." + tagKey, value);
            }

            // The tab and key keep their original case here, unlike the tag.
            Map<String, String> tabData = this.tabs.get(tab);
            if (tabData == null) {
                tabData = new LinkedHashMap<>();
                this.tabs.put(tab, tabData);
            }

            // A repeated key overwrites its earlier value.
            tabData.put(key, value);
            // Every stored tab is re-sent on each entry, not just the changed one.
            dx.a(scope -> applyTabs(this, scope));
        }
    }

    private static final void applyTabs(SentryBackend backend, as scope) {
        t.d(scope, "");
        for (String tabName : backend.tabs.keySet()) {
            Map<String, String> tabData = backend.tabs.get(tabName);
            if (tabData != null) {
                scope.a(tabName, tabData);
            }
        }
    }

    public SentryBackend() {
        this.tabs = new LinkedHashMap<>();
    }
}
