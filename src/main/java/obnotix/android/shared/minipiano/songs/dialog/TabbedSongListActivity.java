/*
 * Tabbed screen that returns a picked song to its caller. Any song placed in the shared
 * SongSelectionViewModel ends the activity with RESULT_OK, and onPause stops preview playback.
 */
package obnotix.android.shared.minipiano.songs.dialog;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import obnotix.android.shared.minipiano.fragments.redesign2018.tab.TabbedFragment;
import obnotix.android.shared.minipiano.songs.Song;

public final class TabbedSongListActivity extends obnotix.android.shared.minipiano.fragments.redesign2018.tab.TabbedActivity {
  private final kotlin.Lazy<obnotix.android.shared.minipiano.songs.dialog.SongPlayer> player;
  
  public TabbedSongListActivity() {
    super();
    player = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new PlayerProvider(this));
  }
  
  @java.lang.Override()
  protected final void onCreate(@org.jetbrains.annotations.Nullable()
  android.os.Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The ViewModel outlives recreation and LiveData replays its latest value, so a song chosen
    // before a rotation still finishes the activity once observing starts.
    new ViewModelProvider(this).get(SongSelectionViewModel.class).getSelection()
        .observe(this, song -> onSongSelected(this, song));
  }
  
  private static void onSongSelected(TabbedSongListActivity activity, Song song) {
    activity.setResult(RESULT_OK, new Intent().putExtra("selected_song", song.getId()));
    activity.finish();
  }
  
  @java.lang.Override()
  @org.jetbrains.annotations.NotNull()
  public final obnotix.android.shared.minipiano.fragments.redesign2018.tab.TabbedFragment createFragment() {
    TabbedFragment fragment = new TabbedSongListFragment();
    // Passes the caller's current song on to the fragment; without that extra the fragment gets no
    // arguments at all.
    String selectedSong = getIntent().getStringExtra("selected_song");
    if (selectedSong != null) {
      Bundle bundle = new Bundle();
      bundle.putString("selected_song", selectedSong);
      fragment.setArguments(bundle);
    }
    return fragment;
  }
  
  @java.lang.Override()
  protected final void onPause() {
    super.onPause();
    // Forces the lazy SongPlayer lookup if it has not run yet, so every pause stops any preview.
    player.getValue().stop();
  }
}
