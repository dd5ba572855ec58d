package obnotix.android.minipiano;

import android.content.ComponentCallbacks;

import b.i.a.a_2;
import b.i.b.ah;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;
import org.koin.core.qualifier.Qualifier;

import obnotix.android.shared.minipiano.settings.Customization;

/**
 * Each invoke resolves Customization from the Koin scope of the given component. Qualifier and
 * parameters are never assigned, so they remain null.
 */
public final class ConfigFactory implements a_2 {
    private ComponentCallbacks callbacks;
    private Qualifier qualifier;
    private a_2 parameters;

    @Override
    public Object invoke() {
        return AndroidKoinScopeExtKt.getKoinScope(this.callbacks).get(ah.b(Customization.class), this.qualifier, this.parameters);
    }

    public ConfigFactory(ComponentCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
