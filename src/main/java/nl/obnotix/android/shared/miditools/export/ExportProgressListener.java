/*
 * Receives an export's total length first, then its progress in milliseconds of audio.
 */
package nl.obnotix.android.shared.miditools.export;

/**
 * Told the total length of an export once, then how far the rendering has come.
 */
public interface ExportProgressListener {
    void setProgress(long totalLengthMs);

    void reportProgress(long realtimePlaybackMs);
}
