/*
 * Forms one half of the dual-player screen by wrapping a
 * DualInstanceMultiOctaveScrollbarPianoFragment child that does the keyboard work. newInstance
 * stores the top or bottom flag in the arguments. onCreateView reads the flag, gives the child its
 * Position and turns the R.id.aO container upside down for the top half. onAttach adds the child
 * into that container, and nearly every piano call is then forwarded to the child. The child is
 * created together with this fragment, so it already exists when onAttach runs.
 */
package obnotix.android.shared.minipiano.fragments.pianos

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import org.koin.java.KoinJavaComponent
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.KeyboardLayoutMode
import obnotix.android.shared.minipiano.preferences.PianoPreferences
import obnotix.android.shared.visualpiano.abstracts.PianoKey
import obnotix.android.shared.visualpiano.implementations.pianos.PianoKeyboardState

class DualPlayerSingleInstanceFragment : BasePianoFragment() {

    /**
     * Stays false until onCreateView reads the arguments, so isDualMode reports false before that
     * point.
     */
    private var isTop: Boolean = false
    private val multiOctaveFragment = DualInstanceMultiOctaveScrollbarPianoFragment()
    /**
     * Resolved from Koin when the fragment is constructed.
     */
    private var preferences: PianoPreferences = KoinJavaComponent.get(PianoPreferences::class.java)

    override fun getKeyboardTarget(key: PianoKey): ChannelChoice? {
        // The preference is read on every call, so a change of layout mode takes effect without
        // recreating the fragment; only PerKeyboard lets the child pick a channel.
        return when (preferences.getDualKeyboardLayoutMode()) {
            KeyboardLayoutMode.PerKeyboard -> {
                multiOctaveFragment.getKeyboardTarget(key)
            }
            else -> {
                null
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Get parameters from arguments
        isTop = requireArguments().getBoolean(ARG_TOP)

        enableDualMode()

        // Set the keyboard position
        if (isTop) {
            multiOctaveFragment.setPosition(DualInstanceMultiOctaveScrollbarPianoFragment.Position.Top)
        } else {
            multiOctaveFragment.setPosition(DualInstanceMultiOctaveScrollbarPianoFragment.Position.Bottom)
        }

        // If we are the top keyboard, flip the view
        val inflatedView = inflater.inflate(R.layout.n, container, false)
        // Looked up inside the inflated view rather than the parent container passed in; it is the
        // same container id that onAttach adds the child into.
        val container = inflatedView.findViewById<ViewGroup>(R.id.aO)
        container.rotation = if (isTop) {
            180f
        } else {
            0f
        }

        return inflatedView
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        // Add the keyboard fragment
        val fragmentManager = childFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(R.anim.a, R.anim.b)
        // The child goes into R.id.aO, the view rotated in onCreateView, so the top keyboard
        // appears flipped along with its container.
        fragmentTransaction.add(R.id.aO, multiOctaveFragment)
        // commitAllowingStateLoss lets the transaction go through even after the host has saved
        // its state, where commit() would throw.
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun updateScrollPosition(scrollX: Int, scrollY: Int) {
        multiOctaveFragment.updateScrollPosition(scrollX, scrollY)
    }

    override fun configureScrollPiano() {
        multiOctaveFragment.configureScrollPiano()
    }

    override fun getTouchPiano(): PianoKeyboardState? {
        return multiOctaveFragment.getTouchPiano()
    }

    override val numberOfKeys: Int
        get() {
            return multiOctaveFragment.numberOfKeys
        }

    override fun onPianoShown() {
        multiOctaveFragment.onPianoShown()
    }

    override fun onPianoHidden() {
        multiOctaveFragment.onPianoHidden()
    }

    override fun setScrollLock(lock: Boolean, animated: Boolean) {
        multiOctaveFragment.setScrollLock(lock, animated)
    }

    override val pianoName: String
        get() = "DualPlayer"

    /**
     * True only for the top half.
     */
    override val isDualMode: Boolean
        get() = isTop

    companion object {
        private const val ARG_TOP = "ARG_TOP"

        @JvmStatic
        fun newInstance(isTop: Boolean): DualPlayerSingleInstanceFragment {
            val fragment = DualPlayerSingleInstanceFragment()
            // Keeping the flag in the arguments, not a field, means a fragment recreated by the
            // system still knows whether it is the top half.
            fragment.arguments = bundleOf(ARG_TOP to isTop)
            return fragment
        }
    }

}
