/*
 * Opens the settings screen the way the main PianoFragmentActivity does, then checks tab memory,
 * the Keyboard tab's piano-type choice, text contrast on the dark tab pages and recreation on a
 * night-mode change. openSettings clicks a main-screen view, takes the intent it started for a
 * result and builds PianoSettingsActivity from that intent. It keeps the intent in request, so a
 * result can later be fed back to the main screen. Tabs are picked by their visible names; Compose
 * content is reached through semantics nodes and drawn into bitmaps so lazy grids lay out.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.graphics.ColorUtils
import com.github.stkent.amplify.prompt.DefaultLayoutPromptView
import com.github.stkent.amplify.tracking.Amplify
import java.time.Duration
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity
import obnotix.android.shared.minipiano.fragments.pianos.DualPianoFragment
import obnotix.android.shared.minipiano.helper.recordings.RecordingFiles
import obnotix.android.shared.minipiano.preferences.PianoPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode

/** The settings screen as the main screen opens it: its tabs and the Keyboard (piano type) tab. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PianoSettingsTest {
    /**
     * Resolved from Koin on every access, so it reads the current test's context.
     */
    private val preferences get() = KoinJavaComponent.get<PianoPreferences>(PianoPreferences::class.java)

    @After
    fun stopKoinAfterTest() {
        stopKoin()
    }

    /**
     * Runs half a second of main-looper time per call, delayed tasks included.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun mainScreen() = Robolectric.buildActivity(PianoFragmentActivity::class.java).setup().get()

    /**
     * Holds the intent of the last settings start; the piano-type test passes it back through
     * receiveResult.
     */
    private var request: Intent? = null

    /** Clicks a view of the main screen and starts the settings activity it asks for. */
    private fun openSettings(main: PianoFragmentActivity, button: Int): ActivityController<PianoSettingsActivity> {
        main.findViewById<View>(button).performClick()
        // Robolectric only records the request, so the activity is built by hand from the same
        // intent, extras included; if the click started nothing for a result, started is null and
        // the next line throws.
        val started = shadowOf(main).nextStartedActivityForResult
        request = started.intent
        // A click that opens some other screen fails here.
        assertEquals(PianoSettingsActivity::class.java.name, started.intent.component!!.className)
        return Robolectric.buildActivity(PianoSettingsActivity::class.java, started.intent).setup().also { idle() }
    }

    /**
     * The activity's manager must hold exactly one fragment, or single throws; the tab shown is
     * the child fragment in R.id.tab_content.
     */
    private fun shownTab(activity: Activity) =
        (activity as PianoSettingsActivity).supportFragmentManager.fragments.single()
            .childFragmentManager.findFragmentById(R.id.tab_content)

    /**
     * Finds a tab in the strip by the text of its R.id.tab_name; if no tab matches, first throws.
     */
    private fun tabNamed(activity: Activity, name: String): View {
        val strip = activity.findViewById<ViewGroup>(R.id.tab_strip)
        return (0 until strip.childCount).map { strip.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tab_name).text == name }
    }

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    private fun nodes(view: View): List<SemanticsNode> = when {
        view is ViewRootForTest -> view.semanticsOwner.unmergedRootSemanticsNode.all()
        view is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Lazy grids lay out their items while drawing, which Robolectric does only when asked; the picture drawn. */
    private fun draw(root: View): Bitmap {
        // The root must be laid out with a nonzero size, or createBitmap throws.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        return bitmap
    }

    @Test
    fun lastTabIsRememberedAndShortcutsOpenTheKeysTab() {
        val main = mainScreen()
        val first = openSettings(main, R.id.aQ)
        // The first visit picks General and closes through the header button, which must finish
        // the activity.
        tabNamed(first.get(), "General").performClick()
        idle()
        first.get().findViewById<View>(R.id.tab_header_button).performClick()
        assertTrue(first.get().isFinishing)
        // The activity is fully destroyed, so the second open starts a new activity that can only
        // show General if the choice was stored.
        first.pause().stop().destroy()

        val second = openSettings(main, R.id.aQ)
        assertTrue(shownTab(second.get()) is GeneralSettingsComposeFragment)
        second.pause().stop().destroy()

        // The transpose shortcut opens the Keys tab.
        val third = openSettings(main, R.id.cs)
        // General was the last tab, yet the R.id.cs shortcut shows LabelSettingsFragment.
        assertTrue(shownTab(third.get()) is LabelSettingsFragment)
    }

    @Test
    fun pickedPianoTypeIsStoredAndTheMainScreenRebuildsThePiano() {
        val main = mainScreen()
        val settings = openSettings(main, R.id.aQ).get()
        tabNamed(settings, "Keyboard").performClick()
        idle()
        val root = settings.window.decorView
        // Each type shows its preview: the dual piano's is green (#43A047). Glide decodes on its own threads.
        val green = 0xFF43A047.toInt()
        // Draws the whole window and looks for a pixel that exactly equals that green.
        fun showsGreen() = draw(root).let { picture ->
            IntArray(picture.width * picture.height).also { picture.getPixels(it, 0, picture.width, 0, 0, picture.width, picture.height) }.contains(green)
        }
        // For up to 10 seconds it sleeps, so Glide's threads can progress, and then idles, so
        // results they post to the main thread are applied.
        val deadline = System.currentTimeMillis() + 10_000
        while (!showsGreen() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            idle()
        }
        assertTrue(showsGreen())

        nodes(root).first { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                node.all().any { it.config.getOrNull(SemanticsProperties.Text)?.any { text -> text.text == "Dual piano" } == true }
        }.config[SemanticsActions.OnClick].action!!.invoke()
        // The type is stored and settings finishes at once, with no idle in between.
        assertEquals("dual", preferences.getPianoType())
        assertTrue(settings.isFinishing)

        // The main screen's result handler is called by hand with RESULT_CANCELED and the saved
        // request; even a cancelled result must leave it showing DualPianoFragment.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null)
        idle()
        assertTrue(main.currentFragment is DualPianoFragment)
    }

    /** The texts of a tab's views that are drawn on the page itself (plain buttons have their own background). */
    private fun pageTexts(view: View): List<TextView> = when {
        // Hidden views and their whole subtrees give no texts.
        !view.isShown -> emptyList()
        // CompoundButton extends Button, so switches and checkboxes are kept while plain buttons
        // are dropped; blank texts are skipped.
        view is TextView -> listOf(view).filter { it.text.isNotBlank() && (it !is Button || it is CompoundButton) }
        view is ViewGroup -> (0 until view.childCount).flatMap { pageTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Each text that the Instrument, Keys, MIDI and Recordings tabs draw on their dark page reads there. */
    @Test
    fun tabTextsReadOnTheDarkBackground() {
        val main = mainScreen()
        // Copies a raw song into a recording named a.mid, so the Recordings tab has a row to show.
        RecordingFiles(main).getRecording("a.mid").openOutputStream()
            .use { out -> main.resources.openRawResource(R.raw.song_ode_to_joy).use { it.copyTo(out) } }
        val settings = openSettings(main, R.id.aQ).get()
        val seen = mutableListOf<String>()
        for (tab in listOf("Instrument", "Keys", "MIDI", "Recordings")) {
            tabNamed(settings, tab).performClick()
            idle()
            when (tab) {
                "Instrument" -> {
                    // Shows the rating prompt and expands the first instrument group, so their
                    // texts are on the page.
                    settings.findViewById<DefaultLayoutPromptView>(R.id.aZ).show(Amplify.getSharedInstance())
                    settings.findViewById<ExpandableListView>(R.id.bt).expandGroup(0)
                }
                "Keys" -> {
                    settings.findViewById<View>(R.id.m).performClick()   // the label types
                    settings.findViewById<View>(R.id.cr).findViewById<View>(R.id.ct).performClick()   // the transpose list
                }
            }
            idle()
            // Only the tab content is checked, not the strip or the header.
            val texts = pageTexts(settings.findViewById(R.id.tab_content))
            seen += texts.map { it.text.toString() }
            for (text in texts) {
                // WCAG's least contrast for large text, against tabbed_activity's background.
                assertTrue("$tab: ${text.text}", ColorUtils.calculateContrast(text.currentTextColor, 0xFF263238.toInt()) >= 3.0)
            }
        }
        // The rating prompt, an instrument row, a label type, a transpose row, the recording.
        assertTrue(seen.containsAll(listOf("Enjoying the app?", "Bright piano", "Do Re Mi", "C4", "a.mid")))
    }

    @Test
    fun nightModeChangeRecreatesTheSettings() {
        val controller = Robolectric.buildActivity(PianoSettingsActivity::class.java).setup()
        val before = controller.get()
        val night = Configuration(before.resources.configuration)
        // Clears the night bits of uiMode and sets UI_MODE_NIGHT_YES, keeping the other mode bits.
        night.uiMode = (night.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or Configuration.UI_MODE_NIGHT_YES
        // The assertions require recreation: the old instance is destroyed and the controller now
        // holds a new one.
        controller.configurationChange(night)
        idle()
        assertTrue(before.isDestroyed)
        assertNotSame(before, controller.get())
    }
}
