/*
 * The two directions of a MIDI port. They can give a localized name, looked up through
 * Koin-provided Resources. Being a KoinComponent lets each constant hand itself to
 * ResourceProvider, which finds the Koin instance through getKoin.
 */
package obnotix.android.shared.minipiano.midi2;

import android.content.res.Resources;

import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.mp.KoinPlatformTools;

import obnotix.android.shared.minipiano.R;

public enum PortDirection implements KoinComponent {

    IN, OUT;

    /**
     * Built once from values() when the class loads and returned by getEntries without copying the
     * array again.
     */
    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

	public final String localizedDisplayName() {
        // A new lazy is built on each call, so Resources is looked up again every time and only
        // once the switch reads it.
        kotlin.Lazy<?> resources = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(),
            new ResourceProvider(this));

        switch (this) {
            case IN -> {
                String string = ((Resources) resources.getValue()).getString(R.string.fk);
                Intrinsics.checkNotNullExpressionValue(string, "");
                return string;
            }
            case OUT -> {
                String string = ((Resources) resources.getValue()).getString(R.string.fm);
                Intrinsics.checkNotNullExpressionValue(string, "");
                return string;
            }
            // Cannot be reached with only IN and OUT; it throws if a constant is added without a
            // matching case.
            default -> throw new NoWhenBranchMatchedException();
        }
    }

    public static kotlin.enums.EnumEntries<PortDirection> getEntries() {
        return entries;
    }

    @Override
    public final Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
