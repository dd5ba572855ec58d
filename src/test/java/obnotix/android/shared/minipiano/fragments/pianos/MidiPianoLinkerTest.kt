/*
 * Checks the note traffic between piano keys, the shared AudioEngine's midiEvents flow and the
 * NativeSampler. sentToEngine subscribes to midiEvents before running an action and returns what
 * arrived as channel/note pairs. This is how the first test checks how transposition and the
 * keyboard layout mode choose notes and channels. The second test links a laid-out piano and emits
 * engine events, which must press and release drawn keys. The third shows engine events reaching
 * the sampler per channel.
 */
package obnotix.android.shared.minipiano.fragments.pianos

import obnotix.android.shared.minipiano.waitFor
import android.graphics.Rect
import android.os.Looper
import android.view.View.MeasureSpec
import com.leff_shadowed.midi.event.NoteOn
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import nativesampler.NativeSampler
import nl.obnotix.android.shared.miditools.events.MidiInputEvent
import nl.obnotix.android.shared.miditools.events.MidiSource
import obnotix.android.shared.minipiano.audio.AudioEngine
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.KeyboardLayoutMode
import obnotix.android.shared.minipiano.preferences.PianoPreferences
import obnotix.android.shared.visualpiano.PianoSide
import obnotix.android.shared.visualpiano.abstracts.PianoKey
import obnotix.android.shared.visualpiano.implementations.KeyRenderConfig
import obnotix.android.shared.visualpiano.implementations.pianos.AutoDetectTouchCapabilitiesPiano
import obnotix.apollo.base.Note
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Notes between the drawn keys and the audio engine, both ways, as the piano fragments link them. */
@RunWith(RobolectricTestRunner::class)
class MidiPianoLinkerTest {
    /**
     * These are getters, so each access resolves from whatever Koin context is current, and
     * stopKoin after a test cannot leave a stale object behind.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    private val preferences get() = KoinJavaComponent.get<PianoPreferences>(PianoPreferences::class.java)
    private val engine get() = KoinJavaComponent.get<AudioEngine>(AudioEngine::class.java)

    @After
    fun stopKoinAfterTest() {
        stopKoin()
    }

    /** The note events that reach the engine while [block] runs. */
    private fun sentToEngine(expected: Int, block: () -> Unit): List<Pair<Int, Int>> {
        // A copy-on-write list, because the collector adds from a Dispatchers.Default thread while
        // the test thread reads.
        val events = CopyOnWriteArrayList<MidiInputEvent>()
        val scope = CoroutineScope(Dispatchers.Default)
        // UNDISPATCHED runs the coroutine on this thread up to its first suspension inside
        // collect, so it is subscribed before block() emits. Events emitted earlier could be
        // missed.
        scope.launch(start = CoroutineStart.UNDISPATCHED) { engine.midiEvents.collect { events.add(it) } }
        block()
        waitFor { events.size >= expected }
        // The extra 50 ms lets surplus events arrive, so the equality checks in the tests also
        // catch too many events.
        Thread.sleep(50)
        scope.cancel()
        // A note-off is encoded as the negated note, so (0, -61) means note 61 released on channel
        // 0. Any other event type fails the test.
        return events.map {
            when (it) {
                is MidiInputEvent.NoteOnInputEvent -> it.midiEvent.channel to it.midiEvent.noteValue
                is MidiInputEvent.NoteOffInputEvent -> it.midiEvent.channel to -it.midiEvent.noteValue
                else -> error("unexpected $it")
            }
        }
    }

    /**
     * The key has empty bounds, which is enough for the relay, since it only reads the key's note.
     */
    private fun key(note: Int) =
        PianoKey(context, Note.of(note), Rect(), KeyRenderConfig(false, false, false))

    @Test
    fun aTouchedKeyIsSentTransposedOnTheChannelOfTheLayoutMode() {
        val fragment = SingleOctavePianoFragment()
        val relay = MidiPianoLinker(fragment).NoteEventRelay(fragment)
        // With transpose 2, key 59 is sent as note 61.
        preferences.setTranspose(2)

        preferences.setKeyboardLayoutMode(KeyboardLayoutMode.Single)
        assertEquals(listOf(0 to 61), sentToEngine(1) { relay.onKeyPressed(key(59), 0.8f, true) })
        assertEquals(listOf(0 to -61), sentToEngine(1) { relay.onKeyReleased(key(59)) })

        preferences.setKeyboardLayoutMode(KeyboardLayoutMode.Dual)
        // Dual sends the same transposed note on channels 0 and 1, in that order.
        assertEquals(listOf(0 to 61, 1 to 61), sentToEngine(2) { relay.onKeyPressed(key(59), 0.8f, true) })

        // Split at middle C: keys below it play the second instrument.
        preferences.setKeyboardLayoutMode(KeyboardLayoutMode.Split)
        preferences.setSplitPoint(60)
        // The split compares the key's own note, before transposing. Key 59 is below 60 and goes
        // to channel 1 as 61, while key 60 goes to channel 0 as 62.
        assertEquals(listOf(1 to 61), sentToEngine(1) { relay.onKeyPressed(key(59), 0.8f, true) })
        assertEquals(listOf(0 to 62), sentToEngine(1) { relay.onKeyPressed(key(60), 0.8f, true) })
    }

    @Test
    fun engineNotesPressTheDrawnKeysAndReleaseAllClearsThem() {
        val piano = AutoDetectTouchCapabilitiesPiano(context, null)
        piano.configure(Note.of(60), Note.of(72), false, PianoSide.Both)
        // Measuring and laying out at 800x400 gives the keys real bounds before the piano is
        // linked.
        piano.measure(MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY))
        piano.layout(0, 0, 800, 400)
        val linker = MidiPianoLinker(SingleOctavePianoFragment())
        // Records the subscriber count first. Waiting for it to grow ensures the linker's
        // collector is subscribed before anything is emitted, because otherwise the notes could be
        // lost.
        val listeners = engine.midiEvents.subscriptionCount.value
        linker.linkPiano(piano)
        waitFor { engine.midiEvents.subscriptionCount.value > listeners }

        // emit is a suspend function, so runBlocking is needed to call it from the test thread.
        runBlocking {
            engine.midiEvents.emit(MidiInputEvent.NoteOnInputEvent(false, 1f, MidiSource.ExternalMidi, NoteOn(0, 0, 64, 100)))
            engine.midiEvents.emit(MidiInputEvent.NoteOnInputEvent(false, 1f, MidiSource.ExternalMidi, NoteOn(0, 0, 67, 100)))
        }
        waitFor { piano.findKey(64).isPressed && piano.findKey(67).isPressed }
        // Only the emitted notes are pressed; the neighbouring key 65 stays up.
        assertFalse(piano.findKey(65).isPressed)

        runBlocking { engine.midiEvents.emit(MidiInputEvent.ReleaseAllInputEvent(MidiSource.ExternalMidi)) }
        waitFor { piano.keyContainer!!.keys.none { it.isPressed } }
        // Flushes pending main-thread work before unlinking.
        shadowOf(Looper.getMainLooper()).idle()
        linker.unlinkPiano()
    }

    @Test
    fun theEnginePlaysItsEventsOnTheSampler() {
        val sampler = NativeSampler.getInstance(context)
        // The sampler is a process-wide instance, so notes left sounding by earlier tests are
        // cleared first.
        sampler.releaseAll()
        // The engine must be initialized without a load failure before its events can reach the
        // sampler.
        engine.ensureInitialized()
        assertFalse(engine.hasLoadFailed())

        runBlocking {
            engine.midiEvents.emit(MidiInputEvent.NoteOnInputEvent(false, 0.5f, MidiSource.KeyboardTouch, NoteOn(0, 0, 60, 127)))
            // The dual layout's copy for the second instrument comes as a plain channel event.
            engine.midiEvents.emit(MidiInputEvent.ChannelInputEvent(MidiSource.ExternalMidi, NoteOn(0, 1, 60, 90)))
        }
        waitFor { sampler.isNoteOn(0, 60) && sampler.isNoteOn(1, 60) }

        runBlocking {
            engine.midiEvents.emit(MidiInputEvent.NoteOffInputEvent(MidiSource.KeyboardTouch, com.leff_shadowed.midi.event.NoteOff(0, 0, 60, 127)))
        }
        waitFor { !sampler.isNoteOn(0, 60) }
        // The note-off on channel 0 leaves the same note on channel 1 sounding.
        assertTrue(sampler.isNoteOn(1, 60))

        runBlocking { engine.midiEvents.emit(MidiInputEvent.ReleaseAllInputEvent(MidiSource.ExternalMidi)) }
        // ReleaseAll silences every channel, so the sampler ends with no sounding notes.
        waitFor { sampler.soundingNoteCount == 0 }
    }
}
