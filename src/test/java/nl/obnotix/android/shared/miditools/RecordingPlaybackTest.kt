/*
 * Feeds the audio engine's MIDI event flow as the keyboard would, records it with Recorder and
 * checks the written file, then plays a file back with MidiPlayer and listens to what reaches the
 * engine. later() moves Robolectric's main-looper clock, and the recorded times follow it, so each
 * event's time is fixed exactly. Both tests take the engine from the global Koin context. The
 * second also collects the flow from before playback starts and waits on a latch for the player's
 * end.
 */
package nl.obnotix.android.shared.miditools

import android.os.Looper
import com.leff_shadowed.midi.MidiFile
import com.leff_shadowed.midi.event.NoteOff
import com.leff_shadowed.midi.event.NoteOn
import com.leff_shadowed.midi.event.ProgramChange
import java.io.File
import java.time.Duration
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import nl.obnotix.android.shared.miditools.events.MidiInputEvent
import nl.obnotix.android.shared.miditools.events.MidiSource
import nl.obnotix.android.shared.miditools.playback.MidiPlayer
import nl.obnotix.android.shared.miditools.recording.Recorder
import obnotix.android.shared.documents.FileRecording
import obnotix.android.shared.minipiano.audio.AudioEngine
import obnotix.android.shared.minipiano.preferences.PianoPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecordingPlaybackTest {
    private lateinit var engine: AudioEngine

    @Before
    fun setUp() {
        engine = GlobalContext.get().get()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * emit suspends until the flow takes the event, so runBlocking keeps each note in order with
     * the clock.
     */
    private fun play(event: MidiInputEvent) = runBlocking { engine.midiEvents.emit(event) }

    private fun noteOn(note: Int) =
        play(MidiInputEvent.NoteOnInputEvent(false, 0.5f, MidiSource.KeyboardTouch, NoteOn(0, 0, note, 127)))

    private fun noteOff(note: Int) =
        play(MidiInputEvent.NoteOffInputEvent(MidiSource.KeyboardTouch, NoteOff(0, 0, note, 127)))

    private fun later(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun notesPlayedWhileRecordingComeBackFromTheSavedFile() {
        val recorder = Recorder(5, GlobalContext.get().get<PianoPreferences>().samplerSettings())
        noteOn(59) // before the start: not recorded
        recorder.start(engine.getNoteEventSource())
        assertFalse(recorder.hasRecordedEvents())
        later(100)
        noteOn(60)
        later(250)
        noteOff(60)
        noteOn(64)
        later(500)
        recorder.stop() // 64 still sounds: it ends here
        noteOn(67) // after the stop: not recorded
        assertTrue(recorder.hasRecordedEvents())

        val file = File(RuntimeEnvironment.getApplication().cacheDir, "take.mid")
        file.outputStream().use { recorder.write(it) }
        val midi = MidiFile(file)
        // Turns ticks back into milliseconds, so the times compare with the idled ones.
        val sequence = MidiSequence(midi)
        val notes = midi.tracks.single().events.filter { it is NoteOn || it is NoteOff }
            .map { Triple(it.javaClass.simpleName, (it as? NoteOn)?.noteValue ?: (it as NoteOff).noteValue, sequence.getMillis(it.tick)) }
        // Times follow the idling: 60 starts at 100 and ends at 100 + 250 = 350 as 64 starts, and
        // the stop closes 64 at 350 + 500 = 850.
        assertEquals(
            listOf(Triple("NoteOn", 60, 100L), Triple("NoteOff", 60, 350L), Triple("NoteOn", 64, 350L), Triple("NoteOff", 64, 850L)),
            notes
        )
        // 64 comes from the 0.5 level the keyboard event carries, not from the 127 in its NoteOn.
        assertEquals(64, (midi.tracks.single().events.first { it is NoteOn } as NoteOn).velocity)
        // The instrument given to Recorder is written once, as a single program change.
        assertEquals(5, midi.tracks.single().events.filterIsInstance<ProgramChange>().single().programNumber)
        // 850 ms of recording counts as 1 second.
        assertEquals(1, sequence.durationSeconds)
    }

    @Test
    fun playerPlaysTheFileIntoTheEngineAndReportsTheEnd() {
        val recorder = Recorder(5, GlobalContext.get().get<PianoPreferences>().samplerSettings())
        recorder.start(engine.getNoteEventSource())
        noteOn(60)
        later(50)
        noteOn(62)
        later(50)
        noteOff(60)
        noteOff(62)
        recorder.stop()
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "play.mid")
        file.outputStream().use { recorder.write(it) }

        // The player delivers from its own thread, so both lists are synchronized and read through
        // toList copies.
        val heard = Collections.synchronizedList(mutableListOf<String>())
        val listening = CoroutineScope(Dispatchers.Unconfined)
        // UNDISPATCHED runs the collector to its first suspension before launch returns, so it is
        // already listening when the player starts.
        listening.launch(start = CoroutineStart.UNDISPATCHED) {
            engine.midiEvents.collect {
                when (it) {
                    is MidiInputEvent.NoteOnInputEvent -> heard.add("on ${it.midiEvent.noteValue} ${it.source}")
                    is MidiInputEvent.NoteOffInputEvent -> heard.add("off ${it.midiEvent.noteValue}")
                    is MidiInputEvent.ChannelInputEvent ->
                        (it.midiEvent as? ProgramChange)?.let { pc -> heard.add("program ${pc.channel} ${pc.programNumber}") }
                    else -> Unit
                }
            }
        }
        val lit = Collections.synchronizedList(mutableListOf<Int>())
        val finished = CountDownLatch(1)
        // Notes played from the file reach the engine tagged ExternalMidi, not as keyboard
        // touches.
        val player = MidiPlayer(RuntimeEnvironment.getApplication(), MidiPlayer.Backend.LibMidi, FileRecording(file), false)
        player.setNoteListener(object : MidiPlayer.NoteListener {
            override fun onNoteOn(channel: Int, note: Int, velocity: Int) { lit.add(note) }
            override fun onNoteOff(channel: Int, note: Int) { lit.remove(note) }
        })
        player.setOnFinishedListener { finished.countDown() }
        player.start()

        // The test blocks here until the player reports its end, failing after five seconds.
        assertTrue(finished.await(5, TimeUnit.SECONDS))
        // Cancelling ends the collector, which would otherwise never return.
        listening.cancel()
        // The recording's instrument plays it; then the keyboard gets the instruments of the settings back.
        assertEquals(
            listOf("program 0 5", "on 60 ExternalMidi", "on 62 ExternalMidi", "off 60", "off 62", "program 0 0", "program 1 0"),
            heard.toList()
        )
        // Every note the listener saw switched on was switched off again.
        assertEquals(emptyList<Int>(), lit.toList())
    }
}
