/*
 * Pads views by the system bar and display cutout insets through a window insets listener, or
 * zeroes the padding through another listener. The preference-driven functions launch a coroutine
 * on the activity's lifecycle scope that collects the insets padding preference and installs one
 * listener or the other for each value. A view holds a single such listener, so the latest value
 * wins. Start and End are resolved against the view's layout direction before padding is set.
 */
@file:OptIn(KoinInternalApi::class)

package obnotix.android.shared.minipiano.helper

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import obnotix.android.shared.minipiano.preferences.PianoPreferences

/**
 * Helper object for applying window insets to views.
 */
object WindowInsetsHelper {

    /**
     * Observes the insets padding preference: pads all sides of the view while it is off
     * and clears the padding while it is on.
     */
    @JvmStatic
    fun applyPaddingWhenEnabled(activity: AppCompatActivity, view: View) {
        activity.lifecycleScope.launch {
            // Resolved from the activity's Koin scope on first use, which is the next statement
            // inside the coroutine.
            val pianoPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                activity.getKoinScope().get<PianoPreferences>()
            }
            pianoPreferences.insetsPaddingPreference().asFlow().collectLatest { enabled ->
                if (!enabled) {
                    applyPaddingSides(view, InsetSide.Start, InsetSide.End, InsetSide.Top, InsetSide.Bottom)
                } else {
                    resetPadding(view)
                }
            }
        }
    }

    /**
     * Applies padding to specific sides of the view when the preference is enabled.
     */
    @JvmStatic
    fun applyPaddingSidesWhenEnabled(activity: FragmentActivity, view: View, vararg sides: InsetSide) {
        activity.lifecycleScope.launch {
            val pianoPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                activity.getKoinScope().get<PianoPreferences>()
            }
            pianoPreferences.insetsPaddingPreference().asFlow().collectLatest { enabled ->
                if (enabled == true) {
                    applyPaddingSides(view, *sides)
                } else {
                    resetPadding(view)
                }
            }
        }
    }

    /**
     * Base padding logic for the given sides.
     * Note: InsetSide.Start/End resolve to Left/Right according to the view's layout direction.
     */
    @JvmStatic
    fun applyPaddingSides(view: View, vararg sides: InsetSide) {
        // Padding changes only when insets are dispatched to the view. This listener replaces any
        // earlier one, including the one set by resetPadding.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
            applyInsetsPadding(view, sides, systemBars = true, displayCutout = true, v, windowInsets)
        }
    }

    /**
     * Resets the padding of the view to zero.
     */
    @JvmStatic
    fun resetPadding(view: View) {
        view.setPadding(0, 0, 0, 0)
        // Replacing the padding listener stops later inset dispatches from padding the view again,
        // and the insets pass on unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            clearPaddingAndPassInsets(v, insets)
        }
    }

    private fun applyInsetsPadding(
        layoutView: View,
        sides: Array<out InsetSide>,
        systemBars: Boolean,
        displayCutout: Boolean,
        paddedView: View,
        compat: WindowInsetsCompat
    ): WindowInsetsCompat {
        // reduce throws on an empty list. The only caller passes both flags as true, so the list
        // holds two types.
        val insetsSources = buildList {
            if (systemBars) add(WindowInsetsCompat.Type.systemBars())
            if (displayCutout) add(WindowInsetsCompat.Type.displayCutout())
        }

        // Or-ing the type masks gives insets that cover both sources: a 63 px status bar under an
        // 80 px cutout gives a top of 80.
        val insets = compat.getInsets(insetsSources.reduce { a, b -> a or b })

        val isRtl = layoutView.layoutDirection == View.LAYOUT_DIRECTION_RTL
        val resolvedEdges = sides.map { side ->
            when (side) {
                InsetSide.Top -> InsetEdge.Top
                InsetSide.Bottom -> InsetEdge.Bottom
                // Start becomes Left in left-to-right layouts and Right in right-to-left ones, and
                // End is the mirror of that.
                InsetSide.Start -> if (isRtl) InsetEdge.Right else InsetEdge.Left
                InsetSide.End -> if (isRtl) InsetEdge.Left else InsetEdge.Right
            }
        }

        // Each edge overwrites only its own padding and keeps the view's current values for the
        // rest, so unlisted sides keep whatever padding they had.
        resolvedEdges.forEach { edge ->
            when (edge) {
                InsetEdge.Top -> paddedView.setPadding(
                    paddedView.paddingLeft,
                    insets.top,
                    paddedView.paddingRight,
                    paddedView.paddingBottom
                )
                InsetEdge.Bottom -> paddedView.setPadding(
                    paddedView.paddingLeft,
                    paddedView.paddingTop,
                    paddedView.paddingRight,
                    insets.bottom
                )
                InsetEdge.Left -> paddedView.setPadding(
                    insets.left,
                    paddedView.paddingTop,
                    paddedView.paddingRight,
                    paddedView.paddingBottom
                )
                InsetEdge.Right -> paddedView.setPadding(
                    paddedView.paddingLeft,
                    paddedView.paddingTop,
                    insets.right,
                    paddedView.paddingBottom
                )
            }
        }

        // Returning CONSUMED means the view's children receive none of these insets.
        return WindowInsetsCompat.CONSUMED
    }

    private fun clearPaddingAndPassInsets(view: View, compat: WindowInsetsCompat): WindowInsetsCompat {
        view.setPadding(0, 0, 0, 0)
        return compat
    }
}
