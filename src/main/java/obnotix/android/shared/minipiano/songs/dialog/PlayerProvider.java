/*
 * Supplies the SongPlayer for a lazy property. Each invoke looks the player up by type in the Koin
 * scope of the given Android component, with no qualifier or parameters, so Koin must be started
 * before the first call.
 */
package obnotix.android.shared.minipiano.songs.dialog;

import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;

public final class PlayerProvider implements kotlin.jvm.functions.Function0<obnotix.android.shared.minipiano.songs.dialog.SongPlayer> {
  private final android.content.ComponentCallbacks owner;
  private final org.koin.core.qualifier.Qualifier qualifier;
  private final kotlin.jvm.functions.Function0 parameters;
  
  @org.jetbrains.annotations.NotNull()
  @java.lang.Override()
  public final obnotix.android.shared.minipiano.songs.dialog.SongPlayer invoke() {
    return AndroidKoinScopeExtKt.getKoinScope(owner).get(Reflection.getOrCreateKotlinClass(SongPlayer.class), null, null);
  }
  
  public PlayerProvider(@org.jetbrains.annotations.NotNull()
  android.content.ComponentCallbacks owner) {
    super();
    this.owner = owner;
    this.qualifier = null;
    this.parameters = null;
  }
}
