/*
 * An empty class with no members or behavior.
 */
package obnotix.android.shared.tools.analytics.rating;

public final class RatingHelpers {
}
