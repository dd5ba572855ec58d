package obnotix.android.shared.minipiano.songs.dialog;

import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinScopeComponent;

import obnotix.android.shared.minipiano.preferences.PianoPreferences;

/**
 * Lazy factory for PianoPreferences. The qualifier and parameters are always null, so the lookup
 * is by type alone.
 */
public final class PreferencesProvider implements kotlin.jvm.functions.Function0<obnotix.android.shared.minipiano.preferences.PianoPreferences> {
  private final org.koin.core.component.KoinComponent component;
  private final org.koin.core.qualifier.Qualifier qualifier;
  private final kotlin.jvm.functions.Function0 parameters;
  
  @org.jetbrains.annotations.NotNull()
  @java.lang.Override()
  public final obnotix.android.shared.minipiano.preferences.PianoPreferences invoke() {
    // Each call does a fresh lookup. Any caching comes from the Lazy that wraps this provider.
    // Scoped components resolve from their own scope, others from the root scope
    return (component instanceof KoinScopeComponent ? ((KoinScopeComponent) component).getScope()
        : component.getKoin().getScopeRegistry().getRootScope())
        .get(Reflection.getOrCreateKotlinClass(PianoPreferences.class), null, null);
  }
  
  public PreferencesProvider(@org.jetbrains.annotations.NotNull()
  org.koin.core.component.KoinComponent component) {
    super();
    this.component = component;
    this.qualifier = null;
    this.parameters = null;
  }
}
