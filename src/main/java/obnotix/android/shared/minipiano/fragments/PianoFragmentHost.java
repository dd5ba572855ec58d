package obnotix.android.shared.minipiano.fragments;

/** The activity that piano fragments are attached to. */
public interface PianoFragmentHost {
}
