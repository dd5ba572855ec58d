package obnotix.android.shared.tooltip;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.window.AndroidPopup_androidKt;
import androidx.compose.ui.window.PopupPositionProvider;
import androidx.compose.ui.window.PopupProperties;

import b.i.a.m;
import b.i.a.q;
import b.i.b.t;
import b.u;

public final class TooltipPopupKt {
    private static final void TooltipImpl(TooltipOwner tooltipOwner, TooltipStyle tooltipStyle, TooltipArrow tooltipArrow, TooltipOwner tooltipOwner2, Modifier modifier, q<? super RowScope, ? super Composer, ? super Integer, u> content, Composer composer, int changed, int defaultFlags) {
        int dirty = changed;
        Composer startRestartGroup = composer.startRestartGroup(-1079673512);
        // Collect the changed state of every parameter, three bits each
        if ((defaultFlags & 0x80000000) != 0) {
            dirty = 6 | changed;
        } else if ((changed & 6) == 0) {
            dirty = (startRestartGroup.changed(tooltipOwner) ? 4 : 2) | changed;
        }
        if ((defaultFlags & 1) != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= startRestartGroup.changed(tooltipStyle) ? 32 : 16;
        }
        if ((defaultFlags & 2) != 0) {
            dirty |= 384;
        } else if ((changed & 384) == 0) {
            dirty |= startRestartGroup.changed(tooltipArrow) ? 256 : 128;
        }
        if ((defaultFlags & 4) != 0) {
            dirty |= 3072;
        } else if ((changed & 3072) == 0) {
            dirty |= startRestartGroup.changed(tooltipOwner2) ? 2048 : 1024;
        }
        Modifier modifier2 = modifier;
        if ((defaultFlags & 8) != 0) {
            dirty |= 24576;
        } else if ((changed & 24576) == 0) {
            dirty |= startRestartGroup.changed(modifier) ? 16384 : 8192;
        }
        if ((defaultFlags & 16) != 0) {
            dirty |= 196608;
        } else if ((changed & 196608) == 0) {
            dirty |= startRestartGroup.changedInstance(content) ? 131072 : 65536;
        }
        // Skip only when bit 0 (forced recompose) is clear and every slot has its low bit set.
        // Codes 2 (unchanged) and 6 (default) set that bit; 4 (changed) does not. The mask 74899 =
        // 1 + 2 + 16 + 128 + 1024 + 8192 + 65536 covers bit 0 plus the six slots.
        if ((74899 & dirty) != 74898 || !startRestartGroup.getSkipping()) {
            if ((defaultFlags & 8) != 0) {
                // The default is applied only when the body runs; a skipped run keeps the argument
                // as passed.
                modifier2 = (Modifier) Modifier.Companion;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1079673512, dirty, -1, "obnotix.android.shared.tooltip.TooltipImpl (TooltipPopup.kt:216)");
            }
            tooltipOwner.Content(modifier2, tooltipStyle.getColor(), tooltipArrow, (m) ComposableLambdaKt.rememberComposableLambda(840248934, true, new m() {
                @Override
                public final Object invoke(Object composerObject, Object changedObject) {
                    Composer innerComposer = (Composer) composerObject;
                    int changedFlags = ((Number) changedObject).intValue();
                    // Skip when bit 0 is clear and bit 1 is set, meaning nothing forces a rerun
                    // and the composer allows skipping.
                    if ((changedFlags & 3) == 2 && innerComposer.getSkipping()) {
                        innerComposer.skipToGroupEnd();
                    } else {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(840248934, changedFlags, -1, "obnotix.android.shared.tooltip.TooltipImpl.<anonymous> (TooltipPopup.kt:221)");
                        }
                        TooltipSlots.Decoration(tooltipOwner2, tooltipStyle, innerComposer, 0);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }
                    return u.a;
                }
            }, startRestartGroup, 54), (m) ComposableLambdaKt.rememberComposableLambda(850019495, true, new m() {
                @Override
                public final Object invoke(Object composerObject, Object changedObject) {
                    Composer innerComposer = (Composer) composerObject;
                    int changedFlags = ((Number) changedObject).intValue();
                    if ((changedFlags & 3) == 2 && innerComposer.getSkipping()) {
                        innerComposer.skipToGroupEnd();
                    } else {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(850019495, changedFlags, -1, "obnotix.android.shared.tooltip.TooltipImpl.<anonymous> (TooltipPopup.kt:223)");
                        }
                        TooltipSlots.Body(tooltipOwner2, tooltipStyle, content, innerComposer, 0);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }
                    return u.a;
                }
            }, startRestartGroup, 54), startRestartGroup, ((dirty >> 12) & 14) | 27648 | (dirty & 896) | ((dirty << 15) & 458752));
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            Modifier scopeModifier = modifier2;
            endRestartGroup.updateScope((scopeComposer, force) -> {
                // A restart re-runs with the same arguments and bit 0 set so the body is not
                // skipped; modifier2 carries the modifier as resolved in this run.
                TooltipImpl(tooltipOwner, tooltipStyle, tooltipArrow, tooltipOwner2, scopeModifier, content, scopeComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaultFlags);
                return u.a;
            });
        }
    }

    public static final void Tooltip(TooltipOwner tooltipOwner, Modifier modifier, TooltipStyle tooltipStyle, TooltipArrow tooltipArrow, TooltipArrow tooltipArrow2, float offset, b.i.a.a_2<u> onDismissRequest, PopupProperties popupProperties, q<? super RowScope, ? super Composer, ? super Integer, u> content, Composer composer, int changed, int defaultFlags) {
        int dirty = changed;
        t.d(tooltipOwner, "");
        t.d(content, "");
        Composer startRestartGroup = composer.startRestartGroup(528526675);
        // Collect the changed state of every parameter, three bits each
        if ((defaultFlags & 1) != 0) {
            dirty = 6 | changed;
        } else if ((changed & 6) == 0) {
            dirty = (startRestartGroup.changed(tooltipOwner) ? 4 : 2) | changed;
        }
        Modifier resolvedModifier = modifier;
        if ((defaultFlags & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= startRestartGroup.changed(modifier) ? 32 : 16;
        }
        TooltipStyle resolvedStyle = tooltipStyle;
        if ((changed & 384) == 0) {
            // A defaulted style is recorded as unchanged (128) rather than default, because its
            // value is produced at call time; the slot is cleared once the default is resolved.
            dirty |= (defaultFlags & 4) == 0 && startRestartGroup.changed(tooltipStyle) ? 256 : 128;
        }
        TooltipArrow resolvedArrow = tooltipArrow;
        if ((defaultFlags & 8) != 0) {
            dirty |= 3072;
        } else if ((changed & 3072) == 0) {
            dirty |= startRestartGroup.changed(tooltipArrow) ? 2048 : 1024;
        }
        TooltipArrow resolvedArrow2 = tooltipArrow2;
        if ((defaultFlags & 16) != 0) {
            dirty |= 24576;
        } else if ((changed & 24576) == 0) {
            dirty |= startRestartGroup.changed(tooltipArrow2) ? 16384 : 8192;
        }
        float resolvedOffset = offset;
        if ((defaultFlags & 32) != 0) {
            dirty |= 196608;
        } else if ((changed & 196608) == 0) {
            dirty |= startRestartGroup.changed(offset) ? 131072 : 65536;
        }
        b.i.a.a_2<u> resolvedOnDismissRequest = onDismissRequest;
        if ((defaultFlags & 64) != 0) {
            dirty |= 1572864;
        } else if ((changed & 1572864) == 0) {
            dirty |= startRestartGroup.changedInstance(onDismissRequest) ? 1048576 : 524288;
        }
        if ((defaultFlags & 128) != 0) {
            dirty |= 12582912;
        } else if ((changed & 12582912) == 0) {
            dirty |= startRestartGroup.changed(popupProperties) ? 8388608 : 4194304;
        }
        if ((defaultFlags & 256) != 0) {
            dirty |= 100663296;
        } else if ((changed & 100663296) == 0) {
            dirty |= startRestartGroup.changedInstance(content) ? 67108864 : 33554432;
        }
        PopupProperties resolvedProperties;
        // Same skip test over nine slots: 38347923 is bit 0 plus the low bit of each slot, and
        // 38347922 is the same without bit 0.
        if ((38347923 & dirty) != 38347922 || !startRestartGroup.getSkipping()) {
            startRestartGroup.startDefaults();
            // The restart lambda below sets bit 0 and passes back the already resolved values, so
            // defaults are recomputed only on a first run or when the composer reports them
            // invalid.
            if ((changed & 1) == 0 || startRestartGroup.getDefaultsInvalid()) {
                if ((defaultFlags & 2) != 0) {
                    resolvedModifier = (Modifier) Modifier.Companion;
                }
                if ((defaultFlags & 4) != 0) {
                    // 31 sets all five default bits, so rememberTooltipStyle ignores these
                    // arguments and builds its default style.
                    resolvedStyle = TooltipStyleKt.rememberTooltipStyle(0L, 0.0f, 0.0f, 0.0f, null, startRestartGroup, 31);
                    // -897 clears bits 7 to 9 (896), the style slot, because a style produced here
                    // has no change state the caller could have reported.
                    dirty &= -897;
                }
                if ((defaultFlags & 8) != 0) {
                    // Remembered so a defaulted arrow is one instance that survives recomposition
                    // at this call site.
                    startRestartGroup.startReplaceGroup(1849434622);
                    Object rememberedValue = startRestartGroup.rememberedValue();
                    if (rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = new TooltipArrow();
                        startRestartGroup.updateRememberedValue(rememberedValue);
                    }
                    resolvedArrow = (TooltipArrow) rememberedValue;
                    startRestartGroup.endReplaceGroup();
                }
                if ((defaultFlags & 16) != 0) {
                    // The second arrow gets its own remembered instance, distinct from the first.
                    startRestartGroup.startReplaceGroup(1849434622);
                    Object rememberedValue2 = startRestartGroup.rememberedValue();
                    if (rememberedValue2 == Composer.Companion.getEmpty()) {
                        rememberedValue2 = new TooltipArrow();
                        startRestartGroup.updateRememberedValue(rememberedValue2);
                    }
                    resolvedArrow2 = (TooltipArrow) rememberedValue2;
                    startRestartGroup.endReplaceGroup();
                }
                if ((defaultFlags & 32) != 0) {
                    // Default gap of 8 dp, handed to the position provider.
                    resolvedOffset = Dp.constructor_impl(8);
                }
                if ((defaultFlags & 64) != 0) {
                    // With no handler given, Popup receives null.
                    resolvedOnDismissRequest = null;
                }
                if ((defaultFlags & 128) != 0) {
                    // Remembered so the same PopupProperties instance is passed to Popup on every
                    // recomposition.
                    startRestartGroup.startReplaceGroup(1849434622);
                    Object rememberedValue3 = startRestartGroup.rememberedValue();
                    if (rememberedValue3 == Composer.Companion.getEmpty()) {
                        rememberedValue3 = new PopupProperties(false, false, false, false, 15, null);
                        startRestartGroup.updateRememberedValue(rememberedValue3);
                    }
                    resolvedProperties = (PopupProperties) rememberedValue3;
                    startRestartGroup.endReplaceGroup();
                } else {
                    resolvedProperties = popupProperties;
                }
            } else {
                // The defaults group is skipped here, but the style slot must still be cleared as
                // on a fresh run so the flags stay consistent.
                startRestartGroup.skipToGroupEnd();
                if ((defaultFlags & 4) != 0) {
                    dirty &= -897;
                }
                resolvedProperties = popupProperties;
            }
            startRestartGroup.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(528526675, dirty, -1, "obnotix.android.shared.tooltip.Tooltip (TooltipPopup.kt:70)");
            }
            // Rebuilt on every run with the current density; the trailing byte only picks the
            // public constructor.
            PopupPositionProvider popupPositionProvider = new TooltipPositionProvider((Density) startRestartGroup.consume(CompositionLocalsKt.getLocalDensity()), tooltipOwner, resolvedStyle, resolvedArrow, resolvedArrow2, resolvedOffset, (byte) 0);
            TooltipStyle popupStyle = resolvedStyle;
            TooltipArrow popupArrow = resolvedArrow;
            Modifier popupModifier = resolvedModifier;
            m popupContent = (m) ComposableLambdaKt.rememberComposableLambda(1935787485, true, new m() {
                @Override
                public final Object invoke(Object composerObject, Object changedObject) {
                    Composer innerComposer = (Composer) composerObject;
                    int changedFlags = ((Number) changedObject).intValue();
                    if ((changedFlags & 3) == 2 && innerComposer.getSkipping()) {
                        innerComposer.skipToGroupEnd();
                    } else {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(1935787485, changedFlags, -1, "obnotix.android.shared.tooltip.Tooltip.<anonymous>.<anonymous> (TooltipPopup.kt:83)");
                        }
                        // tooltipOwner fills both owner parameters; flags of 0 leave every slot
                        // unknown and request no defaults.
                        TooltipImpl(tooltipOwner, popupStyle, popupArrow, tooltipOwner, popupModifier, content, innerComposer, 0, 0);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }
                    return u.a;
                }
            }, startRestartGroup, 54);
            // onDismissRequest moves from slot 6 to slot 1 and popupProperties from slot 7 to slot
            // 2 (both >>15). Content is marked default in slot 3 (3072). The position provider in
            // slot 0 is built anew on each run, so its slot stays unknown.
            AndroidPopup_androidKt.Popup(popupPositionProvider, resolvedOnDismissRequest, resolvedProperties, popupContent, startRestartGroup, ((dirty >> 15) & 112) | 3072 | ((dirty >> 15) & 896), 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            startRestartGroup.skipToGroupEnd();
            resolvedProperties = popupProperties;
        }
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            Modifier scopeModifier = resolvedModifier;
            TooltipStyle scopeStyle = resolvedStyle;
            TooltipArrow scopeArrow = resolvedArrow;
            TooltipArrow scopeArrow2 = resolvedArrow2;
            float scopeOffset = resolvedOffset;
            b.i.a.a_2<u> scopeOnDismissRequest = resolvedOnDismissRequest;
            PopupProperties scopeProperties = resolvedProperties;
            endRestartGroup.updateScope((scopeComposer, force) -> {
                Tooltip(tooltipOwner, scopeModifier, scopeStyle, scopeArrow, scopeArrow2, scopeOffset, scopeOnDismissRequest, scopeProperties, content, scopeComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaultFlags);
                return u.a;
            });
        }
    }
}
