/*
 * Checks under Robolectric that asking for the foreground MIDI service starts nothing while MIDI
 * is off and, once MIDI is on, starts the service into the foreground. With auto start on, a newly
 * added USB keyboard then becomes the current device. The controller, preferences, device manager
 * and device state holder are all fetched from Koin rather than built here. The assertions
 * therefore only hold when Koin hands out the same instances the service works with. Koin is
 * stopped after each test so the next test begins without a global context.
 */
package obnotix.android.shared.minipiano.service

import android.content.Intent
import android.media.midi.MidiDeviceInfo
import android.os.Bundle
import android.os.Looper
import nl.obnotix.android.shared.miditools.devices.MidiDeviceManager
import obnotix.android.shared.minipiano.midi.control.MidiController
import obnotix.android.shared.minipiano.midi.port.DeviceStateHolder
import obnotix.android.shared.minipiano.midi2.MidiPortDevice
import obnotix.android.shared.minipiano.preferences.PianoPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from

/** The MIDI service as the main screen starts it. */
@RunWith(RobolectricTestRunner::class)
class MidiForegroundServiceTest {
    /**
     * Reified, so koin<MidiController>() takes the class from the type argument and asks Koin's
     * global context for it.
     */
    private inline fun <reified T> koin(): T = KoinJavaComponent.get(T::class.java)
    /**
     * A getter, so each use reads the application Robolectric created for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stopKoinAfterTest() {
        // Koin's global context would otherwise outlive this test while Robolectric builds a new
        // application for the next one.
        stopKoin()
    }

    @Test
    fun itRunsInTheForegroundWhenAskedAndConnectsANewKeyboardWithAutoStart() {
        val store = koin<MidiController>()
        // With MIDI disabled, start() is expected to queue no service at all; nextStartedService
        // gives null when nothing was started.
        store.setMidiEnabled(false)
        MidiForegroundService.start(app, MidiController.ServiceMode.Foreground)
        assertNull(shadowOf(app).nextStartedService)

        // All three switches are set before the second start; the device added at the end is
        // connected only because auto start is on.
        store.setMidiEnabled(true)
        store.setBackgroundMidiEnabled(true)
        koin<PianoPreferences>().setMidiAutoStartEnabled(true)
        MidiForegroundService.start(app, MidiController.ServiceMode.Foreground)
        // nextStartedService takes the intent off Robolectric's queue of started services; only
        // its component is checked, not its extras.
        val intent: Intent = shadowOf(app).nextStartedService
        assertEquals(MidiForegroundService::class.java.name, intent.component!!.className)

        // The service is built from that same intent so onStartCommand sees what start() put in;
        // startCommand(0, 1) passes flags 0 and start id 1.
        val service = Robolectric.buildService(MidiForegroundService::class.java, intent).create().startCommand(0, 1).get()
        // Robolectric records a notification here only when startForeground was called, so a
        // non-null value shows the service went to the foreground.
        assertNotNull(shadowOf(service).lastForegroundNotification)

        // A keyboard is plugged in: with auto start it is connected and put in use.
        val info = ReflectionHelpers.callConstructor(
            MidiDeviceInfo::class.java,
            from(Int::class.javaPrimitiveType, MidiDeviceInfo.TYPE_USB), from(Int::class.javaPrimitiveType, 5),
            from(Int::class.javaPrimitiveType, 0), from(Int::class.javaPrimitiveType, 1),
            from(Array<String>::class.java, arrayOf<String>()), from(Array<String>::class.java, arrayOf("out")),
            from(Bundle::class.java, Bundle()), from(Boolean::class.javaPrimitiveType, false),
            from(Int::class.javaPrimitiveType, MidiDeviceInfo.PROTOCOL_UNKNOWN),
        )
        // MidiDeviceInfo has no public constructor, hence the reflective call above: a USB device
        // with id 5, no input ports and one output port named "out", no properties, not private,
        // protocol unknown. The callback is invoked directly, as the platform would on a plug-in.
        koin<MidiDeviceManager>().deviceCallback.onDeviceAdded(info)
        // Runs whatever the callback left queued on the main looper before the current device is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MidiPortDevice(info), koin<DeviceStateHolder>().getCurrent())
    }
}
