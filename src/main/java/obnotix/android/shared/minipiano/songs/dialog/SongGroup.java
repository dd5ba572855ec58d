/*
 * A named group of songs under a SongCategory header. It sorts by its own name through NamedItem
 * and holds a song list that starts as null and is filled later through setSongs.
 */
package obnotix.android.shared.minipiano.songs.dialog;

import obnotix.android.shared.minipiano.songs.dialog.category.SongCategory;

/**
 * equals is not overridden, so two groups with the same name and header are still different
 * objects in sets and lists.
 */
public final class SongGroup extends obnotix.android.shared.minipiano.songs.dialog.NamedItem {
  private final java.lang.String name;
  @org.jetbrains.annotations.NotNull()
  private final obnotix.android.shared.minipiano.songs.dialog.category.SongCategory header;
  /**
   * Null means the list has not been assigned yet, which differs from an empty list that holds no
   * songs.
   */
  @org.jetbrains.annotations.Nullable()
  private java.util.List<obnotix.android.shared.minipiano.songs.dialog.SongItem> songs;
  
  @java.lang.Override()
  @org.jetbrains.annotations.NotNull()
  public final java.lang.String getName() {
    return name;
  }
  
  public SongGroup(@org.jetbrains.annotations.NotNull()
  obnotix.android.shared.minipiano.songs.dialog.category.SongCategory header, @org.jetbrains.annotations.NotNull()
  java.lang.String name) {
    super();
    this.name = name;
    this.header = header;
  }
  
  @org.jetbrains.annotations.NotNull()
  public final obnotix.android.shared.minipiano.songs.dialog.category.SongCategory getHeader() {
    return header;
  }
  
  @org.jetbrains.annotations.Nullable()
  public final java.util.List<obnotix.android.shared.minipiano.songs.dialog.SongItem> getSongs() {
    return songs;
  }
  
  public final void setSongs(@org.jetbrains.annotations.Nullable()
  java.util.List<obnotix.android.shared.minipiano.songs.dialog.SongItem> songs) {
    this.songs = songs;
  }
}
