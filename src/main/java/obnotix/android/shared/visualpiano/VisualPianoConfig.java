/*
 * Global, mutable look settings kept in static fields, which the keys read as they draw. The
 * private constructor keeps the class from being instantiated.
 */
package obnotix.android.shared.visualpiano;

import obnotix.apollo.base.LabelType;
import obnotix.apollo.base.LocalizedOption;

/** How the drawn keyboards look; set from the settings when they change and on every resume. */
public final class VisualPianoConfig {
    public static boolean primaryOption;
    public static boolean secondaryOption;
    public static boolean showLabels;
    public static boolean labelsEnabled;
    public static boolean labelOption;
    public static LabelType labelType = LabelType.DEFAULTS;
    public static boolean showBothLabelTypes;
    public static LocalizedOption localizedOption = LocalizedOption.US;
    /** Whether middle C carries its label. */
    public static boolean middleCLabel;
    /**
     * When set, pressed keys also get the highlight overlay.
     */
    public static boolean highlight;
    public static boolean restartSettingDisabled;

    private VisualPianoConfig() {
    }
}
