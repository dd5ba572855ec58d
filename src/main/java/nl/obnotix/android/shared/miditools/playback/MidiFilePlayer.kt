/*
 * Schedules a MIDI file's channel events in real time into the audio engine's event flow. start()
 * merges all tracks into one tick-sorted timeline. It then launches a coroutine that waits for
 * each event's scaled time, turns notes into note input events and emits them, and at the end
 * restores the settings' instruments and calls the completion listener. The held set is shared
 * between that coroutine and stop(). stop() cancels playback and sends a note-off for every key
 * still down, so no note keeps sounding.
 */
package nl.obnotix.android.shared.miditools.playback

import android.content.Context
import android.media.MediaPlayer
import com.leff_shadowed.midi.MidiFile
import com.leff_shadowed.midi.event.ChannelEvent
import com.leff_shadowed.midi.event.NoteOff
import com.leff_shadowed.midi.event.NoteOn
import com.leff_shadowed.midi.event.ProgramChange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import nl.obnotix.android.shared.miditools.MidiSequence
import nl.obnotix.android.shared.miditools.events.MidiInputEvent
import nl.obnotix.android.shared.miditools.events.MidiSource
import obnotix.android.shared.minipiano.audio.AudioEngine
import obnotix.android.shared.minipiano.preferences.PianoPreferences
import org.koin.java.KoinJavaComponent

/**
 * Plays a MIDI file through the audio engine: its channel events are emitted into the engine's
 * event flow at their times, so they sound, and light the drawn keys, like notes from a MIDI
 * keyboard.
 *
 * @param instrument program for every channel of the file, or -1 to keep the file's programs
 * @param volume 0..200 percent of the file's velocities
 * @param tempo percent of the file's own tempo
 */
class MidiFilePlayer(
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val midiFile: MidiFile,
    private val instrument: Int,
    private val volume: Int,
    private val tempo: Int
) {
    /**
     * Engine and preferences come from Koin, so both must be registered before a player is built.
     */
    private val engine: AudioEngine = KoinJavaComponent.get(AudioEngine::class.java)
    private val preferences: PianoPreferences = KoinJavaComponent.get(PianoPreferences::class.java)
    /**
     * Set in start(). It is true when playback sends any program change, which means the settings'
     * instruments must be put back afterwards.
     */
    private var changesPrograms = false
    private val scope = CoroutineScope(Dispatchers.Default)
    private var job: Job? = null
    /**
     * Keys sounding now, as channel to note. The set has its own lock because start's coroutine
     * and stop() use it from different threads.
     */
    private val held = mutableSetOf<Pair<Int, Int>>()
    private var completionListener: MediaPlayer.OnCompletionListener? = null
    private var noteListener: MidiPlayer.NoteListener? = null

    /** Called once the last event has been played (not after stop()); the player is null. */
    fun setOnCompletionListener(listener: MediaPlayer.OnCompletionListener?) {
        completionListener = listener
    }

    fun setNoteListener(listener: MidiPlayer.NoteListener?) {
        noteListener = listener
    }

    fun start() {
        val sequence = MidiSequence(midiFile)
        val timeline = midiFile.tracks
            .flatMap { it.events }
            .filterIsInstance<ChannelEvent>()
            .filter { instrument < 0 || it !is ProgramChange }
            .sortedBy { it.tick }
        // Every channel the timeline uses; only these get the forced instrument.
        val channels = timeline.map { it.channel }.toSortedSet()
        changesPrograms = instrument >= 0 || timeline.any { it is ProgramChange }
        job = scope.launch {
            if (instrument >= 0) {
                // With a forced instrument the file's own program changes were filtered out, so
                // each used channel gets that instrument before the first note.
                channels.forEach { play(ProgramChange(0, it, instrument)) }
            }
            val begin = System.currentTimeMillis()
            for (event in timeline) {
                // Times scale against the file's own: an event at 1000 ms plays at 2000 ms with
                // tempo 50, and at 500 ms with tempo 200. A tempo of 0 or less counts as 1.
                val at = sequence.getMillis(event.tick) * 100 / tempo.coerceAtLeast(1)
                // The wait is measured from the start, not from the last event, so lateness does
                // not add up; a negative wait returns at once.
                delay(at - (System.currentTimeMillis() - begin))
                play(event.clone())
            }
            restoreInstruments()
            // Not reached after stop(), because cancellation ends the coroutine at a delay or emit
            // before this point.
            completionListener?.onCompletion(null)
        }
    }

    /**
     * Program changes of the file reach the engine's channels; afterwards channels 0 and 1 get the
     * instruments of the settings back, so the keyboard plays as before.
     */
    private suspend fun restoreInstruments() {
        if (changesPrograms) {
            engine.midiEvents.emit(MidiInputEvent.ChannelInputEvent(MidiSource.ExternalMidi, ProgramChange(0, 0, preferences.getPrimaryInstrument())))
            engine.midiEvents.emit(MidiInputEvent.ChannelInputEvent(MidiSource.ExternalMidi, ProgramChange(0, 1, preferences.getSecondaryInstrument())))
        }
    }

    private suspend fun play(event: ChannelEvent) {
        // A NoteOn with velocity 0 counts as a note-off, as in MIDI.
        val input = when (event) {
            is NoteOn -> if (event.velocity > 0) noteOn(event) else noteOff(event.channel, event.noteValue)
            is NoteOff -> noteOff(event.channel, event.noteValue)
            else -> MidiInputEvent.ChannelInputEvent(MidiSource.ExternalMidi, event)
        }
        engine.midiEvents.emit(input)
    }

    private fun noteOn(event: NoteOn): MidiInputEvent {
        synchronized(held) { held.add(event.channel to event.noteValue) }
        // The listener gets the file's raw velocity, not the volume-scaled one.
        noteListener?.onNoteOn(event.channel, event.noteValue, event.velocity)
        // File velocity is scaled by the volume percent and clamped to 0..1. Velocity 64 at 100
        // gives about 0.50; velocity 100 at 150 gives 1.18, clamped to 1.
        val velocity = (event.velocity / 127f * volume / 100f).coerceIn(0f, 1f)
        return MidiInputEvent.NoteOnInputEvent(false, velocity, MidiSource.ExternalMidi, event)
    }

    private fun noteOff(channel: Int, note: Int): MidiInputEvent {
        synchronized(held) { held.remove(channel to note) }
        noteListener?.onNoteOff(channel, note)
        // A fresh NoteOff at tick 0 is sent, whatever event ended the note.
        return MidiInputEvent.NoteOffInputEvent(MidiSource.ExternalMidi, NoteOff(0, channel, note, 0))
    }

    /** Stops playing; notes still sounding are ended. */
    fun stop() {
        // Read before cancelling: only a player that was still running needs its instruments
        // restored, since one that finished already restored them.
        val playing = job?.isActive == true
        job?.cancel()
        job = null
        // Blocks the caller until every note-off and program change has been emitted.
        runBlocking {
            withContext(NonCancellable) {
                // Iterates a copy, because noteOff removes entries from the set while the loop
                // runs.
                for ((channel, note) in synchronized(held) { held.toList() }) {
                    play(NoteOff(0, channel, note, 0))
                }
                if (playing) restoreInstruments()
            }
        }
    }
}
