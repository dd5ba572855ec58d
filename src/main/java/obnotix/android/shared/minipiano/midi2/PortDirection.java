package obnotix.android.shared.minipiano.midi2;

import android.content.res.Resources;

import b.e_2;
import b.i.b.t;
import b.i_2;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.mp.KoinPlatformTools;

import obnotix.android.shared.minipiano.R;

public enum PortDirection implements KoinComponent {

    IN, OUT;

    private static final b.e.a_2 entries = b.e.b_2.a((Enum[]) values());

	/**
	 * The Resources lookup is lazy and runs only when a branch reads it, so no Koin lookup happens
	 * before the switch.
	 */
	public final String localizedDisplayName() {
        KoinComponent koinComponent = this;
        // A new delegate is built on every call, so nothing is cached between calls.
        b.d_2 koin$delegate = e_2.a(KoinPlatformTools.INSTANCE.defaultLazyMode(),
            new ResourceProvider(koinComponent));

        switch (this) {
            case IN -> {
                String string = ((Resources) koin$delegate.getValue()).getString(R.string.fk);
                t.b(string, "");
                return string;
            }
            case OUT -> {
                String string = ((Resources) koin$delegate.getValue()).getString(R.string.fm);
                t.b(string, "");
                return string;
            }
            // Only reached by a constant that has no case, so a new direction without a string
            // throws here.
            default -> throw new i_2();
        }
    }

    public static b.e.a_2<PortDirection> getEntries() {
        return entries;
    }

    // IMPLEMENT KOIN INTERFACE

    @Override
    public final Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
