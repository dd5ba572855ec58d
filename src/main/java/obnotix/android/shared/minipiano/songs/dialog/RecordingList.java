/*
 * Fragment that shows the user's recordings as selectable songs. onCreateView inflates the list
 * and fetches the activity-wide SongSelectionViewModel. onAttach asks for folder access and,
 * whether access is granted or denied, restyles the window and rebuilds the list through
 * refreshList. refreshList wraps each recording in a Song, fixes the sort to Title and posts taps
 * to the view model's selection. Because it reads binding and viewModel, it depends on
 * onCreateView having already run with an activity present.
 */
package obnotix.android.shared.minipiano.songs.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.flow.StateFlowKt;

import obnotix.android.shared.minipiano.databinding.SongsListBinding;
import org.koin.java.KoinJavaComponent;

import obnotix.android.shared.minipiano.fragments.TrackedFragment;
import obnotix.android.shared.minipiano.helper.ToastHelper;
import obnotix.android.shared.minipiano.helper.files.FolderPermissionActivity;
import obnotix.android.shared.minipiano.helper.files.FolderPermissionRequester;
import obnotix.android.shared.minipiano.helper.recordings.RecordingFiles;
import obnotix.android.shared.minipiano.preferences.PianoPreferences;
import obnotix.android.shared.minipiano.songs.Song;
import obnotix.android.shared.minipiano.songs.SongSort;
import obnotix.android.shared.tools.analytics.AnalyticsLog;

public final class RecordingList extends TrackedFragment
{
    @Override
    public final String getScreenName() {
        return "SongList_USERRECORDING";
    }

    @Override
    @SuppressWarnings({"nullness", "override.return"})
    @Nullable
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            final ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = SongsListBinding.inflate(inflater, container);

        var activity = getActivity();
        if (activity != null) {
            // Scoping to the activity means other fragments of that activity share the same
            // SongSelectionViewModel and its selection.
            viewModel = (new ViewModelProvider(activity)).get(SongSelectionViewModel.class);

            RecyclerView list = binding.recyclerView;
            list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        }

        return binding.getRootLayout();
    }

    @Override
    public void onAttach(@NonNull Activity activity)
    {
        super.onAttach(activity);

        // Both outcomes run the same steps, so the list is built even without access, and
        // loadRecordings returns whatever it manages to read.
        permissionHelper.requestAccess(new FolderPermissionActivity.ResultCallback() {
            @Override
            public void onGranted()
            {
                ToastHelper.applyWindowStyle(requireActivity().getWindow(), false, KoinJavaComponent.<PianoPreferences>get(PianoPreferences.class).isNewDesignEnabled());
                refreshList(RecordingList.this);
            }

            @Override
            public void onDenied()
            {
                ToastHelper.applyWindowStyle(requireActivity().getWindow(), false, KoinJavaComponent.<PianoPreferences>get(PianoPreferences.class).isNewDesignEnabled());
                refreshList(RecordingList.this);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results for the requester's own request codes go to it, and every other result falls
        // through to the default handling.
        if (permissionHelper.handlesRequestCode(requestCode)) {
            permissionHelper.onRequestResult(requestCode, resultCode);
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private List<SongItem> loadRecordings() {
        var result = new ArrayList<SongItem>();

        // Any failure, whether from listing files or from a Song constructor's MIDI parse, is
        // reported and ends the loop, keeping only the songs built before it.
        try {
            RecordingFiles recordingCollection = new RecordingFiles(requireContext());
            var recordings = recordingCollection.getRecordings();

            for (var recording : recordings)
            {
                // The file name becomes the user title, and the empty artist and title make
                // isTitleVisible false for these rows.
                var song = new Song(getContext(), recording, recording.getName(), "", "", "");

                result.add(new SongItem(song));
            }
        }
        catch (Exception e)
        {
            AnalyticsLog.reportException(e);
        }

        return result;
    }

    public static void refreshList(RecordingList fragment)
    {
        var context = fragment.getActivity();
        var binding = fragment.binding;

        if (context != null)
        {
            // A new MutableStateFlow fixed at Title is passed, so this list's sort never changes,
            // while the enabled state follows the view model.
            var adapter = new RecordingAdapter(
                    context, fragment, fragment.loadRecordings(),
                    StateFlowKt.MutableStateFlow(SongSort.Title), fragment.viewModel.getEnabled()
            );
            adapter.setClickListener(new SongClickListener() {
                @Override
                public void onSongClick(@NonNull SongItem item)
                {
                    var viewModel = fragment.viewModel;
                    viewModel.getSelection().postValue(item.getSong());

                    // User-selected
                    SongList.SelectionTracker.trackSelection("select", item.getSong());
                }
            });
            // Each refresh installs a new adapter in place of the previous one.
            binding.recyclerView.setAdapter(adapter);
        }
    }

    /** Request folder permissions of Documents in a more reasonable way. */
    private final FolderPermissionRequester permissionHelper = new FolderPermissionRequester(this);

    /**
     * Set only in onCreateView when an activity is present, yet refreshList and the click handler
     * dereference it.
     */
    public SongSelectionViewModel viewModel;
    private SongsListBinding binding;
}
