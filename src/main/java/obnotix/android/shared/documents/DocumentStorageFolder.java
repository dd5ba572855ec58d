/*
 * Exposes a Storage Access Framework directory as a StorageFolder. listChildren queries the
 * provider once for the directory's children, reads id, MIME type, name, size and last-modified
 * time for each row, and pairs each child's DocumentFile with a DocData. listFiles keeps the
 * non-directories as recordings, and getSubfolder keeps the directories as folders. Every listing
 * queries the provider again, including the name lookups in createFile and getSubfolder, since
 * nothing is cached. createFile reuses an existing file with the given name or hands off to
 * LazyDocumentRecording, while createRecording creates the document immediately.
 */
package obnotix.android.shared.documents;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import kotlin.jvm.internal.Intrinsics;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import obnotix.android.shared.tools.analytics.AnalyticsLog;

/**
 * Two folders are equal when their wrapped DocumentFile objects are equal; context plays no part.
 */
public final class DocumentStorageFolder extends StorageFolder {
    /* ------------------------------------------------------------------------------------------ */

    // Fields
    private final Context context;
    /**
     * listChildren builds child URIs from this URI with the tree helpers, so it must come from a
     * tree URI, as fromTreeUri gives.
     */
    private final DocumentFile directory;

    /* ------------------------------------------------------------------------------------------ */

    public DocumentStorageFolder(final Context context, final DocumentFile directory) {
        Intrinsics.checkNotNullParameter(context, "");
        Intrinsics.checkNotNullParameter(directory, "");

        this.context = context;
        this.directory = directory;
    }

    /* ------------------------------------------------------------------------------------------ */

    // Properties
    public final Context getContext() {
        return this.context;
    }


    /* -------------------------------------------------------------------------------------------------- */

    @Override
    public final String name() {
        // A provider that gives no display name yields an empty string.
        final String name = this.directory.getName();
        return name != null ? name : "";
    }

    /* -------------------------------------------------------------------------------------------------- */

    /**
     * @return
     *  The children of this folder that are not directories, as recordings.
     */
    @Override
    public final List<Recording> listFiles() {
        // Keeps only children whose MIME type was not the directory type.
        final List<AnnotatedDocumentFile> files = new ArrayList<>();
        for (final AnnotatedDocumentFile child : listChildren()) {
            if (!child.data().isDir()) {
                files.add(child);
            }
        }

        final List<Recording> recordings = new ArrayList<>(files.size());
        for (final AnnotatedDocumentFile child : files) {
            // Each file child is wrapped with the same context as this folder.
            final DocumentRecording recording = new DocumentRecording(
                this.context, child.file()
            );

            // The DocData read by the query travels with the recording inside AnnotatedRecording.
            recordings.add(new AnnotatedRecording(recording, child.data()));
        }

        return recordings;
    }

    /**
     * @return
     *  This directory's children, each with the document data read from the provider.
     */
    private final List<AnnotatedDocumentFile> listChildren() {
        // Stays empty if the query fails or returns no cursor, so callers see an empty folder
        // rather than an error.
        final List<AnnotatedDocumentFile> result = new ArrayList<>();

        final ContentResolver resolver = this.context.getContentResolver();
        final Uri docUri = this.directory.getUri();

        // Query for the children of this directory.
        try {
            // The projection order fixes the column indexes 0 to 4 that are read below; reordering
            // it means changing every getString and getLong index.
            final Cursor queryCursor = resolver.query(
                DocumentsContract.buildChildDocumentsUriUsingTree(
                    docUri,
                    DocumentsContract.getDocumentId(docUri)
                ),
                new String[] {
                    DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                    DocumentsContract.Document.COLUMN_MIME_TYPE,
                    DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                    DocumentsContract.Document.COLUMN_SIZE,
                    DocumentsContract.Document.COLUMN_LAST_MODIFIED,
                },
                null,
                null,
                null
            );

            // query may return null, for instance when the provider cannot be reached, and nothing
            // is added then.
            if (queryCursor != null) {
                // The cursor starts before the first row, so moveToNext both advances and ends the
                // loop after the last row.
                while (queryCursor.moveToNext()) {
                    // Extract the document ID, that identifies the associated file.
                    String documentId = queryCursor.getString(0);
                    // Built against this directory's tree URI, so the child is addressed within
                    // the same tree.
                    final Uri fileUri = DocumentsContract.buildDocumentUriUsingTree(
                        docUri,
                        documentId
                    );

                    // Find out if this is a directory.
                    final boolean isDirectory =
                        Intrinsics.areEqual(queryCursor.getString(1), DocumentsContract.Document.MIME_TYPE_DIR);
                    // Extract the file's name.
                    final String fileName = queryCursor.getString(2);
                    // Get the file's size and last modified date.
                    final long fileSize = queryCursor.getLong(3);
                    final long lastModified = queryCursor.getLong(4);

                    // Construct the document file object with the given Uri. A subfolder is a
                    // tree document, so it can create its own children.
                    final DocumentFile file = isDirectory
                        ? DocumentFile.fromTreeUri(this.context, fileUri)
                        : DocumentFile.fromSingleUri(this.context, fileUri);

                    // Rows whose DocumentFile cannot be built are skipped without error.
                    if (file != null) {
                        // A null display name makes this constructor throw. The catch below
                        // reports it, the loop stops, and the rows added so far are still
                        // returned.
                        final DocData docData = new DocData(
                            documentId,
                            fileName,
                            fileSize,
                            lastModified,
                            isDirectory
                        );

                        result.add(new AnnotatedDocumentFile(file, docData));
                    }
                }

                queryCursor.close();
            }
        } catch (final Exception exception) {
            // Any exception, whether from building a URI, the query or a row, is reported and ends
            // the listing early.
            AnalyticsLog.reportException(exception);
        }

        return result;
    }

    /* -------------------------------------------------------------------------------------------------- */

    @Override
    public final Recording createFile(final String name,
                                     final String mime) {

        Intrinsics.checkNotNullParameter(name, "");
        Intrinsics.checkNotNullParameter(mime, "");

        Recording file = null;
        // The name lookup rescans listFiles, which is a new provider query, and takes the first
        // child whose name matches exactly, case included.
        for (final Recording recording : this.listFiles()) {
            if (Intrinsics.areEqual(recording.getName(), name)) {
                file = recording;
                break;
            }
        }

        if (file == null) {
            // No document is created here; the folder, name and MIME type are passed to
            // LazyDocumentRecording.
            file = new LazyDocumentRecording(this.context, this, name, mime);
        }

        return file;
    }

    /**
     * Unlike createFile, this creates the document on the provider right away. It returns null if
     * the provider gives no URI or the URI cannot be wrapped, and a FileNotFoundException from
     * createDocument propagates.
     */
    public final DocumentRecording createRecording(final String displayName, final String mime)
        throws FileNotFoundException {

        Intrinsics.checkNotNullParameter(displayName, "");
        Intrinsics.checkNotNullParameter(mime, "");

        final ContentResolver contentResolver = this.context.getContentResolver();
        // The parent is this directory's own URI, which comes from the tree.
        final Uri uri = DocumentsContract.createDocument(
            contentResolver,
            this.directory.getUri(),
            mime,
            displayName
        );

        if (uri != null) {
            final DocumentFile documentFile =
                DocumentFile.fromSingleUri(this.context, uri);

            if (documentFile != null) {
                return new DocumentRecording(this.context, documentFile);
            }
        }

        return null;
    }

    /* -------------------------------------------------------------------------------------------------- */

    /**
     * Gets a subfolder with the given name under this folder, creating a new one if it doesn't
     * exist.
     *
     * @param name The name of the folder.
     * @return The folder, or null if it could not be created.
     */
    @Override
    public final StorageFolder getSubfolder(final String name) {
        Intrinsics.checkNotNullParameter(name, "");

        // Builds folders only for children whose MIME type was the directory type.
        final List<AnnotatedDocumentFile> directories = new ArrayList<>();
        for (final AnnotatedDocumentFile child : listChildren()) {
            if (child.data().isDir()) {
                directories.add(child);
            }
        }

        final List<StorageFolder> folders = new ArrayList<>(directories.size());
        for (final AnnotatedDocumentFile folder : directories) {
            // The child DocumentFile came from fromTreeUri, so the new folder can list and create
            // children too.
            final DocumentStorageFolder docFolder =
                new DocumentStorageFolder(this.context, folder.file());
            folders.add(new AnnotatedStorageFolder(
                docFolder,
                folder.data()
            ));
        }

        // The first folder with an exactly matching name wins; files with that name are not
        // considered.
        for (final StorageFolder folder : folders) {
            if (Intrinsics.areEqual(folder.name(), name)) {
                return folder;
            }
        }

        // Reached only when no directory has the name. A null from createDirectory means creation
        // failed, and null is returned.
        final DocumentFile newDir = this.directory.createDirectory(name);
        if (newDir != null) {
            return new DocumentStorageFolder(context, newDir);
        } else {
            return null;
        }
    }

    /* ------------------------------------------------------------------------------------------ */

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }

        // Requires an exact runtime class match, and a null other gives false.
        if (!Intrinsics.areEqual(getClass(), other != null ? other.getClass() : null)) {
            return false;
        }

        final DocumentStorageFolder otherFolder = (DocumentStorageFolder) other;
        if (!Intrinsics.areEqual(this.directory, otherFolder.directory)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Hashes the same field that equals compares, so equal folders hash alike.
        return this.directory.hashCode();
    }

    /* ------------------------------------------------------------------------------------------ */

    @Override
    public final boolean exists() {
        return this.directory.exists();
    }

    /* ------------------------------------------------------------------------------------------ */

    /** Represents a document file that also has its own associated doc data. */
    private final static class AnnotatedDocumentFile {
        /**
         * listChildren builds this with fromTreeUri for directories and with fromSingleUri for
         * files.
         */
        private final DocumentFile file;
        /** The doc data associated with this document file. */
        private final DocData data;

        /* -------------------------------------------------------------------------------------------------- */

        public AnnotatedDocumentFile(final DocumentFile file, final DocData data) {
            Intrinsics.checkNotNullParameter(file, "");
            Intrinsics.checkNotNullParameter(data, "");

            this.file = file;
            this.data = data;
        }

        /* -------------------------------------------------------------------------------------------------- */

        public final DocumentFile file() {
            return this.file;
        }

        public final DocData data() {
            return this.data;
        }

        /* -------------------------------------------------------------------------------------------------- */

        @Override
        public boolean equals(final Object other) {
            if (other == this) {
                return true;
            }

            if (!(other instanceof AnnotatedDocumentFile)) {
                return false;
            }

            final AnnotatedDocumentFile otherAnnotated = (AnnotatedDocumentFile) other;

            if (!Intrinsics.areEqual(this.file, otherAnnotated.file)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.data, otherAnnotated.data)) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            // Combines both fields with the multiplier 31, matching the fields that equals
            // compares.
            return file.hashCode() * 31 + data.hashCode();
        }

        @Override
        public String toString() {
            return "AnnotatedDocumentFile(file=" + file + ", data=" + data + ")";
        }

        /* -------------------------------------------------------------------------------------------------- */
    }

    /* ------------------------------------------------------------------------------------------ */
}
