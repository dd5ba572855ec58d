/*
 * Caches the two lists from its RecordingFiles, reading each on first use or when reload is true.
 * A cached list is returned as the same object, so callers see new contents only after a reload.
 */
package obnotix.android.shared.minipiano.helper.storage;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import obnotix.android.shared.documents.Recording;
import obnotix.android.shared.minipiano.helper.recordings.RecordingFiles;

/** The recordings and exports lists of the recordings screen, read again only when asked to. */
public final class RecordingStorage {
    private final RecordingFiles fileHelper;
    private List<Recording> recordings;
    private List<Recording> exports;

    public RecordingStorage(final Context context) {
        // Constructing the RecordingFiles here also sets the static context its static members
        // use.
        this.fileHelper = new RecordingFiles(context);
    }

    public final RecordingFiles getFileHelper() {
        return fileHelper;
    }

    public final List<Recording> getRecordings(final boolean reload) {
        // With reload false, the first call still reads, since the cache starts as null.
        if (reload || recordings == null) {
            recordings = fileHelper.getRecordings();
        }
        return recordings;
    }

    /** Read after getRecordings, which looks for the storage folder again. */
    public final List<Recording> getExports(final boolean reload) throws IOException {
        if (reload || exports == null) {
            exports = fileHelper.getExports();
        }
        return exports;
    }
}
