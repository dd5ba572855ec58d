/*
 * Checks that the MIDI controller-adjustment editor, a Compose screen in
 * MidiAdjustmentSettingsActivity, saves rules that change incoming controller values. The test
 * works the screen only through its semantics tree: nodes gathers every Compose root under a view,
 * click fires a node's click action, and settle idles and draws so that lazy items exist. The
 * first test then feeds raw MIDI bytes into MidiInputRouter and watches AudioEngine.midiEvents for
 * the adjusted value. The second test checks what the editor shows after a delete.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.leff_shadowed.midi.event.Controller
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import nl.obnotix.android.shared.miditools.events.MidiInputEvent
import obnotix.android.shared.minipiano.audio.AudioEngine
import obnotix.android.shared.minipiano.midi.MidiInputRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The controller-adjustments editor: what it saves changes the controller values that MIDI input passes on. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MidiAdjustmentSettingsActivityTest {
    /**
     * Resolves from the Koin context at call time; the reified T lets the call site name only the
     * type.
     */
    private inline fun <reified T> koin(): T = KoinJavaComponent.get(T::class.java)

    @After
    fun stopKoinAfterTest() {
        stopKoin()
    }

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    /**
     * ViewRootForTest is checked first because a Compose root is also a ViewGroup; this branch
     * returns its unmerged semantics, where every field and button is a separate node, without
     * walking its child views.
     */
    private fun nodes(view: View): List<SemanticsNode> = when {
        view is ViewRootForTest -> view.semanticsOwner.unmergedRootSemanticsNode.all()
        view is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Searches the node and all its descendants, so a clickable row matches through a label inside
     * it.
     */
    private fun SemanticsNode.hasText(text: String) =
        all().any { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }

    /** Lazy lists lay out their items while drawing, which Robolectric does only when asked. */
    private fun settle(root: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The bitmap takes the root's size, so the root must already be laid out with nonzero
        // width and height, or createBitmap throws.
        root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun click(root: View, text: String) {
        // Clicks the first clickable node in tree order whose subtree has the text; if there is
        // none, NoSuchElementException is thrown.
        nodes(root).first { it.config.getOrNull(SemanticsActions.OnClick) != null && it.hasText(text) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun anAdjustmentSavedInTheEditorChangesTheControllerValue() {
        val activity = Robolectric.buildActivity(MidiAdjustmentSettingsActivity::class.java).setup().get()
        val root = activity.window.decorView
        shadowOf(Looper.getMainLooper()).idle()

        // "+" adds controller 11 with +40; the times field then gets 2 and the adjustment is saved.
        click(root, "+")
        settle(root)
        // Relies on field order: the third editable node in tree order is the times field of the
        // new adjustment.
        val times = nodes(root).filter { it.config.getOrNull(SemanticsActions.SetText) != null }[2]
        times.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("2"))
        settle(root)
        click(root, activity.getString(obnotix.android.shared.minipiano.R.string.midi_adjustment_save))

        // The save finishes off the main thread: the controller value is read until it is adjusted or time is up.
        val events = CopyOnWriteArrayList<MidiInputEvent>()
        // Collection runs on Default threads, separate from the main looper that the test drives
        // by hand.
        val scope = CoroutineScope(Dispatchers.Default)
        // UNDISPATCHED runs the collector on this thread up to its first suspension, so it is
        // subscribed before any bytes are sent.
        scope.launch(start = CoroutineStart.UNDISPATCHED) { koin<AudioEngine>().midiEvents.collect { events.add(it) } }
        // Allows up to 10 seconds in all for the saved adjustment to take effect.
        val end = System.currentTimeMillis() + 10_000
        var value = -1
        while (value != 100 && System.currentTimeMillis() < end) {
            // Each round idles the main looper, so main-thread work left by the save can run.
            shadowOf(Looper.getMainLooper()).idle()
            events.clear()
            // A MIDI Control Change on the first channel: status 0xB0, controller 11, value 10.
            koin<MidiInputRouter>().processBytes(byteArrayOf(0xB0.toByte(), 11, 10), 0, 3)
            val sent = System.currentTimeMillis() + 1_000
            // Waits up to one second for an event from this round, checking every 10 ms.
            while (events.isEmpty() && System.currentTimeMillis() < sent) Thread.sleep(10)
            // If there is no event, or the last one is not a Controller inside a channel event,
            // the value reads -1 and the loop sends again.
            value = ((events.lastOrNull() as? MidiInputEvent.ChannelInputEvent)?.midiEvent as? Controller)?.value ?: -1
        }
        scope.cancel()
        // The expected 100 matches (10 + 40) × 2 for the incoming value of 10.
        assertEquals(100, value)
    }

    @Test
    fun afterADeleteTheEditorShowsTheRemainingAdjustment() {
        val activity = Robolectric.buildActivity(MidiAdjustmentSettingsActivity::class.java).setup().get()
        val root = activity.window.decorView
        shadowOf(Looper.getMainLooper()).idle()
        // Two "+" clicks give two adjustments, both starting at controller 11.
        click(root, "+")
        click(root, "+")
        settle(root)

        // The first adjustment's controller becomes 7 and is saved; then it is deleted.
        fun fields() = nodes(root).filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        // The first editable field is the controller of the first adjustment.
        fields()[0].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("7"))
        settle(root)
        click(root, activity.getString(obnotix.android.shared.minipiano.R.string.midi_adjustment_save))
        click(root, activity.getString(obnotix.android.shared.minipiano.R.string.midi_adjustment_delete))
        settle(root)

        // The remaining adjustment shows its own controller, 11.
        assertEquals("11", fields()[0].config[SemanticsProperties.EditableText].text)
    }
}
