/*
 * Relative sides: in a right-to-left layout Start is the right edge and End the left.
 */
package obnotix.android.shared.minipiano.helper

/**
 * The sides of a view, Start and End following the layout direction.
 */
enum class InsetSide {
    Start,
    End,
    Top,
    Bottom
}
