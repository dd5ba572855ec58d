package obnotix.android.shared.minipiano.songs;

import androidx.annotation.NonNull;

/**
 * Represents the note to be rendered with some basic timing info pre-computed. Apart from the note,
 * the start and end time are already filled with the unmodified value, allowing for fast scaling
 * and offsetting in rendering time.
 */
public record SongRenderNote(SongNote note, float unmodifiedStartTime, float unmodifiedEndTime)
        implements Comparable<SongRenderNote> {
    /**
     * Orders by start time only. Two notes that start together compare as 0 even when they are not
     * equal.
     */
    @Override
    public int compareTo(@NonNull SongRenderNote other) {
        return Float.compare(unmodifiedStartTime, other.unmodifiedStartTime);
    }

    public float getDuration() {
        return unmodifiedEndTime - unmodifiedStartTime;
    }

    @Override
    public int hashCode() {
        // Uses the same three components as the record's equals, so equal records get equal
        // hashes.
        return (note.hashCode() * 31 + Float.hashCode(unmodifiedStartTime)) * 31 + Float.hashCode(unmodifiedEndTime);
    }

    @Override
    public String toString() {
        return "SongRenderNote(note=" + note + ", unmodifiedStartTime=" + unmodifiedStartTime
                + ", unmodifiedEndTime=" + unmodifiedEndTime + ")";
    }
}
