/*
 * Computes the display texts for one recording: load reads its duration, size and ringtone state,
 * which the exports adapter then shows.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.adapters;

import android.content.Context;

import java.text.DecimalFormat;

import obnotix.android.shared.documents.Recording;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.RecordingsFragment;
import obnotix.android.shared.minipiano.helper.recordings.RecordingFiles;

public final class RecordingDetails {

    String durationText;
    String sizeText;

    boolean ringtone;

    private int durationSeconds;
    private long sizeBytes;

    private Recording recording;
    private Context context;

    public RecordingDetails(Context context, Recording recording) {
        this.context  = context;
        this.recording = recording;
    }

    /**
     * Must run before the package-private fields are read, since they stay null or false until
     * then; the exports adapter calls it on its worker thread.
     */
    public final void load() {

        final String format = "%02d";

        int duration = RecordingFiles.getDuration(this.context, this.recording).intValue();
        this.durationSeconds = duration;

        // Minutes are not padded but seconds are: 125 s gives "2:05" and 600 s gives "10:00".
        int minutes = (duration / 60);
        int seconds = duration % 60;

        String formattedMinutes = String.format("%d", minutes),
               formattedSeconds = String.format(format, seconds);

        this.durationText = formattedMinutes + ":" + formattedSeconds;


        this.sizeBytes = this.recording.size();
        this.ringtone = RecordingsFragment.isRingtone(this.context, this.recording);

        DecimalFormat decimalFormat = new DecimalFormat("0.0");

        // Bytes become mebibytes with a floor of 0.1: 20480 bytes is about 0.02 and shows "0.1
        // MB", while 1572864 bytes shows "1.5 MB".
        String fileSizeText = decimalFormat.format(Math.max(0.1f, this.recording.size() / 1024f / 1024f));

        this.sizeText = String.format("%s MB", fileSizeText);

    }



}
