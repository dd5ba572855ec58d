/*
 * Lists label styles; only STANDARD is defined.
 */
package obnotix.android.shared.visualpiano;

/** How a note name is written on labels. */
public enum NoteLabelStyle {
    STANDARD
}
