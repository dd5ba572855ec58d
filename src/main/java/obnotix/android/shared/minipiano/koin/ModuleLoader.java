/*
 * A single-method contract, so a lambda can implement it from Java or Kotlin.
 */
package obnotix.android.shared.minipiano.koin;

/**
 * Loads an app's Koin modules into the global Koin context, which must already be started.
 */
public interface ModuleLoader {
    void loadModules();
}
