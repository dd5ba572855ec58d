/*
 * Hosts the piano screen and coordinates the piano fragments, menu controls and audio features
 * around them. switchPianoFragment turns the piano-type preference into one fragment, or into a
 * top and bottom pair for two players. It stores the result in currentFragment, which instrument
 * loading, the octave buttons, the scroll-lock observer and recording playback all act on. The
 * fields isPlaying and isRecording drive which play and record buttons updateControlVisibility
 * shows. onCreate must create the delegate before the first fragment switch, and onPause and
 * onResume stop and restore recording, playback, the metronome and the audio route monitor.
 * Results from the settings screen rebuild the fragment and reload its instruments.
 */
package obnotix.android.shared.minipiano.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Checkable;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.koin.java.KoinJavaComponent;

import nativesampler.Sampler;
import nl.obnotix.android.shared.miditools.playback.MidiPlayer;
import nl.obnotix.android.shared.miditools.recording.Recorder;
import obnotix.android.shared.documents.Recording;
import obnotix.android.shared.minipiano.MiniPianoActivity;
import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.audio.AudioEngine;
import obnotix.android.shared.minipiano.audio.KeyboardStateAdapter;
import obnotix.android.shared.minipiano.darkmode.ThemeChangeHandler;
import obnotix.android.shared.minipiano.databinding.FragmentActivityPianoBinding;
import obnotix.android.shared.minipiano.navigation.Navigator;
import obnotix.android.shared.minipiano.fragments.pianos.BasePianoFragment;
import obnotix.android.shared.minipiano.fragments.pianos.DualPianoFragment;
import obnotix.android.shared.minipiano.fragments.pianos.DualPlayerFragmentInterface;
import obnotix.android.shared.minipiano.fragments.pianos.DualPlayerSingleInstanceFragment;
import obnotix.android.shared.minipiano.fragments.pianos.MultiOctaveAutoscrollPianoFragment;
import obnotix.android.shared.minipiano.fragments.pianos.MultiOctaveScrollbarFakeScrollPianoFragment;
import obnotix.android.shared.minipiano.fragments.pianos.SingleOctavePianoFragment;
import obnotix.android.shared.minipiano.fragments.redesign2018.dialogs.DropDownListPopup;
import obnotix.android.shared.minipiano.fragments.redesign2018.dialogs.SaveRecordingDialogFragment;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.PianoSettingsActivity;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.PianoSettingsTabbedFragment;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.RecordingsFragment;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.SongSortOrder;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.adapters.RecordingSorter;
import obnotix.android.shared.minipiano.helper.AudioRouteMonitor;
import obnotix.android.shared.minipiano.helper.DeviceUtils;
import obnotix.android.shared.minipiano.helper.ScrimHelper;
import obnotix.android.shared.minipiano.helper.TempoFormatter;
import obnotix.android.shared.minipiano.helper.TempoListener;
import obnotix.android.shared.minipiano.helper.ToastHelper;
import obnotix.android.shared.minipiano.helper.WindowInsetsHelper;
import obnotix.android.shared.minipiano.helper.recordings.RecordingFiles;
import obnotix.android.shared.minipiano.helper.files.FolderPermissionActivity;
import obnotix.android.shared.minipiano.helper.files.FolderPermissionRequester;
import obnotix.android.shared.minipiano.midi.control.MidiController;
import obnotix.android.shared.minipiano.preferences.PianoPreferences;
import obnotix.android.shared.minipiano.service.MidiForegroundService;
import obnotix.android.shared.minipiano.songs.SongsFragment;
import obnotix.android.shared.minipiano.tooltip.TooltipPrompt;
import obnotix.android.shared.minipiano.visualisation.CheckableImageView;
import obnotix.android.shared.tools.analytics.AnalyticsLog;
import obnotix.android.shared.tools.analytics.statsd.AnalyticsTracker;
import obnotix.android.shared.visualpiano.implementations.pianos.PianoKeyboardState;

/**
 * PianoFragmentActivity, the MiniPiano activity containing the piano
 */
public class PianoFragmentActivity extends MiniPianoActivity implements PianoFragmentHost {

    private FragmentActivityPianoBinding binding;

    private Navigator navigator;

    /**
     * Created in onCreate before the first switchPianoFragment call, because that call loads
     * instruments through it.
     */
    private PianoFragmentActivityDelegate activityDelegate;

    /**
     * Holds either a single piano fragment or, in Dual2Players mode, the
     * DualPlayerFragmentInterface wrapping both player fragments. It is null until the first
     * fragment commit succeeds.
     */
    public BasePianoFragment currentFragment;

    /**
     * Exists only between onResume and onPause; onPause, onResume and onDestroy each deactivate it
     * and set it to null before any replacement is made.
     */
    private AudioRouteMonitor audioRouteMonitor;

    /**
     * Created in onCreate after the first fragment switch; setMetronomeEnabled calls refresh on
     * it, so the metronome must not be enabled before onCreate reaches that point.
     */
    private TempoListener tempoListener;

    private Handler handler;

    /**
     * Helper methods that handles the metronome
     */
    private Metronome metronome = new Metronome(this);

    private FolderPermissionRequester permissionRequester;

    // MIDI Player and recorder vars
    RecordingFiles recordingStore;
    /**
     * Set by startRecording and cleared by stopRecording, but only when the recorder captured
     * events; a recorder with no events is stopped and left in this field.
     */
    protected Recorder recorder;
    MidiPlayer player;

    /**
     * Written from the UI thread, including from the player's finish callback, which posts its
     * change to the UI thread before updating the buttons.
     */
    boolean isPlaying = false;
    private boolean isRecording = false;

    // Status vars
    private boolean metronomeOn = false;
    /**
     * Remembers across onPause and onResume that the metronome was running, so onResume can
     * restart it.
     */
    private boolean metronomeWasOn = false;
    boolean enabled =true;

    /**
     * True when the screen is at least 1020 dp wide. onConfigurationChanged recreates the activity
     * when a configuration change moves the width across that threshold.
     */
    private boolean wideScreen;

    /**
     * Null when no listener is registered; the register and unregister methods use this null check
     * to add the listener at most once and remove it once.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /**
     * A copy of the configuration taken in onCreate, compared with each new configuration to
     * detect a night-mode change.
     */
    private Configuration lastConfiguration;

    private TextView transposeLabel;
    private TextView tuningLabel;
    ScrimHelper scrim;

    public enum PianoMode {
        SingleOctave,           // Single Octave Piano
        MultiScrollbarPiano,    // Multi-octave scrollbar piano (bottom)
        MultiScrollbarPianoTop, // Multi-octave scrollbar piano (top)
        MultiAutoScroll,        // Multi-octave auto-scroll piano
        Dual,                   // Dual-piano
        Dual2Players,           // Dual-piano (two players)
        Songs,                  // Song-mode
        FakeScroll,              // Fake-scroll mode
    }

    private PianoMode pianoMode;
    private PianoFragmentActivityViewModel viewModel;

    /**
     * Maps the stored piano-type string to a mode by exact match. Any string not listed, including
     * an empty one, falls through to MultiScrollbarPiano; for example "dual" gives Dual, while
     * "Dual" gives MultiScrollbarPiano.
     */
    private static PianoMode readPianoMode() {

        final PianoPreferences prefs = KoinJavaComponent.get(PianoPreferences.class);

        final PianoMode pianoMode;

        final String pianoType = prefs.getPianoType();
        if(pianoType.equals("single"))
            pianoMode = PianoFragmentActivity.PianoMode.SingleOctave;

        else if (pianoType.equals("songs"))
            pianoMode = PianoMode.Songs;

        else if (pianoType.equals("auto_multi"))
            pianoMode = PianoMode.MultiAutoScroll;

        else if (pianoType.equals("dual"))
            pianoMode = PianoMode.Dual;

        else if (pianoType.equals("dual_2_players"))
            pianoMode = PianoMode.Dual2Players;

        else if (pianoType.equals("multi_scrollbar_top"))
            pianoMode = PianoMode.MultiScrollbarPianoTop;

        else
            pianoMode = PianoMode.MultiScrollbarPiano;

        return pianoMode;

    }

    /**
     * Retrieves a helper to the preferences from DI.
     *
     * @return - a (singleton) instance of {@link PianoPreferences}
     */
    public static PianoPreferences getPreferences() {
        return KoinJavaComponent.get(PianoPreferences.class);
    }

    /**
     * Switches to the correct Piano Fragment. Replaces the fragment if called whilst
     * another fragment is in the viewgroup.
     */
    private void switchPianoFragment(final boolean replaceFragment) {

        // Calculate which pianoMode to use
        pianoMode = readPianoMode();
        // Stays null in every mode except Dual2Players; a non-null value later decides whether the
        // second frame is shown and filled.
        DualPlayerSingleInstanceFragment pianoFragmentTop = null;
        final BasePianoFragment pianoFragment;
        final DualPlayerFragmentInterface dualInterface;

        switch (pianoMode) {

            case SingleOctave:
                pianoFragment = new SingleOctavePianoFragment();
                dualInterface = null;
                break;

            case MultiAutoScroll:
                pianoFragment = new MultiOctaveAutoscrollPianoFragment();
                dualInterface = null;
                break;

            case Songs:
                pianoFragment = new SongsFragment();
                dualInterface = null;
                break;

            case Dual:
                pianoFragment = new DualPianoFragment();
                dualInterface = null;
                break;

            // The bottom player's fragment goes into the main container like any single fragment.
            // The top player's fragment goes into a separate frame, and both are wrapped in a
            // DualPlayerFragmentInterface that becomes currentFragment.
            case Dual2Players: {
                pianoFragmentTop = DualPlayerSingleInstanceFragment.newInstance(true);
                final DualPlayerSingleInstanceFragment pianoFragmentBottom = DualPlayerSingleInstanceFragment.newInstance(false);
                pianoFragment = pianoFragmentBottom;

                dualInterface = new DualPlayerFragmentInterface(pianoFragmentTop, pianoFragmentBottom);
                break;
            }

            case MultiScrollbarPianoTop:
                pianoFragment = MultiOctaveScrollbarFakeScrollPianoFragment.newInstance(true);
                dualInterface = null;
                break;

            // Covers MultiScrollbarPiano and FakeScroll, neither of which has its own case.
            default:
                pianoFragment = MultiOctaveScrollbarFakeScrollPianoFragment.newInstance(false);
                dualInterface = null;
                break;

        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.a, R.anim.b);

        // The choice between replace and add depends on whether a fragment was committed before,
        // not on the caller's argument.
        if(currentFragment != null)
            transaction.replace(R.id.ap, pianoFragment);
        else
            transaction.add(R.id.ap, pianoFragment);

        // replace only swaps the main container's fragment, so the top player fragment of a
        // previous Dual2Players layout is removed explicitly. Otherwise it would stay in the
        // second frame.
        if(currentFragment instanceof DualPlayerFragmentInterface)
            transaction.remove(((DualPlayerFragmentInterface)currentFragment).getTopFragment());

        // Special case: Available only for Dual2Players
        final ViewGroup frame = findViewById(R.id.cp);
        // The second frame is made visible only for Dual2Players and hidden for every other mode,
        // so it does not take up space then.
        if(pianoFragmentTop != null )
        {
            frame.setVisibility(View.VISIBLE);
            transaction.add(R.id.cp, pianoFragmentTop);
        }
        else
            frame.setVisibility(View.GONE);


        // commitAllowingStateLoss permits a commit after state has been saved. Any exception
        // leaves the previous fragment and the controls as they were.
        try {
            transaction.commitAllowingStateLoss();
        }
        catch (Exception ignored){
            return;
        }

        if(dualInterface != null)
            this.currentFragment = dualInterface;

        else
            this.currentFragment = pianoFragment;

        // Posted so that it runs after the next layout pass. The lambda reads currentFragment when
        // it runs, so a quick second switch applies the newer fragment's bottom padding.
        findViewById(R.id.C)
               .post(() -> findViewById(R.id.s).setTranslationY(
                                                currentFragment.getBottomPadding(this)
                ));

        activityDelegate.loadInstruments(this.currentFragment);

        // Logs the simple class name of the label type whenever labels are enabled or shown.
        if(PianoFragmentActivity.getPreferences().labelsEnabled() ||
           PianoFragmentActivity.getPreferences().showLabels())
            ((AnalyticsTracker) KoinJavaComponent.get(AnalyticsTracker.class))
                    .logEvent("Piano", "LabelType", PianoFragmentActivity.getPreferences().labelType().getClass().getSimpleName());

        // Show or hide Piano octave settings.
        setupOctaveButtons();
        updateSongsButton();
        setupScrollLockButton();

    }

    /**
     * Show the help menu. All this does is run the delegate's
     * {@link PianoFragmentActivityDelegate#showHelpMenu(View)}
     *
     * @param view - the "popup" button that was clicked.
     */
    public void showHelpMenu(final View view) {
        activityDelegate.showHelpMenu(view);
    }

    /**
     * Runs the app tour.
     *
     * @param view - the button that was clicked (not actually used here)
     */
    public void showTour(final View view) {
        // DeviceUtils is built here on each click with the activity and the injected preferences,
        // and the tour is started with the argument true.
        final DeviceUtils deviceUtils = new DeviceUtils(this, KoinJavaComponent.get(PianoPreferences.class));
        deviceUtils.showTour(true);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        // Called before super.onCreate so edge-to-edge drawing is set up before the window content
        // is created.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);

        // Required for some Menu controls
        this.lastConfiguration = new Configuration(getResources().getConfiguration());

        // The delegate must exist before switchPianoFragment below, which calls loadInstruments on
        // it.
        this.activityDelegate = new PianoFragmentActivityDelegate(this);
        this.activityDelegate.syncMinipianoFlag();

        recordingStore = new RecordingFiles(this);

        this.viewModel = new ViewModelProvider(this).get(PianoFragmentActivityViewModel.class);

        // Enable volume control via the volume buttons
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        navigator = KoinJavaComponent.get(Navigator.class);

        binding = FragmentActivityPianoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Apply window insets to the main layout
        WindowInsetsHelper.applyPaddingWhenEnabled(this, binding.mainLayout);

        // Must be ready before playback, which enables this scrim behind its recordings menu.
        scrim = new ScrimHelper(findViewById(R.id.bn));

        if(navigator != null)
            navigator.onHostCreate(this);

        // Switch to the correct piano fragment
        switchPianoFragment(false);

        handler = new Handler();

        // Begin setting up the menu buttons
        setupOctaveButtons();
        setupScrollLockButton();
        updateControlVisibility();

        permissionRequester = new FolderPermissionRequester(this);

        transposeLabel = findViewById(R.id.cs);
        tuningLabel = findViewById(R.id.cB);

        // Configure the seekbar (it allows for tempo adjustment)
        final AppCompatSeekBar seek = findViewById(R.id.cl);

        // The seek bar runs from 0 to 190 and maps progress p to p + 10 BPM, covering 10 to 200.
        // For example, progress 110 gives 120 BPM.
        final int minBpm = 10;

        seek.setMax(200 -minBpm);

        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

            @Override
            public void onProgressChanged(final SeekBar thisSeek, final int progress, final boolean fromUser) {
                // Only user drags update the tempo. Programmatic setProgress calls, as in
                // onValueApplied and setMetronomeEnabled, pass fromUser false and call
                // updateTempoDisplay themselves.
                if(!fromUser)
                    return;

                updateTempoDisplay(progress +minBpm);
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(final SeekBar thisSeek) {

            }

        });

        // Setup tempo labels
        final TextView slow = findViewById(R.id.ay);
        final TextView avg = findViewById(R.id.az);
        final TextView fast = findViewById(R.id.aA);
        // These labels show the fixed values 10, 100 and 200. The middle label is a constant and
        // is not computed from the range.
        slow.setText(String.format(Locale.getDefault(), "%d", minBpm));
        avg.setText(String.format(Locale.getDefault(), "%d", 100));
        fast.setText(String.format(Locale.getDefault(), "%d", 200));

        final TempoListener.AdjustmentDialog tempoDialogListener = new TempoListener.AdjustmentDialog() {

            /**
             * The AdjustmentDialog was cancelled.
             */
            @Override
            public void onCancelled() {
                // Tempo is already saved.
            }

            /**
             * The AdjustmentDialog's Apply button was pressed.
             *
             * @param newValue - the tempo set in the dialog
             */
            @Override
            public void onValueApplied(final int newValue){

                // Saves the value and moves the seek bar by the same offset as the drag mapping;
                // for example, 90 BPM sets progress 80.
                PianoFragmentActivity.getPreferences().setTempo(newValue);

                seek.setProgress(newValue -minBpm);
                updateTempoDisplay(newValue);
            }

        };

        tempoListener = new TempoListener(tempoDialogListener);
        findViewById(R.id.aB).setOnClickListener(tempoListener);

        // The same 1020 dp threshold is applied in onConfigurationChanged; using one threshold
        // keeps the recreate decision consistent.
        wideScreen = getResources().getConfiguration().screenWidthDp >= 1020;

        activityDelegate.runInitialSetup();

        registerGlobalLayoutListener();

        // Starts the MIDI service in foreground mode each time the activity is created.
        MidiForegroundService.start(this, MidiController.ServiceMode.Foreground);

        activityDelegate.handleDarkModeDialog();
        activityDelegate.setupVolumeDialog();

        activityDelegate.showTourIfNeeded();
    }

    /**
     * Adds one listener to the decor view's tree that re-applies the window style on every global
     * layout, using the current translucent-status preference. A second call does nothing while a
     * listener is registered.
     */
    private synchronized void registerGlobalLayoutListener() {
        if (globalLayoutListener == null) {
            final Activity piano = this;
            globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    boolean translucentStatus = ((PianoPreferences) KoinJavaComponent.get(PianoPreferences.class)).isTranslucentStatusEnabled();
                    if (piano != null) {
                        Window window = piano.getWindow();
                        if (window != null)
                            ToastHelper.applyWindowStyle(window, false, translucentStatus);
                    }
                }
            };
            Window window = getWindow();
            if (window != null) {
                ViewTreeObserver observer = window.getDecorView().getViewTreeObserver();
                if (observer != null) {
                    observer.addOnGlobalLayoutListener(globalLayoutListener);
                }
            }
        }
    }

    /**
     * Removes the listener registered above and clears the field, so a later register call can add
     * a fresh one. It does nothing if none is registered.
     */
    private synchronized void unregisterGlobalLayoutListener() {
        if (globalLayoutListener != null) {
            Window window = getWindow();
            if (window != null) {
                ViewTreeObserver observer = window.getDecorView().getViewTreeObserver();
                if (observer != null) {
                    observer.removeOnGlobalLayoutListener(globalLayoutListener);
                }
            }
            globalLayoutListener = null;
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Deactivated on pause and replaced with a new monitor in onResume.
        if(audioRouteMonitor != null) {
            audioRouteMonitor.deactivate();
            audioRouteMonitor = null;
        }
        // Stopping the recording here may commit the save dialog, which is why stopRecording uses
        // commitAllowingStateLoss.
        stopRecording(null);
        stopPlayback(null);

        if(navigator != null)
            navigator.onHostPause(this);


        if(currentFragment != null)
            currentFragment.onHostPause();

        // Switches the metronome off in quick mode and sets metronomeWasOn, so onResume can turn
        // it back on.
        if(metronomeOn) {
            setMetronomeEnabled(false, true);
            metronomeWasOn = true;
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Notifies the native sampler that the app has resumed, before the fragments resume.
        Sampler.onAppResume();

        if(navigator != null)
            navigator.onHostResume(PianoFragmentActivity.this);

        boolean translucentStatus = ((PianoPreferences) KoinJavaComponent.get(PianoPreferences.class)).isTranslucentStatusEnabled();
        Window window = getWindow();
        if (window != null)
            ToastHelper.applyWindowStyle(window, false, translucentStatus);

        if(currentFragment != null)
            currentFragment.onHostResume();

        /*
         * Update all the visual indicators, so they are always in sync with their properties.
         */
        if( PianoFragmentActivity.getPreferences().getTranspose() != 0) {
            String absVal = String.format("%d", Math.abs(PianoFragmentActivity.getPreferences().getTranspose()));
            if(PianoFragmentActivity.getPreferences().getTranspose() < 0)
                absVal = "\u2193" +absVal;
            else
                absVal = "\u2191" +absVal;

            transposeLabel.setText(absVal);
            transposeLabel.setVisibility(View.VISIBLE);

        } else {
            transposeLabel.setVisibility(View.GONE);
        }

        int tuning = ((PianoPreferences) KoinJavaComponent.get(PianoPreferences.class)).getTuningFrequency();
        // The tuning label appears only for a frequency other than 440; for example, 442 shows
        // "442".
        if (tuning != 440) {
            tuningLabel.setText(String.valueOf(tuning));
            tuningLabel.setVisibility(View.VISIBLE);

        } else {
            tuningLabel.setVisibility(View.GONE);

        }

        // In songs mode the metronome is not restarted, and metronomeWasOn stays true. It is
        // restarted on a later resume once another fragment is current.
        if(metronomeWasOn && !(currentFragment instanceof SongsFragment)) {
            setMetronomeEnabled(true, true);
            metronomeWasOn = false;
        }


        // Deactivates any existing monitor first so only one monitor watches devices at a time.
        if(audioRouteMonitor != null)
        {
            audioRouteMonitor.deactivate();
            audioRouteMonitor = null;
        }
        audioRouteMonitor = new AudioRouteMonitor(this);
        audioRouteMonitor.startDeviceWatch();

    }

    @Override
    protected void onRestart() {

        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        if(audioRouteMonitor != null)
        {
            audioRouteMonitor.deactivate();
            audioRouteMonitor = null;
        }

        if (navigator != null)
            navigator.onHostDestroy(this);
        // Removes the layout listener before super.onDestroy while the window is still available.
        unregisterGlobalLayoutListener();
        super.onDestroy();
    }

    /**
     * Updates the UI hinting (playing and recording button statuses)
     */
    final void updateControlVisibility() {

        final View playBtn = findViewById(R.id.aR);
        final View stopBtn = findViewById(R.id.bT);
        if(playBtn!=null)
            playBtn.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
        if(stopBtn!=null)
            stopBtn.setVisibility(isPlaying ?  View.VISIBLE : View.GONE);

        final View recBtn = findViewById(R.id.ba);
        final View recStopBtn = findViewById(R.id.bU);
        if(recBtn!=null)
            recBtn.setVisibility(isRecording ? View.GONE : View.VISIBLE);
        if(recStopBtn!=null)
            recStopBtn.setVisibility(isRecording ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs only while the activity is not finishing, and any exception
        // it throws is discarded.
        if (!isFinishing()) {
            try {
                super.onBackPressed();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Finishes the activity.
     *
     * @param view - the button being pressed.
     */
    public void exitApp(final View view) {
        finish();
    }

    /**
     * Opens the App's Settings screen.
     *
     * @param v - the View of the Settings button that was pressed.
     */
    public void showPianoSettings(final View v) {
        TooltipPrompt.MainSettingsIconPopup.INSTANCE.markDismissed();
        // Request code 22 is what onActivityResult checks for on return to reload instruments,
        // rebuild the piano fragment and request a rating.
        startActivityForResult(new Intent(this, PianoSettingsActivity.class), 22);
    }

    /**
     * Finishes the activity.
     *
     * @param v - the power button that was pressed.
     */
    public void onPowerButtonClick(final View v) {
        finish();
    }

    public void showTransposeSettings(View v) {
        PianoSettingsTabbedFragment.saveSelectedTab(this, PianoSettingsTabbedFragment.SettingsTab.Keys);
        showPianoSettings(v);
    }

    public void showTuningSettings(View v) {
        PianoSettingsTabbedFragment.saveSelectedTab(this, PianoSettingsTabbedFragment.SettingsTab.Keys);
        showPianoSettings(v);
    }

    /**
     * Asks for folder access before recording. On grant, if storage is available, playback is
     * stopped and a new Recorder starts listening to the audio engine's note events. On denial, or
     * when storage is unavailable, only a message is shown.
     */
    public void startRecording(final View view) {

        final PianoFragmentActivity piano = this;
        permissionRequester.requestAccess(new FolderPermissionActivity.ResultCallback() {

            @Override
            public void onGranted() {
                // The window style is re-applied in both callbacks, as it is after every layout
                // and on resume.
                boolean translucentStatus = ((PianoPreferences) KoinJavaComponent.get(PianoPreferences.class)).isTranslucentStatusEnabled();
                Window window = piano.getWindow();
                if (window != null)
                    ToastHelper.applyWindowStyle(window, false, translucentStatus);

                if(!recordingStore.isStorageAvailable()) {
                    if(piano != null)
                        ToastHelper.show(piano, piano.getString(R.string.gB));
                }
                else {
                    // stopPlayback stops any player, sets isPlaying back to false, and refreshes
                    // the buttons.
                    isPlaying = true;
                    stopPlayback(null);
                    isRecording = true;
                    updateControlVisibility();
                    // Each recording gets a new Recorder configured with the current primary
                    // instrument and sampler settings.
                    recorder = new Recorder(PianoFragmentActivity.getPreferences().getPrimaryInstrument(), PianoFragmentActivity.getPreferences().samplerSettings());
                    // Let's start recording now.
                    final AudioEngine audioEngine = KoinJavaComponent.get(AudioEngine.class);
                    recorder.start(audioEngine.getNoteEventSource());

                    if(piano != null)
                        ToastHelper.show(piano, piano.getString(R.string.gg));
                }
            }


            @Override
            public void onDenied() {
                boolean translucentStatus = ((PianoPreferences) KoinJavaComponent.get(PianoPreferences.class)).isTranslucentStatusEnabled();
                Window window = piano.getWindow();
                if (window != null)
                    ToastHelper.applyWindowStyle(window, false, translucentStatus);

                if(piano != null)
                    ToastHelper.show(piano, piano.getString(R.string.gB));
            }
        });
    }

    /**
     * Stops and saves the current recording. If the saved file has a name and the recordings
     * folder exists, a save dialog is shown with the file name as its "filename" argument;
     * otherwise a toast is shown. A recorder that captured no events is stopped without saving and
     * without any message.
     */
    public void stopRecording(final View view) {

        isRecording = false;
        updateControlVisibility();

        if(recorder != null) {
            recorder.stop();

            if(recorder.hasRecordedEvents()) {

                final String name = recordingStore.saveRecording(recorder);
                if(name != null && RecordingFiles.getRecordingsFolder() != null) {
                    final SaveRecordingDialogFragment recordingDialog = new SaveRecordingDialogFragment();
                    final Bundle bundle = new Bundle();
                    bundle.putString("filename", name);
                    recordingDialog.setArguments(bundle);
                    final FragmentTransaction dialogTransaction = getSupportFragmentManager().beginTransaction();
                    // The dialog is added by tag without a container and committed with state loss
                    // allowed, because this method is also called from onPause.
                    dialogTransaction.add(recordingDialog, "dialog");
                    dialogTransaction.commitAllowingStateLoss();
                }

                else {
                    final Context target = getApplicationContext();
                    if (target != null) {
                        ToastHelper.show(target, target.getString(R.string.gw));
                    }
                }

                recorder = null;
            }
        }
    }

    /**
     * Builds a MidiPlayer for the chosen recording, which plays in the background when the
     * preference allows. Notes are routed to the current fragment's keyboard state so keys light
     * up. Any exception is reported, and isPlaying stays unchanged.
     */
    private void startMidiPlayer(final Recording item) {
        try {
            final boolean backgroundPlayback = ((PianoPreferences) KoinJavaComponent.get(PianoPreferences.class)).isBackgroundPlaybackEnabled();
            player = new MidiPlayer(this, MidiPlayer.Backend.LibMidi, item, backgroundPlayback);

            // Reads the keyboard state of the fragment that is current now; a later fragment
            // switch does not redirect this player.
            PianoKeyboardState keyboardState = currentFragment.getKeyboardState();
            player.setNoteListener(new KeyboardStateAdapter(keyboardState));

            player.setOnFinishedListener(new MidiPlayer.OnFinished() {
                @Override
                public void onPlaybackFinished() {
                    // Called from the playback thread, so update the UI on the main thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isPlaying = false;
                            updateControlVisibility();
                        }
                    });
                }
            });

            player.start();

            isPlaying = true;
            updateControlVisibility();

        } catch (Exception exception) {
            AnalyticsLog.reportException(exception);
        }
    }

    /**
     * Stops any active recording, then after folder access is granted, lists saved recordings
     * newest first in a drop-down. Choosing an entry plays it. Nothing is shown when there are no
     * recordings, and exceptions are reported instead of shown.
     */
    public void playback(final View view) {

        if (recorder != null)
            stopRecording(null);

        permissionRequester.requestAccess(new FolderPermissionActivity.ResultCallback() {
            @Override
            public void onGranted() {
                boolean translucentStatus = ((PianoPreferences) KoinJavaComponent.get(PianoPreferences.class)).isTranslucentStatusEnabled();
                Window window = PianoFragmentActivity.this.getWindow();
                if (window != null)
                    ToastHelper.applyWindowStyle(window, false, translucentStatus);

                try {
                    final List<Recording> unsortedRecordings = recordingStore.getRecordings();

                    if(unsortedRecordings.size() == 0)
                        return;

                    final List<Recording> recordings = RecordingSorter.sortRecordings(unsortedRecordings, SongSortOrder.Newest, true);

                    // Maps each shown name to its recording. If two names match once ".mid" is
                    // removed, both are listed but the map keeps the later one in sorted order.
                    final Map<String, Recording> recordingMap = new HashMap<>();
                    final DropDownListPopup menu = new DropDownListPopup(PianoFragmentActivity.this, view, new DropDownListPopup.OnComplete() {
                        @Override
                        public void onComplete(String name) {
                            // Play the recording the user selected.
                            startMidiPlayer(recordingMap.get(name));
                        }
                    });

                    // index grows by one per entry, so entries are inserted in sorted order; for
                    // example, the newest recording goes at position 0.
                    int index = 0;
                    for (Recording f : recordings)
                    {
                        final String name = f.getName().replace(".mid", "");
                        menu.getEntries().add(index, name);
                        recordingMap.put(name, f);
                        index++;
                    }

                    // Tapping the scrim dismisses the menu; the scrim goes with the menu.
                    scrim.enableScrim(v -> menu.dismiss());
                    menu.setOnDismissListener(scrim::disableScrim);
                    menu.show();

                } catch (Exception e)
                {
                    AnalyticsLog.reportException(e);
                }
            }

            @Override
            public void onDenied() {
                boolean translucentStatus = ((PianoPreferences) KoinJavaComponent.get(PianoPreferences.class)).isTranslucentStatusEnabled();
                Window window = PianoFragmentActivity.this.getWindow();
                if (window != null)
                    ToastHelper.applyWindowStyle(window, false, translucentStatus);

                if(PianoFragmentActivity.this != null)
                    ToastHelper.show(PianoFragmentActivity.this, PianoFragmentActivity.this.getString(R.string.gB));
            }
        });
    }

    /**
     * Safe to call when nothing is playing: the player is stopped only if one exists, while the
     * flag and buttons are always reset.
     */
    public void stopPlayback(final View view) {
        if (player != null)
            player.stop();

        isPlaying = false;
        updateControlVisibility();
    }

    public void showRecordings(final View target) {
        PianoSettingsTabbedFragment.saveSelectedTab(this, PianoSettingsTabbedFragment.SettingsTab.Recordings);
        showPianoSettings(target);
    }

    @Override
    protected void onActivityResult(final int reqCode, final int resultCode, final Intent data) {
        // Codes 20 and 21 are handled here but not sent by this class. Code 22 comes from
        // showPianoSettings. Any other code goes to the folder permission requester if it claims
        // it, and to the superclass otherwise.
        if (reqCode == 20)
            activityDelegate.loadInstruments(currentFragment);
        else if (reqCode == 21)
            switchPianoFragment(true);
        else if (reqCode == 22)
        {
            activityDelegate.loadInstruments(currentFragment);
            switchPianoFragment(true);
            activityDelegate.requestRating();
        }

        else if (permissionRequester.handlesRequestCode(reqCode))
            permissionRequester.onRequestResult(reqCode, resultCode);

        else
            super.onActivityResult(reqCode, resultCode, data);
    }

    public final void refreshFragmentMenu() {
        activityDelegate.loadInstruments(currentFragment);
    }

    public final void reloadPianoFragment() {
        switchPianoFragment(true);
    }

    /**
     * Links the scroll-lock toggle to the view model state. Any state other than Hidden checks the
     * toggle, applies scroll lock and shifts the octave-button group, and only Expanded shifts the
     * other two groups. Clicks advance the state, and long clicks call the separate long-click
     * handler. The method returns early if either view is missing from the layout.
     */
    private void setupScrollLockButton() {
        View button = findViewById(R.id.am);
        if (button == null)
            return;
        findViewById(R.id.ao).setVisibility(View.VISIBLE);
        CheckableImageView toggle = findViewById(R.id.an);
        if (toggle == null)
            return;

        viewModel.getState().observe(this,state -> {
                    if (currentFragment != null) {
                        // The checked value is worked out twice: first as "not Hidden" for the
                        // toggle, scroll lock and octave group, then again as "Expanded" for the
                        // other two groups.
                        boolean checked = !(state instanceof PianoFragmentActivityViewModel.ViewState.Hidden);
                        toggle.setChecked(checked);

                        currentFragment.setScrollLock(checked,state.isAnimated());

                        animateGroups(Arrays.asList((ViewGroup) findViewById(R.id.cE)),
                                checked,
                                false,
                                state.isAnimated());

                        checked = state instanceof PianoFragmentActivityViewModel.ViewState.Expanded;

                        // invertScrollDirection is true here, so this group moves the opposite way
                        // from the one below it when checked.
                        animateGroups(Arrays.asList((ViewGroup) findViewById(R.id.t)),
                                checked,
                                true,
                                state.isAnimated());

                        animateGroups(Arrays.asList((ViewGroup) findViewById(R.id.u)),
                                checked,
                                false,
                                state.isAnimated());
                    }
                });

        button.setOnClickListener(v->{
                    viewModel.onToggleClicked();

                    // Reads the toggle's checked state after the click has been handed to the view
                    // model. It shows the hint only if an observer has already updated the toggle
                    // by then.
                    if (toggle.isChecked()) {
                        // Show the hint only the first few times
                        final int count = PianoFragmentActivity.getPreferences().getScrollLockHintCount();
                        // The hint appears while the count is 2 or less. Starting from 0, it shows
                        // on three checked clicks (counts 0, 1 and 2) and stops once the count
                        // reaches 3.
                        if(count <= 2) {
                            ToastHelper.show(PianoFragmentActivity.this, getString(R.string.hk));
                            PianoFragmentActivity.getPreferences().setScrollLockHintCount(count +1);
                        }

                    }

                });

        button.setOnLongClickListener(v->  {
                viewModel.onToggleLongClicked();
                // Adds 2 to the hint count on each long click; from 0, one long click and one
                // checked click are enough to suppress the hint.
                PianoFragmentActivity.getPreferences().setScrollLockHintCount(PianoFragmentActivity.getPreferences().getScrollLockHintCount()+2);
                return true;
        });

    }


    /**
     * Slides the given groups horizontally out of view (by their width) or back to their
     * original position, mirrored for right-to-left layouts.
     */
    private static void animateGroups(final List<ViewGroup> items, final boolean show, final boolean invertScrollDirection, final boolean animate) {
        // Each item is posted so getWidth returns the laid-out width. With show true and a width
        // of 300, the offset is 300, or -300 when inverted, and its sign flips for right-to-left
        // layouts. With show false, the item returns to translation 0. The animate flag selects
        // 500 ms or an immediate jump.
        for (ViewGroup item : items) {
            item.post(() -> {
                        int offset = 0;
                        if (show)
                            offset = invertScrollDirection ? -item.getWidth() : item.getWidth();
                        int direction = offset;
                        if (ViewCompat.getLayoutDirection(item) == View.LAYOUT_DIRECTION_RTL)
                            direction = -offset;

                        item.animate()
                                .translationX(direction)
                                .setDuration(animate ? 500 : 0)
                                .start();
            });
        }
    }



    /**
     * Configure the octave buttons. They are hidden in single octave mode.
     */
    private void setupOctaveButtons()
    {
        final View octaveButtons = findViewById(R.id.cE);
        final View prevOct = findViewById(R.id.cF);
        final View nextOct = findViewById(R.id.cG);

        // Single-octave mode uses INVISIBLE, so the buttons keep their space in the layout.
        if(pianoMode == PianoMode.SingleOctave)
            octaveButtons.setVisibility(View.INVISIBLE);
        else {
            octaveButtons.setVisibility(View.VISIBLE);

            final PianoFragmentActivity piano = this;

            // Each tap changes the octave count by one, then clamps it and refreshes the keyboard.
            // The handlers read currentFragment when tapped, so they act on whichever fragment is
            // current then.
            prevOct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentFragment.setNumberOfOctaves(
                            currentFragment.getNumberOfOctaves() - 1);
                    piano.clampNumberOfOctaves();

                    currentFragment.refreshKeyboard();
                }
            });

            nextOct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentFragment.setNumberOfOctaves(
                            currentFragment.getNumberOfOctaves() + 1);
                    piano.clampNumberOfOctaves();

                    currentFragment.refreshKeyboard();
                }
            });
        }

    }

    /**
     * Keeps the octave count between 8 and the fragment's maximum. For example, with a maximum of
     * 10, pressing previous at 8 gives 7, which is set back to 8; pressing next at 10 gives 11,
     * which is set back to 10. Any exception thrown by the fragment is discarded.
     */
    private void clampNumberOfOctaves() {
        try {
            int maxNumberOfOctaves = currentFragment.getMaxNumberOfOctaves();
            if (currentFragment.getNumberOfOctaves() < 8) { // Minimum is 8
                currentFragment.setNumberOfOctaves(8);
            }
            if (currentFragment.getNumberOfOctaves() > maxNumberOfOctaves) {
                currentFragment.setNumberOfOctaves(maxNumberOfOctaves);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * When enabled, loads the saved tempo into the seek bar as tempo minus 10, updates the display
     * and refreshes the tempo listener. When disabled, hides the settings view and stops the
     * sampler's metronome. quick only skips making the settings view visible, as pause and resume
     * do.
     */
    private void setMetronomeEnabled(final boolean enabled, final boolean quick) {
        metronomeOn = enabled;
        if(metronomeOn) {
            if(!quick)
                findViewById(R.id.ax).setVisibility(View.VISIBLE);

            final int tempo = ((PianoPreferences) KoinJavaComponent.get(PianoPreferences.class)).getTempo();

            ((AppCompatSeekBar) findViewById(R.id.cl)).setProgress(tempo - 10);
            updateTempoDisplay(tempo);
            tempoListener.refresh();
        } else {
            findViewById(R.id.ax).setVisibility(View.INVISIBLE);
            Sampler.getInstance(this).stopMetronome();
        }

        ((Checkable) findViewById(R.id.aw)).setChecked(metronomeOn);
    }

    public void toggleMetronome(final View target) {
        setMetronomeEnabled(!metronomeOn, false);
    }

    public void hideMetronomeSettings(final View target) {
        findViewById(R.id.ax).setVisibility(View.INVISIBLE);
    }

    /**
     * Turns BPM into a beat interval in milliseconds, for example 120 BPM gives 500 ms. It sets
     * the metronome interval only when the metronome is on, then updates both labels and saves the
     * tempo. newValue must not be zero, or the integer division throws.
     */
    private void updateTempoDisplay(final int newValue)
    {
        final TextView tempoBPM = findViewById(R.id.r);
        final TextView tempo = findViewById(R.id.aI);
        final int beatIntervalMs = 60000 /newValue;

        if(metronomeOn)
            metronome.setInterval(beatIntervalMs);

        tempoBPM.setText(String.format(getString(R.string.fg), newValue));
        tempo.setText(((TempoFormatter) KoinJavaComponent.get(TempoFormatter.class)).format(newValue));

        final PianoPreferences prefs = KoinJavaComponent.get(PianoPreferences.class);
        prefs.setTempo(newValue);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only two changes rebuild the activity: a night-mode change compared with the
        // configuration saved in onCreate, or the width crossing 1020 dp. Other changes keep the
        // current instance and its fragments.
        boolean newWideScreen = newConfig.screenWidthDp >= 1020;

        boolean nightModeChanged = ((ThemeChangeHandler) KoinJavaComponent.get(ThemeChangeHandler.class)).didNightModeChange(
                newConfig, lastConfiguration);

        if (nightModeChanged || wideScreen != newWideScreen) {
            recreate();
            return;
        }
    }

    /**
     * Hides this button while the songs fragment is current and shows it for every other mode.
     */
    private void updateSongsButton() {
        if(currentFragment instanceof SongsFragment)
            findViewById(R.id.av).setVisibility(View.GONE);

        else
            findViewById(R.id.av).setVisibility(View.VISIBLE);
    }

}
