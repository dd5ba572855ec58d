package obnotix.android.shared.minipiano.fragments.redesign2018.settings.items;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.SettingItem;

/**
 * Builds a row during composition and attaches the given onClick to it.
 */
public interface SettingItemProvider {
    SettingItem toSettingItem(Function0<Unit> onClick, Composer composer);
}
