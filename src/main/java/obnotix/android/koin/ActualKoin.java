/*
 * Loads two Koin modules into the running global Koin context when loadModules is called, the
 * MiniPiano module before the app module.
 */
package obnotix.android.koin;

import org.koin.core.context.DefaultContextExtKt;

import obnotix.android.minipiano.analytics.AppModuleKt;
import obnotix.android.minipiano.analytics.MiniPianoModule;
import obnotix.android.shared.minipiano.koin.ModuleLoader;

public final class ActualKoin implements ModuleLoader {
    @Override
    public final void loadModules() {
        DefaultContextExtKt.loadKoinModules(MiniPianoModule.getModule());
        DefaultContextExtKt.loadKoinModules(AppModuleKt.getAppModule());
    }
}
