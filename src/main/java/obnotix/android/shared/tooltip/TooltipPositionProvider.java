package obnotix.android.shared.tooltip;

import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.IntRect;
import androidx.compose.ui.unit.LayoutDirection;
import androidx.compose.ui.window.PopupPositionProvider;

import b.i.b.t;

final class TooltipPositionProvider implements PopupPositionProvider {
    /**
     * Holds the first TooltipArrow passed to Tooltip and popupState holds the second; keep this
     * order in step with the call there.
     */
    private final TooltipArrow anchorState;
    private final Density density;
    private final TooltipOwner layout;
    private final float offset;
    private final TooltipArrow popupState;
    private final TooltipStyle style;

    private TooltipPositionProvider(Density density, TooltipOwner tooltipOwner, TooltipStyle tooltipStyle, TooltipArrow tooltipArrow, TooltipArrow tooltipArrow2, float offset) {
        t.d(density, "");
        t.d(tooltipOwner, "");
        t.d(tooltipStyle, "");
        t.d(tooltipArrow, "");
        t.d(tooltipArrow2, "");
        this.density = density;
        this.layout = tooltipOwner;
        this.style = tooltipStyle;
        this.anchorState = tooltipArrow;
        this.popupState = tooltipArrow2;
        this.offset = offset;
    }

    // The trailing byte only selects this overload; its value is ignored
    public TooltipPositionProvider(Density density, TooltipOwner tooltipOwner, TooltipStyle tooltipStyle, TooltipArrow tooltipArrow, TooltipArrow tooltipArrow2, float offset, byte marker) {
        this(density, tooltipOwner, tooltipStyle, tooltipArrow, tooltipArrow2, offset);
    }

    /**
     * Returns the popup position packed into a long, as PopupPositionProvider requires; placement
     * itself is left to the TooltipOwner with the stored style, arrows and offset.
     */
    @Override
    public final long calculatePosition_llwVHH4(IntRect intRect, long windowSize, LayoutDirection layoutDirection, long popupContentSize) {
        t.d(intRect, "");
        t.d(layoutDirection, "");
        return this.layout.calculatePosition(this.density, this.style, this.anchorState, this.popupState, this.offset, intRect, layoutDirection, popupContentSize);
    }
}
