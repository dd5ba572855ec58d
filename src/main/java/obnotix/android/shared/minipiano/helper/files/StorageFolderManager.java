/*
 * Gives access to the recording files under the app's storage root, which
 * FolderPermissionActivity.Companion resolves either as a document tree or as a legacy directory.
 * The constructor calls refresh, which releases stale grants, resolves the root again, empties the
 * cache and then caches the root under "" and the "exports" subfolder. Lookups try the cache first
 * and fall back to getFolder, which resolves against the root on each call without storing the
 * result. Call refresh again after the folder permission changes, because the root is not
 * re-resolved otherwise.
 */
package obnotix.android.shared.minipiano.helper.files;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import obnotix.android.shared.documents.FileRecording;
import obnotix.android.shared.documents.Recording;
import obnotix.android.shared.documents.StorageFolder;

public final class StorageFolderManager {

    public final Context getContext() {
        return this.context;
    }

    private final Context context;

    /**
     * Written only by refresh; a cache miss elsewhere is resolved but never added.
     */
    private final Map<String, StorageFolder> folderCache;
    private StorageFolder rootFolder;

    static {
        new Companion((byte) 0);
    }

    /**
     * Bypasses the root entirely and wraps a plain filesystem path.
     */
    public static Recording wrapPath(final String path) {
        return new FileRecording(new java.io.File(path));
    }

    /**
     * False when no root was resolved, or when the resolved root has since disappeared.
     */
    public final boolean isRootAvailable() {
        StorageFolder storageFolder = this.rootFolder;
        if (storageFolder == null) {
            return false;
        }
        return storageFolder.exists();
    }

    public final StorageFolderManager refresh() {
        FolderPermissionActivity.Companion.releaseStalePermissions(context);
        rootFolder = FolderPermissionActivity.Companion.getStorageFolder(context);
        folderCache.clear();
        if (rootFolder != null) {
            // When a root exists, getFolder("") returns the root itself, so the "" key maps to the
            // root.
            StorageFolder storageFolder = getFolder("");
            if (storageFolder != null) {
                folderCache.put("", storageFolder);
            }
        }
        // With no root, getFolder returns null here, so the cache stays empty.
        StorageFolder exportsFolder = getFolder("exports");
        if (exportsFolder != null) {
            folderCache.put("exports", exportsFolder);
        }
        return this;
    }

    public final List<Recording> listFiles(String path) {
        StorageFolder storageFolder = this.folderCache.get(path);
        if (storageFolder == null) {
            storageFolder = getFolder(path);
        }
        // Null when no root is available, which is not the same as an empty folder.
        return storageFolder != null ? storageFolder.listFiles() : null;
    }

    /**
     * Exact, case-sensitive name match in a linear scan. The result is also false when the folder
     * cannot be resolved or its listing is null.
     */
    public final boolean containsFile(String path, String fileName) {
        StorageFolder storageFolder = this.folderCache.get(path);
        if (storageFolder == null) {
            storageFolder = getFolder(path);
        }

        Recording recording = null;
        if (storageFolder != null) {
            List<Recording> files = storageFolder.listFiles();
            if (files != null) {
                for (Recording file : files) {
                    if (Intrinsics.areEqual(file.getName(), fileName)) {
                        recording = file;
                        break;
                    }
                }
            }
        }
        return recording != null;
    }

    public final Recording getOrCreateFile(String path, String fileName) {
        StorageFolder storageFolder = this.folderCache.get(path);
        if (storageFolder == null) {
            storageFolder = getFolder(path);
        }
        if (storageFolder == null) {
            return null;
        }

        String mimeType;

        // The MIME type is chosen by a case-sensitive suffix test. For example, "take.wav" gives
        // audio/wav. For "take.ogg", the last part after splitting on dots is "ogg", so the
        // exception message reads "Mimetype unknown for .ogg".
        if (StringsKt.endsWith(fileName, ".mid", false)) {
            mimeType = "";
        } else if (StringsKt.endsWith(fileName, ".wav", false)) {
            mimeType = "audio/wav";
        } else if (StringsKt.endsWith(fileName, ".aac", false)) {
            mimeType = "audio/aac";
        } else {
            mimeType = StringsKt.endsWith(fileName, ".mp3", false) ? "audio/mpeg" : null;
        }
        if (mimeType == null) {
            String message = "Mimetype unknown for .";
            List parts = StringsKt.split(fileName, new String[]{"."}, false, 0);
            throw new IllegalArgumentException(message + (!parts.isEmpty() ? parts.get(parts.size() - 1) : null));
        }
        Recording recording = null;
        // An existing file with the same name is returned instead of creating a duplicate, so
        // repeated calls are idempotent for one name.
        for (Recording file : storageFolder.listFiles()) {
            if (Intrinsics.areEqual(file.getName(), fileName)) {
                recording = file;
                break;
            }
        }
        if (recording != null) {
            return recording;
        }
        return storageFolder.createFile(fileName, mimeType);
    }

    /**
     * With no root resolved this returns null. A null path, or a blank one, gives the
     * root itself rather than a subfolder.
     */
    private final StorageFolder getFolder(String path) {
        if (this.rootFolder == null) {
            return null;
        }
        return (path == null || StringsKt.isBlank(path)) ? this.rootFolder : this.rootFolder.getSubfolder(path);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }

    /**
     * Because refresh runs here, construction already touches storage and may release persisted
     * grants.
     */
    public StorageFolderManager(final Context context) {
        this.context = context;
        this.folderCache = new LinkedHashMap();
        refresh();
    }
}
