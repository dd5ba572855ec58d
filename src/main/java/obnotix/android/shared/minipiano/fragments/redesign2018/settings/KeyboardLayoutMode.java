/*
 * Four keyboard layout choices, declared in the order Single, Dual, Split, PerKeyboard; getEntries
 * returns a list built once from values().
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

public enum KeyboardLayoutMode {
    Single,
    Dual,
    Split,
    PerKeyboard;

    private static final kotlin.enums.EnumEntries entriesList = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<KeyboardLayoutMode> getEntries() {
        return entriesList;
    }
}
