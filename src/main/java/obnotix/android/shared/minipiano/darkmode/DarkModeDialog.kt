/*
 * Shows a theme picker as a dimmed full-screen overlay with a centered panel listing Light, Dark
 * and, when allowed, Auto, each as an icon above a radio button and label. The composables keep no
 * selection state: tapping an entry reports its option through DarkModeCallback.onSelected, and a
 * back press or a tap on the dimmed area reports onDismiss, so the caller must pass the new option
 * back in for the radio check to move. DarkModeDialog stacks DarkModeDialogContent (title,
 * optional description, entries) above DarkModeDialogButtons (optional hint with inline icons).
 * displayNameCurrentState builds labels for use elsewhere and expands Auto with the theme
 * DarkModeManager currently reports.
 */
package obnotix.android.shared.minipiano.darkmode

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.koin.compose.currentKoinScope
import obnotix.android.shared.DarkModeManager
import obnotix.android.shared.DarkModeThemeOption
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.ObnotixTheme

/**
 * Callback that ignores both events, for callers that must supply a DarkModeCallback but need no
 * reaction.
 */
val noOpCallback = object : DarkModeCallback {
    override fun onSelected(option: DarkModeThemeOption) {
        // No-op
    }

    override fun onDismiss() {
        // No-op
    }
}

@Composable
fun DarkModeDialog(
    option: DarkModeThemeOption,
    showHint: Boolean = true,
    showAuto: Boolean,
    callback: DarkModeCallback,
) {
    // Kept as one lambda so the back press and the tap on the dimmed area run the same dismiss
    // path.
    val onDismiss = { callback.onDismiss() }

    // While this composable is in composition, the system back press is consumed here and turned
    // into a dismiss instead of reaching the activity.
    BackHandler { onDismiss() }
    ObnotixTheme {
        // Fills the screen, so any tap on the dark area around the panel dismisses the dialog.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(onClick = onDismiss)
                .background(Color.Black.copy(alpha = 0.8f)),
            contentAlignment = Alignment.Center,
        ) {
            // Used only to decide whether the panel can afford its inner padding.
            val screenHeight = LocalConfiguration.current.screenHeightDp.dp

            // The first 16dp padding comes before the background and acts as an outer margin,
            // while the conditional padding comes after it and is inside the coloured area; width
            // IntrinsicSize.Min shrinks the panel to the narrowest width its children can take.
            Column(
                modifier = Modifier
                    .clickable(enabled = false, onClick = {})
                    .wrapContentHeight()
                    .width(IntrinsicSize.Min)
                    .padding(16.dp)
                    .background(color = colorResource(R.color.a))
                    .then(
                        if (screenHeight >= 232.dp) {
                            // On a screen 232dp or taller the panel gets 16dp of inner padding on
                            // each side; at 200dp tall it is dropped, saving 32dp of height.
                            Modifier.padding(16.dp)
                        } else {
                            Modifier
                        }
                    )
            ) {
                // The content receives the same option and callback, so selection handling lives
                // entirely in the entries.
                DarkModeDialogContent(
                    modifier = Modifier.height(IntrinsicSize.Min),
                    option = option,
                    showHint = showHint,
                    showAuto = showAuto,
                    callback = callback
                )

                // With showHint false the row has nothing in it and only its horizontal padding
                // remains.
                DarkModeDialogButtons(showHint = showHint)
            }
        }
    }
}

@Composable
fun DarkModeDialogButtons(
    modifier: Modifier = Modifier,
    showHint: Boolean,
) {

    // IntrinsicSize.Max lets the row take the full natural height of the hint text, including the
    // inline icons.
    Row(
        modifier = modifier
            .height(IntrinsicSize.Max)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (showHint) {

            // The two inline ids used here must match the keys of the inlineContent map below, or
            // the icons do not appear in place of their placeholders.
            val hintText = buildAnnotatedString {
                append(stringResource(R.string.cz))
                append(" ")
                appendInlineContent("settings_button", "[settings_button]")
                append(" ")
                appendInlineContent("tab_icon", "[tab_icon]")
            }

            // Each placeholder is a 14sp square centred on the text line, so the icons scale with
            // the font size like the surrounding 12sp text.
            val inlineContent = mapOf(
                "tab_icon" to InlineTextContent(
                    Placeholder(
                        width = 14.sp,
                        height = 14.sp,
                        placeholderVerticalAlign = PlaceholderVerticalAlign.Center
                    ),
                    DarkModeComposables.tabIcon
                ),
                "settings_button" to InlineTextContent(
                    Placeholder(
                        width = 14.sp,
                        height = 14.sp,
                        placeholderVerticalAlign = PlaceholderVerticalAlign.Center
                    ),
                    DarkModeComposables.settingsButtonIcon
                )
            )

            // IntrinsicSize.Max asks for the width the text needs on one line, within whatever
            // width the row allows.
            Text(
                text = hintText,
                modifier = Modifier
                    .padding(8.dp)
                    .width(IntrinsicSize.Max),
                color = colorResource(R.color.p),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                inlineContent = inlineContent,
            )
        }
    }
}

@Composable
fun DarkModeDialogContent(
    modifier: Modifier = Modifier,
    option: DarkModeThemeOption,
    showHint: Boolean,
    showAuto: Boolean,
    callback: DarkModeCallback,
) {
    // Wrapped in ObnotixTheme as well, so this content also gets that theme when composed without
    // DarkModeDialog.
    ObnotixTheme {

        // Clipping before the background gives the background 4dp rounded corners; the bottom
        // padding is 8dp against 16dp on the other sides.
        Box(
            modifier = modifier
                .clip(RoundedCornerShape(4.dp))
                .background(color = colorResource(R.color.a))
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    text = stringResource(R.string.cB),
                    modifier = Modifier.padding(horizontal = 8.dp),
                    color = colorResource(R.color.p),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )

                // The description and its spacer appear only together, so without the hint the
                // title is followed directly by the 16dp spacer.
                if (showHint) {
                    Spacer(modifier = Modifier.height(8.dp))

                    Text(
                        text = stringResource(R.string.cA),
                        modifier = Modifier.padding(horizontal = 8.dp),
                        color = colorResource(R.color.p),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                    )
                }

                Spacer(modifier = Modifier.height(16.dp))

                val dark = DarkModeThemeOption.Dark
                val light = DarkModeThemeOption.Light
                val auto = DarkModeThemeOption.Auto
                val darkIcon = (R.drawable.i)
                val lightIcon = (R.drawable.j)
                val autoIcon = (R.drawable.h)
                // Each flag compares against one enum value, so at most one entry is shown as
                // checked.
                val darkChecked = option == DarkModeThemeOption.Dark
                val lightChecked = option == DarkModeThemeOption.Light
                val autoChecked = option == DarkModeThemeOption.Auto

                // Weights are relative, so each entry gets an equal share either way: with Auto
                // each is 1/3 of the row, without it each is 1/2.
                val amount = if (showAuto) 3 else 2

                // IntrinsicSize.Min gives all entries the same row height, which the weighted
                // image in each entry then fills.
                Row(
                    modifier = Modifier
                        .height(IntrinsicSize.Min),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The order Light, Dark, Auto is fixed and does not depend on the current
                    // option.
                    DarkModeEntryItem(
                        modifier = Modifier.weight(1f / amount),
                        option = light,
                        iconRes = lightIcon,
                        selected = lightChecked,
                        callback = callback
                    )

                    DarkModeEntryItem(
                        modifier = Modifier.weight(1f / amount),
                        option = dark,
                        iconRes = darkIcon,
                        selected = darkChecked,
                        callback = callback
                    )

                    // When Auto is hidden and option is Auto, neither visible radio button is
                    // checked.
                    if (showAuto) {
                        DarkModeEntryItem(
                            modifier = Modifier.weight(1f / amount),
                            option = auto,
                            iconRes = autoIcon,
                            selected = autoChecked,
                            callback = callback
                        )
                    }
                }
            }
        }


    }
}

@Composable
fun DarkModeEntryItem(
    modifier: Modifier = Modifier,
    option: DarkModeThemeOption,
    @DrawableRes iconRes: Int,
    selected: Boolean,
    callback: DarkModeCallback,
) {
    // Remembered so the same interaction source, and its ripple state, survive recomposition.
    val interactionSource = remember { MutableInteractionSource() }

    // The whole column is the touch target; the unbounded ripple may draw outside the entry's
    // bounds.
    Column(
        modifier = modifier
            .height(IntrinsicSize.Min)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(bounded = false),
                enabled = true,
                onClick = {
                    callback.onSelected(option)
                }
            ),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) gives the image whatever height is left after the radio row, so icons share
        // the row height set by the parent.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier
                .padding(horizontal = 4.dp, vertical = 8.dp)
                .weight(1f)
        )

        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With onClick null the radio button takes no clicks itself; taps go to the column's
            // clickable, and the check only reflects selected.
            RadioButton(
                selected = selected,
                onClick = null
            )

            Spacer(modifier = Modifier.width(8.dp))

            Text(
                text = displayName(option),
                color = colorResource(R.color.p),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * Composable wrapper that supplies the context from LocalContext to the plain overload below.
 */
@Composable
private fun displayName(option: DarkModeThemeOption): String {
    return displayName(option, LocalContext.current)
}

private fun displayName(option: DarkModeThemeOption, context: Context): String {
    // Exhaustive over the enum, so a new DarkModeThemeOption value fails to compile here until it
    // gets a label.
    return when (option) {
        DarkModeThemeOption.Light -> context.getString(R.string.cy)
        DarkModeThemeOption.Dark -> context.getString(R.string.cx)
        DarkModeThemeOption.Auto -> context.getString(R.string.cw)
    }
}

@Composable
fun displayNameCurrentState(
    option: DarkModeThemeOption
): String {
    // Light and Dark get their plain labels; only Auto shows the theme in effect.
    return when (option) {
        DarkModeThemeOption.Light,
        DarkModeThemeOption.Dark -> displayName(option)

        DarkModeThemeOption.Auto -> {
            // Reads the Koin scope from the composition so DarkModeManager can be looked up.
            val koinScope = currentKoinScope()

            // Keyed on the scope, so the lookup runs once per scope and runs again only if the
            // scope changes.
            val darkModeManager = remember(koinScope) {
                koinScope.get<DarkModeManager>()
            }

            // For example, when the system reports dark mode the result is the Auto label, then "
            // - ", then the Dark label.
            val currentTheme = if (darkModeManager.isSystemDarkMode())
                DarkModeThemeOption.Dark
            else
                DarkModeThemeOption.Light

            "${displayName(option)} - ${displayName(currentTheme)}"
        }
    }
}
