/*
 * Exercises MidiSettingsFragment, hosted alone in a plain AppCompatActivity, through its Compose
 * rows and its SwitchableSettingView switches. Devices arrive through MidiDeviceManager's
 * deviceCallback, using a MidiDeviceInfo built by reflection, as the platform would report them;
 * choosing one must leave it as DeviceStateHolder's current device. The switch and channel tests
 * read MidiController and PianoPreferences back from Koin after each change. Compose content is
 * found by walking every view for ViewRootForTest roots and matching clickable nodes by the texts
 * in their subtrees.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import android.media.midi.MidiDeviceInfo
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import nl.obnotix.android.shared.miditools.devices.MidiDeviceManager
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.midi.control.MidiController
import obnotix.android.shared.minipiano.midi.port.DeviceStateHolder
import obnotix.android.shared.minipiano.midi2.MidiPortDevice
import obnotix.android.shared.minipiano.preferences.PianoPreferences
import obnotix.android.shared.minipiano.visualisation.SwitchableSettingView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from

/** The MIDI tab: the devices the platform reports, and its switches. */
@RunWith(RobolectricTestRunner::class)
class MidiSettingsFragmentTest {
    private inline fun <reified T> koin(): T = KoinJavaComponent.get(T::class.java)

    @After
    fun stopKoinAfterTest() {
        stopKoin()
    }

    /**
     * Returns android.R.id.content, which holds both the fragment's views and any Compose roots
     * inside them.
     */
    private fun open(): View {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, MidiSettingsFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.findViewById(android.R.id.content)
    }

    /** A USB keyboard as MidiManager describes it: one output port (it sends to the app), no input port. */
    private fun keyboard(): MidiDeviceInfo {
        val properties = Bundle().apply { putString(MidiDeviceInfo.PROPERTY_NAME, "Test Keys") }
        return ReflectionHelpers.callConstructor(
            MidiDeviceInfo::class.java,
            from(Int::class.javaPrimitiveType, MidiDeviceInfo.TYPE_USB), from(Int::class.javaPrimitiveType, 3),
            from(Int::class.javaPrimitiveType, 0), from(Int::class.javaPrimitiveType, 1),
            from(Array<String>::class.java, arrayOf<String>()), from(Array<String>::class.java, arrayOf("out")),
            from(Bundle::class.java, properties), from(Boolean::class.javaPrimitiveType, false),
            from(Int::class.javaPrimitiveType, MidiDeviceInfo.PROTOCOL_UNKNOWN),
        )
    }

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    /**
     * Both checks run on every view, so Compose roots inside views that sit inside another Compose
     * root are found too; each root adds its unmerged nodes.
     */
    private fun composeNodes(root: View): List<SemanticsNode> {
        val found = mutableListOf<SemanticsNode>()
        fun walk(view: View) {
            if (view is ViewRootForTest) found += view.semanticsOwner.unmergedRootSemanticsNode.all()
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(root)
        return found
    }

    /**
     * Collects every text of every node; nodes without text add nothing.
     */
    private fun texts(root: View) =
        composeNodes(root).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

    @Test
    fun theTabListsAReportedDeviceAndTappingItPutsItInUse() {
        val root = open()
        // Before any device is reported, the tab shows R.string.fC.
        assertTrue(texts(root).contains(root.context.getString(R.string.fC)))

        // The platform reports a keyboard plugged in.
        koin<MidiDeviceManager>().deviceCallback.onDeviceAdded(keyboard())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(texts(root).contains("Test Keys"))

        // The row is the clickable node whose subtree shows the device name.
        val row = composeNodes(root).first { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                node.all().any { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Test Keys" } == true }
        }
        row.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        // After the tap, the current device is a MidiPortDevice named by the PROPERTY_NAME of the
        // info.
        val selected = koin<DeviceStateHolder>().getCurrent()
        assertTrue(selected is MidiPortDevice)
        assertEquals("Test Keys", selected!!.getName())
    }

    @Test
    fun theSwitchesStoreTheirSettingsAndNotificationsAskFirst() {
        val root = open()
        val store = koin<MidiController>()
        val preferences = koin<PianoPreferences>()

        // Each switch is set in code and the store is read right after, so the change must be
        // stored before isChecked returns.
        root.findViewById<SwitchableSettingView>(R.id.cb).isChecked = false
        assertFalse(store.isMidiEnabled())
        // Flipping the current value makes this a real change, whatever the default is.
        root.findViewById<SwitchableSettingView>(R.id.ce).isChecked = !store.isVelocitySensitive()
        assertEquals(root.findViewById<SwitchableSettingView>(R.id.ce).isChecked, store.velocitySensitive)
        root.findViewById<SwitchableSettingView>(R.id.cg).isChecked = true
        assertTrue(preferences.isMidiAutoStartEnabled())

        // Background MIDI needs notifications: the prompt comes first, and "not now" turns it off again.
        root.findViewById<SwitchableSettingView>(R.id.cf).isChecked = true
        // The setting is stored as on before the prompt is answered.
        assertTrue(store.isBackgroundMidiEnabled())
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertNotNull(dialog)
        // After the negative button and an idle, both the store and the switch must be off.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(store.isBackgroundMidiEnabled())
        assertFalse(root.findViewById<SwitchableSettingView>(R.id.cf).isChecked)
    }

    /**
     * Matches the clickable node whose subtree has the text; it also works on a dialog's decor
     * view.
     */
    private fun click(root: View, text: String) {
        composeNodes(root).first { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                node.all().any { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true }
        }.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theOutputChannelRowOpensTheOverrideDialogWhichStoresTheChannels() {
        val root = open()
        click(root, root.context.getString(R.string.fq))
        // The dialog has its own window, so its decor view is searched instead of the fragment's
        // root.
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView

        click(dialog, "Channel 1")
        click(dialog, "Channel 10")
        // R.string.fr confirms the two toggled channels.
        click(dialog, root.context.getString(R.string.fr))
        // Channels are stored zero-based, so channel 1 is 0 and channel 10 is 9, while the row's
        // summary shows them one-based.
        assertEquals(listOf(0, 9), koin<PianoPreferences>().getMidiOutChannels())
        assertTrue(texts(root).contains("Channels 1, 10"))
    }
}
