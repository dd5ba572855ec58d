package obnotix.android.shared.documents;

import java.util.List;

/**
 * A folder that holds recordings: a documents-provider tree (DocumentStorageFolder) or a plain
 * directory (FileStorageFolder).
 */
public abstract class StorageFolder {

    /** Returns the displayed name of the folder. */
    public abstract String name();

    /** @return Whether the folder exists. */
    public abstract boolean exists();

    /** The files of this folder that are not folders. */
    public abstract List<Recording> listFiles();

    /**
     * The file with this name in this folder; a file that does not exist yet is created when it is
     * first written.
     */
    public abstract Recording createFile(String name, String mime);

    /** The subfolder with this name, created if missing; null if it cannot be created. */
    public abstract StorageFolder getSubfolder(String name);
}
