package obnotix.android.shared.minipiano.midi2;

import android.content.res.Resources;

import b.i.b.ah;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;

/**
 * Lazily supplies Resources from Koin. The qualifier and parameters are always null.
 */
public final class ResourceProvider implements b.i.a.a_2 {

    private KoinComponent component;
    private Qualifier qualifier;
    private b.i.a.a_2 parameters;

    public ResourceProvider(KoinComponent component) {
        this.component = component;
        this.qualifier = null;
        this.parameters = null;
    }

    @Override
    public final Object invoke() {
        Scope scope;
        // Scope components resolve from their own scope. Every other component uses the root
        // scope.
        if (this.component instanceof KoinScopeComponent) {
            scope = ((KoinScopeComponent) this.component).getScope();
        } else {
            scope = this.component.getKoin().getScopeRegistry().getRootScope();
        }
        return scope.get(ah.b(Resources.class), null, null);
    }
}
