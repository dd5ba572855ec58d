package obnotix.android.shared.minipiano.fragments.redesign2018.settings.items;

/**
 * Callbacks raised by the settings screen; a channel is reported together with its new enabled
 * state.
 */
public interface SettingsActions {
    void onChannelToggled(int channel, boolean enabled);

    void onClose();

    void onRefresh();

    void onReset();

    void onSettingsChanged();
}
