/*
 * Gives settings Compose content the theme it is drawn in.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.items

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable

/** The frame of a settings screen's Compose content (the theme its rows are drawn in). */
@Composable
fun PianoOptions(content: @Composable () -> Unit) {
    // Only content is passed, so the material default colours apply rather than the dark palette
    // of ObnotixTheme.
    MaterialTheme(content = content)
}
