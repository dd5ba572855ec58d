/*
 * Connects the app's ad layer to the Pangle SDK through the AdAdapter contract. The companion's
 * setupStatic initialises and starts the SDK and stores the outcome in state shared by every
 * adapter instance. setup refuses to continue unless that outcome was a success, then measures the
 * container in dp and builds an AdSlot for either a phone or a tablet banner. loadAd requests a
 * banner express ad, and the load listener renders the first ad on the main thread. The render,
 * click and dislike callbacks then forward results to the AdAdapterListener, so calls must go
 * setupStatic, setup, then loadAd, with destroy releasing the current ad.
 */
package obnotix.android.minipiano.ads.ui.adapters

import android.app.Activity
import android.content.Context
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import obnotix.android.minipiano.ads.ui.exceptions.AdException
import obnotix.android.minipiano.ads.ui.exceptions.InvalidRequestException
import obnotix.android.minipiano.ads.ui.exceptions.NetworkError
import obnotix.android.minipiano.ads.ui.exceptions.NoFillException
import obnotix.android.minipiano.ads.ui.exceptions.SetupException
import obnotix.android.shared.DarkModeManager
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.tools.analytics.AnalyticsLog

class PangleAdAdapter : AdAdapter(), KoinComponent {

    companion object: KoinComponent {

        private const val appId = "YOUR_PANGLE_APP_ID"

        /**
         * Describes one banner placement: the SDK code id, the banner's native size in dp, and the
         * height in dp the ad is actually requested at.
         */
        data class AdSlotId(
            val name: String,
            val id: String,
            val widthDp: Int,
            val heightDp: Int,
            val targetHeightDp: Int
        ) {
            /**
             * Width per unit of height, used to scale the requested width to targetHeightDp; for
             * 320 by 50 this is 6.4.
             */
            val ratio = widthDp.toFloat() / heightDp
        }

        private val adSlotId320x50 = AdSlotId(
            name = "320x50",
            id = "YOUR_PANGLE_BANNER_CODE_ID",
            widthDp = 320,
            heightDp = 50,
            targetHeightDp = 50
        )

        /**
         * Same 320 by 50 shape as the phone slot, but requested 90 dp tall, so determineAdSlot
         * asks for 90 × 6.4 = 576 dp of width.
         */
        private val adSlotId320x50Tablet = AdSlotId(
            name = "320x50-tablet",
            id = "YOUR_PANGLE_TABLET_BANNER_CODE_ID",
            widthDp = 320,
            heightDp = 50,
            targetHeightDp = 90
        )

        /**
         * Written only by setupStatic and read by every instance's setup; it stays null until
         * setupStatic has finished.
         */
        private var setupResult: SetupResult? = null

        suspend fun setupStatic(context: Context): SetupResult {

            val result = setupStaticImpl(context)

            setupResult = result

            return result

        }

        private suspend fun setupStaticImpl(context: Context): SetupResult {

            return try {

                // Resolved lazily through Koin at call time, so a missing binding throws here and
                // is turned into a Failure by the catch below.
                val isInForeground: IsInForeground by inject()
                val config = getAdConfig(context, isInForeground)

                // SDK initialisation is run on the main thread; this suspends the caller until
                // init returns.
                val didSetupSuccessfully = withContext(Dispatchers.Main) {
                    TTAdSdk.init(context, config)
                }

                // If TTAdSdk.init() returned false, something has gone wrong.
                if (didSetupSuccessfully.not()) {
                    AnalyticsLog.reportException(SetupException("TTAdSDK.init() -> false"))
                    return SetupResult.Failure(
                        errorCode = -5,
                        message = "TTAdSDK.init() -> false"
                    )
                }

                // Suspends until the SDK reports start success or failure, turning its callback
                // into this function's return value.
                suspendCoroutine { continuation ->

                    TTAdSdk.start(object: TTAdSdk.Callback {

                        override fun success() {

                            continuation.resume(SetupResult.Success)

                        }

                        override fun fail(
                            errorCode: Int,
                            errorMessage: String?
                        ) {

                            continuation.resume(
                                SetupResult.Failure(
                                    errorCode = errorCode,
                                    message = errorMessage
                                )
                            )

                        }
                    })
                }

            } catch (th: Throwable) {

                // Any throw from injection, config building, init or start ends as a Failure with
                // error code 0 and the throwable's message.
                AnalyticsLog.reportException(th)
                SetupResult.Failure(
                    errorCode = 0,
                    message = th.message
                )

            }

        }

        private fun getAdConfig(context: Context,
                                isInForeground: IsInForeground
        ): TTAdConfig {

            return TTAdConfig.Builder()
                .appId(appId)
                .appName(context.getString(R.string.app_name))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(false)
                .customController(object: TTCustomController() {
                    // Each device-data permission the SDK asks about is answered by invoking the
                    // injected IsInForeground at the moment of asking, so data access follows the
                    // app's foreground state.
                    override fun isCanUsePhoneState() = isInForeground.invoke()
                    override fun isCanUseAndroidId() = isInForeground.invoke()
                    override fun isCanUseLocation() = isInForeground.invoke()
                    override fun isCanUseWifiState() = isInForeground.invoke()
                })
                .directDownloadNetworkType(4)
                .supportMultiProcess(false)
                .build()

        }

    }

    override val name = "Pangle"

    private val darkModeManager: DarkModeManager by inject()

    /**
     * Built once per setup call and passed unchanged to every loadAd request.
     */
    private var adSlot: AdSlot? = null
    /**
     * Created lazily on the first loadAd and reused afterwards.
     */
    private var ttadNative: TTAdNative? = null
    /**
     * Held weakly so the adapter does not keep a finished activity alive; loadAd simply returns if
     * it has been collected.
     */
    private lateinit var activity: WeakReference<FragmentActivity>
    private lateinit var context: Context

    /**
     * SupervisorJob keeps one failing listener call from cancelling later ones launched in this
     * scope.
     */
    private val backgroundScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    override suspend fun setup(weakActivity: WeakReference<FragmentActivity>,
                               adViewContainer: ViewGroup,
                               listener: AdAdapterListener,
                               debug: Boolean
    ): Boolean {

        super.setup(weakActivity, adViewContainer, listener, debug)

        this.activity = weakActivity

            // The application context outlives the activity; if the activity is already gone,
            // setup returns false without calling the listener.
            context = weakActivity.get()?.applicationContext ?: return false

        // Pixels are converted to dp and rounded up, e.g. a 1080 px wide container at density 2.75
        // gives 392.7, so 393 dp; an unmeasured container gives 0.
        val containerWidthDp = ceil(adViewContainer.width / context.resources.displayMetrics.density).toInt()
        val containerHeightDp = ceil(adViewContainer.height / context.resources.displayMetrics.density).toInt()

        containerDimensionsDp = Size(containerWidthDp, containerHeightDp)

        // Must run after containerDimensionsDp is set, because the slot choice depends on the
        // measured height.
        adSlot = determineAdSlot()

        // The slot is built before this check, so even a failed setup leaves adSlot assigned.
        return when (val result = setupResult) {

            // setupStatic has not completed, so the failure is reported to the listener as a setup
            // exception.
            null -> {

                listener.onSetupFailed(
                    this,
                    SetupException("SetupResult == null")
                )

                false
            }

            // All is well, lets start loading an ad.
            SetupResult.Success -> true

            // There was an error during setup.
            // tell the ad listener that we need to report the error,
            // and also, do not continue.
            is SetupResult.Failure -> {

                // For example Failure(-5, "TTAdSDK.init() -> false") becomes "-5 TTAdSDK.init() ->
                // false", which is also the input to the hash.
                val errorMessage = result.run { "$errorCode $message" }
                val setupException = SetupException(errorMessage)

                setupException.generateHash(setupException.message)

                listener.onSetupFailed(
                    this,
                    setupException
                )

                false

            }

        }

    }

    private var containerDimensionsDp = Size(0, 0)

    private fun determineAdSlot(): AdSlot {

        val adSlotBuilder = AdSlot.Builder()
             .setSupportDeepLink(true)
             .setAdCount(1)
             .setAdLoadType(TTAdLoadType.LOAD)

        // Pick an ad size appropriate, really, for a phone, or a tablet
        val adSlotId = when {
            // Containers under 90 dp tall get the phone slot: 138 px at density 2.75 is 50.2,
            // rounded up to 51 dp, so phone. Anything from 90 dp up gets the tablet slot.
            containerDimensionsDp.height in 0..89 -> adSlotId320x50
            else -> adSlotId320x50Tablet
        }

        // For the phone slot the target height is 50 dp, and the next line gives 50 × 6.4 = 320 dp
        // of width.
        val adHeightDp = adSlotId.targetHeightDp.toFloat()
        val adWidthDp = adHeightDp * adSlotId.ratio

        // Rounds to the nearest pixel; at density 2.75 the phone slot becomes 138 px high and 880
        // px wide.
        val adHeightPx = (adHeightDp * context.resources.displayMetrics.density + 0.5f).toInt()
        val adWidthPx = (adWidthDp * context.resources.displayMetrics.density + 0.5f).toInt()

        adSlotBuilder.setCodeId(adSlotId.id)

        // Express size is passed in dp, unlike the image size below.
        adSlotBuilder.setExpressViewAcceptedSize(
            adHeightDp * adSlotId.ratio,
            adHeightDp
        )

        // Image size is given in pixels, not dp
        adSlotBuilder.setImageAcceptedSize(
            adWidthPx,
            adHeightPx
        )

        return adSlotBuilder.build()

    }

    internal var ad: TTNativeExpressAd? = null

    private var isDownloadingAppFromAd = false

    /**
     * Requires a prior successful setup, since context and adSlot are assigned there.
     */
    override suspend fun loadAd() {

        val activity = this.activity.get() ?: return

        // Clearing the previous ad and download flag first means a failed request leaves no stale
        // ad behind.
        ad = null
        isDownloadingAppFromAd = false

        // The theme is set on every load, so a dark mode change takes effect on the next ad.
        val manager = TTAdSdk.getAdManager()

        // Setup dark theme
        manager.setThemeStatus(
            if (darkModeManager.isDarkModeActive()) 1
            else 0
        )

        // Lazy setup
        if (ttadNative == null) {
            ttadNative = TTAdSdk.getAdManager().createAdNative(context)
        }

        // The result arrives asynchronously through the listener below; this call returns
        // immediately.
        ttadNative?.loadBannerExpressAd(adSlot, getListener(activity))

    }

    private fun getListener(activity: Activity): TTAdNative.NativeExpressAdListener {

        return object: TTAdNative.NativeExpressAdListener {

            /**
             * Load errors are translated by getException and delivered from the IO scope, not the
             * SDK's calling thread.
             */
            override fun onError(code: Int, message: String?) {

                backgroundScope.launch {
                    listener.onFailToLoad(
                        this@PangleAdAdapter,
                        getException(code, message)
                    )
                }

            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {

                // The ad view is built by render(), which runs on the main thread.
                backgroundScope.launch(Dispatchers.Main) {

                    if (ads.isNullOrEmpty().not()) {

                        // Assign variable here, as earlier we know it exists
                        val ad = checkNotNull(ads)[0]

                        // Stored before rendering so destroy can release the ad even if rendering
                        // never finishes.
                        this@PangleAdAdapter.ad = ad

                        ad.setExpressInteractionListener(getAdInteractionListener())

                        // Bindings
                        ad.interactionType
                        // The dislike dialog is bound to the activity captured when loadAd ran.
                        ad.setDislikeCallback(activity, getDislikeCallback())

                        // The outcome arrives in onRenderSuccess or onRenderFail of the
                        // interaction listener set above.
                        ad.render()

                    }

                    else {

                        // An empty or null result is reported as a load failure rather than
                        // silently ignored.
                        listener.onFailToLoad(
                            this@PangleAdAdapter,
                            AdException("Ads null or list is empty")
                        )

                    }

                }

            }

        }

    }

    internal fun getAdInteractionListener(): TTNativeExpressAd.ExpressAdInteractionListener {

        return object: TTNativeExpressAd.ExpressAdInteractionListener {

            /**
             * Clicks are forwarded with no extra data; onAdShow is ignored.
             */
            override fun onAdClicked(view: View, type: Int) {

                backgroundScope.launch {
                    listener.onClick(this@PangleAdAdapter, null)
                }

            }

            override fun onAdShow(view: View, type: Int) {}

            override fun onRenderFail(view: View, message: String?, code: Int) {

                backgroundScope.launch {
                    listener.onFailToLoad(
                        this@PangleAdAdapter,
                        getException(code, message)
                    )
                }

            }

            /**
             * The rendered view is handed to the listener wrapped to its own size and centred in a
             * RelativeLayout parent.
             */
            override fun onRenderSuccess(view: View, adImageWidth: Float, adImageHeight: Float) {

                backgroundScope.launch {
                    listener.onLoaded(
                        this@PangleAdAdapter,
                        view,
                        RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            addRule(RelativeLayout.CENTER_IN_PARENT)
                        },
                        null
                    )
                }

            }

        }

    }

    /**
     * Reports the slot name by matching the built slot's code id; it gives "unknown" before setup
     * or when no id matches.
     */
    override val adSize: String
        get() {

            val adSlotIds = listOf(
                adSlotId320x50,
                adSlotId320x50Tablet
            )

            val matchingAdSlotId = adSlotIds.firstOrNull { it.id == adSlot?.codeId }

            return matchingAdSlotId?.name ?: "unknown"

        }

    override suspend fun pause() {
    }

    override suspend fun resume() {
    }

    /**
     * The SDK ad is released on the main thread, and any exception from that is swallowed so the
     * state reset below always runs.
     */
    override suspend fun destroy() {

        try {

            withContext(Dispatchers.Main) {
                ad?.destroy()
            }

        }

        catch (e: Exception) {}

        isDownloadingAppFromAd = false
        ad = null

    }

    internal fun getDislikeCallback() = object: TTAdDislike.DislikeInteractionCallback {

        override fun onShow() {}

        // Only a selected dislike reason is reported; showing and cancelling the dialog do
        // nothing.
        override fun onSelected(position: Int, value: String?, enforce: Boolean) {

            listener.onDislikeAd(this@PangleAdAdapter)

        }

        override fun onCancel() {}

    }

    /**
     * Maps SDK error codes to exception types. 20001 gives NoFillException, 10002 and 10003 give
     * an unreported NetworkError, 40000 to 49999 give InvalidRequestException, and a null or any
     * other code gives AdException.
     */
    internal fun getException(code: Int?, message: String?): AdException {

        val e = when {

            code == 20001 -> NoFillException(code.toString())

            // No network
            code == 10002 ||
            code == 10003 -> NetworkError(code.toString()).apply {
                shouldReport = false
            }

            code in 40000 .. 49999 -> InvalidRequestException(code.toString())

            else -> AdException(code.toString())

        }

        // Add contextual information to the error
        if (message != null) {
            // With code 20001 and message "x", info becomes "x" and the hash input "20001 x". A
            // null message leaves both unset.
            e.info = message
            e.generateHash("$code $message")
        }

        return e

    }

    /**
     * Reflects isDownloadingAppFromAd, which loadAd and destroy reset to false.
     */
    override val isBlockingNewAd: Boolean get() {

        return isDownloadingAppFromAd

    }

    /**
     * Pangle ads are never offered when the device is offline.
     */
    override val isAvailableOffline = false

}
