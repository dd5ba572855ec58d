/*
 * Measures app age in whole minutes since the first time the class was created on this device,
 * stored in its own preferences file.
 */
package obnotix.android.shared.minipiano.tooltip

import android.content.Context

/** How long the app has been in use: the minutes since its first start on this device. */
class AppUsage(context: Context) {
    private val preferences = context.getSharedPreferences("app_usage", Context.MODE_PRIVATE)

    /**
     * Zero counts as unset: the first creation stores the current time, and later ones read it
     * back.
     */
    private val firstUse: Long = preferences.getLong(KEY_FIRST_USE, 0L).takeIf { it != 0L }
        ?: System.currentTimeMillis().also { preferences.edit().putLong(KEY_FIRST_USE, it).apply() }

    /**
     * Integer division rounds down: 150,000 ms since first use gives 2 minutes.
     */
    fun usageTime(): Long = (System.currentTimeMillis() - firstUse) / 60_000L

    private companion object {
        const val KEY_FIRST_USE = "first_use"
    }
}
