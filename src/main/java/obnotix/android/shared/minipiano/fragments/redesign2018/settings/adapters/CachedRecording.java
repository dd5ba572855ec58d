/*
 * Pairs a Recording with its parsed MidiSequence; the sequence stays null until a background parse
 * succeeds.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.adapters;

import nl.obnotix.android.shared.miditools.MidiSequence;
import obnotix.android.shared.documents.Recording;

public final class CachedRecording {

    MidiSequence sequence;

    Recording recording;

    public CachedRecording(Recording recording) {
        this.recording = recording;
    }
}
