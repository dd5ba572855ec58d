/*
 * Represents one playable song, either bundled as a raw resource or recorded by the user, and
 * loads its MIDI data once. Each constructor first stores the fields for its source and then calls
 * loadMidi. loadMidi reads the bytes, XORs and adjusts them for basuri arrangements, and caches
 * the MidiFile that the getters hand out. Bundled songs take their title and id from Android
 * resources, recordings take them from the user title and recording, and songs order themselves by
 * that title.
 */
package obnotix.android.shared.minipiano.songs;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;

import com.leff_shadowed.midi.MidiFile;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import nl.obnotix.android.shared.miditools.BasuriTweak;
import nl.obnotix.android.shared.miditools.InstrumentAssignment;
import nl.obnotix.android.shared.miditools.MidiSequence;

import obnotix.android.shared.documents.Recording;

public final class Song implements Comparable
{
    public enum SongSource
    {
        RawResource,
        UserRecorded,
    }

    @Override
    public final int compareTo(Object obj)
    {
        // Only other Song objects can be compared; anything else fails this cast with
        // ClassCastException. Each side's title comes from its string resource when titleResId is
        // nonzero and from userTitle otherwise, so a bundled song needs a nonzero titleResId
        // because its userTitle is never set.
        Song that = (Song) obj;

        String thisTitle = (titleResId != 0 ? context.getResources().getString(titleResId) : userTitle);
        String thatTitle = (that.titleResId != 0 ? that.context.getResources().getString(that.titleResId) : that.userTitle);

        return thisTitle.compareTo(thatTitle);
    }

    public Song(
            @NonNull Context context,
            @NonNull Recording recording, @NonNull String userTitle,
            @NonNull String artist, @NonNull String title,
            @NonNull String arrangement
    )
            throws IOException
    {
        this.type = SongSource.UserRecorded;
        this.recording = recording;
        this.userTitle = userTitle;

        this.context = context;
        this.artist = artist;
        this.title = title;

        // Recordings get difficulty -1, and the row binder hides the difficulty dots for any value
        // not above zero.
        this.difficulty = -1;
        this.isDefault = false;
        this.arrangement = arrangement;

        // Must stay last, since loadMidi reads the type, recording and context assigned above.
        loadMidi();
    }

    public Song(
            @NonNull Context context,
            @RawRes int resourceId, @StringRes int titleResId,
            @NonNull String artist, @NonNull String title,
            int difficulty,
            @NonNull String arrangement,
            boolean isDefault
    )
        throws IOException
    {
        this.type = SongSource.RawResource;
        this.resourceId = resourceId;
        this.titleResId = titleResId;

        this.context = context;
        this.artist = artist;
        this.title = title;
        this.difficulty = difficulty;
        this.isDefault = isDefault;

        this.arrangement = arrangement;

        // Called after every field is set because loading reads type, arrangement, resourceId and
        // context.
        loadMidi();
    }

    private MidiFile loadMidi()
        throws IOException
    {
        // Later calls return the already parsed file without reading the source again.
        if (midiFile == null)
        {
            switch (type)
            {
                case RawResource:
                    // Matched case-insensitively, so "Basuri" and "BASURI" both take the basuri
                    // path.
                    boolean basuriSong = arrangement.equalsIgnoreCase("basuri");
                    byte[] midiFileContent = org.apache.commons.io.IOUtils.toByteArray(context.getResources().openRawResource(resourceId));

                    // Basuri songs are stored xor-obfuscated.
                    if (basuriSong) {
                        midiFileContent = XorBytes.xor(midiFileContent, "examplesoft".getBytes(StandardCharsets.UTF_8));
                    }

                    // Parsing happens only after the bytes are restored, and BasuriTweak then
                    // edits the parsed MidiFile before it is cached.
                    midiFile = new MidiFile(new ByteArrayInputStream(midiFileContent));

                    // Apply the basuri-specific adjustments to the loaded MIDI.
                    if (basuriSong) {
                        BasuriTweak.apply(midiFile);
                    }
                    break;
                case UserRecorded:
                    // The recording's last-modified time is captured at the moment its file is
                    // parsed.
                    this.timestamp = this.recording.lastModified();
                    midiFile = new MidiFile(recording.openInputStream());
                    break;
            }
        }

        return midiFile;
    }

    public final MidiFile getMidiFile()
    {
        return midiFile;
    }

    public final MidiFile getMidiSource()
    {
        return midiFile;
    }

    public final String getTitle()
    {
        if (this.titleResId != 0)
            return context.getResources().getString(this.titleResId);

        return userTitle;
    }

    public final String getSongId()
    {
        String songId;
        // A nonzero resourceId marks a bundled song, whose id is the resource's entry name;
        // otherwise the recording's name is used.
        if (resourceId != 0)
            songId = context.getResources().getResourceEntryName(resourceId);
        else
            songId = recording.getName();
        return songId;
    }

    public final String getId()
    {
        return getSongId();
    }

    public final String getName()
    {
        return getSongId();
    }

    /** The names of the instruments that the song's tracks name, comma-separated. */
    public final CharSequence getInstruments()
    {
        List<String> names = new ArrayList<>();
        // Keeps the first occurrence of each non-blank name in event order. For example, events
        // Piano, blank, Piano, Flute give "Piano, Flute", and no names give an empty string.
        for (InstrumentAssignment event : new MidiSequence(midiFile).getEvents())
            if (!event.getInstrumentName().isBlank() && !names.contains(event.getInstrumentName()))
                names.add(event.getInstrumentName());
        return String.join(", ", names);
    }

    /** The secondary title line shows when the song has a composer or title of its own. */
    public final boolean isTitleVisible()
    {
        // True when either title or artist is non-blank, since getDisplayTitle falls back to
        // artist; recordings built with an empty title and artist return false.
        return !getDisplayTitle().isBlank();
    }

    public final int getDifficulty()
    {
        return difficulty;
    }

    public final String getArtist()
    {
        return artist;
    }

    public final String getDisplayTitle()
    {
        // Blank it is the same as nonexistent
        if (!title.isBlank())
            return title;

        // Use artist in place of title if song has no explicit title
        return artist;
    }

    public final boolean isDefault()
    {
        return isDefault;
    }

    public final String getArrangement()
    {
        return arrangement;
    }

    public final SongSource getType()
    {
        return type;
    }

    /**
     * Chooses which source-specific field group below is filled, while the other group keeps its
     * Java defaults of 0 or null.
     */
    private SongSource type;

    // For SongSource -> RawResource
    @RawRes
    private int resourceId;
    @StringRes
    private int titleResId;

    // For SongSource -> UserRecorded
    private Recording recording;
    private String userTitle;

    /**
     * Set by loadMidi during construction and returned by both getMidiFile and getMidiSource.
     */
    private MidiFile midiFile;

    private Context context;
    private String artist;
    private String title;

    private int difficulty;
    private boolean isDefault;
    private String arrangement;
    private long timestamp;
}
