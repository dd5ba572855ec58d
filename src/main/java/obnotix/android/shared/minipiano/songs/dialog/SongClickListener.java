/*
 * Receives the SongItem of a clicked song, and song view holders get it through bind.
 */
package obnotix.android.shared.minipiano.songs.dialog;

public abstract interface SongClickListener {
  
  public abstract void onSongClick(@org.jetbrains.annotations.NotNull()
  obnotix.android.shared.minipiano.songs.dialog.SongItem item);
}
