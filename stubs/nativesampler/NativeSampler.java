// Stand-in for the native (JNI) sample-playback engine, which cannot be had here. It plays no
// sound: it keeps what it was last told (instruments, sounding notes, sustain, volumes, metronome,
// settings) and reports every load as successful, so the jobs above it run.
package nativesampler;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import obnotix.android.shared.minipiano.preferences.SamplerSettings;

public final class NativeSampler {
    private static NativeSampler instance;
    private static int resumeCount;

    private final Map<Integer, Integer> instruments = new HashMap<>();
    private final Set<Long> soundingNotes = new HashSet<>();
    private final Map<Integer, Map<Integer, Integer>> controllers = new HashMap<>();
    private boolean sustain;
    private float volume = 1f;
    private float metronomeVolume = 1f;
    private int metronomeInterval;
    private SamplerSettings settings;
    private final Player player = new Player();

    private NativeSampler() {
    }

    /** The stand-in has no library to load. */
    public static boolean isLibraryLoaded() {
        return true;
    }

    public static synchronized NativeSampler getInstance(Context context) {
        if (instance == null) {
            instance = new NativeSampler();
        }
        return instance;
    }

    /** The app came back to the foreground (the native player would restart its stream). */
    public static synchronized void onActivityResumed() {
        resumeCount++;
    }

    public static synchronized int getResumeCount() {
        return resumeCount;
    }

    public synchronized void configure(SamplerSettings settings) {
        this.settings = settings;
    }

    public synchronized SamplerSettings getSettings() {
        return settings;
    }

    /** Loads an instrument on a channel; always succeeds. */
    public synchronized boolean loadInstrument(int channel, int instrument) {
        instruments.put(channel, instrument);
        return true;
    }

    public synchronized Integer getInstrument(int channel) {
        return instruments.get(channel);
    }

    public synchronized void noteOn(int channel, int note, int velocity) {
        soundingNotes.add(key(channel, note));
    }

    public synchronized void noteOff(int channel, int note) {
        soundingNotes.remove(key(channel, note));
    }

    public synchronized boolean isNoteOn(int channel, int note) {
        return soundingNotes.contains(key(channel, note));
    }

    public synchronized int getSoundingNoteCount() {
        return soundingNotes.size();
    }

    public synchronized void releaseAll() {
        soundingNotes.clear();
    }

    public synchronized void setSustain(boolean down) {
        this.sustain = down;
    }

    public synchronized boolean isSustainDown() {
        return sustain;
    }

    public synchronized void controller(int channel, int controller, int value) {
        Map<Integer, Integer> values = controllers.get(channel);
        if (values == null) {
            values = new HashMap<>();
            controllers.put(channel, values);
        }
        values.put(controller, value);
    }

    public synchronized void setVolume(float volume) {
        this.volume = volume;
    }

    public synchronized float getVolume() {
        return volume;
    }

    public synchronized void setMetronomeVolume(float volume) {
        this.metronomeVolume = volume;
    }

    public synchronized float getMetronomeVolume() {
        return metronomeVolume;
    }

    /** Starts (or re-times) the metronome: one tick every intervalMs milliseconds. */
    public synchronized void startMetronome(int intervalMs) {
        this.metronomeInterval = intervalMs;
    }

    public synchronized void stopMetronome() {
        this.metronomeInterval = 0;
    }

    public synchronized boolean isMetronomeRunning() {
        return metronomeInterval > 0;
    }

    public synchronized int getMetronomeInterval() {
        return metronomeInterval;
    }

    /** The stand-in keeps no sample cache. */
    public boolean hasSampleCache() {
        return false;
    }

    public Player player() {
        return player;
    }

    private static long key(int channel, int note) {
        return ((long) channel << 32) | (note & 0xffffffffL);
    }

    /** What the native audio stream reports about itself; the stand-in has no stream. */
    public final class Player {
        public int sampleRate() {
            return 48000;
        }

        public int bufferSizeInFrames() {
            return 0;
        }

        /** The engine that the last settings chose. */
        public String playerEngine() {
            synchronized (NativeSampler.this) {
                return settings != null && settings.getUseNewAudioEngine() ? "stand-in, new engine" : "stand-in";
            }
        }

        public String audioApi() {
            return "none";
        }

        public Integer underrunCount() {
            return null;
        }

        public List<Integer> cpuAffinity() {
            return Collections.emptyList();
        }
    }
}
