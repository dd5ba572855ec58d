/*
 * Immutable row data: the displayed name, its group's name as the subtitle and the id that is
 * loaded into the sampler.
 */
package obnotix.android.shared.minipiano.fragments.instrumentlist;

/**
 * One instrument of the list: its name, its group's name and the instrument id the engine loads.
 */
public class InstrumentRow {
    public final CharSequence title;
    public final CharSequence subtitle;
    public final int value;

    public InstrumentRow(CharSequence title, CharSequence subtitle, int value) {
        this.title = title;
        this.subtitle = subtitle;
        this.value = value;
    }
}
