package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import obnotix.android.shared.minipiano.R

/**
 * The dark theme of the settings screens: accent R.color.n, text R.color.p on black.
 */
@Composable
fun SettingsTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = darkColors(
            primary = colorResource(R.color.n),
            background = Color.Black,
            surface = Color.Black,
            onPrimary = colorResource(R.color.p),
            onSurface = colorResource(R.color.p),
            onBackground = colorResource(R.color.p),
        ),
        content = content,
    )
}
