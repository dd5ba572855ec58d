/*
 * Builds the About activity, recreates it, runs the main looper and counts the TabbedFragment
 * instances its fragment manager holds.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.tab

import android.os.Looper
import obnotix.android.shared.minipiano.about.AboutActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TabbedActivityTest {
    @After
    fun stopKoinAfterTest() {
        stopKoin()
    }

    /** A recreated tabbed screen (night mode, rotation) shows its tabs once, not twice. */
    @Test
    fun recreatedActivityHoldsOneTabbedFragment() {
        val controller = Robolectric.buildActivity(AboutActivity::class.java).setup()
        // recreate() destroys the activity and builds a new one from saved state. Restored
        // fragments then sit beside any that the new onCreate adds, and the count of 1 checks that
        // they do not pile up.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val fragments = controller.get().supportFragmentManager.fragments.filterIsInstance<TabbedFragment>()
        assertEquals(1, fragments.size)
    }
}
