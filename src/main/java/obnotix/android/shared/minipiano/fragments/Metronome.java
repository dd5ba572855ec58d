/*
 * Starts the metronome or changes its tempo through the sampler; this class keeps no timing state
 * of its own.
 */
package obnotix.android.shared.minipiano.fragments;

import android.app.Activity;

import nativesampler.Sampler;

/**
 * The main screen's metronome: it ticks through the sampler, which also stops it.
 */
public class Metronome {
    /**
     * The activity serves only as the context for Sampler.getInstance.
     */
    private final Activity activity;

    public Metronome(final Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts ticking every {@code intervalMs} milliseconds, or re-times a running metronome.
     */
    public void setInterval(final int intervalMs) {
        Sampler.getInstance(activity).startMetronome(intervalMs);
    }
}
