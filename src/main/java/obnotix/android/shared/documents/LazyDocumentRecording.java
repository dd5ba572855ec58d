/*
 * Stands in for a document until the first openOutputStream, which asks the folder to create it
 * and keeps the result in created. Before that, queries answer defaults: the given name for both
 * name and path, UNSET for the time, size 0, Uri.EMPTY, and false for exists and delete.
 * Afterwards every call goes to the created DocumentRecording.
 */
package obnotix.android.shared.documents;

import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A document that does not exist yet: it is created in its folder when it is first opened for
 * writing, and from then on this delegates to it.
 */
final class LazyDocumentRecording extends Recording {
    private final Context context;
    private final DocumentStorageFolder folder;
    private final String name;
    private final String mime;
    private DocumentRecording created;

    LazyDocumentRecording(final Context context, final DocumentStorageFolder folder,
                          final String name, final String mime) {
        this.context = context;
        this.folder = folder;
        this.name = name;
        this.mime = mime;
    }

    @Override
    public final OutputStream openOutputStream() throws FileNotFoundException {
        // The created document is kept, so later writes reuse it instead of creating another; a
        // failed create leaves created null, and the next call tries again.
        if (created == null) {
            created = folder.createRecording(name, mime);
            if (created == null) {
                throw new FileNotFoundException("Could not create " + name);
            }
        }
        return created.openOutputStream();
    }

    @Override
    public final long lastModified() {
        return created != null ? created.lastModified() : UNSET;
    }

    @Override
    public final void rename(final String newName) {
        // Before creation a rename does nothing, so the document is still created under the
        // original name.
        if (created != null) {
            created.rename(newName);
        }
    }

    @Override
    public final String getName() {
        return created != null ? created.getName() : name;
    }

    @Override
    public final String getPath() {
        return created != null ? created.getPath() : name;
    }

    @Override
    public final InputStream openInputStream() {
        if (created == null) {
            // Nothing exists to read before the first write, so reading first is a caller error.
            throw new IllegalStateException(name + " does not exist yet");
        }
        return created.openInputStream();
    }

    @Override
    public final boolean delete() {
        return created != null && created.delete();
    }

    @Override
    public final Uri uri() {
        return created != null ? created.uri() : Uri.EMPTY;
    }

    @Override
    public final long size() {
        return created != null ? created.size() : 0;
    }

    @Override
    public final boolean exists() {
        return created != null && created.exists();
    }
}
