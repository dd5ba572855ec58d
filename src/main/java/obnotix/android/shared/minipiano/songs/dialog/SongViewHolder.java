/*
 * Song-row holder that adds a title view, shown or hidden for each song, to its base class and
 * shows the song's instruments text unchanged. The map of MIDI sequences keyed by string goes
 * straight to the base class.
 */
package obnotix.android.shared.minipiano.songs.dialog;

import android.view.View;
import android.widget.TextView;

import obnotix.android.shared.minipiano.R;

public final class SongViewHolder extends obnotix.android.shared.minipiano.songs.dialog.AbstractSongViewHolder {
  private final android.widget.TextView titleView;
  
  public SongViewHolder(@org.jetbrains.annotations.NotNull()
  android.view.View v, @org.jetbrains.annotations.NotNull()
  java.util.Map<java.lang.String, nl.obnotix.android.shared.miditools.MidiSequence> cache) {
    super(v, cache);
    titleView = v.findViewById(R.id.aj);
  }
  
  @org.jetbrains.annotations.NotNull()
  @java.lang.Override()
  public final java.lang.CharSequence formatInstruments(@org.jetbrains.annotations.NotNull()
  obnotix.android.shared.minipiano.songs.dialog.SongItem item) {
    return item.getSong().getInstruments();
  }
  
  @java.lang.Override()
  public final void bind(@org.jetbrains.annotations.NotNull()
  obnotix.android.shared.minipiano.songs.dialog.SongItem item, @org.jetbrains.annotations.Nullable()
  obnotix.android.shared.minipiano.songs.dialog.SongClickListener clickListener) {
    // The base bind runs first, then visibility is set to VISIBLE or GONE on every bind, so a
    // recycled row never keeps the previous song's state.
    super.bind(item, clickListener);
    titleView.setVisibility(item.getSong().isTitleVisible() ? View.VISIBLE : View.GONE);
  }
}
