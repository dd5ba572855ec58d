/*
 * Piano fragment that inflates its own layout and registers the keyboard view from it, drawn with
 * PianoSide.Right. PianoFragment's constructor gives this exact class the single-octave key range,
 * so no range handling is needed here.
 */
package obnotix.android.shared.minipiano.fragments.pianos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.visualpiano.PianoSide;
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPiano;

public class SingleOctavePianoFragment extends PianoFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.o, null);
        // Must run inside onCreateView, because PianoFragment's later lifecycle methods need the
        // piano already set.
        this.setTouchPiano((TouchPiano) root.findViewById(R.id.aP), PianoSide.Right);
        return root;
    }

    @Override
    public final String getPianoName() {
        return "SingleOctavePiano";
    }
}
