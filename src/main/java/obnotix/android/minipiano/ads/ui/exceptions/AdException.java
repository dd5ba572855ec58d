/*
 * Defines a checked exception for ad failures. Beyond its message and optional cause, it carries
 * an identifier, an optional info string, an optional hash and a report flag. The identifier is
 * fixed at construction to the runtime class's simple name. The report flag starts as true and can
 * be changed through setShouldReport. generateHash fills the hash from a string, and toString
 * joins the identifier, message and info into one line.
 */
package obnotix.android.minipiano.ads.ui.exceptions;

import kotlin.collections.ArraysKt;
import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AdException extends Exception {

    @Nullable
    public final String getInfo() {
        return info;
    }

    public final void setInfo(@Nullable String information) {
        info = information;
    }

    @Nullable
    public final String getHash() {
        return hash;
    }

    public final void setHash(@Nullable String hashString) {
        hash = hashString;
    }

    @Nullable
    private String info;

    public AdException(@NotNull String message) {
        super(message);
        // getClass() resolves to the runtime class, so a subclass named X gets the identifier "X"
        // rather than "AdException".
        this.identifier = getClass().getSimpleName();
    }

    public AdException(@NotNull String message, @Nullable Throwable cause) {
        super(message, cause);
        this.identifier = getClass().getSimpleName();
    }

    public final boolean getShouldReport() {
        return shouldReport;
    }

    public final void setShouldReport(boolean should) {
        shouldReport = should;
    }

    // The identifier of this exception
    @NotNull
    private final String identifier;

    @NotNull
    public String getIdentifier() {
        return identifier;
    }

    // MD5 hex digest set by generateHash
    @Nullable
    private String hash;

    /**
     * Null data leaves any earlier hash untouched. Otherwise the UTF-8 bytes are digested into 16
     * bytes, and each byte is written as two lowercase hex digits with no separator. That gives 32
     * characters, and the -1 limit means nothing is truncated. getInstance throws
     * NoSuchAlgorithmException if the platform lacks the algorithm.
     */
    public final void generateHash(@Nullable String data) throws NoSuchAlgorithmException {
        if (data != null) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] code = data.getBytes(Charsets.UTF_8);
            byte[] result = digest.digest(code);
            String hashString = ArraysKt.joinToString(result, "", "", "", -1, "...", b -> {
                return String.format("%02x", b);
            });
            if (hashString.length() > 0) {
                hash = hashString;
            }
        }
    }

    // tell if we should report or not
    private boolean shouldReport = true;

    @NotNull
    @Override
    public String toString() {
        // A null message or null info prints as empty text, so an exception with message "m" and
        // no info reads "AdException: m: ".
        return getIdentifier() + ": " + (getMessage() == null ? "" : getMessage()) + ": " + (info == null ? "" : info);
    }
}
