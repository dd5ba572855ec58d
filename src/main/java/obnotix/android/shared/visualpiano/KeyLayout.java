/*
 * Gives the drawing code the white and black keys separately, so white keys can be drawn first and
 * black keys over them.
 */
package obnotix.android.shared.visualpiano;

import java.util.ArrayList;

import obnotix.android.shared.visualpiano.abstracts.PianoKey;

/** The keys of a keyboard split into white and black keys. */
public interface KeyLayout {
    ArrayList<PianoKey> getWhiteKeys();

    ArrayList<PianoKey> getBlackKeys();
}
