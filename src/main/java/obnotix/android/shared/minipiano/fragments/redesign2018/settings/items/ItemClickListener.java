/*
 * Callback that receives the GeneralSettingsItem whose row was clicked.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.items;

public interface ItemClickListener {
    void onItemClick(GeneralSettingsItem item);
}
