package obnotix.android.shared.tools.analytics;

import java.security.MessageDigest;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.HexExtensionsKt;
import kotlin.text.HexFormat;

import obnotix.android.shared.tools.analytics.backend.AnalyticsBackend;

/**
 * Static facade over one AnalyticsBackend. Calls do nothing unless enabled is true, and any
 * exception from the backend is swallowed, so logging never throws to the caller.
 */
public class AnalyticsLog {
    /**
     * This must be set before enabled is turned on. A null backend while enabled throws inside the
     * try, the exception is swallowed, and nothing is reported.
     */
    public static AnalyticsBackend backend;
    public static boolean enabled;

    public static void logBreadcrumb(String str) {
        if (enabled) {
            try {
                backend.addBreadcrumb(str);
            } catch (Exception ignored) {
            }
        }
    }

    public static void logTabEntry(String str, String str2, String str3) {
        // The formatted string is discarded and has no effect on what is sent.
        String.format("addToTab: '%s' '%s': '%s'", str, str2, str3);
        if (enabled) {
            try {
                backend.addTabEntry(str, str2, str3);
            } catch (Exception ignored) {
            }
        }
    }

    public static void reportException(Throwable th) {
        reportExceptionWithHash(th, null);
    }

    // Groups reports by an MD5 hash of the exception message.
    public static void reportExceptionFingerprinted(Throwable th) {
        // A null or blank message gets no fingerprint, so the backend's default grouping applies.
        if (th.getMessage() == null || th.getMessage().trim().length() == 0) {
            reportExceptionWithHash(th, null);
            return;
        }
        try {
            Defaults.Marker marker = Defaults.DEFAULT;
            String message = th.getMessage();
            Intrinsics.checkNotNullParameter(message, "");
            MessageDigest instance = MessageDigest.getInstance("MD5");
            byte[] bytes = message.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "");
            byte[] digest = instance.digest(bytes);
            Intrinsics.checkNotNullExpressionValue(digest, "");
            // Equal message texts give equal digests and so share one fingerprint. Any failure in
            // this block drops the report entirely.
            reportExceptionWithHash(th, HexExtensionsKt.toHexString(digest, HexFormat.Companion.getDefault()));
        } catch (Exception ignored) {
        }
    }

    public static void reportExceptionWithHash(Throwable th, String str) {
        if (enabled) {
            try {
                // The result is discarded.
                th.getMessage();
                backend.captureException(th, str);
            } catch (Exception ignored) {
            }
        }
    }

    public static void reportMessage(String str) {
        reportExceptionWithHash(new Exception(str), null);
    }

    public static void reportExceptionWithMessage(String str, Throwable th) {
        // An empty message reports th unchanged. Otherwise th becomes the cause of a new Exception
        // that carries str.
        if (str.length() == 0) {
            reportExceptionWithHash(th, null);
            return;
        }
        try {
            // The stack is captured here inside AnalyticsLog, so its top frames belong to this
            // class and are filtered out below.
            Exception exception = new Exception(str, th);
            StackTraceElement[] stackTrace = exception.getStackTrace();
            ArrayList arrayList = new ArrayList();
            int length = stackTrace.length;
            // Drop this class's own frames from the reported stack trace
            for (int i = 0; i < length; i++) {
                StackTraceElement stackTraceElement = stackTrace[i];
                if (!stackTraceElement.getClassName().equalsIgnoreCase(AnalyticsLog.class.getName())) {
                    arrayList.add(stackTraceElement);
                }
            }
            StackTraceElement[] stackTraceElementArr = new StackTraceElement[(arrayList.size())];
            arrayList.toArray(stackTraceElementArr);
            exception.setStackTrace(stackTraceElementArr);
            reportExceptionWithHash(exception, null);
        } catch (Exception inner) {
            // If wrapping fails, that failure is reported in place of th.
            reportExceptionWithHash(inner, null);
        }
    }
}
