/*
 * Robolectric tests of the About screen, with the main looper idled after opening and after each
 * click. Every test except the China one first loads a Koin module whose Customization has false
 * as its first argument, replacing the Application's binding. The China test keeps that binding.
 * Clicks are checked through the intents the activity tried to start, which are read one at a time
 * from its shadow, with choosers unwrapped to the intent they carry. The last test makes
 * Robolectric require started activities to resolve, so a store intent with no handler fails and
 * the screen shows its launch-failure dialog.
 */
package obnotix.android.shared.minipiano.about

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.feedback.FeedbackActivity
import obnotix.android.shared.minipiano.settings.Customization
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class AboutTest {
    /**
     * Set by open(), which every test must call before any helper reads it.
     */
    private lateinit var activity: AboutActivity

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aboutShowsVersionPackageAndSortedTranslatorCredits() {
        outsideChina()
        open()
        assertEquals("1.0 - 1", title(R.id.cC))
        assertEquals("obnotix.android.minipiano.cn", summary(R.id.cC))

        val credits = activity.findViewById<LinearLayout>(R.id.E)
        // Only children holding the title view count as rows. Each becomes a (title, summary)
        // pair, and the expected titles are in alphabetical order.
        val rows = (0 until credits.childCount).map { credits.getChildAt(it) }
            .filter { it.findViewById<TextView>(R.id.bV) != null }
            .map { it.findViewById<TextView>(R.id.bV).text.toString() to it.findViewById<TextView>(R.id.cm).text.toString() }
        assertEquals(listOf("Ana Souza", "Kenji Sato", "Lena Vogel", "Marco Rossi"), rows.map { it.first })
        // The first row's summary joins its languages with ", " in alphabetical order.
        assertEquals("Portuguese (Brazil), Spanish", rows[0].second)
    }

    @Test
    fun entriesOpenFeedbackWebsiteAndStoreListings() {
        outsideChina()
        open()
        click(R.id.b)
        assertEquals(FeedbackActivity::class.java.name, next().component!!.className)

        click(R.id.c)
        val website = next()
        assertEquals(Intent.ACTION_CHOOSER, website.action)
        assertEquals(activity.getString(R.string.ct), inner(website).dataString)

        click(R.id.e)
        val listing = next()
        assertEquals(Intent.ACTION_CHOOSER, listing.action)
        // The flags are tested with a bit mask, so other flags may also be set.
        assertTrue(listing.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        val url = inner(listing).data!!
        assertEquals("market", url.scheme)
        assertEquals("obnotix.android.keychord", url.getQueryParameter("id"))
        assertEquals("utm_source=MiniPianoLite&utm_medium=MenuItem&utm_campaign=UpgradeToPaid&utm_content=RemoveAds",
            url.getQueryParameter("referrer"))

        click(R.id.aJ)
        // This store page is for the app's own package, unlike the listing above.
        assertEquals("market://details?id=${activity.packageName}", inner(next()).dataString)

        click(R.id.tab_header_button)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun chinaBuildShowsTheFilingEntryInsteadOfCreditsAndPurchase() {
        open()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.E).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.aJ).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.d).visibility)
        click(R.id.d)
        // Here the intent is plain, not a chooser, so its data is read directly without inner().
        assertEquals("https://beian.miit.gov.cn/", next().dataString)
        click(R.id.b)
        // In the China build the click that opened feedback in the earlier test starts nothing, so
        // the queue stays empty.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun storeListingWithoutAStoreSaysSo() {
        outsideChina()
        open()
        // With checkActivities(true), startActivity throws when no activity resolves the intent,
        // so the screen's failure path runs.
        shadowOf(activity.application).checkActivities(true)
        click(R.id.f)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(obnotix.android.shared.R.string.launchFailedTitle),
            shadowOf(dialog).title.toString())
    }

    private fun outsideChina() =
        loadKoinModules(module { single { Customization(false, "support@mail.example", "") } })

    private fun open() {
        activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // Idles the main looper so work posted during setup, such as filling the credit rows, has
        // run before the views are read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun title(id: Int) = activity.findViewById<View>(id).findViewById<TextView>(R.id.bV).text.toString()

    private fun summary(id: Int) = activity.findViewById<View>(id).findViewById<TextView>(R.id.cm).text.toString()

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * nextStartedActivity removes the intent it returns, so successive calls walk the started
     * intents in order, and it is null once they run out.
     */
    private fun next(): Intent = shadowOf(activity).nextStartedActivity

    @Suppress("DEPRECATION")
    private fun inner(chooser: Intent): Intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
}
