/*
 * Sets the paint's typeface both when text is measured and when it is drawn, so the covered
 * characters take up the width they are painted with.
 */
package obnotix.android.shared.text

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/** Draws the characters it covers in the given typeface (the music-symbol font for ♯ and ♭). */
class SymbolTypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {
    override fun updateDrawState(paint: TextPaint) {
        paint.typeface = typeface
    }

    override fun updateMeasureState(paint: TextPaint) {
        paint.typeface = typeface
    }
}
