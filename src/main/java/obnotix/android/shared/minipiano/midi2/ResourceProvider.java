/*
 * Used as a lazy initializer: each invoke looks up the Resources instance from Koin. If the
 * component has its own scope, that scope is used; otherwise the root scope of the component's
 * Koin is used. No qualifier or parameters are passed.
 */
package obnotix.android.shared.minipiano.midi2;

import android.content.res.Resources;

import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;

public final class ResourceProvider implements kotlin.jvm.functions.Function0<Object> {

    private KoinComponent component;
    private Qualifier qualifier;
    private kotlin.jvm.functions.Function0<?> parameters;

    public ResourceProvider(KoinComponent component) {
        this.component = component;
        this.qualifier = null;
        this.parameters = null;
    }

    @Override
    public final Object invoke() {
        Scope scope;
        // PortDirection implements only KoinComponent, so for it this check fails and the root
        // scope is used.
        if (this.component instanceof KoinScopeComponent) {
            scope = ((KoinScopeComponent) this.component).getScope();
        } else {
            scope = this.component.getKoin().getScopeRegistry().getRootScope();
        }
        return scope.get(Reflection.getOrCreateKotlinClass(Resources.class), null, null);
    }
}
