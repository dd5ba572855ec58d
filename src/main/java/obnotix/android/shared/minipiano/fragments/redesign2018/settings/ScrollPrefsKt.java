/*
 * Composable helper that creates a ScrollState starting at the offset last saved under a key in
 * the private scroll_values preferences, and registers a DisposableEffect whose
 * ScrollPositionSaver writes the offset back when the composition leaves. The preferences object
 * and the starting offset are each remembered, so both are read only on the first composition at
 * this call site.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class ScrollPrefsKt {
    public static final ScrollState rememberScrollStateByPref(String prefKey, Composer composer) {
        Intrinsics.checkNotNullParameter(prefKey, "");
        // Each startReplaceGroup here is paired with an endReplaceGroup; dropping either one
        // unbalances the composer's groups.
        composer.startReplaceGroup(969700646);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(969700646, 0, -1, "obnotix.android.shared.minipiano.fragments.redesign2018.settings.rememberScrollStateByPref (BaseSettingsFragment.kt:79)");
        }
        Context context = composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
        composer.startReplaceGroup(1849434622);
        Object object = composer.rememberedValue();
        // Created only on first composition; later recompositions reuse the remembered
        // SharedPreferences.
        if (object == Composer.Companion.getEmpty()) {
            object = context.getSharedPreferences("scroll_values", Context.MODE_PRIVATE);
            composer.updateRememberedValue(object);
        }
        SharedPreferences sharedPreferences = (SharedPreferences) object;
        composer.endReplaceGroup();
        composer.startReplaceGroup(1849434622);
        Object savedValue = composer.rememberedValue();
        if (savedValue == Composer.Companion.getEmpty()) {
            // The stored float is cut to an int, so 152.0 becomes 152; with no saved entry the
            // default 0.0 starts the list at offset 0.
            savedValue = (int) sharedPreferences.getFloat(prefKey, 0.0f);
            composer.updateRememberedValue(savedValue);
        }
        int initialOffset = ((Number) savedValue).intValue();
        composer.endReplaceGroup();
        // The restored offset only seeds the state when it is first created; later recompositions
        // do not reapply it.
        ScrollState scrollState = ScrollKt.rememberScrollState(initialOffset, composer, 6, 0);
        composer.startReplaceGroup(-1746271574);
        // The effect lambda is rebuilt when the preferences, key or scroll state changes, or when
        // nothing has been remembered yet.
        boolean changed = composer.changedInstance(sharedPreferences) | composer.changed(prefKey) | composer.changed(scrollState);
        Object effect = composer.rememberedValue();
        if (changed || effect == Composer.Companion.getEmpty()) {
            effect = (kotlin.jvm.functions.Function1<DisposableEffectScope, DisposableEffectResult>) scope -> createScrollSaver(sharedPreferences, prefKey, scrollState, scope);
            composer.updateRememberedValue(effect);
        }
        kotlin.jvm.functions.Function1 effectFactory = (kotlin.jvm.functions.Function1) effect;
        composer.endReplaceGroup();
        // Stores the scroll position once the composition leaves
        EffectsKt.DisposableEffect(Unit.INSTANCE, effectFactory, composer, 6);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return scrollState;
    }

    private static final DisposableEffectResult createScrollSaver(SharedPreferences sharedPreferences, String prefKey, ScrollState scrollState,
            DisposableEffectScope scope) {
        Intrinsics.checkNotNullParameter(scope, "");
        // The scope is used only for the null check; each call returns a new saver.
        return new ScrollPositionSaver(sharedPreferences, prefKey, scrollState);
    }
}
