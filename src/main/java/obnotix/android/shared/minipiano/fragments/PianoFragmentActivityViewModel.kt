/*
 * Holds the toggle's state as LiveData that the screen observes. A click moves between Hidden and
 * Locked, and a long click moves between Hidden and Expanded.
 */
package obnotix.android.shared.minipiano.fragments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The scroll-lock toggle of the main screen: a click locks the piano or unlocks it, a long click
 * locks it and also slides out the extra panels.
 */
class PianoFragmentActivityViewModel : ViewModel() {

    sealed class ViewState(val isAnimated: Boolean) {
        class Hidden(isAnimated: Boolean) : ViewState(isAnimated)
        class Locked(isAnimated: Boolean) : ViewState(isAnimated)
        class Expanded(isAnimated: Boolean) : ViewState(isAnimated)
    }

    /**
     * The state starts as Hidden without animation; the states the user makes later are animated.
     */
    private val state = MutableLiveData<ViewState>(ViewState.Hidden(false))

    fun getState(): LiveData<ViewState> = state

    fun onToggleClicked() {
        // Any state other than Hidden, Expanded included, goes to Hidden on a click.
        state.value = if (state.value is ViewState.Hidden) ViewState.Locked(true) else ViewState.Hidden(true)
    }

    fun onToggleLongClicked() {
        state.value = if (state.value is ViewState.Expanded) ViewState.Hidden(true) else ViewState.Expanded(true)
    }
}
