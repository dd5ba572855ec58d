/*
 * Sends breadcrumbs, keyed tab entries and exceptions to a static backend, but only while the
 * static enabled flag is set. Every exception path ends in reportExceptionWithHash, which passes
 * an optional fingerprint to the backend. The fingerprinted and message-wrapping variants build
 * that fingerprint or exception first. Each backend call sits inside a catch that swallows any
 * Exception, so if enabled is true while backend is unset, the NullPointerException is caught and
 * the report is dropped.
 */
package obnotix.android.shared.tools.analytics;

import java.security.MessageDigest;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.HexExtensionsKt;
import kotlin.text.HexFormat;

import obnotix.android.shared.tools.analytics.backend.AnalyticsBackend;

public class AnalyticsLog {
    /**
     * Shared by all static methods and never assigned in this class.
     */
    public static AnalyticsBackend backend;
    /**
     * False by default, so nothing is forwarded until it is set.
     */
    public static boolean enabled;

    public static void logBreadcrumb(String message) {
        if (enabled) {
            try {
                // Exceptions thrown by the backend are swallowed here, so they do not reach the
                // caller.
                backend.addBreadcrumb(message);
            } catch (Exception ignored) {
            }
        }
    }

    public static void logTabEntry(String tab, String key, String value) {
        String.format("addToTab: '%s' '%s': '%s'", tab, key, value);
        if (enabled) {
            try {
                backend.addTabEntry(tab, key, value);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Reports with a null fingerprint.
     */
    public static void reportException(Throwable throwable) {
        reportExceptionWithHash(throwable, null);
    }

    // Groups reports by an MD5 hash of the exception message.
    public static void reportExceptionFingerprinted(Throwable throwable) {
        // A null, empty or whitespace-only message has nothing to hash, so the report goes out
        // without a fingerprint; for example "  " trims to length 0.
        if (throwable.getMessage() == null || throwable.getMessage().trim().length() == 0) {
            reportExceptionWithHash(throwable, null);
            return;
        }
        // If hashing fails, the catch below does not report the throwable at all.
        try {
            String message = throwable.getMessage();
            Intrinsics.checkNotNullParameter(message, "");
            // The 16-byte MD5 digest becomes 32 hex characters. Identical messages always produce
            // the same fingerprint.
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = message.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "");
            byte[] digest = md5.digest(bytes);
            Intrinsics.checkNotNullExpressionValue(digest, "");
            reportExceptionWithHash(throwable, HexExtensionsKt.toHexString(digest, HexFormat.Companion.getDefault()));
        } catch (Exception ignored) {
        }
    }

    /**
     * fingerprint may be null and is passed on unchanged.
     */
    public static void reportExceptionWithHash(Throwable throwable, String fingerprint) {
        if (enabled) {
            try {
                throwable.getMessage();
                backend.captureException(throwable, fingerprint);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Wraps message in a new Exception so it follows the exception path; its stack trace is
     * captured here.
     */
    public static void reportMessage(String message) {
        reportExceptionWithHash(new Exception(message), null);
    }

    /**
     * message must be non-null, because the length check runs before the try and a null would
     * throw to the caller.
     */
    public static void reportExceptionWithMessage(String message, Throwable throwable) {
        // An empty message reports throwable unchanged. Otherwise throwable becomes the cause of a
        // new Exception that carries message.
        if (message.length() == 0) {
            reportExceptionWithHash(throwable, null);
            return;
        }
        try {
            Exception exception = new Exception(message, throwable);
            // This trace is taken where the Exception was constructed, so its top frames belong to
            // AnalyticsLog.
            StackTraceElement[] stackTrace = exception.getStackTrace();
            ArrayList frames = new ArrayList();
            int length = stackTrace.length;
            // Drop this class's own frames from the reported stack trace
            for (int i = 0; i < length; i++) {
                StackTraceElement frame = stackTrace[i];
                // Only frames whose class name equals AnalyticsLog's, ignoring case, are dropped.
                // Frames from nested or lambda classes have different names and are kept. For
                // example, removing the reportExceptionWithMessage frame makes the caller's frame
                // the top one.
                if (!frame.getClassName().equalsIgnoreCase(AnalyticsLog.class.getName())) {
                    frames.add(frame);
                }
            }
            // Sized to the kept frames so that toArray fills it exactly.
            StackTraceElement[] filtered = new StackTraceElement[(frames.size())];
            frames.toArray(filtered);
            exception.setStackTrace(filtered);
            reportExceptionWithHash(exception, null);
        } catch (Exception inner) {
            // If wrapping fails, that failure is reported in place of throwable.
            reportExceptionWithHash(inner, null);
        }
    }
}
