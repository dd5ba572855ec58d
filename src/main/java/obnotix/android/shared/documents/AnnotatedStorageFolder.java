/*
 * Wraps a DocumentStorageFolder with DocData from the listing. Only name() comes from that data;
 * every other call goes to the wrapped folder.
 */
package obnotix.android.shared.documents;

import java.util.List;

/** A documents-provider subfolder that answers its name from the data read when it was listed. */
final class AnnotatedStorageFolder extends StorageFolder {
    private final DocumentStorageFolder folder;
    private final DocData data;

    AnnotatedStorageFolder(final DocumentStorageFolder folder, final DocData data) {
        this.folder = folder;
        this.data = data;
    }

    @Override
    public final String name() {
        return data.name();
    }

    @Override
    public final boolean exists() {
        return folder.exists();
    }

    @Override
    public final List<Recording> listFiles() {
        return folder.listFiles();
    }

    @Override
    public final Recording createFile(final String name, final String mime) {
        return folder.createFile(name, mime);
    }

    @Override
    public final StorageFolder getSubfolder(final String name) {
        // The subfolder comes straight from the wrapped folder, so it is not wrapped in an
        // AnnotatedStorageFolder.
        return folder.getSubfolder(name);
    }
}
