/*
 * Tests MIDI input and output under Robolectric with components taken from the Koin graph. Bytes
 * enter through a MidiCallback or through MidiInputRouter.processBytes, come out as MidiInputEvent
 * values on the engine's midiEvents flow, and reach the NativeSampler and the drawn piano. The
 * last test runs the other way, from events on that flow to a fake device's input port.
 * Preferences and adjustments stored before sending decide transpose, layout channels and
 * controller values. Results arrive asynchronously, so tests collect into thread-safe lists and
 * block in waitFor.
 */
package obnotix.android.shared.minipiano.midi

import obnotix.android.shared.minipiano.waitFor
import android.media.midi.MidiDeviceInfo
import android.media.midi.MidiOutputPort
import android.os.Bundle
import android.view.View.MeasureSpec
import com.leff_shadowed.midi.event.ChannelEvent
import com.leff_shadowed.midi.event.NoteOff
import com.leff_shadowed.midi.event.NoteOn
import com.leff_shadowed.midi.event.Controller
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
import obnotix.android.shared.minipiano.midi.device.port.MidiDeviceConnection
import obnotix.android.shared.minipiano.midi.port.MidiInputConnection
import obnotix.android.shared.minipiano.midi.port.PortInfo
import obnotix.android.shared.minipiano.midi2.NativeMidiDevice
import obnotix.android.shared.minipiano.audio.AudioEngine
import obnotix.android.shared.minipiano.fragments.pianos.MidiPianoLinker
import obnotix.android.shared.minipiano.fragments.pianos.SingleOctavePianoFragment
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.KeyboardLayoutMode
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.MidiAdjustmentsStore
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.MidiAdjustmentsViewModel
import obnotix.android.shared.minipiano.midi.control.MidiController
import obnotix.android.shared.minipiano.preferences.PianoPreferences
import obnotix.android.shared.visualpiano.PianoSide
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
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from

/**
 * Bytes that a connected MIDI device sends, through the receiver on its output port, to the engine
 * and the drawn keys; and the notes played on the keys out to a MIDI-out device.
 */
@RunWith(RobolectricTestRunner::class)
class MidiInputTest {
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * KoinJavaComponent.get resolves from the global Koin context, and the getters below resolve
     * again on every access. receiver, too, builds a new MidiCallback each time around the router
     * Koin returns.
     */
    private inline fun <reified T> koin(): T = KoinJavaComponent.get(T::class.java)
    private val preferences get() = koin<PianoPreferences>()
    private val engine get() = koin<AudioEngine>()

    /** The receiver that MidiInputSource.register connects to a device's output port. */
    private val receiver get() = MidiCallback(koin<MidiInputRouter>())

    @After
    fun stopKoinAfterTest() {
        stopKoin()
    }

    /**
     * Copies the ints into bytes starting at offset 1 of an array two bytes longer, so the
     * receiver has to honour offset and count. toByte keeps the bit pattern, so 0x90 becomes the
     * byte -112.
     */
    private fun send(vararg bytes: Int) {
        val data = ByteArray(bytes.size + 2) { 0 }
        bytes.forEachIndexed { i, b -> data[i + 1] = b.toByte() }
        // The message sits inside a larger buffer, as the platform hands it over.
        receiver.send(data, 1, bytes.size)
    }

    @Test
    fun noteBytesPlayTransposedOnTheSplitChannelsAndPressTheDrawnKeys() {
        // releaseAll clears any notes left on the shared sampler so the isNoteOn checks only see
        // this test's notes.
        val sampler = NativeSampler.getInstance(context)
        sampler.releaseAll()
        engine.ensureInitialized()
        // Transpose is +2 with its option on, and the split point is 60.
        preferences.setTranspose(2)
        preferences.setTransposeOptionEnabled(true)
        preferences.setKeyboardLayoutMode(KeyboardLayoutMode.Split)
        preferences.setSplitPoint(60)

        val piano = AutoDetectTouchCapabilitiesPiano(context, null)
        // The drawn piano spans 60 to 72. Measuring and laying it out at 800 by 400 gives findKey
        // real keys.
        piano.configure(Note.of(60), Note.of(72), false, PianoSide.Both)
        piano.measure(MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY))
        piano.layout(0, 0, 800, 400)
        val linker = MidiPianoLinker(SingleOctavePianoFragment())
        // Notes the subscriber count before linking, then waits for it to grow so the piano is
        // listening before any bytes are sent.
        val listeners = engine.midiEvents.subscriptionCount.value
        linker.linkPiano(piano)
        waitFor { engine.midiEvents.subscriptionCount.value > listeners }

        // Note-on 57 and 62 (two messages, the second in running status): 59 and 64 once transposed.
        send(0x90, 57, 100, 62, 100)
        // Traced: 57 + 2 = 59 plays on channel 1, and 62 + 2 = 64 plays on channel 0, one note on
        // each side of split point 60.
        waitFor { sampler.isNoteOn(1, 59) && sampler.isNoteOn(0, 64) }
        // Only 64 lies within the drawn 60 to 72 range, so it is the key checked.
        waitFor { piano.findKey(64).isPressed }
        // Each note plays only on its own side's channel.
        assertFalse(sampler.isNoteOn(0, 59))

        // A note-off, and a note-on with velocity 0, release them.
        send(0x80, 57, 0)
        // A note-on with velocity 0 counts as a release under the MIDI standard.
        send(0x90, 62, 0)
        waitFor { !sampler.isNoteOn(1, 59) && !sampler.isNoteOn(0, 64) }
        waitFor { !piano.findKey(64).isPressed }
        linker.unlinkPiano()
    }

    @Test
    fun inTheDualLayoutAChannel0NoteAlsoPlaysAsANoteOnChannel1() {
        val events = CopyOnWriteArrayList<MidiInputEvent>()
        // The collector runs on Dispatchers.Default, and UNDISPATCHED subscribes it on the calling
        // thread before send runs. CopyOnWriteArrayList is used because events are added on a
        // different thread from the one that reads them.
        val scope = CoroutineScope(Dispatchers.Default)
        scope.launch(start = CoroutineStart.UNDISPATCHED) { engine.midiEvents.collect { events.add(it) } }
        preferences.setKeyboardLayoutMode(KeyboardLayoutMode.Dual)
        // A note-on and a note-off for key 60, both on channel 0.
        send(0x90, 60, 64, 0x80, 60, 0)
        waitFor { events.size >= 4 }
        scope.cancel()
        // Each channel-0 event yields two events, with the channel 1 copy emitted before the
        // original.
        assertEquals(listOf("NoteOnInputEvent 1", "NoteOnInputEvent 0", "NoteOffInputEvent 1", "NoteOffInputEvent 0"),
            events.map { "${it.javaClass.simpleName} ${(it.event as ChannelEvent).channel}" })
    }

    @Test
    fun controllerAdjustmentsSustainAndVelocity() {
        val events = CopyOnWriteArrayList<MidiInputEvent>()
        val scope = CoroutineScope(Dispatchers.Default)
        scope.launch(start = CoroutineStart.UNDISPATCHED) { engine.midiEvents.collect { events.add(it) } }
        val store = koin<MidiAdjustmentsStore>()
        val router = koin<MidiInputRouter>()

        // Controller 7 gets +40 (clamped to 127), controller 1 is doubled, controller 2 is left alone.
        store.setAdjustments(listOf(
            MidiAdjustmentsViewModel.Adjustment.ControllerAdjustment("vol", 7, 40, null),
            MidiAdjustmentsViewModel.Adjustment.ControllerAdjustment("mod", 1, null, 2f),
        ))
        // A fixed pause so the adjustments are in place before the bytes below are sent, because
        // there is no signal to wait on.
        Thread.sleep(200)

        // One status byte followed by three controller/value pairs in running status.
        send(0xB0, 7, 100, 1, 30, 2, 30)
        waitFor { events.size >= 3 }
        val values = events.map { ((it as MidiInputEvent.ChannelInputEvent).midiEvent as Controller).let { c -> c.controllerType to c.value } }
        // Traced: 100 + 40 = 140 is clamped to 127, 30 × 2 = 60, and controller 2 stays at 30.
        assertEquals(listOf(7 to 127, 1 to 60, 2 to 30), values)
        // resultHistory keeps exactly one entry for "vol", with input 100 and output 127.
        assertEquals(100 to 127, store.resultHistory["vol"]!!.single().let { it.inputValue to it.outputValue })

        // The sustain pedal: 64 and up is down.
        events.clear()
        // Value 64 counts as pedal down and 63 as up, which puts the threshold at 64.
        send(0xB0, 64, 64, 0xB0, 64, 63)
        waitFor { events.size >= 2 }
        assertEquals(listOf(true, false), events.map { (it as MidiInputEvent.SustainInputEvent).down })

        // Velocity: played as sent while velocity sensitivity is on, at full strength when off.
        koin<MidiController>().setVelocitySensitive(true)
        events.clear()
        // Calls the router directly with offset 0 and count 3. The setting is read per message, so
        // the two identical note-ons come out as 64/127 (about 0.504) and as 1f.
        router.processBytes(byteArrayOf(0x90.toByte(), 60, 64), 0, 3)
        koin<MidiController>().setVelocitySensitive(false)
        router.processBytes(byteArrayOf(0x90.toByte(), 60, 64), 0, 3)
        waitFor { events.size >= 2 }
        assertEquals(listOf(64 / 127f, 1f), events.map { (it as MidiInputEvent.NoteOnInputEvent).velocity })
        scope.cancel()
    }

    @Test
    fun notesPlayedOnTheKeysGoToAnOutDeviceOnTheOverrideChannels() {
        // A device with one input port, as MidiManager describes it, opened by the platform.
        val info = ReflectionHelpers.callConstructor(
            MidiDeviceInfo::class.java,
            from(Int::class.javaPrimitiveType, MidiDeviceInfo.TYPE_USB), from(Int::class.javaPrimitiveType, 4),
            from(Int::class.javaPrimitiveType, 1), from(Int::class.javaPrimitiveType, 0),
            from(Array<String>::class.java, arrayOf("in")), from(Array<String>::class.java, arrayOf<String>()),
            from(Bundle::class.java, Bundle()), from(Boolean::class.javaPrimitiveType, false),
            from(Int::class.javaPrimitiveType, MidiDeviceInfo.PROTOCOL_UNKNOWN),
        )
        // Each entry holds the bytes of one send call, masked to 0..255 so that 0x92 compares as
        // 146 rather than as a negative byte.
        val sent = CopyOnWriteArrayList<List<Int>>()
        val device = NativeMidiDevice(info)
        // A fake connection takes the device's place. Its input port records what is sent, and it
        // has no output port, so nothing comes back in.
        device.device = object : MidiDeviceConnection {
            override fun openInputPort(port: PortInfo) = object : MidiInputConnection {
                override fun send(data: ByteArray, length: Int) { sent.add(data.take(length).map { it.toInt() and 0xFF }) }
                override fun close() {}
            }
            override fun openOutputPort(port: PortInfo): MidiOutputPort? = null
            override fun getInfo() = info
            override fun close() {}
        }
        // Override channels 2 and 9 mean every note is sent once per channel.
        preferences.setMidiOutChannels(listOf(2, 9))
        koin<MidiController>().setActive(device, true)

        runBlocking {
            // Velocity 0.5 on the 0–127 scale arrives as 64 in the expected bytes.
            engine.midiEvents.emit(MidiInputEvent.NoteOnInputEvent(false, 0.5f, MidiSource.KeyboardTouch, NoteOn(0, 0, 60, 127)))
            // What came in from MIDI is not sent back out.
            engine.midiEvents.emit(MidiInputEvent.NoteOnInputEvent(false, 1f, MidiSource.ExternalMidi, NoteOn(0, 0, 62, 127)))
            // The note-off goes out with velocity 0 on both channels.
            engine.midiEvents.emit(MidiInputEvent.NoteOffInputEvent(MidiSource.KeyboardTouch, NoteOff(0, 0, 60, 127)))
        }
        waitFor { sent.size >= 4 }
        // 0x92 and 0x99 are note-ons on channels 2 and 9, and 0x82 and 0x89 are the matching
        // note-offs. Nothing is sent for note 62.
        assertEquals(listOf(listOf(0x92, 60, 64), listOf(0x99, 60, 64), listOf(0x82, 60, 0), listOf(0x89, 60, 0)), sent)
    }
}
