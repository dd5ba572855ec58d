/*
 * Implements Recording directly on a java.io.File. Every query reads the file system at call time,
 * so results follow the disk rather than a snapshot. The file field is the only state: a
 * successful rename replaces it, and every later call uses the new path. Kotlin's Intrinsics
 * checks reject a null file or new name as soon as it is passed.
 */
package obnotix.android.shared.documents;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A recording backed by a plain java.io.File path.
 */
public final class FileRecording extends Recording {

    /* ------------------------------------------------------------------------------------------ */

    // Fields
    private File file;

    /* ------------------------------------------------------------------------------------------ */

    public FileRecording(final File file) {
        // A null file fails here at once rather than at the first file-system call.
        Intrinsics.checkNotNullParameter(file, "");

        this.file = file;
    }

    /* ------------------------------------------------------------------------------------------ */

    @Override
    public final long lastModified() {
        // File.lastModified() returns 0 when the file is missing or cannot be read.
        return this.file.lastModified();
    }

    @Override
    public final String getName() {
        final String name = this.file.getName();
        Intrinsics.checkNotNullExpressionValue(name, "");
        return name;
    }

    @Override
    public final String getPath() {
        // A relative File is resolved against the process working directory.
        final String absolutePath = this.file.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "");
        return absolutePath;
    }

    /* ------------------------------------------------------------------------------------------ */

    @Override
    public final InputStream openInputStream() {
        try {
            // The stream is opened at once; the caller owns it and must close it.
            return new FileInputStream(this.file);
        } catch (final Throwable throwable) {
            // FileNotFoundException propagates unchecked, although the signature declares none.
            throw rethrow(throwable);
        }
    }


    /* ------------------------------------------------------------------------------------------ */

    @Override
    public final OutputStream openOutputStream() throws FileNotFoundException {
        // FileOutputStream truncates an existing file and creates it if it is absent.
        return new FileOutputStream(this.file);
    }

    @Override
    public final Uri uri() {
        // Gives a file-scheme Uri built from the absolute path.
        final Uri uri = Uri.fromFile(this.file);
        Intrinsics.checkNotNullExpressionValue(uri, "");
        return uri;
    }

    /* ------------------------------------------------------------------------------------------ */

    public final File getFile() {
        // Returns the current File, which after a successful rename is the renamed one.
        return this.file;
    }

    /* ------------------------------------------------------------------------------------------ */

    @Override
    public final long size() {
        // Returns 0 for a missing file.
        return this.file.length();
    }

    /* ------------------------------------------------------------------------------------------ */

    @Override
    public final boolean exists() {
        // Also true for a directory at that path, since File.exists does not tell files from
        // folders.
        return this.file.exists();
    }

    /* ------------------------------------------------------------------------------------------ */

    @Override
    public final boolean delete() {
        // Returns false when the file is missing or cannot be deleted.
        return this.file.delete();
    }

    @Override
    public final void rename(final String newName) {
        // A null newName throws before anything on disk is touched.
        Intrinsics.checkNotNullParameter(newName, "");
        // The target stays in the same parent directory, and newName is resolved relative to it.
        final File renamed = new File(this.file.getParentFile(), newName);
        // After a rename this recording is the file under its new name; a failed one keeps the old.
        if (this.file.renameTo(renamed)) {
            // No exception signals failure, so a caller can compare getName() with newName to
            // learn whether the rename happened.
            this.file = renamed;
        }
    }

    /* ------------------------------------------------------------------------------------------ */

    /** Rethrows a checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // Erasure turns the cast to T into a cast to Throwable, so it never fails and the original
        // exception is thrown; the RuntimeException return type lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }

    /* ------------------------------------------------------------------------------------------ */
}
