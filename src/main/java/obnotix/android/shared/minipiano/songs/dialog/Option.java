/*
 * Items for OptionAdapter: getId supplies the adapter's item ids, and displayName builds the label
 * text from a Context.
 */
package obnotix.android.shared.minipiano.songs.dialog;

import android.content.Context;

public abstract interface Option {
  
  public abstract long getId();
  
  @org.jetbrains.annotations.NotNull()
  public abstract java.lang.String displayName(@org.jetbrains.annotations.NotNull()
  Context context);
}
