/*
 * A single-value enum; PianoSettingsMenu is the only placement.
 */
package obnotix.android.shared.minipiano.settings

/**
 * Where in the app a remove-ads offer was opened from.
 */
enum class AdPlacement {
    PianoSettingsMenu
}
