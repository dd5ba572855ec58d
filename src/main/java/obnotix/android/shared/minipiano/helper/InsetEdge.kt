/*
 * Absolute edges that stay put when a right-to-left layout swaps Start and End.
 */
package obnotix.android.shared.minipiano.helper

/**
 * A physical side of a view, as an InsetSide resolves to under the layout direction.
 */
enum class InsetEdge {
    Left,
    Top,
    Right,
    Bottom
}
