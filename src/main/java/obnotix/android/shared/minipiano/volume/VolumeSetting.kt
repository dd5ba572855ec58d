/*
 * Holds one slider's level and bounds as integers and derives what a float slider needs. A system
 * stream with max 15 gets 14 steps, one stop per whole level, and max 0 gets none.
 */
package obnotix.android.shared.minipiano.volume

/** One slider of the volume dialog: [value] on the range 0..[max]. */
data class VolumeSetting(
    val type: VolumeType,
    val value: Int,
    val max: Int,
    val min: Int,
) {
    val maxValue: Float
        get() = max.toFloat()

    /** The system stream has whole steps (a stop at each level between the ends); the others are continuous. */
    val steps: Int
        get() = if (type == VolumeType.System) (max - 1).coerceAtLeast(0) else 0
}
