package obnotix.android.shared.minipiano.preferences

import android.content.SharedPreferences
import kotlin.reflect.KProperty
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * One stored setting under one key. asFlow() holds the current value and emits each change,
 * whether it was written through this object or by anything else over the same storage.
 * Usable as a property delegate: `var value by preference`.
 */
abstract class Preference<T>(
    protected val preferences: SharedPreferences,
    val key: String,
) {
    protected abstract fun read(): T

    protected abstract fun write(editor: SharedPreferences.Editor, value: T)

    private val state: MutableStateFlow<T> by lazy {
        preferences.registerOnSharedPreferenceChangeListener(listener)
        MutableStateFlow(read())
    }

    // SharedPreferences keeps its listeners weakly, so this object holds the strong reference.
    private val listener: SharedPreferences.OnSharedPreferenceChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, changed ->
            if (changed == null || changed == key) state.value = read()
        }

    fun current(): T = read()

    fun set(value: T) {
        preferences.edit().also { write(it, value) }.apply()
        state.value = value
    }

    fun asFlow(): StateFlow<T> = state.asStateFlow()

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = current()

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = set(value)
}

/** An enum stored by its name; an unknown or missing name reads as the default. */
class EnumPreference<E : Enum<E>>(
    preferences: SharedPreferences,
    key: String,
    private val default: E,
) : Preference<E>(preferences, key) {
    override fun read(): E {
        val name = preferences.getString(key, null)
        return default.declaringJavaClass.enumConstants!!.firstOrNull { it.name == name } ?: default
    }

    override fun write(editor: SharedPreferences.Editor, value: E) {
        editor.putString(key, value.name)
    }
}

/** A list of numbers stored as one comma-separated string; nothing stored reads as empty. */
class IntListPreference(
    preferences: SharedPreferences,
    key: String,
) : Preference<@JvmSuppressWildcards List<Int>>(preferences, key) {
    override fun read(): List<Int> =
        preferences.getString(key, "")!!.split(',').mapNotNull { it.trim().toIntOrNull() }

    override fun write(editor: SharedPreferences.Editor, value: List<Int>) {
        editor.putString(key, value.joinToString(","))
    }
}

class StringPreference(
    preferences: SharedPreferences,
    key: String,
    private val default: String,
) : Preference<String>(preferences, key) {
    override fun read(): String = preferences.getString(key, default) ?: default

    override fun write(editor: SharedPreferences.Editor, value: String) {
        editor.putString(key, value)
    }
}
