/*
 * Hosts the song mode of the piano: it opens the song picker for a result, looks up the picked id
 * in SongRepository, and drives a MidiFilePlayer whose note events press keys on the scrolling
 * piano. The player field is the single source of playback state: non-null while a song plays, and
 * the play button toggles on it. Every path that starts playback first stops the old player, so at
 * most one plays. Scroll position follows the song through onKeyRangeChanged, which pans the
 * AutoScrollView to the highest pressed key when it leaves the view.
 */
package obnotix.android.shared.minipiano.songs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import nl.obnotix.android.shared.miditools.playback.MidiFilePlayer;

import org.koin.java.KoinJavaComponent;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.audio.KeyboardStateAdapter;
import obnotix.android.shared.minipiano.preferences.PianoPreferences;
import obnotix.android.shared.minipiano.songs.dialog.SongRepository;
import obnotix.android.shared.minipiano.songs.dialog.TabbedSongListActivity;
import obnotix.android.shared.minipiano.visualisation.AutoScrollView;
import obnotix.android.shared.minipiano.visualisation.MultiOctavePianoCustomFitted;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;

/**
 * Song mode: a scrolling piano under the song controls. The songs button opens the song picker;
 * the picked song then plays through the audio engine and its notes press the drawn keys, so the
 * user can play along. Play stops and restarts it; leaving the screen stops it.
 */
public class SongsFragment extends obnotix.android.shared.minipiano.fragments.pianos.PianoFragment {
    /**
     * Request code for the song picker; onActivityResult handles only results carrying it and
     * passes the rest to the base fragment.
     */
    static final int REQUEST_SONG = 30;

    /**
     * Both dependencies come from Koin when the fragment is constructed, before any view exists.
     */
    private final PianoPreferences preferences = KoinJavaComponent.get(PianoPreferences.class);
    private final SongRepository songRepository = KoinJavaComponent.get(SongRepository.class);

    /**
     * Null until the first pick; it stays set after playback ends, so Play can replay it.
     */
    private Song song;
    /**
     * Non-null only between playSong and stopSong; the play button reads it to decide between
     * stopping and starting.
     */
    private MidiFilePlayer player;
    private TextView titleView;
    private TextView playButton;
    private MultiOctavePianoCustomFitted piano;
    private AutoScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.s, container, false);
        piano = view.findViewById(R.id.aP);
        scrollView = view.findViewById(R.id.aL);
        // The piano measures its width against this scroll view, so it must be set before the
        // first layout.
        piano.setScrollView(scrollView);
        piano.setNumberOfWhiteKeysVisible(getNumberOfOctaves());
        // Registers the piano with the base fragment; playSong later fetches it back through
        // getTouchPiano for the note listener.
        setTouchPiano(piano);

        titleView = view.findViewById(R.id.song_title);
        playButton = view.findViewById(R.id.song_play);
        view.findViewById(R.id.song_choose).setOnClickListener(v -> chooseSong());
        // One button both starts and stops, with its label set by playSong and stopSong.
        playButton.setOnClickListener(v -> {
            if (player != null) {
                stopSong();
            } else {
                playSong();
            }
        });
        return view;
    }

    private void chooseSong() {
        // Playback is stopped before the picker opens, so it does not go on behind it.
        stopSong();
        Intent intent = new Intent(requireContext(), TabbedSongListActivity.class);
        if (song != null) {
            // The current song's id goes along so the picker can show it as selected.
            intent.putExtra("selected_song", song.getId());
        }
        startActivityForResult(intent, REQUEST_SONG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode != REQUEST_SONG) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // A cancelled pick, or one without data, leaves the current song and its title as they
        // are.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // An id that matches neither a built-in song nor a recording gives null, and nothing
            // changes.
            Song picked = songRepository.songById(data.getStringExtra("selected_song"));
            if (picked != null) {
                song = picked;
                titleView.setText(song.getTitle());
                playButton.setEnabled(true);
                // A successful pick starts playing at once, without a press on Play.
                playSong();
            }
        }
    }

    /** Plays the song from its start with the playback volume and tempo of the settings. */
    private void playSong() {
        // Stops any earlier player first, so two players never sound together.
        stopSong();
        player = new MidiFilePlayer(requireContext(), song.getMidiSource(), -1,
                preferences.getPlaybackVolume(), preferences.getPlaybackTempo());
        // Note events from the player are turned into key presses on the piano the base fragment
        // holds.
        player.setNoteListener(new KeyboardStateAdapter(getTouchPiano()));
        // The completion callback is posted to the button's thread, so stopSong and the label
        // change run on the UI thread.
        player.setOnCompletionListener(mp -> playButton.post(this::stopSong));
        player.start();
        playButton.setText(R.string.song_stop);
    }

    private void stopSong() {
        if (player != null) {
            // Clearing the field after stopping is what makes the next button press start playback
            // again.
            player.stop();
            player = null;
        }
        // Guards a call made before onCreateView has set the button.
        if (playButton != null) {
            playButton.setText(R.string.song_play);
        }
    }

    /** The note the song presses (max) is brought into view when it is out of sight. */
    @Override
    public void onKeyRangeChanged(int min, int max, boolean animated) {
        // findKey gives null for a note outside the drawn keys, and then no scroll happens.
        PianoKey key = piano.findKey(max);
        // The visible strip runs from scrollX to scrollX plus the scroll view's width; a key
        // partly outside it counts as hidden.
        if (key != null && (key.getBounds().left < scrollView.getScrollX()
                || key.getBounds().right > scrollView.getScrollX() + scrollView.getWidth())) {
            // Centres the key: with its centre at 900 and a view 400 wide, this scrolls to 700;
            // HorizontalScrollView clamps values beyond its content.
            scrollView.scrollTo(key.getBounds().centerX() - scrollView.getWidth() / 2, 0);
        }
        super.onKeyRangeChanged(min, max, animated);
    }

    @Override
    public void onPause() {
        // Leaving the screen ends playback, so no song keeps sounding while the fragment is off
        // screen.
        stopSong();
        super.onPause();
    }

    @Override
    public String getPianoName() {
        return "SongsPiano";
    }
}
