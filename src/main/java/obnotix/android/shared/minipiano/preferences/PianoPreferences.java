/*
 * Keeps the app's settings in one private SharedPreferences file named piano_preferences. Most
 * settings are getter and setter pairs over small typed helpers that read a key with a fallback
 * and write it back with its own apply(). Others go through Preference objects, built in the
 * constructor or on first request. Their asFlow() also reports writes that the plain setters make
 * to the same key. Some keys back two routes at once: full_screen serves both setFullScreen and
 * the theme-override preference, and playback_volume serves both getPlaybackVolume and the
 * app-volume preference. Nothing is cached here, so each setting getter reads the file at call
 * time.
 */
package obnotix.android.shared.minipiano.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import obnotix.android.shared.DarkModeThemeOption;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.AudioFormat;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.KeyboardLayoutMode;
import obnotix.android.shared.minipiano.songs.SongSort;
import obnotix.apollo.base.LabelType;
import obnotix.apollo.base.LocalizedOption;

/**
 * The app's settings, kept in one SharedPreferences file so that they persist across restarts
 * (a Koin single). Settings that screens observe are also handed out as preference objects whose
 * asFlow() emits the current value and each change; their getters and setters read and write the
 * same stored value.
 */
public final class PianoPreferences {

    /**
     * The application context when there is one, so holding this object does not keep an activity
     * alive.
     */
    private final Context context;
    /**
     * The one file that every helper and Preference object below reads and writes.
     */
    private final SharedPreferences preferences;

    /**
     * Each of these is built once and final, so all callers of a given accessor share one object
     * and one flow per key.
     */
    private final BooleanPreference consent;
    private final BooleanPreference themeOverride;
    private final BooleanPreference insetsPadding;
    private final BooleanPreference darkModeHandled;
    private final BooleanPreference darkModeSettings;
    private final EnumPreference<DarkModeThemeOption> darkModeTheme;
    private final EnumPreference<ScreenOrientation> screenOrientation;
    private final EnumPreference<LocalizedOption> localizedOption;
    private final IntListPreference dismissedToolTips;
    private final IntListPreference midiOutChannels;
    private final SortSettingsStore sortSettingsStore;

    public PianoPreferences(Context context) {
        // Falls back to the given context when no application context is returned.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // MODE_PRIVATE keeps the file to this app; every key of this class lives in it.
        this.preferences = this.context.getSharedPreferences("piano_preferences", Context.MODE_PRIVATE);
        // Reads false until acceptPolicy() stores true.
        consent = new BooleanPreference(preferences, "policy_accepted", false);
        // full_screen is the same key that isFullScreen() and setFullScreen() use, so this
        // preference and those methods read and write one value.
        themeOverride = new BooleanPreference(preferences, "full_screen", false);
        insetsPadding = new BooleanPreference(preferences, "insets_padding", false);
        darkModeHandled = new BooleanPreference(preferences, "dark_mode_handled", false);
        darkModeSettings = new BooleanPreference(preferences, "dark_mode_settings", false);
        // Enum preferences store the constant's name; a missing or unknown name reads as the
        // default given here, Auto for the dark-mode theme.
        darkModeTheme = new EnumPreference<>(preferences, "dark_mode_theme", DarkModeThemeOption.Auto);
        screenOrientation = new EnumPreference<>(preferences, "screen_orientation", ScreenOrientation.Auto);
        localizedOption = new EnumPreference<>(preferences, "localized_option", LocalizedOption.US);
        // Lists are kept as comma-separated text: [3, 7] is stored as "3,7", and a missing key
        // reads as an empty list.
        dismissedToolTips = new IntListPreference(preferences, "dismissed_tooltips");
        midiOutChannels = new IntListPreference(preferences, "midi_out_channels");
        // The sort choice starts as an empty string, which SortSettingsStore reads as title
        // ascending: "" splits into one empty part that matches no type, and the missing second
        // part is not "false".
        sortSettingsStore = new SortSettingsStore(new StringPreference(preferences, "sort_settings", ""));
    }

    public Context getContext() {
        return context;
    }

    /**
     * Each read helper goes straight to the file with the given fallback for a missing key; no
     * value is kept in this object.
     */
    private boolean bool(String key, boolean fallback) {
        return preferences.getBoolean(key, fallback);
    }

    private void putBool(String key, boolean value) {
        // Each put opens its own editor; apply() updates the in-memory values at once, so the next
        // read sees the new value, and writes the file in the background.
        preferences.edit().putBoolean(key, value).apply();
    }

    private int integer(String key, int fallback) {
        return preferences.getInt(key, fallback);
    }

    private void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    private float decimal(String key, float fallback) {
        return preferences.getFloat(key, fallback);
    }

    private void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    private <E extends Enum<E>> E enumValue(String key, E fallback) {
        // A missing key gives null, which equals no constant's name, so the loop falls through to
        // the fallback.
        String name = preferences.getString(key, null);
        // getDeclaringClass() gives the enum type even when the fallback constant has its own
        // body, so the loop checks the constants of the whole enum.
        for (E value : fallback.getDeclaringClass().getEnumConstants()) {
            if (value.name().equals(name)) return value;
        }
        // A stored name that matches no current constant also lands here, for example one saved
        // under a constant that has since been renamed.
        return fallback;
    }

    private void putEnum(String key, Enum<?> value) {
        // The constant's name() is stored, so renaming a constant makes values stored under the
        // old name read as the fallback.
        preferences.edit().putString(key, value.name()).apply();
    }

    // ---- piano mode, tempo, zoom and scroll positions

    /** One of "multi", "songs", "multi_scrollbar_top", "dual", "dual_2_players", "auto_multi", "single". */
    public String getPianoType() {
        // Any string is stored as given; a missing key reads as multi.
        return preferences.getString("piano_type", "multi");
    }

    public void setPianoType(String pianoType) {
        preferences.edit().putString("piano_type", pianoType).apply();
    }

    /** Metronome tempo in BPM (10..200). */
    public int getTempo() {
        // A missing key reads as 100 BPM.
        return integer("tempo", 100);
    }

    public void setTempo(int tempo) {
        putInt("tempo", tempo);
    }

    /** Zoom of the single keyboard; the main screen keeps it at 8 or more. */
    public int getNumberOfKeys() {
        // A missing key reads as 8, the lowest zoom the main screen keeps.
        return integer("number_of_keys", 8);
    }

    public void setNumberOfKeys(int numberOfKeys) {
        putInt("number_of_keys", numberOfKeys);
    }

    public int getDualNumberOfKeys() {
        // The two-keyboard views keep their own zoom under a separate key, also 8 when missing.
        return integer("dual_number_of_keys", 8);
    }

    public void setDualNumberOfKeys(int numberOfKeys) {
        putInt("dual_number_of_keys", numberOfKeys);
    }

    public boolean isOctaveDisplayEnabled() {
        return bool("octave_display", false);
    }

    /** Scroll positions are the view centre as a fraction of the keyboard width. */
    public float getScrollPosition() {
        // 0.5 centres the view when nothing is stored; each of the four scroll positions has its
        // own key, so the views scroll independently.
        return decimal("scroll_position", 0.5f);
    }

    public void setScrollPosition(float position) {
        putFloat("scroll_position", position);
    }

    public float getAutoScrollPosition() {
        return decimal("auto_scroll_position", 0.5f);
    }

    public void setAutoScrollPosition(float position) {
        putFloat("auto_scroll_position", position);
    }

    public float getDualTopScrollPosition() {
        return decimal("dual_top_scroll_position", 0.5f);
    }

    public void setDualTopScrollPosition(float position) {
        putFloat("dual_top_scroll_position", position);
    }

    public float getDualBottomScrollPosition() {
        return decimal("dual_bottom_scroll_position", 0.5f);
    }

    public void setDualBottomScrollPosition(float position) {
        putFloat("dual_bottom_scroll_position", position);
    }

    public int getScrollLockHintCount() {
        // A counter that starts at 0 and changes only through the setter below.
        return integer("scroll_lock_hint_count", 0);
    }

    public void setScrollLockHintCount(int count) {
        putInt("scroll_lock_hint_count", count);
    }

    // ---- keyboard layout, split, transpose, tuning

    /** Layout of the main keyboard: single, dual or split. */
    public KeyboardLayoutMode getKeyboardLayoutMode() {
        // Read through enumValue; a missing or unknown name reads as Single.
        return enumValue("keyboard_layout_mode", KeyboardLayoutMode.Single);
    }

    public void setKeyboardLayoutMode(KeyboardLayoutMode mode) {
        putEnum("keyboard_layout_mode", mode);
    }

    /** Layout of the two-keyboard views: single, dual, split or one channel per keyboard. */
    public KeyboardLayoutMode getDualKeyboardLayoutMode() {
        // Kept under its own key, apart from the main keyboard's mode, so the two views can use
        // different layouts.
        return enumValue("dual_keyboard_layout_mode", KeyboardLayoutMode.Single);
    }

    public void setDualKeyboardLayoutMode(KeyboardLayoutMode mode) {
        putEnum("dual_keyboard_layout_mode", mode);
    }

    /** The split note as a MIDI note number (60 = middle C); lower notes go to channel 1. */
    public int getSplitPoint() {
        // Example: with 60 stored, note 59 is lower and goes to channel 1, while 60 and above do
        // not.
        return integer("split_point", 60);
    }

    public void setSplitPoint(int note) {
        putInt("split_point", note);
    }

    public boolean getMultiChannel() {
        return bool("multi_channel", false);
    }

    /** Semitones (-24..24) added to each played note; 0 is off. */
    public int getTranspose() {
        // Example: with 12 stored, a played note 60 sounds as 72; with 0 it stays 60.
        return integer("transpose", 0);
    }

    public void setTranspose(int semitones) {
        putInt("transpose", semitones);
    }

    /** Whether the transpose also applies to notes from MIDI input. */
    public boolean isTransposeOptionEnabled() {
        return bool("transpose_option", false);
    }

    public void setTransposeOptionEnabled(boolean enabled) {
        putBool("transpose_option", enabled);
    }

    /** Tuning of A4 in Hz (420..460); 440 is standard. */
    public int getTuningFrequency() {
        return integer("tuning_frequency", 440);
    }

    public void setTuningFrequency(int frequency) {
        putInt("tuning_frequency", frequency);
    }

    public SamplerSettings samplerSettings() {
        // Builds a new snapshot from two keys on each call, so a later change to tuning or engine
        // is seen only by calling again.
        return new SamplerSettings(getTuningFrequency(), isUseNewAudioEngine());
    }

    // ---- instruments and playback

    /** Instrument ids as the instrument list gives them. */
    public int getPrimaryInstrument() {
        // A missing key reads as 0 for both the primary and the secondary instrument.
        return integer("primary_instrument", 0);
    }

    public void setPrimaryInstrument(int instrument) {
        putInt("primary_instrument", instrument);
    }

    public int getSecondaryInstrument() {
        return integer("secondary_instrument", 0);
    }

    public void setSecondaryInstrument(int instrument) {
        putInt("secondary_instrument", instrument);
    }

    /** The page of the Instrument tab last shown. */
    public int getInstrumentTab() {
        return integer("instrument_tab", 0);
    }

    public void setInstrumentTab(int tab) {
        putInt("instrument_tab", tab);
    }

    public int getPlaybackInstrument() {
        return integer("playback_instrument", 0);
    }

    /** 0..200, 100 is normal. */
    public int getPlaybackVolume() {
        // Same key as appVolumePreference(), so this returns the app volume set in the volume
        // dialog.
        return integer("playback_volume", 100);
    }

    /** Percent of the song's own tempo. */
    public int getPlaybackTempo() {
        // Example: 50 plays a song at half its own tempo; a missing key reads as 100.
        return integer("playback_tempo", 100);
    }

    public boolean isBackgroundPlaybackEnabled() {
        return bool("background_playback", false);
    }

    // ---- key labels and note names

    public boolean labelsEnabled() {
        return bool("labels_enabled", false);
    }

    public void setLabelsEnabled(boolean enabled) {
        putBool("labels_enabled", enabled);
    }

    public boolean showLabels() {
        return bool("show_labels", false);
    }

    public void setShowLabels(boolean show) {
        putBool("show_labels", show);
    }

    public boolean labelOption() {
        return bool("label_option", false);
    }

    public void setLabelOption(boolean enabled) {
        putBool("label_option", enabled);
    }

    public LabelType labelType() {
        // Read through enumValue; a missing or unknown name reads as CDE.
        return enumValue("label_type", LabelType.CDE);
    }

    public void setLabelType(LabelType labelType) {
        putEnum("label_type", labelType);
    }

    public void setLabelStyle(int style) {
        putInt("label_style", style);
    }

    /** The note-naming scheme. */
    public LocalizedOption localizedOption() {
        // Reads the file on each call; localizedOptionSetting() gives the same value as a flow.
        return localizedOption.current();
    }

    public void setLocalizedOption(LocalizedOption option) {
        // set() stores the constant's name and updates that preference's flow right away.
        localizedOption.set(option);
    }

    public Preference<LocalizedOption> localizedOptionSetting() {
        return localizedOption;
    }

    public boolean middleCLabel() {
        return bool("middle_c_label", false);
    }

    public void setMiddleCLabel(boolean enabled) {
        putBool("middle_c_label", enabled);
    }

    public boolean highlight() {
        return bool("highlight", false);
    }

    public void setHighlight(boolean enabled) {
        putBool("highlight", enabled);
    }

    public boolean restartRequiredSetting() {
        return bool("restart_required_setting", false);
    }

    public void setRestartRequiredSetting(boolean enabled) {
        putBool("restart_required_setting", enabled);
    }

    public boolean labelFlag() {
        return bool("label_flag", false);
    }

    public void setLabelFlag(boolean enabled) {
        putBool("label_flag", enabled);
    }

    public boolean visualPianoPrimaryOption() {
        return bool("visual_piano_primary_option", false);
    }

    public boolean visualPianoSecondaryOption() {
        return bool("visual_piano_secondary_option", false);
    }

    // ---- window and theme: the screens' window style reads the General tab's full-screen row

    public boolean isNewDesignEnabled() {
        // All five window-style checks here return the full-screen setting, so setFullScreen()
        // switches them together.
        return isFullScreen();
    }

    public boolean isTranslucentStatusEnabled() {
        return isFullScreen();
    }

    public boolean isEdgeToEdgeEnabled() {
        return isFullScreen();
    }

    public boolean isNightMode() {
        return isFullScreen();
    }

    public boolean isImmersive() {
        return isFullScreen();
    }

    public BooleanPreference themeOverridePreference() {
        return themeOverride;
    }

    public boolean getThemeOverride() {
        // Reads the full_screen key with the same false default, so it always equals
        // isFullScreen().
        return themeOverride.current();
    }

    /** While false, screens pad their content clear of the system bars. */
    public BooleanPreference insetsPaddingPreference() {
        return insetsPadding;
    }

    public Preference<DarkModeThemeOption> darkModeThemePreference() {
        return darkModeTheme;
    }

    public DarkModeThemeOption getDarkModeTheme() {
        // A missing or unknown name reads as Auto, which follows the system.
        return darkModeTheme.current();
    }

    /** True once the first-run dark-mode dialog has been handled. */
    public BooleanPreference darkModeHandledPreference() {
        return darkModeHandled;
    }

    public void markDarkModeHandled() {
        // set(true) updates the preference's flow at once, so observers see the dialog as handled
        // without waiting for the file write.
        darkModeHandled.set(true);
    }

    public BooleanPreference getDarkModeSettings() {
        return darkModeSettings;
    }

    // ---- General tab

    public boolean isFullScreen() {
        // Shares full_screen with themeOverridePreference(); a write through setFullScreen()
        // reaches that preference's flow through its change listener, once asFlow() or set() has
        // started it.
        return bool("full_screen", false);
    }

    public void setFullScreen(boolean enabled) {
        putBool("full_screen", enabled);
    }

    public ScreenOrientation getScreenOrientation() {
        // A missing or unknown name reads as Auto, whose intId leaves the orientation unspecified.
        return screenOrientation.current();
    }

    public void setScreenOrientation(ScreenOrientation orientation) {
        screenOrientation.set(orientation);
    }

    public Preference<ScreenOrientation> screenOrientationPreference() {
        return screenOrientation;
    }

    public boolean isKeepScreenOn() {
        return bool("keep_screen_on", false);
    }

    public void setKeepScreenOn(boolean enabled) {
        putBool("keep_screen_on", enabled);
    }

    /** Hides the Christmas songs outside the season. */
    public boolean isHideOutOfSeasonSongs() {
        return bool("hide_out_of_season_songs", false);
    }

    public void setHideOutOfSeasonSongs(boolean hide) {
        putBool("hide_out_of_season_songs", hide);
    }

    public boolean isUseNewAudioEngine() {
        // A missing key reads as false, so the older engine plays until this is turned on.
        return bool("use_new_audio_engine", false);
    }

    public void setUseNewAudioEngine(boolean useNew) {
        putBool("use_new_audio_engine", useNew);
    }

    // ---- volume dialog (app and metronome 0..200, 100 is normal; the app volume is the playback volume)

    private IntPreference appVolume;
    private IntPreference metronomeVolume;
    private BooleanPreference manualMute;
    private BooleanPreference volumeDialogOnButton;

    public synchronized IntPreference appVolumePreference() {
        // Built on first request and then reused; synchronized so that two threads cannot build
        // two objects with two flows for one key. The key is playback_volume, the same one
        // getPlaybackVolume() reads.
        if (appVolume == null) appVolume = new IntPreference(preferences, "playback_volume", 100);
        return appVolume;
    }

    public synchronized IntPreference metronomeVolumePreference() {
        // Same lazy, synchronized pattern as the app volume; a missing key reads as 100, normal
        // volume.
        if (metronomeVolume == null) metronomeVolume = new IntPreference(preferences, "metronome_volume", 100);
        return metronomeVolume;
    }

    public synchronized BooleanPreference manualMutePreference() {
        // Same lazy pattern; a missing key reads as not muted.
        if (manualMute == null) manualMute = new BooleanPreference(preferences, "manual_mute", false);
        return manualMute;
    }

    /** Whether the device volume buttons open the volume dialog. */
    public synchronized BooleanPreference volumeDialogOnButtonPreference() {
        if (volumeDialogOnButton == null) volumeDialogOnButton = new BooleanPreference(preferences, "volume_dialog_on_button", false);
        return volumeDialogOnButton;
    }

    // ---- MIDI

    /** The controller adjustments as JSON; empty when there are none. */
    public String getMidiAdjustmentsJson() {
        // A missing key reads as an empty string, which stands for no adjustments.
        return preferences.getString("midi_adjustments", "");
    }

    public void setMidiAdjustmentsJson(String json) {
        preferences.edit().putString("midi_adjustments", json).apply();
    }

    /** Zero-based MIDI output channels that override the played ones; empty for none. */
    public List<Integer> getMidiOutChannels() {
        // Example: a stored "0,9" reads as [0, 9]; parts that are not numbers are dropped.
        return midiOutChannels.current();
    }

    public void setMidiOutChannels(List<Integer> channels) {
        // An empty list is stored as an empty string, which reads back as an empty list.
        midiOutChannels.set(channels);
    }

    public SortSettingsStore getSortSettingsStore() {
        return sortSettingsStore;
    }

    public boolean isSecondDisabled() {
        return bool("midi_second_disabled", false);
    }

    public void setSecondDisabled(boolean disabled) {
        putBool("midi_second_disabled", disabled);
    }

    public boolean isThirdEnabled() {
        return bool("midi_third_enabled", false);
    }

    public void setThirdEnabled(boolean enabled) {
        putBool("midi_third_enabled", enabled);
    }

    /** MIDI auto start. */
    public boolean isMidiAutoStartEnabled() {
        // Stored under midi_sixth_enabled; renaming the key would make the stored choice read as
        // the default again.
        return bool("midi_sixth_enabled", false);
    }

    public void setMidiAutoStartEnabled(boolean enabled) {
        putBool("midi_sixth_enabled", enabled);
    }

    /** MIDI input on or off. */
    public boolean isMidiEnabled() {
        // Reads as on when nothing is stored, as does velocity sensitivity; the other MIDI
        // switches in this class read as off.
        return bool("midi_enabled", true);
    }

    public void setMidiEnabled(boolean enabled) {
        putBool("midi_enabled", enabled);
    }

    /** Velocity-sensitive MIDI input. */
    public boolean isVelocitySensitive() {
        return bool("midi_fourth_enabled", true);
    }

    public void setVelocitySensitive(boolean enabled) {
        putBool("midi_fourth_enabled", enabled);
    }

    /** MIDI kept connected in the background, with a notification. */
    public boolean isBackgroundMidiEnabled() {
        return bool("midi_fifth_enabled", false);
    }

    public void setBackgroundMidiEnabled(boolean enabled) {
        putBool("midi_fifth_enabled", enabled);
    }

    // ---- songs and recordings

    public SongSort getSongSort() {
        // This sort lives in song_sort and song_sort_ascending, apart from the sort_settings
        // string behind the SortSettingsStore; a missing or unknown name reads as Title.
        return enumValue("song_sort", SongSort.Title);
    }

    public void setSongSort(SongSort sort) {
        putEnum("song_sort", sort);
    }

    /** The song list's sort direction: true is ascending. */
    public boolean isSongSortAscending() {
        return bool("song_sort_ascending", true);
    }

    public void setSongSortAscending(boolean ascending) {
        putBool("song_sort_ascending", ascending);
    }

    public AudioFormat getExportFormat() {
        // A missing or unknown name reads as MP3.
        return enumValue("export_format", AudioFormat.MP3);
    }

    public void setExportFormat(AudioFormat format) {
        putEnum("export_format", format);
    }

    public int getShareHintCount() {
        return integer("share_hint_count", 0);
    }

    public void setShareHintCount(int count) {
        putInt("share_hint_count", count);
    }

    // ---- first run, prompts and hints

    public boolean isDefaultSet() {
        // The first-run flags read false until their mark method stores true; nothing in this
        // class sets them back to false.
        return bool("default_set", false);
    }

    public void markDefaultSet() {
        putBool("default_set", true);
    }

    /** The main screen's tour. */
    public boolean hasShownTour() {
        return bool("tour_shown", false);
    }

    public void markTourShown() {
        putBool("tour_shown", true);
    }

    /** The Indonesian numeric-labels prompt. */
    public boolean hasShownPrompt() {
        return bool("prompt_shown", false);
    }

    public void markPromptShown() {
        putBool("prompt_shown", true);
    }

    /** The Bluetooth latency warning, shown once. */
    public boolean shouldShowWarning() {
        // Negated, so it is true until markWarningShown() has run once.
        return !bool("warning_shown", false);
    }

    public void markWarningShown() {
        putBool("warning_shown", true);
    }

    /** Ids of the tooltips that the user dismissed. */
    public Preference<List<Integer>> dismissedToolTipsPreference() {
        // Observers of this preference get the whole list again on each change.
        return dismissedToolTips;
    }

    // ---- China privacy policy

    /** The policy consent; crash reporting and statsd follow it. */
    public BooleanPreference getConsentPreference() {
        return consent;
    }

    public boolean isPolicyAccepted() {
        // Reads the stored key on each call; false until acceptPolicy() has run.
        return consent.current();
    }

    public void acceptPolicy() {
        // Only true is written to this key in this class, and set() updates the consent flow at
        // once.
        consent.set(true);
    }
}
