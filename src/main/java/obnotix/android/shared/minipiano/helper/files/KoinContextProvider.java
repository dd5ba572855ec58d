/*
 * Supplies an application Context from Koin as a Function0, used as the initializer of a lazy
 * value in FolderPermissionActivity. On invoke it picks the component's own scope when the
 * component is a KoinScopeComponent, and otherwise the root scope of its Koin instance. It then
 * requests the Context definition with no qualifier and no parameters, so Koin must have a Context
 * registered.
 */
package obnotix.android.shared.minipiano.helper.files;

import android.content.Context;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;

/**
 * Provides Context from Koin.
 */
public final class KoinContextProvider implements Function0 {

    /**
     * Get that context.
     */
    @Override
    public final Object invoke() {
        KoinComponent koinComponent;
        Scope thisScope;

        koinComponent = this.component;
        thisScope = koinComponent instanceof KoinScopeComponent
                ? ((KoinScopeComponent) koinComponent).getScope()
                : koinComponent.getKoin().getScopeRegistry().getRootScope();

        return thisScope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
    }

    /**
     * The component whose scope is used.
     */
    private KoinComponent component;

    private Qualifier qualifier;

    private Function0 defaultValue;

    public KoinContextProvider(KoinComponent koinComponent) {
        this.component = koinComponent;
        this.qualifier = null;
        this.defaultValue = null;
    }
}
