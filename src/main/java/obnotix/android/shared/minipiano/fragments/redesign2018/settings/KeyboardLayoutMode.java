package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

/**
 * Keyboard arrangement choices; the entry list is built once from values(), in declaration order.
 */
public enum KeyboardLayoutMode {
    Single,
    Dual,
    Split,
    PerKeyboard;

    private static final b.e.a_2 entriesList = b.e.b_2.a((Enum[]) values());

    public static b.e.a_2<KeyboardLayoutMode> getEntries() {
        return entriesList;
    }
}
