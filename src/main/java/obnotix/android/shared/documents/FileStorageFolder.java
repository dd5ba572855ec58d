/*
 * Maps StorageFolder onto a java.io.File directory. A listing wraps each plain file in a
 * FileRecording, and subfolders are made on demand with mkdirs.
 */
package obnotix.android.shared.documents;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A folder backed by a plain java.io.File directory (the legacy storage route). */
public final class FileStorageFolder extends StorageFolder {
    private final File directory;

    public FileStorageFolder(final File directory) {
        this.directory = directory;
    }

    @Override
    public final String name() {
        return directory.getName();
    }

    @Override
    public final boolean exists() {
        // Uses isDirectory, so a plain file at this path counts as a missing folder.
        return directory.isDirectory();
    }

    @Override
    public final List<Recording> listFiles() {
        final List<Recording> recordings = new ArrayList<>();
        final File[] files = directory.listFiles();
        // listFiles gives null when the path is no directory or cannot be read, which yields an
        // empty list; the order is whatever the file system returns.
        if (files != null) {
            for (final File file : files) {
                if (!file.isDirectory()) {
                    recordings.add(new FileRecording(file));
                }
            }
        }
        return recordings;
    }

    /** The MIME type has no use for plain files. */
    @Override
    public final Recording createFile(final String name, final String mime) {
        // Nothing is created on disk here; the file appears when FileRecording.openOutputStream
        // first writes.
        return new FileRecording(new File(directory, name));
    }

    @Override
    public final StorageFolder getSubfolder(final String name) {
        final File subfolder = new File(directory, name);
        // mkdirs also creates missing parents; the result is null when a plain file holds the name
        // or creation fails.
        return subfolder.isDirectory() || subfolder.mkdirs() ? new FileStorageFolder(subfolder) : null;
    }
}
