/*
 * A contract with two read-only properties, each implementer supplying its own values.
 */
package obnotix.android.shared.minipiano.helper

/**
 * A screen that is logged under its own name and that may offer a back button.
 */
interface ScreenTrackable {
    val screenName: String
    val isBackEnabled: Boolean
}
