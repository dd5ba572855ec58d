package obnotix.android.shared.documents;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Natural order uses the name only, while equals also compares size and lastModified. Two
 * recordings with the same name compare as 0 but can be unequal, so a sorted set keeps only one of
 * them.
 */
public abstract class Recording implements Comparable<Recording> {
    public static final int UNSET = 0;

    /* ------------------------------------------------------------------------------------------ */

    /**
     * Compares the displayed name of the file.
     */
    @Override
    public int compareTo(final Recording other) {
        Intrinsics.checkNotNullParameter(other, "");
        // Plain String order, which is case-sensitive: "Zed" sorts before "apple".
        return this.getName().compareTo(other.getName());
    }

    @Override
    public String toString() {
        return this.getName();
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }

        // Exact runtime class, so a FileRecording never equals a DocumentRecording even with the
        // same name, size and time.
        if (!Intrinsics.areEqual(getClass(), other != null ? other.getClass() : null)) {
            return false;
        }

        final Recording otherRecording = (Recording) other;
        // size() and lastModified() can do I/O in subclasses; DocumentRecording.size() opens a
        // descriptor.
        return Intrinsics.areEqual(this.getName(), otherRecording.getName())
            && this.size() == otherRecording.size()
            && this.lastModified() == otherRecording.lastModified();
    }

    @Override
    public int hashCode() {
        // The long sum is truncated to an int. For example, name hash 5, size 100 and lastModified
        // 1000 give 1105.
        return (int) (this.getName().hashCode() + this.size() + this.lastModified());
    }

    /* ------------------------------------------------------------------------------------------ */

    /** @return The last modified time of the file. */
    public abstract long lastModified();

    /** Renames this file to the specified name. */
    public abstract void rename(String newName);

    /** Returns the displayed name of the file. */
    public abstract String getName();

    /** Gets the path or URI string of this file. */
    public abstract String getPath();

    /** Opens an input stream to read from the file. */
    public abstract InputStream openInputStream();

    /** Returns whether the deletion succeeded. */
    public abstract boolean delete();

    /** Opens the file for writing. */
    public abstract OutputStream openOutputStream() throws FileNotFoundException;

    /** Gets the URI for this file. */
    public abstract Uri uri();

    /** @return The size of the file. */
    public abstract long size();

    /** @return Whether the file exists. */
    public abstract boolean exists();

    /* ------------------------------------------------------------------------------------------ */
}
