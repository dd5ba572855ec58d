/*
 * Chooses one of two playback paths for a recording and manages its lifetime. start() builds
 * either a MidiFilePlayer that reads the recording's stream or a prepared MediaPlayer on its URI.
 * It hooks both completions to finished(), takes the optional wake lock, then starts. finished()
 * and stop() both free the wake lock and the MediaPlayer, but only finished() tells the OnFinished
 * listener.
 */
package nl.obnotix.android.shared.miditools.playback;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.PowerManager;

import com.leff_shadowed.midi.MidiFile;

import java.io.IOException;

import obnotix.android.shared.documents.Recording;

/**
 * Plays a recording: a MIDI recording through the audio engine (LibMidi), or an exported audio
 * file through Android's MediaPlayer. Reports the end of playback once, from the playback thread.
 */
public final class MidiPlayer {

    public enum Backend {
        /** Notes of a MIDI file played by the app's own audio engine. */
        LibMidi,
        /** Audio files (wav, aac, mp3) played by android.media.MediaPlayer. */
        MediaPlayer
    }

    /** Told about each note as it is played (LibMidi only). */
    public interface NoteListener {
        /**
         * velocity is the file's raw 0..127 value and is not changed by the volume setting.
         */
        void onNoteOn(int channel, int note, int velocity);

        void onNoteOff(int channel, int note);
    }

    public interface OnFinished {
        void onPlaybackFinished();
    }

    private final Context context;
    private final Backend backend;
    private final Recording recording;
    private final boolean backgroundPlayback;

    /**
     * Each start() sets only one of midiPlayer and mediaPlayer, and start() uses that to pick
     * which one to start.
     */
    private MidiFilePlayer midiPlayer;
    private MediaPlayer mediaPlayer;
    private PowerManager.WakeLock wakeLock;
    private NoteListener noteListener;
    private OnFinished onFinished;

    /**
     * @param backgroundPlayback keeps the CPU awake while playing, so playback goes on with the
     *                           screen off
     */
    public MidiPlayer(Context context, Backend backend, Recording recording, boolean backgroundPlayback) {
        this.context = context;
        this.backend = backend;
        this.recording = recording;
        this.backgroundPlayback = backgroundPlayback;
    }

    public void setNoteListener(NoteListener listener) {
        this.noteListener = listener;
    }

    public void setOnFinishedListener(OnFinished listener) {
        this.onFinished = listener;
    }

    /** Starts playing; throws when the recording cannot be read. */
    public void start() throws IOException {
        if (backend == Backend.LibMidi) {
            // The arguments -1, 100 and 100 keep the file's programs, full volume and the file's
            // own tempo. The note listener is handed over here, so it must be set before start().
            midiPlayer = new MidiFilePlayer(context, new MidiFile(recording.openInputStream()), -1, 100, 100);
            midiPlayer.setNoteListener(noteListener);
            midiPlayer.setOnCompletionListener(mp -> finished());
        } else {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(context, recording.uri());
            mediaPlayer.setOnCompletionListener(mp -> finished());
            // prepare() is synchronous and throws IOException when the file cannot be opened or
            // read.
            mediaPlayer.prepare();
        }
        if (backgroundPlayback) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MidiPlayer:playback");
            // The lock times out after one hour (3,600,000 ms), so it is freed even if neither
            // finished() nor stop() runs.
            wakeLock.acquire(60 * 60 * 1000L);
        }
        // The wake lock is taken before playback begins, so the first notes already play with the
        // CPU kept awake.
        if (midiPlayer != null) {
            midiPlayer.start();
        } else {
            mediaPlayer.start();
        }
    }

    /** Stops playing; the finished listener is not called. */
    public void stop() {
        if (midiPlayer != null) {
            midiPlayer.stop();
            midiPlayer = null;
        }
        if (mediaPlayer != null) {
            // Released without a completion call, so the finished listener stays silent.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        releaseWakeLock();
    }

    private void finished() {
        releaseWakeLock();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (onFinished != null) {
            onFinished.onPlaybackFinished();
        }
    }

    /**
     * synchronized because finished() runs on the playback thread while stop() runs on the
     * caller's; the isHeld check skips a lock that has already timed out.
     */
    private synchronized void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
    }
}
