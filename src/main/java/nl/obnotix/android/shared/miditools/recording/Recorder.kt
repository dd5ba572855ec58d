/*
 * Collects the engine's input events while recording and turns them into timed MIDI events in a
 * list. start() clears the list and subscribes to the flow. Each event is stamped with the
 * milliseconds since start and stored under the list's lock, while a held set tracks the notes
 * still down. stop() ends the subscription and closes every held note, after which toMidiFile() or
 * write() builds a single-track file from the list.
 */
package nl.obnotix.android.shared.miditools.recording

import android.os.SystemClock
import com.leff_shadowed.midi.MidiFile
import com.leff_shadowed.midi.MidiTrack
import com.leff_shadowed.midi.event.Controller
import com.leff_shadowed.midi.event.MidiEvent
import com.leff_shadowed.midi.event.NoteOff
import com.leff_shadowed.midi.event.NoteOn
import com.leff_shadowed.midi.event.ProgramChange
import com.leff_shadowed.midi.event.meta.Tempo
import java.io.OutputStream
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import nl.obnotix.android.shared.miditools.events.MidiInputEvent
import obnotix.android.shared.minipiano.preferences.SamplerSettings

/**
 * Records the notes that reach the audio engine, touch and external MIDI alike, with the time they
 * arrive, and writes them as a Standard MIDI File that plays with the instrument of the recording.
 */
class Recorder(private val instrument: Int, val soundSettings: SamplerSettings) {

    /**
     * Its lock also guards held, since recording runs on emitter threads while stop() and
     * toMidiFile() run on others.
     */
    private val events = mutableListOf<MidiEvent>()
    /** Notes sounding now, as channel to note, so that stop() can end them. */
    private val held = mutableSetOf<Pair<Int, Int>>()
    private var startTime = 0L
    private var job: Job? = null

    /**
     * Starts listening to the source. Events are taken in the emitter's thread as they are
     * emitted, so their times are the times they were played.
     */
    fun start(source: Flow<MidiInputEvent>) {
        synchronized(events) {
            events.clear()
            held.clear()
        }
        startTime = SystemClock.uptimeMillis()
        // UNDISPATCHED runs collect before start() returns, so the flow is already being collected
        // when the first event is emitted afterwards.
        job = CoroutineScope(Dispatchers.Unconfined).launch(start = CoroutineStart.UNDISPATCHED) {
            source.collect { record(it) }
        }
    }

    private fun record(input: MidiInputEvent) {
        // One tick per millisecond since start(), which matches RESOLUTION at the default tempo.
        val tick = SystemClock.uptimeMillis() - startTime
        synchronized(events) {
            // Sustain is always written on channel 0, as 127 for down and 0 for up.
            // OtherInputEvent (meta, system exclusive) falls to the else branch and is not
            // recorded.
            when (input) {
                is MidiInputEvent.NoteOnInputEvent -> {
                    val note = input.midiEvent
                    // Engine velocity 0..1 goes back to MIDI 1..127: 0.5 gives 64 (63.5 rounded).
                    // A tiny velocity rounds to 0 and is raised to 1, so a recorded note-on never
                    // becomes a note-off.
                    val velocity = (input.velocity * 127).roundToInt().coerceIn(1, 127)
                    events.add(NoteOn(tick, note.channel, note.noteValue, velocity))
                    held.add(note.channel to note.noteValue)
                }
                is MidiInputEvent.NoteOffInputEvent -> {
                    val note = input.midiEvent
                    events.add(NoteOff(tick, note.channel, note.noteValue, 0))
                    held.remove(note.channel to note.noteValue)
                }
                is MidiInputEvent.SustainInputEvent ->
                    events.add(Controller(tick, 0, SUSTAIN, if (input.down) 127 else 0))
                // Controllers copied onto another channel (dual and split layouts), and any note
                // that comes as a channel event.
                is MidiInputEvent.ChannelInputEvent -> {
                    // The clone takes the recording's tick, whatever tick the incoming event had.
                    val copy = input.midiEvent.clone().also { it.tick = tick }
                    events.add(copy)
                    // held follows notes that arrive this way too, with velocity 0 counting as
                    // note-off, so stop() can close them.
                    when {
                        copy is NoteOn && copy.velocity > 0 -> held.add(copy.channel to copy.noteValue)
                        copy is NoteOn -> held.remove(copy.channel to copy.noteValue)
                        copy is NoteOff -> held.remove(copy.channel to copy.noteValue)
                    }
                }
                is MidiInputEvent.ReleaseAllInputEvent -> releaseHeld(tick)
                else -> Unit
            }
        }
    }

    /**
     * Callers hold the events lock. Each held note gets a NoteOff at the given tick and the set is
     * emptied, so a second call adds nothing.
     */
    private fun releaseHeld(tick: Long) {
        for ((channel, note) in held) {
            events.add(NoteOff(tick, channel, note, 0))
        }
        held.clear()
    }

    /** Stops listening; notes still sounding end at this time. */
    fun stop() {
        // Cancelling first stops further collection before the remaining notes are closed.
        job?.cancel()
        job = null
        synchronized(events) {
            releaseHeld(SystemClock.uptimeMillis() - startTime)
        }
    }

    /** Whether any note was played while recording. */
    fun hasRecordedEvents(): Boolean = synchronized(events) { events.any { it is NoteOn } }

    /**
     * The recording as a one-track file: one tick is one millisecond (resolution 500 at 120 BPM),
     * the instrument is set on channel 0 before the first note.
     */
    fun toMidiFile(): MidiFile {
        val track = MidiTrack()
        // 120 BPM is 500,000 µs per quarter note; spread over 500 ticks, that is 1 ms per tick.
        track.insertEvent(Tempo(0, 0, Tempo.DEFAULT_MPQN))
        synchronized(events) {
            // The instrument is the primary one, which plays channel 0; channel 1 keeps the
            // secondary instrument of the player.
            track.insertEvent(ProgramChange(0, 0, instrument))
            // Events go in the order they were recorded, after the tempo and the program change at
            // tick 0.
            events.forEach { track.insertEvent(it.clone()) }
        }
        return MidiFile(RESOLUTION, listOf(track))
    }

    /** Writes the recording as a Standard MIDI File. */
    fun write(out: OutputStream) {
        toMidiFile().writeToOutputStream(out)
    }

    companion object {
        /** Ticks per quarter note; at the default tempo of 120 BPM one tick is one millisecond. */
        const val RESOLUTION = 500
        /**
         * Controller number 64 is the MIDI sustain pedal.
         */
        private const val SUSTAIN = 64
    }
}
