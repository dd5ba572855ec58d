/*
 * Shows the Instrument tab's fragments inside a plain AppCompatActivity and checks where a choice
 * ends up. The first test drives the instrument list: the stored primary instrument, the sampler's
 * channel 0, the label, the toast, and a long press that closes the screen. The second uses the
 * dual/split page's buttons and touches a key on its piano to set the split point. It then asks a
 * fresh SingleOctavePianoFragment which channel keys on either side of that point would play.
 * Preferences are resolved through Koin on each access, and Koin is stopped after each test.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import android.os.Looper
import android.view.MotionEvent
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import java.time.Duration
import nativesampler.NativeSampler
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.pianos.ChannelChoice
import obnotix.android.shared.minipiano.fragments.pianos.SingleOctavePianoFragment
import obnotix.android.shared.minipiano.preferences.PianoPreferences
import obnotix.android.shared.minipiano.visualisation.MultiOctaveFakeScrollPiano
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The Instrument tab: instrument pages and the dual/split page. */
@RunWith(RobolectricTestRunner::class)
class InstrumentSettingsTest {
    private val preferences get() = KoinJavaComponent.get<PianoPreferences>(PianoPreferences::class.java)

    @After
    fun stopKoinAfterTest() {
        stopKoin()
    }

    /**
     * One second of looper time lets the fragment's asynchronous work, including the instrument
     * load, finish.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun show(fragment: Fragment): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return activity
    }

    @Test
    fun tappedInstrumentIsStoredShownAndLoadedIntoTheEngine() {
        // Both preferences are stored before the fragment is created.
        preferences.setMidiEnabled(true)
        preferences.setInstrumentTab(0)
        val activity = show(InstrumentContainerSettingsFragment())
        val list = activity.findViewById<ExpandableListView>(R.id.bt)

        // Strings group (3), its second row: the violin (GM program 40).
        list.expandGroup(3)
        // performItemClick takes a flat list position, which depends on which groups are expanded,
        // so it is computed from the packed group/child position.
        val position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 1))
        list.performItemClick(null, position, 40)
        idle()

        assertEquals(40, preferences.getPrimaryInstrument())
        assertEquals(40, NativeSampler.getInstance(activity).getInstrument(0))
        assertEquals("Violin", activity.findViewById<TextView>(R.id.bs).text.toString())
        assertEquals("Violin", ShadowToast.getTextOfLatestToast())

        // A long press picks too and closes the settings.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 2)), 46)
        list.expandGroup(0)
        // Expanding group 0 shifts every later flat position, so the grand row's position is taken
        // after the expansion.
        val grand = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0))
        list.onItemLongClickListener.onItemLongClick(list, null, grand, 0)
        // The long press on the grand row stores 0, replacing the choice from the click just
        // before it.
        assertEquals(0, preferences.getPrimaryInstrument())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun dualPageChoiceDecidesTheChannelOfAKey() {
        val activity = show(DualInstrumentSettingsFragment())
        activity.findViewById<android.view.View>(R.id.bC).performClick()
        activity.findViewById<android.view.View>(R.id.L).performClick()
        assertEquals(KeyboardLayoutMode.Split, preferences.getKeyboardLayoutMode())
        assertEquals(KeyboardLayoutMode.PerKeyboard, preferences.getDualKeyboardLayoutMode())

        val piano = activity.findViewById<MultiOctaveFakeScrollPiano>(R.id.aP)
        val key = piano.keyContainer.keys.first { it.note.index == 48 }
        // Key bounds are in content coordinates, so scrollX is subtracted to get view coordinates.
        // The touch lands just above the key's bottom edge.
        val x = key.bounds.centerX() - piano.scrollX.toFloat()
        val y = key.bounds.bottom - 2f
        piano.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        idle()
        // The touched key becomes the split point and is highlighted.
        assertEquals(48, preferences.getSplitPoint())
        assertTrue(key.isHighlighted)

        // The piano now plays the keys below the split note with the second instrument.
        val pianoFragment = SingleOctavePianoFragment()
        // Key 47, below the split, plays on channel 1. Key 48 itself stays on channel 0, so the
        // split note belongs to the upper part.
        assertEquals(ChannelChoice.SingleChannel(1), pianoFragment.getKeyboardTarget(piano.findKey(47)))
        assertEquals(ChannelChoice.SingleChannel(0), pianoFragment.getKeyboardTarget(key))
    }
}
