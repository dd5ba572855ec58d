/*
 * Models each row of the general settings screen as a sealed family of values, each of which
 * builds its own SettingItem during composition through toSettingItem. Data classes carry the
 * state a row shows, such as a checked flag, orientation, theme option or engine info with its
 * loading flag; data objects carry none and render a title only. The caller supplies onClick and
 * owns every state change, so a row updates only when a new instance with new values is passed in.
 * Titles and subtitles are read from resources at composition time, so they follow the current
 * configuration.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.items

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import obnotix.android.shared.DarkModeThemeOption
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.darkmode.displayNameCurrentState
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.ClickMode
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.SettingItem
import obnotix.android.shared.minipiano.preferences.ScreenOrientation

/**
 * Being sealed, a when over these items can be exhaustive, so adding a subtype makes such callers
 * handle it before they compile.
 */
sealed interface GeneralSettingsItem : SettingItemProvider {

    /**
     * As a data class, equality depends only on orientation, so two instances with the same
     * orientation compare equal and yield the same row.
     */
    data class ForcedScreenOrientation(
        val orientation: ScreenOrientation
    ) : GeneralSettingsItem {

        @Composable
        override fun toSettingItem(
            onClick: () -> Unit
        ): SettingItem = with(LocalContext.current) {
            // The with block makes the current Context the receiver, so this passed to
            // localizedName is that Context; the return inside the block returns from
            // toSettingItem itself.
            return SettingItem.ChoiceSettingItem(
                title = stringResource(id = R.string.gy),
                subtitle = orientation.localizedName(this),
                onClick = onClick
            )
        }
    }

    /**
     * checked mirrors the stored value; the toggle does not flip itself, so the click handler must
     * lead to a new instance with the opposite flag.
     */
    data class HideOutOfSeasonSongs(
        val checked: Boolean,
    ) : GeneralSettingsItem {

        @Composable
        override fun toSettingItem(
            onClick: () -> Unit
        ): SettingItem {
            return SettingItem.ToggleSettingItem(
                title = stringResource(id = R.string.dI),
                checked = checked,
                onClick = onClick
            )
        }
    }

    /**
     * Stateless, so the row has no subtitle and only forwards the click.
     */
    data object Volume : GeneralSettingsItem {

        @Composable
        override fun toSettingItem(onClick: () -> Unit): SettingItem {
            return SettingItem.ChoiceSettingItem(
                title = stringResource(id = R.string.hC),
                onClick = onClick
            )
        }
    }

    /**
     * Same toggle shape as HideOutOfSeasonSongs, differing only in its title resource.
     */
    data class KeepScreenOn(
        val checked: Boolean,
    ) : GeneralSettingsItem {

        @Composable
        override fun toSettingItem(
            onClick: () -> Unit
        ): SettingItem {
            return SettingItem.ToggleSettingItem(
                title = stringResource(id = R.string.eO),
                checked = checked,
                onClick = onClick
            )
        }
    }

    data class FullScreen(
        val checked: Boolean
    ) : GeneralSettingsItem {

        @Composable
        override fun toSettingItem(onClick: () -> Unit): SettingItem {
            // Unlike KeepScreenOn, this toggle also shows a fixed subtitle resource beneath the
            // title.
            return SettingItem.ToggleSettingItem(
                title = stringResource(R.string.dw),
                subtitle = stringResource(R.string.dv),
                checked = checked,
                onClick = onClick
            )
        }
    }

    data class UseNewAudioEngine(
        val checked: Boolean
    ) : GeneralSettingsItem {

        @Composable
        override fun toSettingItem(
            onClick: () -> Unit
        ): SettingItem {
            // The subtitle is fixed text; only the checked flag reflects the current setting.
            return SettingItem.ToggleSettingItem(
                title = stringResource(R.string.fY),
                subtitle = stringResource(R.string.fX),
                checked = checked,
                onClick = onClick
            )
        }
    }

    data object ChinaUserAgreement : GeneralSettingsItem {

        @Composable
        override fun toSettingItem(
            onClick: () -> Unit
        ): SettingItem {
            // Like the other data objects, this row has no state and no subtitle.
            return SettingItem.ChoiceSettingItem(
                title = stringResource(R.string.fW),
                onClick = onClick
            )
        }
    }

    data object ChinaPrivacyPolicy : GeneralSettingsItem {

        @Composable
        override fun toSettingItem(
            onClick: () -> Unit
        ): SettingItem {
            return SettingItem.ChoiceSettingItem(
                title = stringResource(R.string.fV),
                onClick = onClick
            )
        }
    }

    data class DarkMode(
        val themeOption: DarkModeThemeOption,
    ) : GeneralSettingsItem {

        @Composable
        override fun toSettingItem(
            onClick: () -> Unit
        ): SettingItem {
            // The subtitle comes from displayNameCurrentState, called inside composition, so it
            // changes whenever a DarkMode with a different themeOption is passed in.
            return SettingItem.ChoiceSettingItem(
                title = stringResource(R.string.cB),
                subtitle = displayNameCurrentState(themeOption),
                onClick = onClick
            )
        }
    }

    data object RemoveAds : GeneralSettingsItem {

        @Composable
        override fun toSettingItem(onClick: () -> Unit): SettingItem {
            return SettingItem.ChoiceSettingItem(
                title = stringResource(id = R.string.gl),
                onClick = onClick
            )
        }
    }

    data object About : GeneralSettingsItem {

        @Composable
        override fun toSettingItem(onClick: () -> Unit): SettingItem {
            return SettingItem.ChoiceSettingItem(
                title = stringResource(id = R.string.b),
                onClick = onClick
            )
        }
    }

    /**
     * Both info and inProgress take part in equality, so a change to either one produces an
     * unequal item and a refreshed row.
     */
    data class AudioEngineInfo(
        val info: String,
        val inProgress: Boolean,
    ) : GeneralSettingsItem {

        @Composable
        override fun toSettingItem(
            onClick: () -> Unit
        ): SettingItem {
            // Only this item passes custom content and ClickMode.Both; the other rows rely on
            // the SettingItem defaults for both.
            return SettingItem.ChoiceSettingItem(
                title = stringResource(id = R.string.o),
                onClick = onClick,
                clickMode = ClickMode.Both,
                content = {
                    // Shows a progress bar while the engine info is loading, the info text otherwise
                    AnimatedContent(targetState = inProgress, label = "progress") { progress ->
                        if (progress) {
                            // fillMaxWidth lets the indicator span the row; because
                            // AnimatedContent is keyed on the boolean, flipping inProgress
                            // animates between this bar and the text.
                            LinearProgressIndicator(
                                modifier = Modifier.fillMaxWidth()
                            )
                        } else {
                            // Font size is given in sp, so it scales with the user's system font
                            // setting; the color comes from a resource and so follows the active
                            // theme's resources.
                            Text(
                                text = info,
                                color = colorResource(R.color.p),
                                fontWeight = FontWeight.Light,
                                fontSize = 16.sp
                            )
                        }
                    }
                }
            )
        }
    }
}
