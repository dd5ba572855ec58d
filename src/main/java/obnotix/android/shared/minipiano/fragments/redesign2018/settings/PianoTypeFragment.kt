/*
 * Builds a settings screen for choosing one of seven piano layouts and hosts it in a ComposeView.
 * The PianoPreferences are fetched lazily from the Koin scope. The stored type id is matched
 * against the choices to set the initial selection. A pick writes the new id back and finishes the
 * host activity. On destroy, the fragment clears Glide's memory cache.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.bumptech.glide.Glide
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.items.PianoTypeChoice
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.items.ObnotixTheme
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.items.PianoTypeScreen
import obnotix.android.shared.minipiano.preferences.PianoPreferences
import obnotix.android.shared.tools.analytics.AnalyticsLog

@OptIn(KoinInternalApi::class)
class PianoTypeFragment : BaseSettingsFragment() {

    /**
     * Resolved on first access, which happens in onCreateView, and then reused for the saved type
     * and every later pick.
     */
    private val preferences by lazy {
        getKoinScope().get<PianoPreferences>()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Each id is the string persisted through setPianoType. The order matters because the last
        // entry (SingleOctave, id "single") is the fallback: a stored "dual" selects the fourth
        // choice, while an unrecognised id selects "single".
        val choices = arrayOf(
            PianoTypeChoice(
                "multi",
                PianoFragmentActivity.PianoMode.MultiScrollbarPiano,
                getString(R.string.fv)
            ),
            PianoTypeChoice(
                "songs",
                PianoFragmentActivity.PianoMode.Songs,
                getString(R.string.gR)
            ),
            PianoTypeChoice(
                "multi_scrollbar_top",
                PianoFragmentActivity.PianoMode.MultiScrollbarPianoTop,
                "${getString(R.string.fv)} (${getString(R.string.fO)})"
            ),
            PianoTypeChoice(
                "dual",
                PianoFragmentActivity.PianoMode.Dual,
                getString(R.string.cO)
            ),
            PianoTypeChoice(
                "dual_2_players",
                PianoFragmentActivity.PianoMode.Dual2Players,
                "${getString(R.string.cO)} - ${getString(R.string.hx)}"
            ),
            PianoTypeChoice(
                "auto_multi",
                PianoFragmentActivity.PianoMode.MultiAutoScroll,
                getString(R.string.fw)
            ),
            PianoTypeChoice(
                "single",
                PianoFragmentActivity.PianoMode.SingleOctave,
                getString(R.string.gQ)
            )
        ).asList()
        // Fall back to the last option when the stored type matches none of them
        val defaultItem = choices.firstOrNull { choice ->
            choice.id == preferences.pianoType
        } ?: choices.last()
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, so it is torn
            // down with the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // remember keeps the selection across recompositions; it starts from defaultItem,
                // which is computed once per onCreateView.
                var selectedItem by remember {
                    mutableStateOf(defaultItem)
                }
                ObnotixTheme {
                    PianoTypeScreen(
                        choices = choices,
                        selected = selectedItem
                    ) { option ->
                        selectedItem = option
                        // The id is saved before the activity finishes; if the fragment is
                        // detached, activity is null and only the preference change happens.
                        preferences.setPianoType(option.id)
                        activity?.finish()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // requireContext throws when the fragment has no context; that exception and any from
        // Glide are reported instead of propagated, and super.onDestroy still runs.
        try {
            Glide.get(requireContext()).clearMemory()
        } catch (e: Exception) {
            AnalyticsLog.reportException(e)
        }
        super.onDestroy()
    }

    override fun getScreenName(): String = "PianoTypeSettings"

    /**
     * The layout is a ComposeView with no ScrollView, so null is returned.
     */
    override fun getScrollView(): ScrollView? = null
}
