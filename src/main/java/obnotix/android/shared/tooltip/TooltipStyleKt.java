package obnotix.android.shared.tooltip;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.unit.Dp;

public final class TooltipStyleKt {
    public static final TooltipStyle rememberTooltipStyle(long color, float cornerRadius, float arrowWidth, float arrowHeight, PaddingValues contentPadding, Composer composer, int defaultFlags) {
        long resolvedColor;
        float resolvedCornerRadius;
        float resolvedArrowWidth;
        float resolvedArrowHeight;
        PaddingValues resolvedPadding;
        composer.startReplaceGroup(1558810872);
        // Each set bit of defaultFlags selects the default for one argument
        if ((defaultFlags & 1) != 0) {
            // Default color is the theme's secondary color at first composition.
            resolvedColor = MaterialTheme.INSTANCE.getColors(composer, MaterialTheme.$stable).getSecondary_0d7_KjU();
        } else {
            resolvedColor = color;
        }
        // Defaults are 8 dp corners and an arrow 24 dp wide and 8 dp high.
        if ((defaultFlags & 2) != 0) {
            resolvedCornerRadius = Dp.constructor_impl(8);
        } else {
            resolvedCornerRadius = cornerRadius;
        }
        if ((defaultFlags & 4) != 0) {
            resolvedArrowWidth = Dp.constructor_impl(24);
        } else {
            resolvedArrowWidth = arrowWidth;
        }
        if ((defaultFlags & 8) != 0) {
            resolvedArrowHeight = Dp.constructor_impl(8);
        } else {
            resolvedArrowHeight = arrowHeight;
        }
        // Default padding is 12 dp on every side.
        if ((defaultFlags & 16) != 0) {
            resolvedPadding = PaddingKt.PaddingValues_0680j_4(Dp.constructor_impl(12));
        } else {
            resolvedPadding = contentPadding;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1558810872, 0, -1, "obnotix.android.shared.tooltip.rememberTooltipStyle (TooltipStyle.kt:66)");
        }
        // Remembered with no keys, so the style is built once per call site from the first
        // resolved values; later argument or theme color changes are not picked up.
        composer.startReplaceGroup(1849434622);
        Object rememberedValue = composer.rememberedValue();
        if (rememberedValue == Composer.Companion.getEmpty()) {
            TooltipStyle tooltipStyle = new TooltipStyle(resolvedColor, resolvedCornerRadius, resolvedArrowWidth, resolvedArrowHeight, resolvedPadding, (byte) 0);
            composer.updateRememberedValue(tooltipStyle);
            rememberedValue = tooltipStyle;
        }
        TooltipStyle style = (TooltipStyle) rememberedValue;
        composer.endReplaceGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return style;
    }
}
