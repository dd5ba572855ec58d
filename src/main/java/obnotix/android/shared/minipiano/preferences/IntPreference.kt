/*
 * Reads and writes one int setting under its key for Preference's current(), set() and asFlow();
 * nothing stored reads as the default.
 */
package obnotix.android.shared.minipiano.preferences

import android.content.SharedPreferences

class IntPreference(
    preferences: SharedPreferences,
    key: String,
    private val default: Int,
) : Preference<Int>(preferences, key) {
    override fun read(): Int = preferences.getInt(key, default)

    override fun write(editor: SharedPreferences.Editor, value: Int) {
        editor.putInt(key, value)
    }
}
