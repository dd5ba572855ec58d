/*
 * Lists, names and opens recordings through StorageFolderManager, whose refresh rescans the
 * storage folder. Root files are filtered to .mid, while exports are returned unfiltered. A
 * finished recording is written first to one fixed file in the app cache, and saveRecording
 * returns a timestamped name for it. The static members rely on appContext, set by the
 * constructor, and return null before any instance exists.
 */
package obnotix.android.shared.minipiano.helper.recordings;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import com.leff_shadowed.midi.MidiFile;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import nl.obnotix.android.shared.miditools.MidiSequence;
import nl.obnotix.android.shared.miditools.recording.Recorder;
import obnotix.android.shared.documents.Recording;
import obnotix.android.shared.documents.StorageFolder;
import obnotix.android.shared.documents.FileRecording;
import obnotix.android.shared.minipiano.helper.files.FolderPermissionActivity;
import obnotix.android.shared.minipiano.helper.files.StorageFolderManager;

/**
 * The recordings store: MIDI recordings in the root of the storage folder chosen through
 * FolderPermissionActivity, exports in its "exports" subfolder, and the temporary recording that
 * a finished recording is written to until the user names it.
 */
public final class RecordingFiles {
    /**
     * One fixed name, so each saved recording overwrites the previous temporary one.
     */
    private static final String TEMP_RECORDING = "recording.tmp.mid";
    private static final String EXPORTS = "exports";

    /** The application context of the last store made; the static members work in it. */
    private static Context appContext;

    private final StorageFolderManager folders;

    public RecordingFiles(final Context context) {
        // The static field is overwritten on every construction. The application context is kept
        // so that no activity is held.
        appContext = context.getApplicationContext();
        this.folders = new StorageFolderManager(appContext);
    }

    /** Looks for the storage folder again, as access may have been granted since. */
    public final boolean isStorageAvailable() {
        return folders.refresh().isRootAvailable();
    }

    /** The folder recordings are saved in, or null when there is none. */
    public static StorageFolder getRecordingsFolder() {
        // Answers through FolderPermissionActivity rather than through the folders manager of any
        // instance.
        return appContext != null ? FolderPermissionActivity.Companion.getStorageFolder(appContext) : null;
    }

    /**
     * Writes the recorder's notes to the temporary recording.
     *
     * @return the file name proposed for the recording, or null when it could not be written
     */
    public final String saveRecording(final Recorder recorder) {
        // Non-null here, as a constructed instance has already set appContext.
        final Recording temp = getTempRecording();
        // try-with-resources closes the stream even when writing throws, and any failure gives
        // null.
        try (OutputStream out = temp.openOutputStream()) {
            recorder.write(out);
        } catch (final Exception e) {
            return null;
        }
        // Locale.US keeps the digits Western. The time fields are separated by dots rather than
        // colons.
        return "Recording " + new SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.US).format(new Date()) + ".mid";
    }

    /** The MIDI recordings (.mid) of the storage folder; empty when there is none. */
    public final List<Recording> getRecordings() {
        final List<Recording> recordings = new ArrayList<>();
        // An empty subfolder name lists the root. A null list, meaning no folder, leaves the
        // result empty.
        final List<Recording> files = folders.refresh().listFiles("");
        if (files != null) {
            for (final Recording file : files) {
                // The match is case-insensitive on the part after the last dot, so "Song.MID" is
                // listed and "song.mid.bak" is not.
                if (getExtension(file.getName()).equalsIgnoreCase("mid")) {
                    recordings.add(file);
                }
            }
        }
        return recordings;
    }

    /** The exported audio files; empty when there is no storage folder. */
    public final List<Recording> getExports() {
        // Unlike getRecordings, this does not refresh, so it uses the folder found by the last
        // refresh. RecordingStorage asks for recordings first.
        final List<Recording> files = folders.listFiles(EXPORTS);
        return files != null ? files : new ArrayList<>();
    }

    /**
     * The recording with this file name, existing or not: a new one is created only when it is
     * written. Null when there is no storage folder.
     */
    public final Recording getRecording(final String fileName) {
        // The empty folder name means the root, as in getRecordings.
        return folders.getOrCreateFile("", fileName);
    }

    /** The export with this file name in the exports folder, existing or not, as getRecording. */
    public final Recording getExport(final String fileName) {
        return folders.getOrCreateFile(EXPORTS, fileName);
    }

    public static Recording getTempRecording() {
        // A plain file in the cache directory, outside the storage folder, so writing it needs no
        // folder access.
        return appContext != null ? new FileRecording(new File(appContext.getCacheDir(), TEMP_RECORDING)) : null;
    }

    public static void deleteTempRecording() {
        final Recording temp = getTempRecording();
        if (temp != null) {
            temp.delete();
        }
    }

    /** "a.b.mid" gives "a.b"; a name without a dot is returned whole. */
    public static String stripExtension(final String fileName) {
        // Null gives "" rather than an exception.
        if (fileName == null) {
            return "";
        }
        final int dot = fileName.lastIndexOf('.');
        // Only the last dot counts: ".mid" gives "" and "a." gives "a".
        return dot >= 0 ? fileName.substring(0, dot) : fileName;
    }

    /** "a.b.mid" gives "mid"; a name without a dot gives "". */
    public static String getExtension(final String fileName) {
        if (fileName == null) {
            return "";
        }
        final int dot = fileName.lastIndexOf('.');
        // A trailing dot gives "", and ".mid" gives "mid".
        return dot >= 0 ? fileName.substring(dot + 1) : "";
    }

    /** The length of a MIDI or audio recording in seconds; 0 when it cannot be read. */
    public static Long getDuration(final Context context, final Recording recording) {
        try {
            // The MIDI branch returns inside the try, so the retriever below is only created for
            // other files.
            if (getExtension(recording.getName()).equalsIgnoreCase("mid")) {
                try (InputStream in = recording.openInputStream()) {
                    return (long) new MidiSequence(new MidiFile(in)).getDurationSeconds();
                }
            }
            final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(context, recording.uri());
                final String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // Integer division drops the remainder: a duration of 65400 ms gives 65. A file
                // without a duration tag gives 0.
                return millis != null ? Long.parseLong(millis) / 1000 : 0L;
            } finally {
                // release runs on every path, including a failed setDataSource or a bad number.
                retriever.release();
            }
        } catch (final Exception e) {
            // Any failure, in opening, parsing or reading metadata, gives 0, the same value as a
            // zero-length recording.
            return 0L;
        }
    }
}
