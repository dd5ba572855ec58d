/*
 * Single-method callback that receives a TransposeLabel when invoked.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

public interface SettingChangeListener {
    public void onSettingChanged(TransposeLabel label);
}
