/*
 * Reads and writes one boolean setting under its key for Preference's current(), set() and
 * asFlow(); nothing stored reads as the given default.
 */
package obnotix.android.shared.minipiano.preferences

import android.content.SharedPreferences

class BooleanPreference(
    preferences: SharedPreferences,
    key: String,
    private val default: Boolean,
) : Preference<Boolean>(preferences, key) {
    override fun read(): Boolean = preferences.getBoolean(key, default)

    override fun write(editor: SharedPreferences.Editor, value: Boolean) {
        editor.putBoolean(key, value)
    }
}
