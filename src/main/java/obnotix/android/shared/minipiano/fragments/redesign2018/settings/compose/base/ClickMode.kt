/*
 * Chooses which area of a settings frame reacts to taps; SettingsContainerFrame reads it.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base

/** Which part of a settings frame takes the click: the title row, the whole frame or the content. */
enum class ClickMode {
    Title,
    Both,
    Content,
}
