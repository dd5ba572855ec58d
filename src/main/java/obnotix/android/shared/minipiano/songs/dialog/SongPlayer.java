/*
 * Plays one song preview at a time. play builds a MidiFilePlayer from the song's MIDI source and
 * the instrument, volume and tempo preferences, and nowPlaying tells observers which song is
 * sounding. stop, play and the completion callback all lock this same instance, so they never
 * interleave.
 */
package obnotix.android.shared.minipiano.songs.dialog;

import android.media.MediaPlayer;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

import nl.obnotix.android.shared.miditools.playback.MidiFilePlayer;
import obnotix.android.shared.minipiano.songs.Song;

public final class SongPlayer {
  @org.jetbrains.annotations.Nullable()
  private nl.obnotix.android.shared.miditools.playback.MidiFilePlayer midiPlayer;
  @org.jetbrains.annotations.NotNull()
  private final android.content.Context context;
  @org.jetbrains.annotations.NotNull()
  private final obnotix.android.shared.minipiano.preferences.PianoPreferences preferences;
  @org.jetbrains.annotations.NotNull()
  private androidx.lifecycle.MutableLiveData<obnotix.android.shared.minipiano.songs.Song> nowPlaying;
  
  public SongPlayer(@org.jetbrains.annotations.NotNull()
  android.content.Context context, @org.jetbrains.annotations.NotNull()
  obnotix.android.shared.minipiano.preferences.PianoPreferences preferences) {
    super();
    this.context = context;
    this.preferences = preferences;
    this.nowPlaying = new MutableLiveData<>();
  }
  
  @org.jetbrains.annotations.NotNull()
  public final android.content.Context getContext() {
    return context;
  }
  
  @org.jetbrains.annotations.NotNull()
  public final androidx.lifecycle.MutableLiveData<obnotix.android.shared.minipiano.songs.Song> getNowPlaying() {
    return nowPlaying;
  }
  
  /**
   * Errors from stopping are swallowed so that nowPlaying is always cleared. setValue means this
   * must run on the main thread, which LiveData enforces.
   */
  public final synchronized void stop() {
    try {
      MidiFilePlayer player = this.midiPlayer;
      if (player != null) {
        player.stop();
      }
    } catch (Exception ignored) {
    }
    nowPlaying.setValue(null);
  }
  
  // Playing the song that is already playing stops it instead
  public final synchronized void play(@org.jetbrains.annotations.NotNull()
  obnotix.android.shared.minipiano.songs.Song song) {
    // Read before stop, because stop clears nowPlaying and the comparison would otherwise never
    // match.
    boolean wasPlaying = Intrinsics.areEqual(song, nowPlaying.getValue());
    stop();
    if (!wasPlaying) {
      try {
        this.midiPlayer = new MidiFilePlayer(context, song.getMidiSource(), preferences.getPlaybackInstrument(),
            preferences.getPlaybackVolume(), preferences.getPlaybackTempo());
        // postValue applies the song later on the main thread, so observers first see the null
        // from stop and then this song.
        nowPlaying.postValue(song);
        MidiFilePlayer player = this.midiPlayer;
        if (player != null) {
          player.setOnCompletionListener(mp -> onPlaybackCompleted(this, song, mp));
        }
        MidiFilePlayer startedPlayer = this.midiPlayer;
        if (startedPlayer != null) {
          startedPlayer.start();
        }
        // Recorded with the "preview" label only after start returns without throwing.
        SongList.SelectionTracker.trackSelection("preview", song);
        return;
      } catch (Exception e) {
        nowPlaying.postValue(null);
        return;
      }
    }
  }
  
  private static void onPlaybackCompleted(SongPlayer songPlayer, Song song, MediaPlayer mediaPlayer) {
    synchronized (songPlayer) {
      // Clears only while this song is still current, so a late completion from an earlier song
      // cannot clear a newer one.
      if (Intrinsics.areEqual(songPlayer.nowPlaying.getValue(), song)) {
        songPlayer.nowPlaying.postValue(null);
      }
    }
  }
}
