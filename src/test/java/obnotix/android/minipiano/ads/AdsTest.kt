/*
 * Exercises the ad code under Robolectric. It covers the OAID certificate cached on disk and
 * fetched from a MockWebServer, the analytics trail of the OAID read, and which banner a container
 * shows offline, online without fill and online with a stubbed ad. It also checks the ad
 * scheduler's timing. Koin definitions are swapped per test with loadKoinModules, stubbed ads go
 * into the static TTAdNative.fill, and the network is set on the shadow ConnectivityManager.
 * Off-main work goes through onWorker, and every wait goes through awaitMain, which keeps the main
 * looper turning while it polls.
 */
package obnotix.android.minipiano.ads

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import java.io.File
import java.time.Duration
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import obnotix.android.minipiano.ads.oaid.OaidCache
import obnotix.android.minipiano.ads.oaid.OaidCertManager
import obnotix.android.minipiano.ads.ui.AdController
import obnotix.android.minipiano.ads.ui.AdLoader
import obnotix.android.minipiano.ads.ui.AdScheduler
import obnotix.android.minipiano.ads.ui.NetworkStatusMonitor
import obnotix.android.minipiano.ads.ui.ObnotixAd
import obnotix.android.shared.minipiano.jobs.AdsService
import obnotix.android.shared.minipiano.jobs.JobResult
import obnotix.android.shared.minipiano.preferences.PianoPreferences
import obnotix.android.shared.tools.analytics.AnalyticsLog
import obnotix.android.shared.tools.analytics.backend.AnalyticsBackend
import obnotix.android.shared.tools.analytics.statsd.StatsdClientSettings
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * JUnit builds a fresh instance per test, so each test gets its own server, which is shut down
     * afterwards.
     */
    private val server = MockWebServer()
    /**
     * Getters rather than stored values, so every read reaches the current test's Application and
     * Koin context.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val koin get() = GlobalContext.get()
    private val cachedCert get() = File(app.cacheDir, "msa.cert.pem")

    @After
    fun tearDown() {
        server.shutdown()
        stopKoin()
        // fill is static, so a stubbed ad would otherwise reach the next test.
        TTAdNative.fill = null
    }

    @Test
    fun afterConsentTheInitJobStoresAFreshCertificate() {
        server.enqueue(MockResponse().setBody(pem("valid.pem")))
        pointCertificateAtServer()
        loadKoinModules(module { single { StatsdClientSettings("127.0.0.1") } })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Before the policy is accepted, a second of idling makes no request.
        assertEquals(0, server.requestCount)

        koin.get<PianoPreferences>().acceptPolicy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // Accepting starts the init job; the poll waits until the cache file holds the served
        // certificate, fetched exactly once.
        awaitMain { cachedCert.exists() && cachedCert.readText() == pem("valid.pem") }
        assertEquals(1, server.requestCount)
    }

    @Test
    fun certificateIsDownloadedOnlyWithinAWeekOfExpiry() {
        val manager = pointCertificateAtServer()
        cachedCert.writeText(pem("valid.pem"))
        // A cached certificate far from expiry is used as is, with no request.
        manager.ensureFresh()
        assertEquals(0, server.requestCount)

        // An expired certificate is within the week, so ensureFresh downloads and cert2 takes the
        // new text.
        cachedCert.writeText(pem("expired.pem"))
        server.enqueue(MockResponse().setBody(pem("valid.pem")))
        manager.ensureFresh()
        assertEquals(1, server.requestCount)
        assertEquals(pem("valid.pem"), manager.cert2)
    }

    @Test
    fun failedDownloadKeepsTheBundledCertificate() {
        server.enqueue(MockResponse().setResponseCode(500))
        val manager = pointCertificateAtServer()
        val bundled = manager.cert2
        manager.ensureFresh()

        assertEquals(1, server.requestCount)
        // A failed download writes nothing to the cache and leaves cert2 at the bundled
        // certificate read before.
        assertFalse(cachedCert.exists())
        assertTrue(bundled.contains("BEGIN CERTIFICATE"))
        assertEquals(bundled, manager.cert2)
    }

    @Test
    fun theOaidReadEndsInTheOaidSdksAnswer() {
        val breadcrumbs = CopyOnWriteArrayList<String>()
        val errors = CopyOnWriteArrayList<Throwable>()
        // A recording backend catches what AnalyticsLog sends during the read.
        AnalyticsLog.backend = object : AnalyticsBackend {
            override fun initialize(context: Context, anrEnabled: Boolean) {}
            override fun captureException(exception: Throwable, fingerprint: String?) { errors += exception }
            override fun addBreadcrumb(message: String) { breadcrumbs += message }
            override fun addTabEntry(tab: String, key: String, value: String) {}
        }
        // Logging is on only for the read; finally turns it off even when the assertion fails.
        AnalyticsLog.enabled = true
        try {
            assertEquals(null, onWorker { koin.get<OaidCache>().getCachedOaid() })
        } finally {
            AnalyticsLog.enabled = false
        }
        assertEquals(listOf<Throwable>(), errors)
        // The device reports no OAID support, so the read answers null, and that answer is the
        // last breadcrumb rather than an error.
        assertEquals("OAIDHelper InitSDK(): INIT_ERROR_DEVICE_NOSUPPORT", breadcrumbs.last())
    }

    @Test
    fun offlineTheHouseAdIsShown() {
        // No capabilities on the active network stands for offline.
        setNetwork(null)
        val container = showBannerOnRefresh()
        awaitMain { container.getChildAt(0) is ObnotixAd }
    }

    @Test
    fun onlineTheAdSdksNoFillFallsBackToTheHouseAd() {
        goOnline()
        // TTAdNative.fill is null here, so the SDK has no ad to give.
        val container = showBannerOnRefresh()
        awaitMain { container.getChildAt(0) is ObnotixAd }
    }

    @Test
    fun onlineTheAdSdksBannerIsRenderedOnTheMainThreadAndShown() {
        val banner = View(app)
        var renderedOnMain: Boolean? = null
        TTAdNative.fill = listOf(object : TTNativeExpressAd {
            // lateinit: the ad code must set its listener before render(), or render throws.
            lateinit var listener: TTNativeExpressAd.ExpressAdInteractionListener
            override fun setExpressInteractionListener(l: TTNativeExpressAd.ExpressAdInteractionListener) { listener = l }
            override fun getInteractionType() = 0
            override fun setDislikeCallback(activity: Activity, callback: TTAdDislike.DislikeInteractionCallback) {}
            override fun render() {
                // Records the thread, then at once reports a 320 × 50 banner ready.
                renderedOnMain = Looper.myLooper() == Looper.getMainLooper()
                listener.onRenderSuccess(banner, 320f, 50f)
            }
            override fun destroy() {}
        })
        goOnline()
        val container = showBannerOnRefresh()
        awaitMain { container.getChildAt(0) === banner }
        assertEquals(true, renderedOnMain)
    }

    @Test
    fun schedulerAsksAtStartThenAfterEachInterval() {
        val events = CopyOnWriteArrayList<Boolean>()
        // Asks every 500 ms; the callback records each Boolean it is given.
        val scheduler = AdScheduler(500.milliseconds, { events += it }, CoroutineScope(Dispatchers.IO), koin.get())
        val start = System.nanoTime()
        scheduler.start()
        awaitMain { events.size >= 2 }
        scheduler.stop()

        // The ask at start gets false and the one after the interval gets true, so the second
        // cannot come before 500 ms.
        assertEquals(listOf(false, true), events.take(2))
        assertTrue((System.nanoTime() - start) / 1_000_000 >= 500)
    }

    /** The ad SDK set up by its job (the certificate download failing), and the network up. */
    private fun goOnline() {
        // The certificate download fails, so setup goes on with the bundled certificate.
        server.enqueue(MockResponse().setResponseCode(500))
        pointCertificateAtServer()
        assertEquals(JobResult.Success, onWorker { koin.get<AdsService>().runJob() })
        setNetwork(NetworkCapabilities.TRANSPORT_WIFI)
        // Waits until the monitor has seen the network come up.
        awaitMain { koin.get<NetworkStatusMonitor>().online }
    }

    /** The certificate URL's definition, pointed at the local server. */
    private fun pointCertificateAtServer(): OaidCertManager {
        val url = server.url("/android_cn_cert_pem").toString()
        // Loaded after the app's modules, this definition is what koin.get() then resolves.
        loadKoinModules(module { single { OaidCertManager(app, url) } })
        return koin.get()
    }

    /**
     * Loader and controller as the module builds them (the loader first, so it reports to no
     * controller); the controller asks for the first banner.
     */
    private fun showBannerOnRefresh(): RelativeLayout {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = RelativeLayout(activity).also { activity.setContentView(it) }
        val context = WeakReference<Context>(activity)
        val loader = koin.get<AdLoader> { parametersOf(context, WeakReference<AdController>(null)) }
        val controller = koin.get<AdController> { parametersOf(WeakReference(loader), context) }
        // setup runs off the main thread while the looper turns, so any work it hands to the main
        // thread can finish.
        onWorker { loader.setup(container) }
        controller.onAdRefreshEvent(false)
        return container
    }

    private fun setNetwork(transport: Int?) {
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        // null leaves no capabilities at all; otherwise a capabilities object with just this
        // transport.
        val capabilities = transport?.let {
            ShadowNetworkCapabilities.newInstance().also { caps -> shadowOf(caps).addTransportType(it) }
        }
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    /**
     * Relative to this class's package, so fixtures sit under obnotix/android/minipiano/ads/oaid/.
     */
    private fun pem(name: String) = javaClass.getResource("oaid/$name")!!.readText()

    /** Runs the block off the main thread while the main looper keeps running. */
    private fun <T> onWorker(block: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        // Also done when the block throws; await below then rethrows its exception on the test
        // thread.
        awaitMain { result.isCompleted }
        return runBlocking { result.await() }
    }

    private fun awaitMain(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        // The condition is checked first, so one already true returns without idling.
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep gives other threads time before the next poll.
            Thread.sleep(10)
        }
    }
}
