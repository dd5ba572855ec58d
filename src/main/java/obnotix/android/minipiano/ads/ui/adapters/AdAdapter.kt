/*
 * Base class for ad network adapters. setup stores the listener and debug flag, and the
 * on-prefixed helpers pass each event to that listener with this adapter as the first argument.
 * Subclasses must call super.setup before any callback fires, because listener is lateinit and an
 * earlier access throws UninitializedPropertyAccessException. The base setup returns false, and
 * overrides return their own result.
 */
package obnotix.android.minipiano.ads.ui.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import obnotix.android.minipiano.ads.ui.exceptions.AdException

abstract class AdAdapter {
    lateinit var listener: AdAdapterListener

    open suspend fun setup(weakActivity: WeakReference<FragmentActivity>, adViewContainer: ViewGroup, listener: AdAdapterListener, debug: Boolean): Boolean {
        this.listener = listener
        this.isDebug = debug
        return false
    }
    abstract suspend fun loadAd()

    abstract val isAvailableOffline : Boolean

    open val isBlockingNewAd get() = false

    abstract val adSize : String

    abstract suspend fun resume()
    abstract suspend fun pause()

    abstract suspend fun destroy()

    fun onFailToLoad(e: AdException) {
        listener.onFailToLoad(this, e)
    }
    fun onLoaded(view: View, params: RelativeLayout.LayoutParams, source: String? = null) {
        listener.onLoaded(this, view, params, source)
    }
    fun onClick(source: String?) {
        listener.onClick(this, source)
    }

    fun onSetupFailed(e: AdException) {
        listener.onSetupFailed(this, e)
    }

    /**
     * Passes the revenue value in micros unchanged to the listener, for example 1500000 for 1.5
     * units of currencyCode; advertiserId defaults to null.
     */
    fun onPaidEvent(
        valueMicros: Long,
            currencyCode: String, precisionType: String, advertiserId: String? = null) {
        listener.onPaidEvent(this, valueMicros, currencyCode, precisionType, advertiserId)
    }

    /**
     * The base setup sets this from its debug argument, and it stays false until then.
     */
    var isDebug : Boolean = false
    abstract val name: String

}
