/*
 * End-to-end start-up tests for the China build, driving the launcher and its consent dialog. The
 * first test binds a UDP socket on the statsd port and points StatsdClientSettings at loopback. It
 * then launches, checks that neither analytics logging nor Sentry is on before consent, and
 * accepts. Next it polls until both are on and a tagged event line arrives, and checks that a
 * second launch shows no new dialog. The second test declines twice and expects the launcher to
 * finish without stored acceptance. AnalyticsManager's once-per-process state is reset by
 * reflection, and Sentry and Koin are shut down, so one test does not leak into another.
 */
package obnotix.android.minipiano.cn

import android.Manifest
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import io.sentry.Sentry
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketTimeoutException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity
import obnotix.android.shared.minipiano.preferences.PianoPreferences
import obnotix.android.shared.minipiano.settings.Customization
import obnotix.android.shared.tools.analytics.AnalyticsLog
import obnotix.android.shared.tools.analytics.AnalyticsManager
import obnotix.android.shared.tools.analytics.statsd.AnalyticsTracker
import obnotix.android.shared.tools.analytics.statsd.StatsdClientSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @After
    fun tearDown() {
        // Analytics jobs are cancelled and joined before Sentry is closed, so a Sentry start still
        // pending cannot switch reporting back on after the close.
        resetAnalytics()
        Sentry.close()
        stopKoin()
    }

    @Test
    fun firstStartAsksConsentAndAgreeTurnsAnalyticsOn() {
        assertTrue(RuntimeEnvironment.getApplication() is MiniPianoLiteAICApplication)
        assertTrue(GlobalContext.get().get<Customization>().isChina)
        // The socket is bound before the launcher starts so that early datagrams have a receiver,
        // and use closes it even when an assertion fails. The module loaded inside replaces
        // StatsdClientSettings so the tracker sends to this loopback address.
        DatagramSocket(PORT, InetAddress.getByName("127.0.0.1")).use { socket ->
            loadKoinModules(module { single { StatsdClientSettings("127.0.0.1") } })
            // Android grants the manifest's INTERNET permission at install; Robolectric does not.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET)
            // The controller is kept so that this launcher can be torn down before the second
            // launch.
            val launcher = Robolectric.buildActivity(PianoFragmentActivity::class.java).setup()
            // single() fails on zero or several matches, so exactly one consent dialog must appear
            // on first start.
            val consent = consentDialogs().single()

            // China build: no crash reporting until the user accepts the privacy policy.
            Thread.sleep(500)
            // The 500 ms sleep gives any asynchronous start time to switch reporting on too early,
            // so this check is not passed merely by being fast.
            assertFalse(AnalyticsLog.enabled || Sentry.isEnabled())
            click(consent, DialogInterface.BUTTON_POSITIVE)
            assertTrue(GlobalContext.get().get<PianoPreferences>().isPolicyAccepted())
            // Enabling finishes off the main thread, so it is polled for up to TIMEOUT_MS instead
            // of being asserted at once.
            awaitTrue { AnalyticsLog.enabled && Sentry.isEnabled() }
            val line = receiveStatsdLine(socket)
            // The line is a statsd counter: name "event", value 1, type c, then tags after "|#".
            assertTrue(line, line.startsWith("event:1|c|#"))
            // Tag order is not fixed, so the tags are compared as a set. For example,
            // "event:1|c|#category:Piano,action:LabelType" gives {"category:Piano",
            // "action:LabelType"}.
            val tags = line.substringAfter("|#").split(",").toSet()
            assertTrue(line, tags.containsAll(listOf(
                "category:Piano", "action:LabelType", "label:NoteLabels",
                "app:" + RuntimeEnvironment.getApplication().packageName,
            )))

            // The first launcher is fully destroyed before a second one starts in the same
            // process, with acceptance already stored.
            launcher.pause().stop().destroy()
            Robolectric.buildActivity(PianoFragmentActivity::class.java).setup()
            // ShadowDialog keeps every dialog shown during the test, so a list still holding only
            // the first dialog means the second launch showed none.
            assertEquals(listOf(consent), consentDialogs())
        }
    }

    @Test
    fun confirmedDeclineFinishesTheLauncher() {
        val launcher = Robolectric.buildActivity(PianoFragmentActivity::class.java).setup().get()

        // The first decline leaves the launcher running and shows another dialog carrying the
        // policy title view. last() picks that one, and declining it finishes the launcher.
        click(consentDialogs().single(), DialogInterface.BUTTON_NEGATIVE)
        assertFalse(launcher.isFinishing)
        click(consentDialogs().last(), DialogInterface.BUTTON_NEGATIVE)

        assertTrue(launcher.isFinishing)
        assertFalse(GlobalContext.get().get<PianoPreferences>().isPolicyAccepted())
    }

    /** Consent dialogs shown so far, the policy dialog's title view telling them from others. */
    private fun consentDialogs(): List<AlertDialog> = ShadowDialog.getShownDialogs()
        .filter { it.findViewById<View>(R.id.policy_title_text) != null }.map { it as AlertDialog }

    private fun click(dialog: AlertDialog, button: Int) {
        dialog.getButton(button).performClick()
        // Idling the main looper runs whatever the click posted, such as dismissal or the next
        // dialog, before the caller checks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Consent reaches the tracker asynchronously; events sent before it are dropped. */
    private fun receiveStatsdLine(socket: DatagramSocket): String {
        val tracker = GlobalContext.get().get<AnalyticsTracker>()
        // Each receive waits at most 200 ms. On a timeout the loop sends another event, since
        // events logged before consent reaches the tracker are dropped. With TIMEOUT_MS at 10 000
        // that allows about 50 attempts.
        socket.soTimeout = 200
        val packet = DatagramPacket(ByteArray(1024), 1024)
        val deadline = System.currentTimeMillis() + TIMEOUT_MS
        while (true) {
            tracker.logEvent("Piano", "LabelType", "NoteLabels")
            try {
                socket.receive(packet)
                // Only packet.length bytes are decoded, and a line longer than the 1024-byte
                // buffer is cut off.
                return String(packet.data, 0, packet.length)
            } catch (e: SocketTimeoutException) {
                assertTrue("no statsd line arrived", System.currentTimeMillis() < deadline)
            }
        }
    }

    private fun awaitTrue(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + TIMEOUT_MS
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            // Polls every 20 ms on the calling thread; the main looper is not idled here.
            Thread.sleep(20)
        }
    }

    companion object {
        /** The port StatsdClientSettings always uses. */
        private const val PORT = 11000
        /**
         * Shared deadline for both the enable poll and the statsd receive loop.
         */
        private const val TIMEOUT_MS = 10_000L

        /**
         * AnalyticsManager starts once per process; every test here has its own Application, so
         * its start is undone before this class (another class may have run) and after each test.
         */
        @BeforeClass
        @JvmStatic
        fun resetAnalytics() {
            val manager = AnalyticsManager::class.java
            // get and set with null work on static fields, so resetting initialized makes
            // AnalyticsManager treat the next Application's start as its first.
            manager.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
            val scope = manager.getDeclaredField("scope").apply { isAccessible = true }.get(null) as CoroutineScope
            // Joined, so a Sentry start still running cannot turn reporting on after this.
            runBlocking { scope.coroutineContext.job.children.forEach { it.cancelAndJoin() } }
            // The flag is cleared directly because cancelling the jobs does not undo an enable
            // that already ran.
            AnalyticsLog.enabled = false
        }
    }
}
