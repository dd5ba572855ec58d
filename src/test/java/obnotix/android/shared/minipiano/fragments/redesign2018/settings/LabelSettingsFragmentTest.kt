/*
 * Drives the Keys settings tab under Robolectric and checks that its choices reach the places
 * other code reads them: PianoPreferences, the labels of a newly built piano, the native sampler
 * and the MIDI path of a piano fragment. Each UI test starts with showTab, which also sets
 * controller, so drawnPiano and pickRow only work after it. Every click is followed by idling the
 * main looper, so that posted work runs before anything is asserted. The last two tests skip the
 * UI and check the picker adapters and note spelling directly.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import obnotix.android.shared.minipiano.waitFor
import android.graphics.Rect
import android.os.Looper
import android.text.Spanned
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import kotlinx.coroutines.runBlocking
import nativesampler.NativeSampler
import obnotix.android.shared.minipiano.PianoRanges
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.audio.AudioEngine
import obnotix.android.shared.minipiano.fragments.pianos.MidiPianoLinker
import obnotix.android.shared.minipiano.fragments.pianos.SingleOctavePianoFragment
import obnotix.android.shared.minipiano.preferences.PianoPreferences
import obnotix.android.shared.visualpiano.PianoSide
import obnotix.android.shared.visualpiano.abstracts.PianoKey
import obnotix.android.shared.visualpiano.implementations.KeyRenderConfig
import obnotix.android.shared.visualpiano.implementations.pianos.AutoDetectTouchCapabilitiesPiano
import obnotix.android.shared.text.MusicSymbols
import obnotix.android.shared.text.SymbolTypefaceSpan
import obnotix.apollo.base.Accidental
import obnotix.apollo.base.LocalizedOption
import obnotix.apollo.base.Note
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The Keys tab: label settings reach the drawn keys, the pickers reach the engine. */
@RunWith(RobolectricTestRunner::class)
class LabelSettingsFragmentTest {
    /**
     * A getter rather than a stored value: it resolves from Koin on every access, so it always
     * reads the context of the test that is running.
     */
    private val preferences get() = KoinJavaComponent.get<PianoPreferences>(PianoPreferences::class.java)
    /**
     * Set by showTab and read by drawnPiano, so calling drawnPiano first fails with an
     * uninitialized property.
     */
    private lateinit var controller: ActivityController<AppCompatActivity>

    @After
    fun stopKoinAfterTest() {
        // Koin keeps one global context per JVM, and stopping it after every test leaves none
        // behind for the next test's start.
        stopKoin()
    }

    /**
     * Runs the main-looper tasks that fall due within the given time; with the default of 0 only
     * tasks already due run, and delayed ones stay queued.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** The tab as the settings screen hosts it. */
    private fun showTab(): AppCompatActivity {
        // setup() takes the activity through create, start and resume, so the fragment is added to
        // a resumed activity, and commitNow attaches it before the call returns.
        controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = controller.get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, LabelSettingsFragment()).commitNow()
        idle(1)
        return activity
    }

    /** A piano built as the piano fragments build it, from the key type the settings left. */
    private fun drawnPiano(): AutoDetectTouchCapabilitiesPiano {
        // Each call builds a new piano, so it reads PianoRanges.keyType as the settings left it at
        // that moment; that is why every assertion below builds its own piano.
        val piano = AutoDetectTouchCapabilitiesPiano(controller.get(), null)
        // MIDI 60 to 72 is C4 up to C5, so key 62 is D4 and key 61 is the black key between C4 and
        // D4.
        piano.configure(Note.of(60), Note.of(72), false, PianoSide.Both)
        piano.setKeyType(PianoRanges.keyType)
        // The piano gets an exact 800 × 400 measure followed by a layout, so it passes through the
        // same measure and layout steps it would on screen.
        piano.measure(MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY))
        piano.layout(0, 0, 800, 400)
        return piano
    }

    /** Taps the row of a picker list (inside the child fragment's container) showing [text]. */
    private fun pickRow(container: View, text: String) {
        // A RecyclerView's children are only the rows it has laid out, so the text must be on a
        // row that is currently attached.
        val list = container.findViewById<RecyclerView>(R.id.cv)
        // The first row with a direct TextView child showing exactly text is clicked; every direct
        // child is cast to TextView, and a missing match throws NoSuchElementException.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { row -> (row as ViewGroup).let { (0 until it.childCount).any { i -> (it.getChildAt(i) as TextView).text.toString() == text } } }
        row.performClick()
        // Idles three seconds so that work the click posts, delayed or not, runs before the caller
        // asserts.
        idle(3)
    }

    /**
     * Flattens the semantics tree depth first, each node before its children, so first returns the
     * outermost match.
     */
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    @Test
    fun choosingALabelTypeOrANamingChangesTheLabelsOfTheDrawnKeys() {
        val activity = showTab()
        activity.findViewById<View>(R.id.m).performClick()           // show note labels
        activity.findViewById<View>(R.id.bA).performClick()          // Do-Re-Mi
        // With note labels on and Do-Re-Mi chosen, key 62 (D4) is labelled Re.
        assertEquals("Re", drawnPiano().findKey(62).label)

        activity.findViewById<View>(R.id.Z).performClick()           // C-D-E
        assertEquals("D", drawnPiano().findKey(62).label)
        assertNull(drawnPiano().findKey(61).label)                   // black keys only with their own switch

        // The numbered naming, picked in the Compose list by its example names.
        val root = activity.findViewById<ViewGroup>(R.id.ag).getChildAt(0) as ViewRootForTest
        // rootSemanticsNode is the merged tree, where a clickable row carries the texts of its
        // children, so the text and the click action are found on the same node.
        val row = root.semanticsOwner.rootSemanticsNode.all().first { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "1 - 2 - 3 - 4 - 5 - 6 - 7" } == true &&
                node.config.contains(SemanticsActions.OnClick)
        }
        // Calls the row's click handler without any touch event; idle then runs the work it posts.
        row.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        assertEquals(LocalizedOption.NUMERICAL, preferences.localizedOption())
        // In the numbered naming D is the second degree, so key 62 reads "2".
        assertEquals("2", drawnPiano().findKey(62).label)

        activity.findViewById<View>(R.id.m).performClick()           // labels off again
        assertNull(drawnPiano().findKey(62).label)
    }

    @Test
    fun aTuningOf442IsStoredAndReachesTheEngine() {
        val activity = showTab()
        val tuning = activity.findViewById<View>(R.id.cA)
        tuning.findViewById<View>(R.id.ct).performClick()            // custom tuning on
        idle(1)
        // pickRow is given the tuning block as its container because the transpose block also
        // holds an R.id.cv list.
        pickRow(tuning, "442 Hz")
        assertEquals(442, preferences.tuningFrequency)
        // R.id.cu shows the chosen pitch of A4 as a summary.
        assertEquals("A4 = 442 Hz", tuning.findViewById<TextView>(R.id.cu).text.toString())

        // The sampler is only checked after the activity is paused; a null settings makes the safe
        // call give false, so the condition does not hold until settings exist with 442.
        controller.pause()
        val sampler = NativeSampler.getInstance(activity)
        waitFor { sampler.settings?.tuningFrequency == 442 }

        tuning.findViewById<View>(R.id.ct).performClick()            // off: back to standard pitch
        // Turning custom tuning off stores 440 again; it does more than hide the picker.
        assertEquals(440, preferences.tuningFrequency)
    }

    @Test
    fun aTransposeOfTwoIsStoredAndATouchedKeySoundsTwoSemitonesUp() {
        val activity = showTab()
        val transpose = activity.findViewById<View>(R.id.cr)
        transpose.findViewById<View>(R.id.ct).performClick()         // transpose on
        idle(1)
        pickRow(transpose, "2")
        assertEquals(2, preferences.transpose)

        val engine = KoinJavaComponent.get<AudioEngine>(AudioEngine::class.java)
        // The engine is initialized and every held note is released first, so the isNoteOn checks
        // below reflect only this press.
        engine.ensureInitialized()
        val sampler = NativeSampler.getInstance(activity)
        sampler.releaseAll()
        val fragment = SingleOctavePianoFragment()
        // The pressed key is C4 (MIDI 60), with empty bounds.
        val key = PianoKey(activity, Note.of(60), Rect(), KeyRenderConfig(false, false, false))
        // The press goes in through MidiPianoLinker's NoteEventRelay; with the stored transpose of
        // 2, channel 0 must sound 62 and not 60.
        MidiPianoLinker(fragment).NoteEventRelay(fragment).onKeyPressed(key, 0.8f, true)
        waitFor { sampler.isNoteOn(0, 62) }
        assertFalse(sampler.isNoteOn(0, 60))
    }

    @Test
    fun theRestartSettingIsStoredAndAsksForTheRestart() {
        val activity = showTab()
        activity.findViewById<View>(R.id.ch).findViewById<View>(R.id.co).performClick()
        assertTrue(preferences.restartRequiredSetting())
        // The latest dialog is the restart prompt, and it must not be cancelable, so back and
        // outside touches do not dismiss it.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertFalse(shadowOf(dialog).isCancelable)
    }

    @Test
    fun thePickersRunFromEndToEndAndShowSharpsInTheSymbolFont() {
        val context = RuntimeEnvironment.getApplication()
        val transposes = TransposeLabelAdapter(context) {}
        // Transposes run from -24 to +24 semitones inclusive, which is 24 + 1 + 24 = 49 items.
        assertEquals(49, transposes.itemCount)
        // Each label is C4 moved by the item's value: -24 at index 0 reads C2, and +24 at index 48
        // reads C6.
        assertEquals(-24 to "C2", transposes.getItem(0).let { it.value to it.label.toString() })
        assertEquals(24 to "C6", transposes.getItem(48).let { it.value to it.label.toString() })
        // A semitone outside the range gives -1 rather than being clamped.
        assertEquals(-1, transposes.indexOfSemitone(25))
        val sharp = transposes.getItem(transposes.indexOfSemitone(1)).label as Spanned
        assertEquals("C♯4", sharp.toString())
        // There is exactly one SymbolTypefaceSpan, and it starts at index 1, so the ♯ after the
        // letter C is in the symbol font and the letter is not.
        val span = sharp.getSpans(0, sharp.length, SymbolTypefaceSpan::class.java).single()
        assertEquals(1, sharp.getSpanStart(span))

        val tunings = TuningLabelAdapter(context) {}
        // The positions match one entry per hertz, from 420 Hz at 0 to 460 Hz at 40; 461 is past
        // the end and gives -1.
        assertEquals(0, tunings.findPosition(420))
        assertEquals(40, tunings.findPosition(460))
        assertEquals(-1, tunings.findPosition(461))
    }

    @Test
    fun blackKeysAreSpelledAsAllowedInEveryNaming() {
        val c4 = Note.parse("C4")
        // The list passed to transpose names the accidentals the result may use; with flat
        // allowed, a semitone above C4 is spelled D♭4.
        val dFlat = c4.transpose(1, listOf(Accidental.NATURAL, Accidental.FLAT))
        assertEquals("D♭4", MusicSymbols.toAccidentals(dFlat.format(LocalizedOption.US, true), false))
        assertEquals("b2", dFlat.format(LocalizedOption.NUMERICAL, false))
        assertEquals("Reb", dFlat.solfegeName())
        val cSharp = c4.transpose(1, listOf(Accidental.NATURAL, Accidental.SHARP))
        // The boolean adds the octave to US names (C# without it, B3 and D♭4 with it), while
        // numbered names show no octave either way (b2, #1).
        assertEquals("C#", cSharp.format(LocalizedOption.US, false))
        assertEquals("#1", cSharp.format(LocalizedOption.NUMERICAL, true))
        // The MIDI naming gives the key number, 61.
        assertEquals("61", cSharp.format(LocalizedOption.MIDI, false))
        // With only natural or sharp allowed, a semitone below C4 is the natural B3.
        assertEquals("B3", c4.transpose(-1, listOf(Accidental.NATURAL, Accidental.SHARP)).format(LocalizedOption.US, true))
        // Equality ignores spelling: Bb3 and A#3 are the same note.
        assertEquals(Note.parse("Bb3"), Note.parse("A#3"))
        // The b inside "Number" stays a letter, while Db4 becomes D♭4 and #1 becomes ♯1.
        assertEquals("Number D♭4 or ♯1", MusicSymbols.format(null, "Number Db4 or #1").toString())
    }
}
