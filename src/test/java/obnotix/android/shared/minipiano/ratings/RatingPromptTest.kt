/*
 * Tests the rating prompt built on Amplify. installedDaysAgo rewrites the package's install time
 * in the shadow package manager. RatingHelper decides whether to ask and shows the Amplify prompt
 * in a dialog, and the helpers search that dialog's views. A critical answer leads to a
 * FeedbackFragmentDialog whose FeedbackService is rebound through Koin to post to a MockWebServer,
 * and after that the prompt does not come back.
 */
package obnotix.android.shared.minipiano.ratings

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.github.stkent.amplify.prompt.DefaultLayoutPromptView
import com.github.stkent.amplify.tracking.Amplify
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import obnotix.android.shared.minipiano.R
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RatingPromptTest {
    /**
     * One server per test, shut down in tearDown together with the Koin context.
     */
    private val server = MockWebServer()

    @After
    fun tearDown() {
        server.shutdown()
        stopKoin()
    }

    @Test
    fun promptShowsOnlyAfterItsCooldown() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        installedDaysAgo(activity, 1)
        val helper = RatingHelper(activity)
        // At one day the helper's own check passes but Amplify's does not, and showRating puts up
        // no dialog, so the prompt needs both checks to pass.
        assertTrue(helper.shouldShowRating())
        assertFalse(Amplify.getSharedInstance().shouldPrompt())
        helper.showRating()
        assertNull(ShadowDialog.getLatestDialog())

        // Four days passes Amplify's check, which puts its threshold above one day and at most
        // four.
        installedDaysAgo(activity, 4)
        assertTrue(Amplify.getSharedInstance().shouldPrompt())
        helper.showRating()
        val prompt = promptView()
        assertEquals(View.VISIBLE, prompt.visibility)
    }

    @Test
    fun criticalAnswerOpensFeedbackDialogThatPostsNegativeFeedback() {
        server.enqueue(MockResponse().setResponseCode(200))
        server.start()
        // The factory replaces FeedbackService so the dialog posts to the local server.
        // loadKoinModules needs a Koin context that has already been started.
        loadKoinModules(module { factory { FeedbackService(server.url("/feedback").toString()) } })
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        installedDaysAgo(activity, 4)
        // As in the first test, shouldShowRating is called before showRating, here on separate
        // helper instances.
        RatingHelper(activity).shouldShowRating()
        RatingHelper(activity).showRating()

        // The button texts must match exactly.
        button(promptView(), "Not really").performClick()
        button(promptView(), "Send feedback").performClick()
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("feedback") as FeedbackFragmentDialog
        val view = dialog.requireView()
        view.findViewById<EditText>(R.id.U).setText("Too quiet")
        view.findViewById<View>(R.id.W).performClick()

        // takeRequest waits up to 5 seconds, and !! fails the test if no request arrived. The body
        // must be JSON with feedback_type "negative" and the typed message.
        val json = JSONObject(server.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8())
        assertEquals("negative", json.getString("feedback_type"))
        assertEquals("Too quiet", json.getString("message"))
        // The dialog closes asynchronously after the post. The loop polls every 20 ms and asserts
        // on each pass that 5 seconds have not yet passed, so a dialog that never closes fails the
        // test.
        val deadline = System.currentTimeMillis() + 5_000
        while (activity.supportFragmentManager.findFragmentByTag("feedback") != null) {
            assertTrue("dialog still open", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
            idle()
        }
        // Answered: never asked again.
        assertFalse(Amplify.getSharedInstance().shouldPrompt())
    }

    private fun installedDaysAgo(activity: AppCompatActivity, days: Long) {
        val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
        // Both the install time and the update time are set days in the past, in milliseconds.
        info.firstInstallTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)
        info.lastUpdateTime = info.firstInstallTime
        // installPackage replaces the shadow's entry, so later getPackageInfo calls return these
        // times.
        shadowOf(activity.packageManager).installPackage(info)
    }

    private fun promptView(): DefaultLayoutPromptView {
        // Searches the latest dialog's view tree depth first and returns the first
        // DefaultLayoutPromptView. The !! fails the test when none is found.
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        fun find(view: View): DefaultLayoutPromptView? = when (view) {
            is DefaultLayoutPromptView -> view
            is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        return find(root)!!
    }

    private fun button(view: View, text: String): Button {
        // Returns the first Button, depth first, whose text equals the given text exactly. The !!
        // below fails the test when there is none.
        fun find(v: View): Button? = when {
            v is Button && v.text == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        return find(view)!!
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
