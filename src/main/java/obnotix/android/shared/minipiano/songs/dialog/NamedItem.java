/*
 * Base type for song-list entries that sort by name: compareTo uses String.compareTo, so the order
 * is case-sensitive, for example "Zebra" before "apple".
 */
package obnotix.android.shared.minipiano.songs.dialog;

public abstract class NamedItem implements java.lang.Comparable<obnotix.android.shared.minipiano.songs.dialog.NamedItem> {
  
  public NamedItem() {
    super();
  }
  
  @org.jetbrains.annotations.NotNull()
  public abstract java.lang.String getName();
  
  @java.lang.Override()
  public int compareTo(@org.jetbrains.annotations.NotNull()
  obnotix.android.shared.minipiano.songs.dialog.NamedItem other) {
    return getName().compareTo(other.getName());
  }
}
