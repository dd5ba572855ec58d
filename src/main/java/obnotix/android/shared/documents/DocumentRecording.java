/*
 * Implements Recording over a Storage Access Framework DocumentFile. Metadata comes from the
 * DocumentFile, while streams, the size and renaming go through the context's ContentResolver with
 * the file's current URI. rename swaps the held DocumentFile for one built from the URI the
 * provider returns, so every later call targets the renamed document. Checked exceptions from
 * openInputStream and rename escape unchecked through rethrow.
 */
package obnotix.android.shared.documents;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import kotlin.jvm.internal.Intrinsics;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public final class DocumentRecording extends Recording {

    /* ------------------------------------------------------------------------------------------ */

    // Fields
    private final Context context;
    /**
     * Not final because rename replaces it; the other methods read it at call time.
     */
    private DocumentFile file;

    /* ------------------------------------------------------------------------------------------ */

    public DocumentRecording(final Context context,
                             final DocumentFile file) {
        Intrinsics.checkNotNullParameter(context, "");
        Intrinsics.checkNotNullParameter(file, "");

        this.context = context;
        this.file = file;
    }

    /* ------------------------------------------------------------------------------------------ */

    @Override
    public final long lastModified() {
        // DocumentFile reports 0 when the time is unknown or the file is missing.
        return this.file.lastModified();
    }

    @Override
    public final String getName()    {
        final String name = this.file.getName();
        // DocumentFile.getName() can be null. An empty string keeps getName() non-null for sorting
        // and equality.
        return name != null ? name : "";
    }

    @Override
    public final String getPath() {
        final String uri = this.file.getUri().toString();
        // Guards the non-null contract of getPath.
        Intrinsics.checkNotNullExpressionValue(uri, "");
        return uri;
    }

    /* ------------------------------------------------------------------------------------------ */

    @Override
    public final InputStream openInputStream() {
        try {
            final ContentResolver contentResolver = this.context.getContentResolver();
            // A FileNotFoundException from the resolver is rethrown undeclared, since this
            // signature declares no checked exception.
            return contentResolver.openInputStream(this.file.getUri());
        } catch (final Throwable throwable) {
            // rethrow never returns; the throw keyword only tells the compiler that this path
            // ends.
            throw rethrow(throwable);
        }
    }

    /* ------------------------------------------------------------------------------------------ */

    @Override
    public final OutputStream openOutputStream() throws FileNotFoundException {
        final ContentResolver resolver = this.context.getContentResolver();
        return resolver.openOutputStream(this.file.getUri());
    }

    @Override
    public final Uri uri() {
        final Uri uri = this.file.getUri();
        Intrinsics.checkNotNullExpressionValue(uri, "");
        return uri;
    }

    /* ------------------------------------------------------------------------------------------ */

    @Override
    public final long size() {
        // The size comes from stat on a read-only descriptor instead of from DocumentFile
        // metadata.
        try {
            final ContentResolver contentResolver = this.context.getContentResolver();
            final ParcelFileDescriptor fileDescriptor = contentResolver.openFileDescriptor(
                this.file.getUri(),
                "r"
            );

            if (fileDescriptor != null) {
                final long fileSize = fileDescriptor.getStatSize();
                fileDescriptor.close();
                return fileSize;
            }
        } catch (final Throwable ignored) { }

        // 0 covers both a null descriptor and any failure, for example a deleted document whose
        // open throws FileNotFoundException. So 0 cannot tell an empty file from an unreadable
        // one, and Recording.equals then compares that 0.
        return 0;
    }

    /* ------------------------------------------------------------------------------------------ */

    @Override
    public final boolean exists() {
        return this.file.exists();
    }

    /* ------------------------------------------------------------------------------------------ */

    @Override
    public final boolean delete() {
        return this.file.delete();
    }

    @Override
    public final void rename(final String newName) {
        try {
            // This check sits inside the try, so its exception also leaves through rethrow.
            Intrinsics.checkNotNullParameter(newName, "");

            final ContentResolver resolver = this.context.getContentResolver();
            // The provider may return a URI that differs from the old one, so the old URI must not
            // be reused after renaming.
            final Uri newUri = DocumentsContract.renameDocument(
                resolver,
                this.file.getUri(),
                newName
            );

            // If no URI comes back, or it cannot be wrapped, file keeps the old DocumentFile.
            if (newUri != null) {
                final DocumentFile newFile =
                    DocumentFile.fromSingleUri(this.context, newUri);

                if (newFile != null) {
                    this.file = newFile;
                }
            }

        } catch (final Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /* ------------------------------------------------------------------------------------------ */

    /** Rethrows a checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // T is erased, so the cast does nothing at run time and the original throwable is thrown.
        // Callers infer T as an unchecked type and need no throws clause.
        throw (T) thrown;
    }

    /* ------------------------------------------------------------------------------------------ */
}
