/*
 * Shows a bundled banner image in place of a network ad, so it reports itself as available
 * offline. setup keeps a weak activity reference and the container's pixel size. loadAd turns that
 * size into dp, picks the largest of four banner drawables that fits, builds an ObnotixAd view
 * once and passes it to the listener through onLoaded. Later loadAd calls reuse the cached banner,
 * and resume, pause and destroy do nothing.
 */
package obnotix.android.minipiano.ads.ui.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import obnotix.android.minipiano.ads.ui.ObnotixAd
import obnotix.android.shared.minipiano.R

class ChinaOfflineAdAdapter : AdAdapter() {
    override val name = "ChinaObnotixAds"
    private val source = "offline"
    private var activityRef: WeakReference<FragmentActivity>? = null
    private var offlineBanner: ObnotixAd? = null
    private var containerWidthPx = 0
    private var containerHeightPx = 0
    /**
     * Entry name of the chosen drawable, null until the first loadAd builds the banner; adSize
     * reports it.
     */
    private var obnotixAdResourceName: String? = null

    override suspend fun setup(
        weakActivity: WeakReference<FragmentActivity>,
        adViewContainer: ViewGroup,
        listener: AdAdapterListener,
        debug: Boolean,
    ): Boolean {
        super.setup(weakActivity, adViewContainer, listener, debug)
        activityRef = weakActivity
        // The size is read once at setup, so a container not yet laid out gives 0 by 0, and the
        // 160 by 90 drawable is chosen.
        containerHeightPx = adViewContainer.height
        containerWidthPx = adViewContainer.width
        return true
    }

    override suspend fun loadAd() {
        // If the activity has been collected, nothing loads and no callback fires.
        val activity = activityRef?.get() ?: return

        if(offlineBanner == null) {
            // Pixels become dp by dividing by density and truncating, so 1000 px at density 2.5
            // gives 400 dp.
            val widthDp = (containerWidthPx / activity.resources.displayMetrics.density).toInt()
            val heightDp = (containerHeightPx / activity.resources.displayMetrics.density).toInt()
            var adResId = R.drawable.ad_image_priority_160_90
            // Each later check overrides the earlier one, so the largest fitting size wins. For
            // example, 400 by 60 dp passes only this check and gets 320 by 50. Anything smaller
            // than 320 by 50 keeps the 160 by 90 drawable.
            if(widthDp >= 320 && heightDp >= 50) {
                adResId = R.drawable.ad_image_priority_320_50
            }
            if(widthDp >= 468 && heightDp >= 60) {
                adResId = R.drawable.ad_image_priority_468_60
            }
            if(widthDp >= 728 && heightDp >= 90) {
                adResId = R.drawable.ad_image_priority_728_90
            }
            obnotixAdResourceName = activity.resources.getResourceEntryName(adResId)
            val obnotixAd = ObnotixAd(activity.applicationContext, adResId)
            obnotixAd.setBannerLargeText(activity.getString(R.string.app_name))
            obnotixAd.setBannerSmallText("")
            obnotixAd.setIcon(R.drawable.icon)
            obnotixAd.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Clicks always report the fixed offline source to the listener.
                    onClick(source)
                }
            })
            offlineBanner = obnotixAd
        }

        val params = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.addRule(RelativeLayout.CENTER_IN_PARENT)

        // The banner is non-null here, because the block above creates it whenever it was null.
        onLoaded(offlineBanner!!, params, source)
    }

    override val isAvailableOffline: Boolean
        get() = true

    override suspend fun resume() {
    }

    override suspend fun pause() {
    }

    override suspend fun destroy() {
    }

    override val adSize: String
        get() = obnotixAdResourceName.toString()
}
