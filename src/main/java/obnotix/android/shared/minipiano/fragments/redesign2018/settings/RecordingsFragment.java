/*
 * Shows two tabbed lists, recorded MIDI files and audio exports made from them, and lets the user
 * play, rename, delete, share, convert or register each one as a ringtone. onCreateView wires the
 * pager, tabs, recyclers and sort controls. Sort state lives in RecordingsViewModel, and each
 * state change reloads both lists from RecordingStorage through loadRecordings and loadExports.
 * showContextMenu stores contextRecording and fills a popup with numbered choices, and
 * onContextMenuItem switches on those same ids. Conversion runs from showExportDialog, which
 * estimates file sizes, asks for a name and format, then starts ExportTask to render into a cache
 * file and copy it to the export target.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.leff_shadowed.midi.MidiFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import nativesampler.NativeSampler2;
import nl.obnotix.android.shared.miditools.MidiSequence;
import nl.obnotix.android.shared.miditools.export.ExportProgressListener;
import nl.obnotix.android.shared.miditools.export.MidiExporter;
import nl.obnotix.android.shared.miditools.playback.MidiPlayer;

import org.koin.java.KoinJavaComponent;

import obnotix.android.shared.documents.Recording;
import obnotix.android.shared.documents.FileRecording;
import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.databinding.RecordingsBinding;
import obnotix.android.shared.minipiano.fragments.redesign2018.dialogs.AnchoredListPopup;
import obnotix.android.shared.minipiano.fragments.redesign2018.dialogs.FullscreenDialogs;
import obnotix.android.shared.minipiano.fragments.redesign2018.dialogs.ProgressDialogHelper;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.adapters.ExportsRecyclerViewAdapter;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.adapters.RecordingRecyclerViewAdapter;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodels.RecordingsViewModel;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodels.SortSetting;
import obnotix.android.shared.minipiano.choices.ChoiceList;
import obnotix.android.shared.minipiano.helper.ScrimHelper;
import obnotix.android.shared.minipiano.helper.ToastHelper;
import obnotix.android.shared.minipiano.helper.recordings.RecordingFiles;
import obnotix.android.shared.minipiano.helper.storage.RecordingStorage;
import obnotix.android.shared.minipiano.helper.files.FolderPermissionActivity;
import obnotix.android.shared.minipiano.helper.files.FolderPermissionRequester;
import obnotix.android.shared.minipiano.preferences.PianoPreferences;
import obnotix.android.shared.minipiano.songs.dialog.OptionAdapter;
import obnotix.android.shared.minipiano.visualisation.ReselectableSpinner;
import obnotix.android.shared.tools.analytics.AnalyticsLog;

/**
 * Settings screen for the recordings and exports lists, built on BaseSettingsFragment. Playback
 * state is kept in player and nowPlaying, and both list adapters are notified after each change so
 * their rows can redraw.
 */
public class RecordingsFragment extends BaseSettingsFragment {

    /** The recording that is currently playing, or null. */
    public Recording nowPlaying;

    private ViewPager viewPager;
    private TabLayout tabs;
    private RecyclerView recordingsRecycler;
    private RecyclerView exportsRecycler;
    private RecordingsBinding binding;
    /**
     * The MidiPlayer for the current playback. It is replaced on each startPlayback and stays null
     * until the first playback, which is why stopPlayback checks it before stopping.
     */
    private MidiPlayer player;

    /**
     * Holds the sort setting. Its LiveData value is read synchronously in onCreateView and in both
     * load methods, so it must already hold a SortSetting when the view is created.
     */
    RecordingsViewModel viewModel;
    /**
     * Created in onCreateView. It supplies the recording and export lists and the file helper used
     * for renaming, export targets and storage checks.
     */
    RecordingStorage recordingStorage;
    ReselectableSpinner sortSpinner;
    /**
     * Dims the screen around the sort dropdown while it is open, and removes the dimming when an
     * option is picked or nothing is selected.
     */
    ScrimHelper scrimHelper;
    RecordingRecyclerViewAdapter recordingsAdapter;
    /**
     * Both adapters are created lazily on the first load that gets past the context check, then
     * reused for every later reload.
     */
    ExportsRecyclerViewAdapter exportsAdapter;

    /**
     * Set by showContextMenu when a valid row is chosen and read by onContextMenuItem, so the menu
     * must be built before any of its items can be handled. An invalid position leaves the
     * previous value in place.
     */
    private Recording contextRecording;

    /**
     * Stores if we already reported an error of "cannot load song list", to avoid spamming the user with toasts.
     */
    private boolean hasShownError = false;
    /**
     * Created in onCreateView. onActivityResult hands it any request code it claims before
     * handling the code used for the folder chooser.
     */
    private FolderPermissionRequester folderPermissionRequester;
    /** Preferences repository. */
    private PianoPreferences preferences = KoinJavaComponent.get(PianoPreferences.class);

    @Override
    public final String getScreenName() {
        return "Recordings";
    }

    /**
     * The content is a pager of two recycler lists, so no single ScrollView is handed to the base
     * fragment.
     */
    @Override
    public final ScrollView getScrollView() {
        return null;
    }

    /**
     * Builds the screen in a fixed order: storage, scrim and ViewModel first, then the inflated
     * binding. After the context check come the pager, tabs, recyclers, folder access request,
     * buttons, sort controls and the two state observers. The lists are filled later, by the
     * permission callbacks and by the state observer, not directly here.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);
        recordingStorage = new RecordingStorage(requireContext());
        final RecordingsFragment fragment = this;

        // The scrim is anchored to a view looked up in the host activity rather than in this
        // fragment's layout, so the activity must already contain that view when this runs.
        View activityRoot = requireActivity().findViewById(R.id.bn);
        scrimHelper = new ScrimHelper(activityRoot);

        // Scoped to this fragment, so the sort setting survives a configuration change of the same
        // fragment.
        viewModel = new ViewModelProvider(this).get(RecordingsViewModel.class);

        binding = RecordingsBinding.inflate(inflater, container);
        ViewGroup rootView = binding.getRootLayout();

        // We need the context to be present
        Context context = getContext();
        // Without a context, the bare layout is returned and none of the lists, tabs or listeners
        // below are set up.
        if (context == null) return rootView;

        viewPager = rootView.findViewById(R.id.bf);
        // In right-to-left layouts the pager's child at index 1 is moved to index 0, swapping the
        // order of the two page views inside the pager.
        if (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            // fix reversal of tabs
            View recordingList = viewPager.getChildAt(1);
            viewPager.removeView(recordingList);
            viewPager.addView(recordingList, 0);
        }
        // The pager adapter does not inflate pages. It returns the recycler views that already sit
        // in this layout, found by id.
        viewPager.setAdapter(new RecordingsPagerAdapter(context));

        tabs = rootView.findViewById(R.id.bi);
        // Tab labels come from the pager adapter's getPageTitle, one per page.
        tabs.setupWithViewPager(viewPager);

        recordingsRecycler = rootView.findViewById(R.id.bh);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        // Each RecyclerView needs its own LayoutManager, because one manager cannot be attached to
        // two recyclers. That is why a fresh instance is made for the exports list below.
        recordingsRecycler.setLayoutManager(llm);

        exportsRecycler = rootView.findViewById(R.id.bg);
        llm = new LinearLayoutManager(context);
        exportsRecycler.setLayoutManager(llm);

        folderPermissionRequester = new FolderPermissionRequester(this);
        // Both callbacks do the same thing: they restyle the activity window for the current night
        // mode, reload both lists and offer the first-run help. The lists are therefore loaded
        // whether access is granted or denied.
        folderPermissionRequester.requestAccess(new FolderPermissionActivity.ResultCallback() {
            @Override
            public void onGranted() {
                Activity activity = getActivity();
                // Night mode is read from the preferences repository each time the callback runs,
                // so a change made since the fragment was created is picked up.
                boolean isNight = KoinJavaComponent.<PianoPreferences>get(PianoPreferences.class).isNightMode();
                if (activity != null) {
                    Window window = activity.getWindow();
                    if (window != null)
                        ToastHelper.applyWindowStyle(window, false, isNight);
                }
                reloadAll();
                maybeShowHelp();
            }

            @Override
            public void onDenied() {
                Activity activity = getActivity();
                boolean isNight = KoinJavaComponent.<PianoPreferences>get(PianoPreferences.class).isNightMode();
                if (activity != null) {
                    Window window = activity.getWindow();
                    if (window != null)
                        ToastHelper.applyWindowStyle(window, false, isNight);
                }
                reloadAll();
                maybeShowHelp();
            }
        });

        // The help button always shows the dialog, unlike maybeShowHelp, which shows it only once.
        rootView.findViewById(R.id.ac).setOnClickListener(v -> fragment.showHelpDialog());

        View sdcardPermissionButton = rootView.findViewById(R.id.aa);

        FolderPermissionActivity.Companion companion = FolderPermissionActivity.Companion;

        // Open SDCARD permission fix
        sdcardPermissionButton.setVisibility(companion.isScopedStorage() && companion.hasDocumentTree() ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.aa).setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), FolderPermissionActivity.class);
            intent.putExtra("intent_extra_force_choice", true);
            // The extra asks FolderPermissionActivity to force a folder choice. Request code 40 is
            // matched in onActivityResult, where a successful result refreshes both lists.
            startActivityForResult(intent, 40);
        });

        ViewGroup sortControlPanel = rootView.findViewById(R.id.bN);
        // With attachToRoot true, inflate returns the panel itself, so the lookups on controls
        // search the newly added children inside the panel.
        View controls = LayoutInflater.from(getContext()).inflate(R.layout.K, sortControlPanel, true);

        sortSpinner = controls.findViewById(R.id.bM);
        // Only these two orders are offered. A spinner position is an index into this list, both
        // when reading a selection and when preselecting one.
        List<SongSortOrder> sortOptions = Arrays.asList(
                SongSortOrder.Title,
                SongSortOrder.Newest
        );

        // The stored sort type is converted to a spinner position with indexOf. The adapter also
        // receives the direction so it can draw the current state.
        SortSetting current = viewModel.getState().getValue();
        OptionAdapter<SongSortOrder> sortAdapter = new OptionAdapter<SongSortOrder>(requireContext(), sortOptions, current.getSortType(), current.getSortAscending());
        sortSpinner.setAdapter(sortAdapter);
        sortSpinner.setSelection(sortOptions.indexOf(current.getSortType()));
        // Picking an option only updates the ViewModel. The state observer below then refreshes
        // the spinner and reloads the lists. The scrim is removed because the dropdown has closed.
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SongSortOrder option = sortOptions.get(position);
                viewModel.setSortType(option);
                scrimHelper.disableScrim();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                scrimHelper.disableScrim();
            }
        });
        sortSpinner.setOnOpenListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the dropdown dims the screen, and tapping the scrim closes the dropdown,
                // which in turn fires one of the selection callbacks that remove the scrim.
                scrimHelper.enableScrim((View scrim) -> sortSpinner.closeDropdown());
            }
        });

        View sortOrderButton = controls.findViewById(R.id.z);
        sortOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only flips the direction in the ViewModel. The observers rotate this button and
                // re-sort both lists.
                viewModel.toggleSortAscending();
            }
        });

        // Keeps the controls in step with the state: it highlights the chosen sort type and points
        // the order button at 0 degrees for ascending and 180 for descending.
        viewModel.getState().observe(getViewLifecycleOwner(), state -> {
            sortAdapter.setSelected(state.getSortType());
            boolean ascending = state.getSortAscending();
            state.getSortAscending();

            sortAdapter.notifyDataSetChanged();
            sortOrderButton.setRotation(ascending ? 0 : 180);
        });

        // Every sort change re-sorts both lists. These calls pass false as the reload flag, unlike
        // reloadAll, which passes true. Observing with the view lifecycle owner stops these
        // callbacks once the view is destroyed.
        viewModel.getState().observe(getViewLifecycleOwner(), state -> {
            loadRecordings(false);
            loadExports(false);
        });

        return rootView;
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        if (folderPermissionRequester.handlesRequestCode(requestCode)) {
            // let the requester handle this
            folderPermissionRequester.onRequestResult(requestCode, resultCode);
            return;
        }

        if (requestCode == 40
                && resultCode == Activity.RESULT_OK) {
            // Refresh list
            loadRecordings(true);
            loadExports(true);

            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the help dialog if it hasn't been shown yet; otherwise nothing happens.
     */
    private void maybeShowHelp() {
        Context context = getContext();
        if (context == null) return;

        // show dialog if first time
        boolean hasSeen = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("recording_list_help", false);
        if (!hasSeen) {
            showHelpDialog();

            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putBoolean("recording_list_help", true)
                    .apply();
        }
    }

    /**
     * The message joins three strings: the first, a blank line, then the second and third
     * separated by a space. The dialog has a single dismiss button and no action.
     */
    public final void showHelpDialog() {
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.dG)
                .setMessage(String.format("%s\n\n%s %s", getString(R.string.gi), getString(R.string.gj), getString(R.string.gk)))
                .setPositiveButton(R.string.cp, null).create();
        FullscreenDialogs.showImmersive(getActivity(), dialog);
    }

    /**
     * Reloads both the recordings and the exports list.
     */
    public final void reloadAll() {
        loadRecordings(true);
        loadExports(true);
    }

    /**
     * Loads the recording list
     */
    private void loadRecordings(boolean reload) {
        // Need a context
        Context context = getContext();
        if (context == null) return;

        SortSetting settings = viewModel.getState().getValue();

        // Try loading the recordings list
        try {
            // The adapter is created once and kept, but it is reattached on each call, so the
            // recycler always shows this instance.
            if (recordingsAdapter == null) {
                // Init the adapter if null
                recordingsAdapter = new RecordingRecyclerViewAdapter(this);
            }

            recordingsRecycler.setAdapter(recordingsAdapter);
            recordingsAdapter.updateRecordings(
                    recordingStorage.getRecordings(reload),
                    settings.getSortType(),
                    settings.getSortAscending()
            );

            // Returning here skips the error toast and the emptying of the list below.
            return;
        }
        catch (Exception ex) {
        }

        // Exception occurred.. warn user that we have storage problems
        if (!hasShownError) {
            // This flag is shared with loadExports and only ever set to true, so a failure in
            // either list produces a single toast for the fragment's lifetime.
            hasShownError = true;
            ToastHelper.show(context, context.getString(R.string.gB));
        }

        // An empty list replaces whatever was shown before, so stale rows never remain after a
        // failed load.
        recordingsAdapter.updateRecordings(
                new ArrayList(),
                settings.getSortType(),
                settings.getSortAscending()
        );
    }

    /**
     * Loads the exports list
     */
    public final void loadExports(boolean reload) {
        // we need a context
        Context context = getContext();
        if (context == null) return;

        SortSetting settings = viewModel.getState().getValue();

        // Load exports list
        try {
            if (exportsAdapter == null) {
                // init only if never (null)
                exportsAdapter = new ExportsRecyclerViewAdapter(this);
            }

            exportsRecycler.setAdapter(exportsAdapter);
            exportsAdapter.updateRecordings(
                    recordingStorage.getExports(reload),
                    settings.getSortType(),
                    settings.getSortAscending()
            );
            return;
        }
        catch (IOException ex) {
        }

        if (!hasShownError) {
            hasShownError = true;
            ToastHelper.show(context, context.getString(R.string.gB));
        }
        exportsAdapter.updateRecordings(
                new ArrayList(),
                settings.getSortType(),
                settings.getSortAscending()
        );
    }

    /**
     * Handles the option chosen in the context menu for the selected recording.
     *
     * @param item the chosen menu item
     */
    public final void onContextMenuItem(ChoiceList.ChoiceItem item) {
        // get the correct adapter
        RecyclerView.Adapter<?> adapter;
        if (viewPager.getCurrentItem() == 0) {
            adapter = recordingsAdapter;
        } else {
            adapter = exportsAdapter;
        }
        Recording chosenRecording = contextRecording;
        int id = item.id;

        switch (id) {
            case 0: {
                // Play
                startPlayback(chosenRecording, adapter == recordingsAdapter);
                measureRecording(chosenRecording);
                break;
            }
            case 1: {
                // rename
                final Context context = getContext();
                if (context != null) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.z, null);
                    final EditText nameInput = view.findViewById(R.id.bl);
                    recordingStorage.getFileHelper();
                    // Only the base name can be edited, and the original extension is added back
                    // when saving. For example, if the extension is mid and the user types " tune
                    // ", the trimmed result is tune.mid.
                    String extension = RecordingFiles.getExtension(chosenRecording.getName());
                    recordingStorage.getFileHelper();
                    nameInput.setText(RecordingFiles.stripExtension(chosenRecording.getName()));

                    AlertDialog dialog = new AlertDialog.Builder(getContext())
                            .setView(view)
                            .setTitle(R.string.gn)
                            .setPositiveButton(R.string.gn, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String name = nameInput.getText().toString().trim();

                                    // A blank name after trimming shows a toast. The dialog still
                                    // closes because the positive button dismisses it, and nothing
                                    // is renamed.
                                    if (name.length() == 0) {
                                        ToastHelper.show(context, context.getString(R.string.cQ));
                                        return;
                                    }

                                    String newName = name + "." + extension;

                                    // Check existence
                                    if (!recordingStorage.getFileHelper().getRecording(newName).exists()) {
                                        // Rename operation
                                        chosenRecording.rename(newName);

                                        // Refresh
                                        reloadAll();
                                    } else {
                                        ToastHelper.show(context, context.getString(R.string.dm));
                                    }
                                }
                            })
                            .setNegativeButton(R.string.bq, null).create();
                    FullscreenDialogs.showImmersiveChecked(getActivity(), dialog);
                }

                measureRecording(chosenRecording);
                return;
            }
            case 2: {
                // delete
                delete(chosenRecording);
                measureRecording(null);
                return;
            }
            case 3: {
                // convert
                showExportDialog(chosenRecording, null);
                return;
            }
            case 4: {
                // Remove ringtone stuff
                Context context = getContext();
                // The ringtone, notification and alarm flags are cleared only when a MediaStore
                // row already matches the file path. The lists are reloaded either way.
                if (context != null && existsInMediaStore(requireContext(), chosenRecording)) {
                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(chosenRecording.getPath());

                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                    values.put(MediaStore.Audio.Media.IS_ALARM, false);

                    context.getContentResolver().update(uri, values, MediaStore.MediaColumns.DATA + "=?", new String[]{chosenRecording.getPath()});
                }

                // Refresh
                loadRecordings(true);
                loadExports(true);

                measureRecording(null);
                return;
            }
            case 5: {
                // export to .mp3/.aac/.wav
                if (adapter == recordingsAdapter) {
                    final Activity activity = getActivity();

                    if (activity != null) {
                        FullscreenDialogs.FullscreenDialogsCompanion.showImmersive(activity, new AlertDialog.Builder(activity).setTitle(R.string.cZ)
                                .setMessage(R.string.cY)
                                .setPositiveButton(R.string.cU, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        showExportDialog(chosenRecording, new ExportFinishedListener() {
                                            @Override
                                            public void onExportFinished(boolean success, Recording export) {
                                                viewPager.setCurrentItem(1);
                                            }
                                        });
                                    }
                                }).setNegativeButton(R.string.bq, null).create());
                        // Returns only when the confirmation was shown. Without an activity,
                        // control reaches the break below.
                        return;
                    }
                } else {
                    Context context = getContext();
                    if (context != null) {
                        // On the exports page the file is flagged as ringtone, notification, alarm
                        // and music. An existing MediaStore row for the path is updated. Otherwise
                        // a new row is inserted with the path, name, size, MIME type and artist.
                        Uri uri = MediaStore.Audio.Media.getContentUriForPath(chosenRecording.getPath());

                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                        values.put(MediaStore.Audio.Media.IS_ALARM, true);
                        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

                        // Starts as the same message id used for an empty rename name and switches
                        // to R.string.r only when exactly one row was updated or the insert
                        // returned a Uri.
                        int result = R.string.cQ;
                        if (existsInMediaStore(requireContext(), chosenRecording)) {
                            // Update
                            int rows = context.getContentResolver()
                                    .update(uri, values, MediaStore.MediaColumns.DATA + "=?",
                                            new String[]{
                                                    chosenRecording.getPath()
                                            });

                            if (rows == 1) {
                                result = R.string.r;
                            }
                        } else {
                            // create new
                            values.put(MediaStore.MediaColumns.DATA, chosenRecording.getPath());
                            values.put(MediaStore.MediaColumns.TITLE, chosenRecording.getName());
                            values.put(MediaStore.MediaColumns.SIZE, chosenRecording.size());
                            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/midi");
                            values.put(MediaStore.Audio.Media.ARTIST, "User");

                            // Insert it into the database
                            Uri newUri = context.getContentResolver().insert(uri, values);
                            if (newUri != null) {
                                result = R.string.r;
                            }
                        }

                        ToastHelper.show(context, context.getString(result));

                        // Refresh
                        loadRecordings(true);
                        loadExports(true);
                    }
                    measureRecording(chosenRecording);
                    return;
                }
                break;
            }
            case 6: {
                // Share; recordings first offer an export, until the hint has been skipped twice
                if (adapter == recordingsAdapter && preferences.getShareHintCount() < 2) {
                    Activity activity = getActivity();

                    if (activity != null) {
                        // The neutral button's label depends on how many times the hint has been
                        // skipped: 0 skips uses R.string.gN and 1 skip uses R.string.gO.
                        int third_option = preferences.getShareHintCount() == 0 ? R.string.gN : R.string.gO;
                        final RecordingsFragment fragment = this;
                        FullscreenDialogs.FullscreenDialogsCompanion.showImmersive(activity, new AlertDialog.Builder(activity).setTitle(R.string.cW)
                                .setMessage(R.string.cV)
                                .setPositiveButton(R.string.cU, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The export result is shared only when the export
                                        // succeeded and produced a target recording. A failed
                                        // export shares nothing.
                                        showExportDialog(chosenRecording, new ExportFinishedListener() {
                                            @Override
                                            public void onExportFinished(boolean success, Recording result) {
                                                if (success && result != null) {
                                                    // share the result exports recording
                                                    shareRecording(result);
                                                }
                                            }
                                        });
                                    }
                                }).setNegativeButton(R.string.bq, null).setNeutralButton(third_option, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        fragment.shareRecording(chosenRecording);
                                        // Only this neutral path increases the count. Exporting or
                                        // cancelling leaves it unchanged, so the hint keeps
                                        // appearing until it has been skipped this way.
                                        preferences.setShareHintCount(fragment.preferences.getShareHintCount() + 1);
                                    }
                                }).create());
                    }
                } else {
                    shareRecording(chosenRecording);
                }
                // Case 6 has no break, so control continues into default, which has no statements.
                measureRecording(chosenRecording);
            }
            default: // ignore other cases
                ;
        }
    }

    /**
     * Determines the extension and the duration of the recording; failures are reported to analytics.
     *
     * @param recording Can be null.
     */
    public final void measureRecording(final Recording recording) {
        try {
            if (recording != null) {
                recordingStorage.getFileHelper();
                String extension = RecordingFiles.getExtension(recording.getName()).toUpperCase();
            }

            long duration = 0;
            if (recording != null) {
                recordingStorage.getFileHelper();
                duration = RecordingFiles.getDuration(requireContext(), recording);
            }
        } catch (Exception ex) {
            AnalyticsLog.reportException(ex);
        }
    }

    /**
     * Shows the export dialog for the specified recording.
     *
     * @param source   MIDI recording to export.
     * @param listener Notified when the export finishes; may be null.
     */
    private void showExportDialog(final Recording source, final ExportFinishedListener listener) {
        // Playback is stopped first, so no recording keeps playing while the export dialog is
        // open.
        stopPlayback(null);

        Context context = getContext();
        if (context == null) return;

        // we need storage access
        boolean hasSource = recordingStorage.getFileHelper().isStorageAvailable();
        // Without available storage the user gets the same storage-problem toast as the list
        // loads, and no dialog is shown.
        if (!hasSource) {
            ToastHelper.show(context, context.getString(R.string.gB));
            return;
        }

        // Read MIDI
        MidiFile file;
        try {
            // If the source cannot be parsed as MIDI, the method returns silently with no dialog
            // and no message.
            file = new MidiFile(source.openInputStream());
        } catch (Exception ex) {
            return;
        }
        MidiSequence mida = new MidiSequence(file);
        // The song duration in seconds drives the size estimates for every format shown in the
        // dialog.
        float durationSeconds = mida.getDurationSeconds();

        // Ask filename (show dialog)
        View view = getLayoutInflater().inflate(R.layout.h, null);

        final Spinner formatSpinner = view.findViewById(R.id.R);
        TextView formatLabel = view.findViewById(R.id.S);
        formatLabel.setText(getString(R.string.dn) + ": ");

        final EditText nameInput = view.findViewById(R.id.N);
        final TextView extensionView = view.findViewById(R.id.P);
        final TextView warningView = view.findViewById(R.id.O);

        // File size description
        TextView fileSizeExplanation = view.findViewById(R.id.Q);
        fileSizeExplanation.setText(getString(R.string.p) + ": ");

        // Calculate the sizes using the sampler
        int wavBytes = NativeSampler2.estimateSize(NativeSampler2.Format.WAV, durationSeconds);
        int aacBytes = NativeSampler2.estimateSize(NativeSampler2.Format.AAC, durationSeconds);
        int mp3Bytes = NativeSampler2.estimateSize(NativeSampler2.Format.MP3, durationSeconds);

        // Converts bytes to mebibytes with a floor of 0.1, so short songs never show 0.0. For
        // example, 52,000 bytes gives about 0.05, which is displayed as 0.1.
        double wavSize = Math.max(0.1, wavBytes / (1024d * 1024d));
        double aacSize = Math.max(0.1, aacBytes / (1024d * 1024d));
        double mp3Size = Math.max(0.1, mp3Bytes / (1024d * 1024d));

        HashMap<AudioFormat, Double> sizes = new HashMap<AudioFormat, Double>();
        sizes.put(AudioFormat.WAV, wavSize);
        sizes.put(AudioFormat.AAC, aacSize);
        sizes.put(AudioFormat.MP3, mp3Size);

        DecimalFormat df = new DecimalFormat("0.0");

        // Entries follow the AudioFormat declaration order. Each label starts with the enum name,
        // for example MP3 (2.3 mb), which is what formatFromName later parses back.
        List<AudioFormat> options = Arrays.asList(AudioFormat.values());
        String[] formatAdapterOptions = new String[options.size()];
        for (int i = 0; i < options.size(); i++) {
            AudioFormat item = options.get(i);
            formatAdapterOptions[i] = item.name() + " (" + df.format(sizes.get(item)) + " mb)";
        }

        formatSpinner.setAdapter(new ArrayAdapter<>(context, R.layout.i, formatAdapterOptions));
        formatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The format is recovered from the label text rather than from the position. The
                // extension view is then updated to match.
                AudioFormat format = formatFromName(formatSpinner.getSelectedItem().toString());

                String name = format.name().toLowerCase();

                // update extension
                extensionView.setText("." + name);

                // trigger update of the overwrite check
                Editable value = nameInput.getText();
                // Setting the same text again fires the TextWatcher, which re-runs the overwrite
                // check for the newly chosen extension.
                nameInput.setText(value);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // set export format stored in the preferences
        formatSpinner.setSelection(options.indexOf(preferences.getExportFormat()));

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit builds the target name from the typed text and the selected format,
                // for example song plus MP3 gives song.mp3. A red warning is shown when an export
                // with that name already exists. The warning does not block the export, so an
                // existing file is overwritten.
                if (s != null) {
                    // Check if there won't be an overwrite
                    AudioFormat format = formatFromName(formatSpinner.getSelectedItem().toString());

                    String name = format.name().toLowerCase();
                    String newName = nameInput.getText().toString() + "." + name;

                    Recording existingFile = recordingStorage.getFileHelper().getExport(newName);
                    if (existingFile != null && existingFile.exists()) {
                        warningView.setVisibility(View.VISIBLE);
                        warningView.setTextColor(Color.RED);
                    } else {
                        // not overwriting, disable the warning
                        warningView.setVisibility(View.GONE);
                    }

                    // update extension
                    extensionView.setText("." + name);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Set initial values
        nameInput.setText(source.getName().replace(".mid", ""));

        // Show dialog
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).setTitle(R.string.cU)
                .setPositiveButton(R.string.cU, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The target export is resolved from the current name and format, and the
                        // format is saved as the next default. A fresh MidiFile is then read from
                        // the source for the task. Any failure here, including the task
                        // constructor rejecting an unsupported extension, means no export starts
                        // and no message is shown.
                        dialog.dismiss();

                        AudioFormat format = formatFromName(formatSpinner.getSelectedItem().toString());

                        String name = format.name().toLowerCase();
                        String newName = nameInput.getText().toString() + "." + name;

                        Recording existingFile = recordingStorage.getFileHelper().getExport(newName);

                        // save selected format to preferences
                        preferences.setExportFormat(format);

                        Context exportContext = getContext();
                        if (exportContext != null) {
                            try {
                                MidiFile midiFile = new MidiFile(source.openInputStream());
                                // ExportTask is an inner class, so it is created through this
                                // fragment instance and can call getActivity, getContext and
                                // loadExports.
                                RecordingsFragment.this.new ExportTask(exportContext, existingFile, source, listener).execute(new MidiFile[]{midiFile});
                            } catch (Exception ex) {
                                // the export is not started
                            }
                        }
                    }
                }).setNegativeButton(R.string.bq, null).create();
        FullscreenDialogs.FullscreenDialogsCompanion.showImmersiveChecked(getActivity(), dialog, true);
    }

    /**
     * Parses a format from the name shown in the format selection.
     *
     * @param name Text of the selected option.
     * @return Audio format named in the text, WAV otherwise.
     */
    private static AudioFormat formatFromName(String name) {
        // MP3 is checked before AAC, so a label such as AAC (0.4 mb) returns AAC, and any label
        // containing neither name falls back to WAV.
        if (name.contains("MP3")) return AudioFormat.MP3;
        else if (name.contains("AAC")) return AudioFormat.AAC;
        else return AudioFormat.WAV;
    }

    /**
     * Toggles playback for the specified recording
     *
     * @param recording  Recording to start or stop
     * @param useLibMIDI Whether to use libmidi or media player
     */
    public final void togglePlayback(Recording recording, boolean useLibMIDI) {
        // The comparison is by reference. Tapping the playing recording stops it, while a
        // different Recording object, even one for the same file, starts a new playback.
        if (nowPlaying != null) {
            // something is playing
            Recording playing = nowPlaying;
            if (playing == recording) {
                stopPlayback(null);
            } else {
                startPlayback(recording, useLibMIDI);
            }
        } else {
            // delegate to play
            startPlayback(recording, useLibMIDI);
        }
    }

    /**
     * Any previous player is stopped first, with every exception ignored, and nowPlaying is
     * cleared. nowPlaying is set only after start returns, so a failed start leaves nothing marked
     * as playing. Both adapters are notified so their rows can redraw.
     */
    private void startPlayback(final Recording recording, boolean useLibMIDI) {
        // end playback first
        try {

            player.stop();
        } catch (Exception ex) { /* ignore */}
        nowPlaying = null;

        Context context = getContext();
        if (context == null) return;
        try {
            MidiPlayer.Backend midiPlayerType;
            if (useLibMIDI) {
                midiPlayerType = MidiPlayer.Backend.LibMidi;
            } else {
                midiPlayerType = MidiPlayer.Backend.MediaPlayer;
            }
            player = new MidiPlayer(context, midiPlayerType, recording, false);
            player.setOnFinishedListener(new MidiPlayer.OnFinished() {
                @Override
                public void onPlaybackFinished() {
                    // The finish callback clears nowPlaying and posts the adapter refresh through
                    // runOnUiThread, so the lists are redrawn on the main thread.
                    nowPlaying = null;
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                exportsAdapter.notifyDataSetChanged();
                                recordingsAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            });
            player.start();
            nowPlaying = recording;
            exportsAdapter.notifyDataSetChanged();
            recordingsAdapter.notifyDataSetChanged();
        } catch (Exception ex) { /* ignore */}
    }

    @Override
    public void onPause() {
        // Leaving the screen stops playback and clears nowPlaying before the base class pauses.
        stopPlayback(null);
        super.onPause();
    }

    /**
     * Stops the player if there is one, clears nowPlaying and refreshes both lists. Exceptions are
     * ignored, so a failure partway through skips the remaining steps.
     */
    private void stopPlayback(View btn) {
        try {
            if (player != null)
                player.stop();
            nowPlaying = null;
            recordingsAdapter.notifyDataSetChanged();
            exportsAdapter.notifyDataSetChanged();
        } catch (Exception ex) { /* ignore */}
    }

    /**
     * Nothing is deleted until the user confirms. On confirmation, the MediaStore entry is removed
     * first, then the recording itself, and both lists are reloaded with fresh data.
     */
    private void delete(final Recording recording) {
        Context context = getContext();
        if (context == null) return;

        final RecordingsFragment fragment = this;
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.n)
                .setMessage(getString(R.string.cD) + " " + recording.getName() + "?")
                .setPositiveButton(R.string.cD, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        fragment.deleteFromMediaStore(recording);
                        recording.delete();

                        // refresh list
                        fragment.reloadAll();

                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.bq, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        FullscreenDialogs.showImmersive(getActivity(), dialog);
    }

    /**
     * File-backed recordings are shared through a FileProvider Uri whose authority comes from a
     * string resource. Other recordings use their own uri. The read-permission flag lets the
     * receiving app open the stream.
     */
    final void shareRecording(Recording recording) {
        Context context = getContext();
        if (context == null) return;

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);

        Uri stream = null;
        if (recording instanceof FileRecording) {
            stream = FileProvider.getUriForFile(
                    context,
                    getString(R.string.do__2),
                    ((FileRecording) recording).getFile()
            );
            if (stream == null) {
                ToastHelper.show(context, "Could not share file?");
                return;
            }
        } else {
            stream = recording.uri();
        }
        intent.putExtra(Intent.EXTRA_STREAM, stream);

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The MIME type is chosen by a substring match on the lower-cased extension. For example,
        // an extension of mp3 gives audio/mpeg, and an extension that matches none of the checks
        // leaves the type unset.
        String ext = RecordingFiles.getExtension(recording.getName().toLowerCase());
        if (ext.contains("mid")) {
            intent.setType("audio/midi");
        } else if (ext.contains("wav")) {
            intent.setType("audio/wav");
        } else if (ext.contains("aac")) {
            intent.setType("audio/aac");
        } else if (ext.contains("mp3")) {
            intent.setType("audio/mpeg");
        }
        // The chooser title is the share string followed by the recording's name.
        startActivity(Intent.createChooser(intent, getString(R.string.gM) + " " + recording.getName()));
    }

    /**
     * Queries the MediaStore audio table for a row whose DATA column equals the file path. It
     * returns true when at least one row matches and false for a null context or a null cursor,
     * and closes the cursor before returning.
     */
    private static boolean existsInMediaStore(Context context, Recording recording) {
        if (context == null) return false;

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(recording.getPath());
        Cursor mediaCursor = context.getContentResolver().query(uri, new String[]{
                MediaStore.MediaColumns.DATA
        }, MediaStore.MediaColumns.DATA + "=?", new String[]{recording.getPath()}, null);
        if (mediaCursor != null) {
            boolean result = mediaCursor.moveToFirst();
            mediaCursor.close();
            return result;
        }

        return false;
    }

    /**
     * Returns false for a null recording or when no MediaStore row exists. Otherwise it reads the
     * IS_RINGTONE column of the first matching row, where any non-zero value means true.
     */
    public static boolean isRingtone(Context context, Recording chosenRecording) {
        if (chosenRecording == null) return false;

        if (!existsInMediaStore(context, chosenRecording)) {
            return false;
        }

        // Need a context
        if (context == null) return false;

        //Query to get column values
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(chosenRecording.getPath());
        if (uri == null) return false;

        Cursor mediaCursor = context.getContentResolver().query(uri, new String[]{
                MediaStore.MediaColumns.DATA,
                MediaStore.Audio.Media.IS_RINGTONE
        }, MediaStore.MediaColumns.DATA + "=?", new String[]{chosenRecording.getPath()}, null);
        if (mediaCursor.moveToFirst()) {
            int val = mediaCursor.getInt(mediaCursor.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE));
            mediaCursor.close();
            return val != 0;
        }

        mediaCursor.close();
        return false;
    }

    /**
     * Deletes the specified recording from the media store. Does not delete the file itself.
     */
    public final void deleteFromMediaStore(Recording recording) {

        final Context context = getContext();
        if (context == null) return;

        if (!existsInMediaStore(requireContext(), recording)) {
            return;
        }

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(recording.getPath());

        context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{recording.getPath()});
    }

    /**
     * Builds a popup anchored to the pager whose choices report back through onContextMenuItem.
     * Items are added only when the position points inside the visible page's list. Otherwise the
     * popup is shown without them and contextRecording keeps its old value.
     */
    public final void showContextMenu(ConstraintLayout base, int itemPosition) {
        AnchoredListPopup selection = new AnchoredListPopup(getActivity(), viewPager, new AnchoredListPopup.ItemSelectionListener() {
            @Override
            public void onItemSelected(ChoiceList.ChoiceItem item) {
                onContextMenuItem(item);
            }
        });
        ChoiceList items = selection.getItems();

        // Init option set
        if (itemPosition >= 0) {
            RecordingsProvider adapter;
            if (viewPager.getCurrentItem() == 0) {
                // Recordings
                adapter = recordingsAdapter;
            } else {
                // otherwise exports
                adapter = exportsAdapter;
            }

            // This bounds check keeps a stale or negative position from reaching get.
            if (adapter.getRecordings().size() > itemPosition) {
                // Add: Play/Pause, rename, delete
                Recording recording = adapter.getRecordings().get(itemPosition);
                this.contextRecording = recording;

                // The first argument is the id that onContextMenuItem switches on: play, rename
                // and delete are always offered, convert only on the recordings page, and share
                // last.
                items.add(0, R.string.fT);
                items.add(1, R.string.gn);
                items.add(2, R.string.cD);

                if (adapter == recordingsAdapter) {
                    // convert
                    items.add(3, String.format(getString(R.string.da), "MP3/AAC/WAV"));
                }
                // Ringtone options only below Android 10
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // Exactly one of the two ringtone choices is offered: id 4 clears the flags
                    // when the file is already a ringtone, and id 5 otherwise.
                    if (isRingtone(requireContext(), recording)) {
                        items.add(4, R.string.gm);
                    } else {
                        items.add(5, R.string.fa);
                    }
                }
                items.add(6, R.string.gM);
            }
        }


        // Shows the base view's context menu, then the popup holding the choices built above.
        base.showContextMenu();
        selection.showPopup();
    }

    /**
     * The list of exports and recordings
     */
    public static interface RecordingsProvider {
        /**
         * Both list adapters are assigned to this type in showContextMenu, so the menu reads the
         * visible page's rows through this method.
         */
        public List<Recording> getRecordings();
    }

    interface ExportFinishedListener {
        /**
         * Called when the export finishes, from the AsyncTask on the main thread, so watch out
         * for blocking operations.
         *
         * @param success Whether the export succeeds.
         * @param result  The export target recording.
         */
        public void onExportFinished(boolean success, Recording result);
    }

    /**
     * Converts the (source) recording (MIDI file) to any of the supported
     * formats (see {@link AudioFormat}).
     * You pass in the listener (see {@link ExportFinishedListener}) to get
     * notified of the result upon completion.
     */
    final class ExportTask extends AsyncTask<MidiFile, Integer, Boolean> {

        /**
         * A temporary file in the cache directory named tmp plus the format's extension. It is
         * deleted and recreated at the start of each export, then copied to the real target
         * afterwards.
         */
        private File outputFile;
        private Context context;
        private AudioFormat format;
        private Recording recording;
        private ProgressDialogHelper progressDialog;
        private MidiExporter encoder;
        private ExportFinishedListener listener;
        private Recording sourceRecording;
        /**
         * The total length in milliseconds reported by the exporter, used as the progress bar's
         * maximum. It starts at 100 until the exporter reports a total.
         */
        int progress = 100;

        /**
         * The format is taken from the target name's ending, ignoring case. For example, Song.MP3
         * gives MP3 and a temporary file named tmp.mp3. Any other ending throws
         * IllegalArgumentException, so the task never exists.
         */
        public ExportTask(Context applicationContext, Recording recording,
                          Recording sourceRecording, ExportFinishedListener listener) {
            this.context = applicationContext;
            this.recording = recording;
            if (recording.getName().toLowerCase().endsWith("wav")) {
                this.format = AudioFormat.WAV;
            } else if (recording.getName().toLowerCase().endsWith("aac")) {
                this.format = AudioFormat.AAC;
            } else if (recording.getName().toLowerCase().endsWith("mp3")) {
                this.format = AudioFormat.MP3;
            } else {
                throw new IllegalArgumentException(
                        "Not supported output format: " + recording.getName());
            }
            this.listener = listener;
            this.sourceRecording = sourceRecording;

            // Construct outfile
            File cache = applicationContext.getCacheDir();
            outputFile = new File(cache, "tmp." + this.format.name().toLowerCase());
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work. It opens a progress dialog whose
            // title names the output format.
            progressDialog = new ProgressDialogHelper(getActivity());
            progressDialog.setProgress(0);
            progressDialog.setTitle(
                    String.format(context.getString(R.string.dc), this.format.name()));

            progressDialog.show();

            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(MidiFile... params) {
            // Export midi -> audio
            return exportFile(params);
        }

        @Override
        protected void onProgressUpdate(Integer[] values) {
            // The maximum is updated lazily, once the exporter has reported the total length. For
            // example, a total of 90000 ms with 45000 ms rendered shows the bar at half.
            if (progressDialog.getMax() != progress) {
                progressDialog.setMax(progress);
            }
            progressDialog.setProgress(values[0]);

            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // After a successful render, the temporary file is copied into the target recording's
            // output stream. A failed copy turns the result into a failure, so no toast or reload
            // follows.
            if (result) {
                try (java.io.InputStream in = new FileInputStream(outputFile);
                     java.io.OutputStream out = recording.openOutputStream()) {
                    org.apache.commons.io.IOUtils.copy(in, out);
                } catch (Exception ex) {
                    result = false;
                }
            }

            if (result) {
                // write notification to user
                ToastHelper.show(context, String.format(context.getString(R.string.db),
                        "SDCard/MiniPiano/exports/" + recording.getName()));
                loadExports(true);
            }

            // The listener runs after the toast and reload, with the final result and the target
            // recording, even when the export failed.
            if (listener != null) {
                listener.onExportFinished(result, recording);
            }
        }

        /**
         * Runs on the background thread. It recreates the temporary file, renders the MIDI into it
         * with MidiExporter while forwarding progress, and always releases the exporter in the
         * finally block. Any Throwable gives a toast on the UI thread, an analytics report and a
         * false result.
         */
        private Boolean exportFile(MidiFile... params) {
            // Need to have a context
            Context context = getContext();
            if (context == null) return false;

            // Get the source midi
            MidiFile file = params[0];

            format.name();
            Long lengthSeconds = RecordingFiles.getDuration(context, sourceRecording);
            try {
                // clean
                outputFile.delete();
                outputFile.createNewFile();

                encoder = new MidiExporter(context, file, outputFile);
                encoder.setProgressListener(new ExportProgressListener() {
                    @Override
                    public void setProgress(long totalLengthMs) {
                        // The total length in milliseconds is narrowed to int for the progress
                        // bar. Very long values would overflow.
                        progress = (int) totalLengthMs;
                    }

                    @Override
                    public void reportProgress(long realtimePlaybackMs) {
                        // publishProgress hands each value to onProgressUpdate, which runs on the
                        // main thread where the dialog can be updated.
                        publishProgress((int) realtimePlaybackMs);
                    }
                });

                // Synthesize
                encoder.export();
            } catch (final Throwable th) {
                Activity activity = getActivity();
                if (activity != null) {
                    // The toast is posted to the UI thread because this code runs on the
                    // AsyncTask's worker thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.show(context,
                                    getString(R.string.cQ) + ": " + getString(R.string.cX));
                        }
                    });
                }

                AnalyticsLog.reportException(th);
                AnalyticsLog.reportException(th);
                return false;
            } finally {
                // Released whether synthesis succeeded or failed.
                if (encoder != null) {
                    encoder.release();
                    encoder = null;
                }
            }
            return true;
        }
    }

    /**
     * Pager adapter for the recordings and exports tabs.
     */
    final class RecordingsPagerAdapter extends PagerAdapter {
        /**
         * Filled from one comma-separated string resource, with each title trimmed when read. It
         * must hold at least two entries because getCount reports two pages.
         */
        private String[] titles = new String[0];

        public RecordingsPagerAdapter(Context context) {
            super();
            titles = context.getString(R.string.gf).split(",");
        }

        @Override
        public Object instantiateItem(View collection, int position) {
            int res = 0;
            switch (position) {
                case 0:
                    res = R.id.bh; // Tab: Recordings
                    break;
                case 1:
                    res = R.id.bg; // Tab exports
                    break;
            }
            return getView().findViewById(res);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so a reference comparison
            // is enough to match them.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position].trim();
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
