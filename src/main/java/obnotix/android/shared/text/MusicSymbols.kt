package obnotix.android.shared.text

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.toFontFamily
import obnotix.android.shared.R

/**
 * Utility object for handling the music symbols ♯ and ♭.
 */
object MusicSymbols {
    // Cached symbol typeface
    private var symbolTypeface: Typeface? = null

    /**
     * FontFamily for Jetpack Compose that can render music symbols.
     */
    private val symbolFontFamily: FontFamily by lazy {
        Font(R.font.music_symbols).toFontFamily()
    }

    /**
     * Apply music symbol spans to a string.
     * Applies the symbol font typeface to ♯ and ♭ characters.
     *
     * @param context Android context for loading font
     * @param text Input string potentially containing ♯ or ♭ characters
     * @return SpannableString with symbol spans applied
     */
    @JvmStatic
    fun withSymbolSpans(context: Context?, text: String): SpannableString {
        // Without a context the font cannot load, so the text comes back unstyled.
        if (context == null) return SpannableString(text)

        // Load typeface if not cached
        if (symbolTypeface == null) {
            // The typeface is loaded once and cached. A failed load is not cached, so the next
            // call tries again.
            try {
                symbolTypeface = androidx.core.content.res.ResourcesCompat.getFont(context, R.font.music_symbols)
            } catch (e: Exception) {
                // Fallback: return unstyled spannable if font fails to load
                return SpannableString(text)
            }
        }

        val spannable = SpannableString(text)

        // Each ♯ or ♭ gets its own one-character span, and other characters keep the default font.
        for (i in text.indices) {
            when (text[i]) {
                '♯' -> {
                    // Apply sharp symbol with proper font
                    val spans = listOf<Any>(
                        SymbolTypefaceSpan(symbolTypeface!!)
                    )
                    for (span in spans) {
                        spannable.setSpan(span, i, i + 1, 0)
                    }
                }
                '♭' -> {
                    // Apply flat symbol with proper font
                    val spans = listOf<Any>(
                        SymbolTypefaceSpan(symbolTypeface!!)
                    )
                    for (span in spans) {
                        spannable.setSpan(span, i, i + 1, 0)
                    }
                }
            }
        }

        return spannable
    }

    /**
     * Text for display with its accidentals as symbols: every '#', and a 'b' after a note letter or
     * before a number ("Db4", "b2"; words keep theirs), become ♯ and ♭ in the symbol font.
     */
    @JvmStatic
    fun format(context: Context?, text: String): CharSequence =
        withSymbolSpans(context, text.replace("#", "♯").replace(Regex("(?<=[A-G])b|b(?=[0-9])"), "♭"))

    /**
     * Convert ASCII accidental characters to proper music symbols.
     *
     * @param text Input string with '#' and 'b' characters
     * @param isMusaicNote Whether to replace via regular expressions
     * @return String with # replaced by ♯ and b replaced by ♭
     */
    @JvmStatic
    fun toAccidentals(text: String, isMusaicNote: Boolean): String {
        return convertAccidentals(text, isMusaicNote, true)
    }

    /**
     * When useAccidentals is false the text must be non-empty, or substring(1) throws. Example:
     * "bb" gives "♭♭" with useAccidentals and "b♭" without.
     */
    fun convertAccidentals(text: String, isMusaicNote: Boolean, useAccidentals: Boolean): String {
        // Without useAccidentals the first character is kept as is
        val startIndex = if (useAccidentals) 0 else 1

        // Both branches give the same result, since '#' and 'b' are literal in these patterns.
        // Every lowercase b is replaced, so "Ab" becomes "A♭" and "abc" becomes "a♭c".
        return if (isMusaicNote) {
            text.substring(startIndex)
                .replace(Regex("#"), "♯")
                .replace(Regex("b"), "♭")
        } else {
            text.substring(startIndex)
                .replace("#", "♯")
                .replace("b", "♭")
        }.let { result ->
            // When the first character was skipped, prepend it unchanged
            if (startIndex > 0) {
                text.substring(0, startIndex) + result
            } else {
                result
            }
        }
    }
}
