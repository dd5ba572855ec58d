/*
 * Keeps an OAID certificate in PEM form available. getCert2 prefers a copy downloaded into the app
 * cache directory and falls back to one bundled as a raw resource. ensureFresh parses the current
 * certificate's expiry. If the expiry can't be read or falls within seven days, it fetches a new
 * copy from the configured URL and overwrites the cache file. Reads and writes of that file lock
 * on the instance, and both the certificate source and the expiry are logged to AnalyticsLog.
 */
package obnotix.android.minipiano.ads.oaid;

import android.content.Context;
import android.util.Base64;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.connection.RealCall;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import obnotix.android.shared.tools.analytics.AnalyticsLog;

public final class OaidCertManager {
    /**
     * Name of the cached download inside context.getCacheDir(), shared by the read and write
     * paths.
     */
    private static final String CERT_FILE_NAME = "msa.cert.pem";
    /**
     * Raw resource ID of the bundled certificate, used when no non-empty cached copy exists.
     */
    private static final int CERT_RESOURCE_ID = 2131886363;

    static {
        new CertManagerDefaults((byte) 0);
    }

    private final Context context;
    private final String url;

    public OaidCertManager(Context context, String url) {
        Intrinsics.checkNotNullParameter(context, "");
        Intrinsics.checkNotNullParameter(url, "");

        this.context = context;
        this.url = url;
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * A cached file that is missing or empty counts as absent. The result can still be null if
     * reading the raw resource throws an IOException.
     */
    public final String getCert2() throws IOException {
        String cachedCert = readCachedCert();
        if (cachedCert != null && cachedCert.length() != 0) {
            AnalyticsLog.logBreadcrumb("OAIDCertManager getCert(): returning cached downloaded");
            AnalyticsLog.logTabEntry("OAID", "CertSource", "cached download");
            return cachedCert;
        }

        AnalyticsLog.logBreadcrumb("OAIDCertManager getCert(): returning included raw resource");
        AnalyticsLog.logTabEntry("OAID", "CertSource", "R.raw embedded");
        return readRawResource(CERT_RESOURCE_ID);
    }

    /**
     * Returns null when no certificate text exists or when any step of decoding or parsing throws.
     * Parse failures are reported to AnalyticsLog rather than rethrown.
     */
    private LocalDateTime readExpirationDate() throws IOException {
        String cert2 = getCert2();
        if (cert2 == null) {
            return null;
        }

        try {
            // Strip the PEM header and footer lines, keeping only the base64 body
            Iterable<String> parts = (Iterable<String>) StringsKt.lines((CharSequence) cert2);
            Collection filtered = (Collection) new ArrayList();
            for (String line : parts) {
                // Drops every line beginning with "--", which removes the PEM BEGIN and END
                // markers and leaves only the base64 body.
                if (!StringsKt.startsWith(line, "--", false)) {
                    filtered.add(line);
                }
            }

            List derLines = (List) filtered;
            // The body lines are rejoined with newlines and decoded with flag 0, Base64.DEFAULT.
            byte[] der = Base64.decode(CollectionsKt.joinToString((Iterable) derLines, (CharSequence) "\n", "", "", -1, "...", null), 0);
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            Intrinsics.checkNotNull(der);
            InputStream inputStream = (InputStream) new ByteArrayInputStream(der);
            Certificate certificate = factory.generateCertificate(inputStream);
            Intrinsics.checkNotNull(certificate);
            X509Certificate x509Cert = (X509Certificate) certificate;
            Date notAfter = x509Cert.getNotAfter();
            Instant instant = notAfter.toInstant();
            ZoneId zoneId = ZoneId.systemDefault();
            // notAfter is converted to a wall-clock time in the device's default zone, the same
            // zone LocalDateTime.now() uses in ensureFresh.
            LocalDateTime ldt = instant.atZone(zoneId).toLocalDateTime();
            return ldt;

        } catch (Exception e) {
            AnalyticsLog.reportException((Throwable) e);
            return null;
        }
    }

    /**
     * Makes a synchronous HTTP call when a refresh is needed, so it blocks its caller. A failed or
     * empty download leaves the existing cache file as it was.
     */
    public final void ensureFresh() throws IOException {
        LocalDateTime expDate = readExpirationDate();
        AnalyticsLog.logTabEntry("OAID", "CertExpirationDate", String.valueOf(expDate));
        // Download a new certificate when none is readable or it expires within a week
        if (expDate == null || LocalDateTime.now().isAfter(expDate.minusDays(7L))) {
            cacheDownloadedCert();
        }
    }

    private String readCachedCert() throws IOException {
        // Shares the instance lock with the write in cacheDownloadedCert, so a read by this
        // instance never overlaps that write.
        synchronized (this) {
            File cacheDir = this.context.getCacheDir();

            File file = new File(cacheDir, CERT_FILE_NAME);
            if (file.exists() && file.length() > 0) {
                return FileUtils.readFileToString(file, "UTF-8");
            }

            return null;
        }
    }

    /**
     * The stream is closed on both the success and the failure path. An IOException yields null,
     * and other throwables propagate after the close.
     */
    private String readRawResource(int certResId) {
        try {
            InputStream is = this.context.getResources().openRawResource(certResId);
            InputStream inputStream = is;

            String text;
            try {
                text = IOUtils.toString(inputStream);
            } catch (Throwable exception1) {
                try {
                    throw exception1;
                } catch (Throwable exception2) {
                    CloseableKt.closeFinally((Closeable) inputStream, exception1);
                    throw exception2;
                }
            }

            CloseableKt.closeFinally((Closeable) inputStream, null);
            return text;

        } catch (IOException ignored) {
        }

        return null;
    }

    /**
     * Builds a fresh OkHttpClient for each call and executes the request synchronously. It returns
     * null on a non-success status, a missing body or an IOException. Other throwables are
     * reported to AnalyticsLog before it returns null.
     */
    private String downloadCert() {
        try {
            Request.Builder requestBuilder = new Request.Builder().url(this.url);
            Request request = requestBuilder.build();
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            OkHttpClient client = clientBuilder.build();

            Response response = ((Call) new RealCall(client, request, false)).execute();

            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body != null) {
                    return body.string();
                }
            }
        } catch (IOException e) {
        } catch (Throwable t) {
            AnalyticsLog.reportException(t);
        }

        return null;
    }

    /**
     * Writes only a non-empty download, replacing any earlier cached copy, and returns whether a
     * write happened.
     */
    private final boolean cacheDownloadedCert() throws IOException {
        String cert = downloadCert();

        if (cert != null && cert.length() != 0) {
            synchronized (this) {
                FileUtils.writeStringToFile(new File(this.context.getCacheDir(), CERT_FILE_NAME), cert, "UTF-8");
            }

            return true;
        } else {
            return false;
        }
    }

    private static final class CertManagerDefaults {
        private CertManagerDefaults() {
        }

        public CertManagerDefaults(byte marker) {
            this();
        }
    }
}
