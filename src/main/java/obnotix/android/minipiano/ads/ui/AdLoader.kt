/*
 * Manages a chain of ad adapters for one banner container. setup() keeps the adapters whose setup
 * succeeded, in the collection's order. loadAd() picks the first one that fits, and load() records
 * it as current before asking it for an ad. Adapters call back through AdAdapterListener: a loaded
 * view is put in the container on the main thread, a failure moves on to the next ready adapter,
 * and every outcome is reported to the controller.
 */
package obnotix.android.minipiano.ads.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import obnotix.android.minipiano.ads.ui.adapters.AdAdapter
import obnotix.android.minipiano.ads.ui.adapters.AdAdapterCollection
import obnotix.android.minipiano.ads.ui.adapters.AdAdapterListener
import obnotix.android.minipiano.ads.ui.adapters.DownloadEvent
import obnotix.android.minipiano.ads.ui.exceptions.AdException
import obnotix.android.shared.tools.analytics.AnalyticsLog

/**
 * Sets up the adapters in the container and shows the banner they load. Online the first adapter
 * that was set up is asked, offline the first one available offline; an adapter that fails to
 * load hands over to the next one set up after it (the house ad comes last).
 */
class AdLoader(
    private val adController: WeakReference<AdController>,
    private val contextReference: WeakReference<Context>,
    private val adAdapters: AdAdapterCollection,
    private val debug: Boolean,
    private val dispatcher: CoroutineDispatcher,
) : AdAdapterListener {
    // Adapter calls run on the dispatcher; the container is only touched on the main thread.
    private val scope = CoroutineScope(dispatcher + SupervisorJob())
    private var container: ViewGroup? = null

    @Volatile
    private var ready: List<AdAdapter> = emptyList()

    @Volatile
    private var current: AdAdapter? = null

    suspend fun setup(container: ViewGroup) = withContext(dispatcher) {
        // Without a FragmentActivity the loader keeps no container and no adapters, so later loads
        // do nothing.
        val activity = contextReference.get() as? FragmentActivity ?: return@withContext
        this@AdLoader.container = container
        // Each adapter's setup says whether it is usable, and the kept order is the fallback
        // order.
        ready = adAdapters.main.filter { it.setup(WeakReference(activity), container, this@AdLoader, debug) }
    }

    /**
     * A refresh is skipped while the shown adapter blocks new ads.
     */
    suspend fun loadAd(online: Boolean, isRefresh: Boolean) {
        // On a refresh, an adapter showing an ad that blocks new ones keeps it; the first load,
        // with isRefresh false, is never skipped this way.
        if (isRefresh && current?.isBlockingNewAd == true) return
        // When no adapter fits, as when offline with none usable offline, nothing loads.
        ready.firstOrNull { online || it.isAvailableOffline }?.let { load(it) }
    }

    private suspend fun load(adapter: AdAdapter) = withContext(dispatcher) {
        // Set before loading, so the blocking check and the failure fallback refer to this
        // adapter.
        current = adapter
        report(AdEvent.RequestEvent.INSTANCE)
        adapter.loadAd()
    }

    private fun report(event: AdEvent) {
        adController.get()?.onAdEvent(event)
    }

    private fun reportError(e: AdException) {
        // Only exceptions marked shouldReport are sent, together with their hash.
        if (e.shouldReport) AnalyticsLog.reportExceptionWithHash(e, e.hash)
    }

    override fun onLoaded(impl: AdAdapter, adView: View, params: RelativeLayout.LayoutParams, size: String?) {
        scope.launch(Dispatchers.Main) {
            // A loader never set up has no container, so the ad is dropped, though it is still
            // reported as received.
            val container = container ?: return@launch
            container.removeAllViews()
            (adView.parent as? ViewGroup)?.removeView(adView)
            container.addView(adView, params)
        }
        report(AdEvent.ReceiveEvent(size))
    }

    override fun onSetupFailed(impl: AdAdapter, e: AdException) {
        reportError(e)
        report(AdEvent.SetupFailedEvent.INSTANCE)
    }

    override fun onFailToLoad(impl: AdAdapter, e: AdException) {
        reportError(e)
        report(AdEvent.ReceiveFailedEvent(e))
        // Fallback follows the ready order. With A, B and the house ad, A failing loads B, B
        // failing loads the house ad, and the house ad failing stops the chain. An adapter not in
        // ready yields nothing.
        val next = ready.dropWhile { it !== impl }.drop(1).firstOrNull() ?: return
        scope.launch { load(next) }
    }

    override fun onClick(impl: AdAdapter, creativeId: String?) {
        report(AdEvent.ClickEvent(creativeId))
    }

    override fun onDownloadEvent(impl: AdAdapter, status: DownloadEvent) {
        AnalyticsLog.logBreadcrumb("${impl.name} ad download: ${status.name}")
    }

    override fun onDislikeAd(impl: AdAdapter) {
        // A disliked ad is taken down.
        scope.launch(Dispatchers.Main) { container?.removeAllViews() }
        report(AdEvent.DislikeEvent.INSTANCE)
    }

    override fun onPaidEvent(impl: AdAdapter, revenueMicros: Long, currencyCode: String, precisionType: String, adId: String?) {
        AnalyticsLog.logBreadcrumb("${impl.name} ad paid: $revenueMicros $currencyCode $precisionType")
    }
}
