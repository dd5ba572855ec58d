/*
 * Exercises FeedbackActivity under Robolectric against a local MockWebServer, whose URL is bound
 * into Koin as the FeedbackService endpoint before any activity is built. Each test opens the
 * activity and finds Compose semantics nodes through the window's ViewRootForTest. It then fills
 * text fields and fires click actions directly, and inspects the recorded HTTP request, the
 * strings on screen or the started intents. Sending happens off the main thread, so checks poll
 * with awaitTrue, which sleeps briefly and advances the paused main looper in turn. Koin is
 * stopped after every test so the next test does not inherit these modules.
 */
package obnotix.android.shared.minipiano.fragments.feedback

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.ratings.FeedbackService
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own server, started in
     * setUp and shut down in tearDown.
     */
    private val server = MockWebServer()
    /**
     * Set by open(). Every helper that reads it (string, nodes, shown, click) must run after
     * open().
     */
    private lateinit var activity: FeedbackActivity

    @Before
    fun setUp() {
        server.start()
        // Runs before open() in every test. withoutFeedbackServerOnlyTheEmailChooserIsOffered
        // calls endpoint again with an empty URL before opening.
        endpoint(server.url("/feedback/submit.json").toString())
    }

    @After
    fun tearDown() {
        server.shutdown()
        stopKoin()
    }

    @Test
    fun submitPostsMessageAndAddressAsJsonThenShowsThanksAndCloses() {
        server.enqueue(MockResponse().setResponseCode(200))
        open()
        // Destructures the first two editable nodes in semantics order. This assumes the message
        // field comes before the address field, and it throws if fewer than two exist.
        val (message, email) = nodes().filter { SemanticsActions.SetText in it.config }
        message.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Needs more octaves"))
        email.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("me@mail.example"))
        // Lets the text changes settle before the click reads them.
        idle()
        click(string(R.string.feedback_submit))

        // takeRequest returns null after 5 seconds without a request, so the !! fails the test
        // when nothing is sent.
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("POST", request.method)
        val json = JSONObject(request.body.readUtf8())
        assertEquals("feedback", json.getString("feedback_type"))
        assertEquals("Needs more octaves", json.getString("message"))
        assertEquals("me@mail.example", json.getString("email"))
        assertEquals(activity.packageName, json.getString("package"))
        // The dj string is polled for rather than asserted at once, because the response is
        // handled asynchronously.
        awaitTrue { shown(string(R.string.dj)) }
        awaitTrue { activity.isFinishing }
    }

    @Test
    fun emptyMessageIsNotSent() {
        open()
        click(string(R.string.feedback_submit))
        // The pause plus idle gives any background send time to reach the server, so a count of 0
        // shows that nothing was sent.
        Thread.sleep(200)
        idle()
        assertEquals(0, server.requestCount)
        // dj and df are the strings the success and server-error tests wait for, so neither
        // outcome may appear.
        assertTrue(!shown(string(R.string.df)) && !shown(string(R.string.dj)))
    }

    @Test
    fun serverErrorShowsFailure() {
        server.enqueue(MockResponse().setResponseCode(500).setBody("down"))
        open()
        val message = nodes().first { SemanticsActions.SetText in it.config }
        message.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Crashes on start"))
        idle()
        click(string(R.string.feedback_submit))
        // Waiting for the request first makes the df poll start only after the send has happened.
        server.takeRequest(5, TimeUnit.SECONDS)!!
        awaitTrue { shown(string(R.string.df)) }
    }

    @Test
    fun withoutFeedbackServerOnlyTheEmailChooserIsOffered() {
        endpoint("")
        open()
        // With an empty endpoint there are no editable fields at all.
        assertTrue(nodes().none { SemanticsActions.SetText in it.config })
        click(string(R.string.feedback_send_email))
        // peekNextStartedActivity leaves the intent in place, so nextStartedActivity can still
        // take it on the next line.
        awaitTrue { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
    }

    /**
     * factory builds a new FeedbackService with this URL on every resolution.
     */
    private fun endpoint(url: String) = loadKoinModules(module { factory { FeedbackService(url) } })

    private fun open() {
        // setup() drives the activity through create, start and resume.
        activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        idle()
    }

    private fun string(id: Int) = activity.getString(id)

    /**
     * Advances the paused main looper's clock by 100 ms and runs every task that falls due,
     * including delayed ones.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun nodes(): List<SemanticsNode> {
        // Depth-first search for the first view that is a Compose root; it returns null when none
        // is attached.
        fun find(view: View): ViewRootForTest? = when (view) {
            is ViewRootForTest -> view
            is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        // mergingEnabled = true folds child semantics into their parent, so a button node carries
        // its label's Text.
        return find(activity.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
    }

    private fun texts(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun shown(text: String) = nodes().any { text in texts(it) }

    private fun click(text: String) {
        // Matches a whole text entry, not a substring, and throws NoSuchElementException when no
        // clickable node has it.
        nodes().first { SemanticsActions.OnClick in it.config && text in texts(it) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun awaitTrue(condition: () -> Boolean) {
        // The condition is rechecked every 20 ms plus one idle. If it is still false after 5
        // seconds, the assertTrue inside the loop fails.
        val deadline = System.currentTimeMillis() + 5_000
        while (!condition()) {
            assertTrue("condition not met in time", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
            idle()
        }
    }
}
