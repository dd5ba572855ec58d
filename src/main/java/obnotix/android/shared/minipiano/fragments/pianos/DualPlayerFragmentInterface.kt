/*
 * Presents two DualPlayerSingleInstanceFragment keyboards to the rest of the app as a single piano
 * fragment. Lifecycle, scroll, octave, scroll-lock and configuration calls are forwarded to both
 * halves, top first, so the two stay in step. Queries such as key count, octave count and keyboard
 * target are answered by the top half alone. Touch handling merges both halves through
 * CombinedPiano, and getBottomPadding works out a negative offset from the activity's layout.
 */
package obnotix.android.shared.minipiano.fragments.pianos

import android.app.Activity
import android.view.View
import org.koin.java.KoinJavaComponent
import obnotix.android.shared.minipiano.MiniPianoSettings
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.CombinedPiano
import obnotix.android.shared.tools.analytics.AnalyticsLog
import obnotix.android.shared.visualpiano.abstracts.PianoKey
import obnotix.android.shared.visualpiano.implementations.pianos.PianoKeyboardState

class DualPlayerFragmentInterface(val topFragment: DualPlayerSingleInstanceFragment, private val bottomFragment: DualPlayerSingleInstanceFragment) : BasePianoFragment() {
    override val pianoName: String
        get() = "DualPlayer"

    override fun updateScrollPosition(scrollX: Int, scrollY: Int) {
        topFragment.updateScrollPosition(scrollX, scrollY)
        bottomFragment.updateScrollPosition(scrollX, scrollY)
    }

    /**
     * Only the top half is consulted; setNumberOfOctaves passes the same value to both halves.
     */
    override val numberOfKeys: Int
        get() = topFragment.numberOfKeys

    override fun onPianoShown() {
        topFragment.onPianoShown()
        bottomFragment.onPianoShown()
    }

    override fun onPianoHidden() {
        topFragment.onPianoHidden()
        bottomFragment.onPianoHidden()
    }

    override fun setNumberOfOctaves(octaves: Int) {
        topFragment.setNumberOfOctaves(octaves)
        bottomFragment.setNumberOfOctaves(octaves)
    }

    override fun getNumberOfOctaves(): Int {
        return topFragment.getNumberOfOctaves()
    }

    override fun configureScrollPiano() {
        topFragment.configureScrollPiano()
        bottomFragment.configureScrollPiano()
    }

    override fun setScrollLock(lock: Boolean, animated: Boolean) {
        topFragment.setScrollLock(lock, animated)
        bottomFragment.setScrollLock(lock, animated)
    }

    override fun getTouchPiano(): PianoKeyboardState? {
        // A new CombinedPiano is built on every call, and either half may hand it a null state.
        return CombinedPiano(topFragment.getTouchPiano(), bottomFragment.getTouchPiano())
    }

    override fun getKeyboardTarget(key: PianoKey): ChannelChoice? {
        // The top half decides, and it returns null unless the dual keyboard layout mode is
        // PerKeyboard.
        return topFragment.getKeyboardTarget(key)
    }

    override fun getBottomPadding(activity: Activity): Int {
        // In compact mode the method returns 0 before any view or resource lookup.
        if (KoinJavaComponent.get<MiniPianoSettings>(MiniPianoSettings::class.java).isCompact) {
            return 0
        }

        try {
            val keyboardCutoff = 380
            // Converts 380 dp to whole pixels with rounding: at density 2.0 this gives 760 + 0.5 =
            // 760.5, truncated to 760.
            val keyboardCutoffPix: Int = (keyboardCutoff * activity.resources.displayMetrics.density + 0.5f).toInt()
            // Padding goes negative only when the width left after the cutoff exceeds the widths
            // of views v and x together. The full dimen a is used when view j has height and half
            // of it otherwise, so a 40 px dimen gives -40 or -20.
            if (activity.resources.displayMetrics.widthPixels - keyboardCutoffPix > activity.findViewById<View>(R.id.v).width + activity.findViewById<View>(R.id.x).width) {
                if (activity.findViewById<View>(R.id.j).height > 0) {
                    return -activity.resources.getDimensionPixelSize(R.dimen.a)
                } else {
                    return -activity.resources.getDimensionPixelSize(R.dimen.a) / 2
                }
            }
        } catch (e: Exception) {
            // Any lookup here that throws is reported, and the method then falls back to 0.
            AnalyticsLog.reportException(e)
        }

        return 0
    }

    /**
     * The combined wrapper reports false, while each half reports its own isTop.
     */
    override val isDualMode: Boolean
        get() = false

    override val supportsAutoScroll: Boolean
        get() = false
}
