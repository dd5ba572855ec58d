/*
 * Wraps a Song for the song list: equality and hash come from the song, while name, toString and
 * sort order come from the song's name.
 */
package obnotix.android.shared.minipiano.songs.dialog;

public final class SongItem extends obnotix.android.shared.minipiano.songs.dialog.NamedItem {
  @org.jetbrains.annotations.NotNull()
  private final obnotix.android.shared.minipiano.songs.Song song;
  
  @org.jetbrains.annotations.NotNull()
  public final obnotix.android.shared.minipiano.songs.Song getSong() {
    return song;
  }
  
  public SongItem(@org.jetbrains.annotations.NotNull()
  obnotix.android.shared.minipiano.songs.Song song) {
    super();
    this.song = song;
  }
  
  @java.lang.Override()
  @org.jetbrains.annotations.NotNull()
  public final java.lang.String getName() {
    return song.getName();
  }
  
  /**
   * Two items whose different songs share a name compare as 0 through compareTo yet are not equal
   * here, so a sorted set would keep only one of them.
   */
  @java.lang.Override()
  public final boolean equals(@org.jetbrains.annotations.Nullable()
  java.lang.Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof SongItem)) {
      return false;
    }
    SongItem item = (SongItem) other;
    return song.equals(item.song);
  }
  
  @java.lang.Override()
  public final int hashCode() {
    return song.hashCode();
  }
  
  @java.lang.Override()
  @org.jetbrains.annotations.NotNull()
  public final java.lang.String toString() {
    return song.getName();
  }
}
