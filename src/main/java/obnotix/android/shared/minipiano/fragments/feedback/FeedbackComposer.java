/*
 * Builds the feedback email. The subject holds the app name and versionName from the package
 * manager. The body has blank lines for the user's text, then an app-info section (name,
 * versionName, versionCode and the audio engine stats label), then a device-info section from the
 * analytics tracker's map. Every line ends in CRLF. Any throwable, including the checked exception
 * that getPackageInfo can raise, is rethrown unchanged through sneakyThrow.
 */
package obnotix.android.shared.minipiano.fragments.feedback;

import android.app.Application;
import android.content.pm.PackageInfo;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.data.AudioEngineStats;
import obnotix.android.shared.tools.analytics.statsd.AnalyticsTracker;

public final class FeedbackComposer {
    private final AnalyticsTracker analytics;

    private final Application application;

    private final AudioEngineStats audioEngineStats;

    public FeedbackComposer(Application application, AudioEngineStats audioEngineStats, AnalyticsTracker analytics) {
        Intrinsics.checkNotNullParameter(application, "");
        Intrinsics.checkNotNullParameter(audioEngineStats, "");
        Intrinsics.checkNotNullParameter(analytics, "");
        this.application = application;
        this.audioEngineStats = audioEngineStats;
        this.analytics = analytics;
    }

    public final EmailContent compose() {
        try {
            // Flag 0 asks for no extra package details, since only versionName and versionCode are
            // read.
            PackageInfo info = this.application.getPackageManager().getPackageInfo(this.application.getPackageName(), 0);
            String title = this.application.getString(R.string.l) + " (" + info.versionName + ") Android feedback";
            Map<?, ?> deviceInfo = this.analytics.getDeviceInfo();
            // The list is presized to the map size. Each entry becomes "key: value", in the map's
            // iteration order.
            List<String> deviceLines = new ArrayList<>(deviceInfo.size());
            for (Map.Entry<?, ?> entry : deviceInfo.entrySet()) {
                deviceLines.add(entry.getKey() + ": " + entry.getValue());
            }
            // The label's bare \n are turned into \r\n so the whole body uses CRLF. A limit of -1
            // means joinToString never truncates, so "..." is never appended. For example, a map
            // {a=1, b=2} ends the body with "a: 1\r\nb: 2".
            String emailBody = "Feedback:\r\n\r\n\r\n\r\n====App Info====\r\n" + this.application.getString(R.string.l) + ": " + info.versionName + " (" + info.versionCode + ")\r\n" + StringsKt.replace(this.audioEngineStats.getLabel(), "\n", "\r\n", false) + "\r\n\r\n====Device Info====\r\n" + CollectionsKt.joinToString(deviceLines, "\r\n", "", "", -1, "...", null);
            return new EmailContent("feedback@mail.example", title, emailBody);
        } catch (Throwable throwable) {
            // sneakyThrow itself throws. Its RuntimeException return type only lets this line be
            // written as a throw statement, so the compiler sees the method ending here.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure, the cast to T performs no check at runtime, so the original
        // throwable propagates unwrapped.
        throw (T) thrown;
    }
}
