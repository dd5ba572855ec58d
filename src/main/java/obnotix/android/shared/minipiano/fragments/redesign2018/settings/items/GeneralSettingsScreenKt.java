/*
 * Renders a scrollable settings list from GeneralSettingsItem values in Jetpack Compose. Each item
 * becomes a SettingItem whose remembered click callback forwards that item to the
 * ItemClickListener. The resulting list goes to SettingsList together with the modifier and scroll
 * state. The changed and defaults bit masks decide whether the body can be skipped and which
 * omitted arguments are filled in: an empty Modifier and a remembered scroll state. Afterwards a
 * restart lambda is registered so Compose can rerun the function with the same arguments.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.items;

import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.SettingItem;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.items.base.SettingsListKt;

public final class GeneralSettingsScreenKt {
    /**
     * In defaults, value 1 marks an omitted modifier, 2 the list, 4 the scroll state and 8 the
     * listener. In changed and dirty each argument owns its own bits: modifier 1-2, list 4-5,
     * scroll state 7-8 and listener 10-12, where bit 12 requests identity comparison.
     */
    public static final void GeneralSettingsScreen(Modifier modifier, List<? extends GeneralSettingsItem> list, ScrollState scrollState, ItemClickListener itemClickListener, Composer composer, int changed, int defaults) {
        int dirty = changed;
        Intrinsics.checkNotNullParameter(list, "");
        Intrinsics.checkNotNullParameter(itemClickListener, "");
        Composer restartGroup = composer.startRestartGroup(2028221648);
        // Compose change-tracking: collect per-parameter "changed" bits into dirty
        int modifierDefault = defaults & 1;
        int modifierFlag;
        if (modifierDefault != 0) {
            modifierFlag = 6;
            dirty = modifierFlag | changed;
        } else if ((changed & 6) == 0) {
            if (restartGroup.changed(modifier)) {
                modifierFlag = 4;
            } else {
                modifierFlag = 2;
            }
            dirty = modifierFlag | changed;
        }
        int listFlag;
        if ((defaults & 2) != 0) {
            listFlag = 48;
            dirty |= listFlag;
        } else if ((changed & 48) == 0) {
            if (restartGroup.changedInstance(list)) {
                listFlag = 32;
            } else {
                listFlag = 16;
            }
            dirty |= listFlag;
        }
        ScrollState resolvedScrollState;
        // An omitted scroll state is reported as unchanged (128), since a remembered one replaces
        // it below.
        if ((changed & 384) == 0) {
            int scrollFlag;
            if ((defaults & 4) == 0) {
                resolvedScrollState = scrollState;
                if (restartGroup.changed(scrollState)) {
                    scrollFlag = 256;
                } else {
                    scrollFlag = 128;
                }
            } else {
                resolvedScrollState = scrollState;
                scrollFlag = 128;
            }
            dirty |= scrollFlag;
        } else {
            resolvedScrollState = scrollState;
        }
        int listenerFlag;
        if ((defaults & 8) != 0) {
            listenerFlag = 3072;
            dirty |= listenerFlag;
        } else if ((changed & 3072) == 0) {
            // Without bit 12 the listener is compared by equals; with it, by reference.
            if ((changed & 4096) == 0) {
                listenerFlag = restartGroup.changed(itemClickListener) ? 2048 : 1024;
            } else {
                listenerFlag = restartGroup.changedInstance(itemClickListener) ? 2048 : 1024;
            }
            dirty |= listenerFlag;
        }
        Modifier resolvedModifier;
        // 1170 = 2+16+128+1024, the unchanged code for all four arguments; with bit 0 clear and a
        // skipping composer, the body is skipped.
        if ((dirty & 1171) == 1170 && restartGroup.getSkipping()) {
            restartGroup.skipToGroupEnd();
            resolvedModifier = modifier;
        } else {
            restartGroup.startDefaults();
            // Bit 0 is set on a rerun from the restart lambda; the defaults group is then skipped,
            // and the arguments, already resolved on the last run, are used as passed.
            if ((changed & 1) != 0 && !restartGroup.getDefaultsInvalid()) {
                restartGroup.skipToGroupEnd();
                if ((defaults & 4) != 0) {
                    // -897 is ~896, which clears scroll-state bits 7-9 so a defaulted state is not
                    // forwarded as caller change data.
                    dirty &= -897;
                }
                resolvedModifier = modifier;
            } else {
                if (modifierDefault != 0) {
                    modifier = (Modifier) Modifier.Companion;
                }
                if ((defaults & 4) != 0) {
                    resolvedScrollState = ScrollKt.rememberScrollState(0, restartGroup, 0, 1);
                    resolvedModifier = modifier;
                    dirty &= -897;
                } else {
                    resolvedModifier = modifier;
                }
            }
            restartGroup.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2028221648, dirty, -1, "obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.GeneralSettingsScreen (GeneralSettingsScreen.kt:52)");
            }
            restartGroup.startReplaceGroup(-794138881);
            Iterable<? extends GeneralSettingsItem> iterable = list;
            Intrinsics.checkNotNullParameter(iterable, "");
            ArrayList<SettingItem> settingItems = new ArrayList<>(iterable instanceof Collection ? ((Collection<?>) iterable).size() : 10);
            for (GeneralSettingsItem item : iterable) {
                restartGroup.startReplaceGroup(-1633490746);
                // Recreate the click callback when the listener or the item changed
                boolean invalid = ((dirty & 7168) == 2048 || (dirty & 4096) != 0 && restartGroup.changedInstance(itemClickListener))
                        | restartGroup.changedInstance(item);
                Object rememberedValue = restartGroup.rememberedValue();
                // An empty slot means first composition; otherwise the stored lambda is reused
                // unless invalid, which keeps onClick stable across recompositions.
                if (invalid || rememberedValue == Composer.Companion.getEmpty()) {
                    rememberedValue = (Function0<Unit>) () -> handleItemClick(itemClickListener, item);
                    restartGroup.updateRememberedValue(rememberedValue);
                }
                Function0<Unit> onClick = (Function0<Unit>) rememberedValue;
                restartGroup.endReplaceGroup();
                settingItems.add(item.toSettingItem(onClick, restartGroup, 0));
            }
            restartGroup.endReplaceGroup();
            // Only the modifier bits (mask 14) and scroll-state bits (mask 896) are forwarded,
            // matching SettingsList's first and third parameter positions; the list bits stay zero
            // because settingItems is built afresh.
            SettingsListKt.SettingsList(resolvedModifier, settingItems, resolvedScrollState, restartGroup, (dirty & 14) | (dirty & 896), 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope scope = restartGroup.endRestartGroup();
        if (scope != null) {
            Modifier finalModifier = resolvedModifier;
            // The resolved scroll state is captured so that a rerun reuses the state remembered
            // here rather than remembering another.
            ScrollState finalScrollState = resolvedScrollState;
            scope.updateScope((scopeComposer, scopeChanged) -> restartGeneralSettingsScreen(finalModifier, list, finalScrollState, itemClickListener, changed, defaults, scopeComposer, scopeChanged));
        }
    }

    private static final Unit handleItemClick(ItemClickListener itemClickListener, GeneralSettingsItem item) {
        itemClickListener.onItemClick(item);
        return Unit.INSTANCE;
    }

    private static final Unit restartGeneralSettingsScreen(Modifier modifier, List list, ScrollState scrollState, ItemClickListener itemClickListener, int changed, int defaults, Composer composer, int scopeChanged) {
        // changed | 1 sends the rerun down the branch that skips default evaluation.
        GeneralSettingsScreen(modifier, list, scrollState, itemClickListener, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
