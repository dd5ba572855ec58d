/*
 * A Function0 that looks up the Customization instance in the Koin scope of the given component
 * each time it is invoked, with no qualifier and no parameters. It suits use as the initializer of
 * a lazy value.
 */
package obnotix.android.shared.minipiano.about;

import android.content.ComponentCallbacks;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;

import obnotix.android.shared.minipiano.settings.Customization;

public final class KoinScopeLookup implements Function0 {

    private ComponentCallbacks callbacks;
    private Qualifier qualifier;
    private Function0 parameters;

    public KoinScopeLookup(ComponentCallbacks componentCallbacks) {
        this.callbacks = componentCallbacks;
        this.qualifier = null;
        this.parameters = null;
    }

    @Override
    public final Object invoke() {
        // The scope comes from the component passed to the constructor, so the result depends on
        // which scope that component belongs to.
        Scope koinScope = AndroidKoinScopeExtKt.getKoinScope(this.callbacks);
        return koinScope.get(Reflection.getOrCreateKotlinClass(Customization.class), null, null);
    }
}
