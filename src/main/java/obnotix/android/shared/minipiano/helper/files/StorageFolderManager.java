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

/**
 * Gives access to files under the root folder chosen by FolderPermissionActivity. Folders are
 * cached by path, and only the root and "exports" are cached. Every lookup returns null while no
 * root is available.
 */
public final class StorageFolderManager {

    public final Context getContext() {
        return this.context;
    }

    private final Context context;

    private final Map<String, StorageFolder> folderCache;
    private StorageFolder rootFolder;

    static {
        new Companion((byte) 0);
    }

    public static Recording wrapPath(final String str) {
        return new FileRecording(new java.io.File(str));
    }

    /**
     * Returns false when no root was resolved or when the resolved root no longer exists.
     */
    public final boolean isRootAvailable() {
        StorageFolder storageFolder = this.rootFolder;
        if (storageFolder == null) {
            return false;
        }
        return storageFolder.exists();
    }

    /**
     * Stale grants are released before the root is resolved, so getPersistedFolder does not pick a
     * grant whose tree is gone. The cache is cleared first so folders from an earlier root are
     * dropped. With no root, getFolder yields null and the cache stays empty.
     */
    public final StorageFolderManager refresh() {
        FolderPermissionActivity.Companion.releaseStalePermissions(context);
        rootFolder = FolderPermissionActivity.Companion.getStorageFolder(context);
        folderCache.clear();
        if (rootFolder != null) {
            StorageFolder storageFolder = getFolder("");
            if (storageFolder != null) {
                folderCache.put("", storageFolder);
            }
        }
        StorageFolder folder2 = getFolder("exports");
        if (folder2 != null) {
            folderCache.put("exports", folder2);
        }
        return this;
    }

    /**
     * A folder found on a cache miss is not added to the cache. The result is null when the folder
     * is unavailable.
     */
    public final List<Recording> listFiles(String str) {
        StorageFolder storageFolder = this.folderCache.get(str);
        if (storageFolder == null) {
            storageFolder = getFolder(str);
        }
        return storageFolder != null ? storageFolder.listFiles() : null;
    }

    public final boolean containsFile(String str, String str2) {
        StorageFolder storageFolder2 = this.folderCache.get(str);
        if (storageFolder2 == null) {
            storageFolder2 = getFolder(str);
        }

        Recording recording = null;
        if (storageFolder2 != null) {
            List<Recording> files = storageFolder2.listFiles();
            if (files != null) {
                for (Recording recording2 : files) {
                    if (Intrinsics.areEqual((Object) recording2.getName(), (Object) str2)) {
                        recording = recording2;
                        break;
                    }
                }
            }
        }
        return recording != null;
    }

    /**
     * Returns null when the folder is unavailable. An existing file with the same name is returned
     * instead of creating a duplicate.
     */
    public final Recording getOrCreateFile(String str, String str2) {
        StorageFolder storageFolder = this.folderCache.get(str);
        if (storageFolder == null) {
            storageFolder = getFolder(str);
        }
        if (storageFolder == null) {
            return null;
        }

        String str3;

        // A .mid name gets an empty MIME type. A name matching none of .mid, .wav, .aac or .mp3
        // throws IllegalArgumentException, and the message carries the text after its last dot.
        if (StringsKt.endsWith(str2, ".mid", false)) {
            str3 = "";
        } else if (StringsKt.endsWith(str2, ".wav", false)) {
            str3 = "audio/wav";
        } else if (StringsKt.endsWith(str2, ".aac", false)) {
            str3 = "audio/aac";
        } else {
            str3 = StringsKt.endsWith(str2, ".mp3", false) ? "audio/mpeg" : null;
        }
        if (str3 == null) {
            String message = "Mimetype unknown for .";
            List parts = StringsKt.split((CharSequence) str2, new String[]{"."}, false, 0);
            throw new IllegalArgumentException(message + (!parts.isEmpty() ? parts.get(parts.size() - 1) : null));
        }
        Recording recording = null;
        for (Recording recording2 : storageFolder.listFiles()) {
            if (Intrinsics.areEqual((Object) recording2.getName(), (Object) str2)) {
                recording = recording2;
                break;
            }
        }
        if (recording != null) {
            return recording;
        }
        return storageFolder.createFile(str2, str3);
    }

    /**
     * With no root resolved this returns null. A null path, or a blank one, gives the
     * root itself rather than a subfolder.
     */
    private final StorageFolder getFolder(String str) {
        if (this.rootFolder == null) {
            return null;
        }
        CharSequence charSequence = str;
        return (charSequence == null || StringsKt.isBlank(charSequence)) ? this.rootFolder : this.rootFolder.getSubfolder(str);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }

    /**
     * Construction calls refresh, so stale grants are released and the root is resolved before the
     * manager is first used.
     */
    public StorageFolderManager(final Context context) {
        this.context = context;
        this.folderCache = new LinkedHashMap();
        refresh();
    }
}
