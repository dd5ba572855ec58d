package obnotix.android.shared.minipiano.fragments.redesign2018.tab

import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment

/**
 * One tab of a [TabbedFragment]: its id (stored as the last used tab), icon, name and the fragment
 * it shows.
 */
data class Tab<out T : Fragment>(
    val id: Int,
    @DrawableRes val icon: Int,
    val name: String,
    val contents: T,
    val wide: Boolean,
)
