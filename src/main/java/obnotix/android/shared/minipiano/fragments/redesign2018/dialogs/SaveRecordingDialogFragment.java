/*
 * Non-cancellable immersive dialog that asks for a title to save the temporary recording under.
 * setArguments reads the "filename" argument. onCreateDialog pre-fills the input with that name
 * without its extension, filters out listed symbol characters, and shows a warning view whenever a
 * recording with the typed title and the original extension already exists. The positive button
 * copies the temporary recording's bytes into the named recording; on success it deletes the
 * temporary file, dismisses the dialog and shows the saved name in a toast, and otherwise it shows
 * an error toast. The negative button deletes the temporary recording.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import java.io.InputStream;
import java.io.OutputStream;

import obnotix.android.shared.documents.Recording;
import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.databinding.FinishedRecordingDialogBinding;
import obnotix.android.shared.minipiano.helper.ToastHelper;
import obnotix.android.shared.minipiano.helper.recordings.RecordingFiles;
import obnotix.android.shared.tools.analytics.AnalyticsLog;

/**
 * Dialog to ask for what title to save a recording.
 *
 *
 */
public class SaveRecordingDialogFragment extends ImmersiveDialogFragment {

    private String fileName;
    private RecordingFiles recordingStorage;

    public SaveRecordingDialogFragment() {
        super();
        // Immersive mode has to be requested before the view is created, and the constructor makes
        // sure of that.
        enableImmersiveMode();

        // With the fragment not cancellable, back presses and outside touches do not close the
        // dialog, so only the two buttons end it.
        this.setCancelable(false);
    }

    @Override
    public void setArguments(@Nullable Bundle bundle) {
        super.setArguments(bundle);

        if (bundle != null) {
            // fileName is left unchanged if no bundle is passed.
            fileName = bundle.getString("filename");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The text watcher, both buttons and findRecording use this storage, so they only work
        // after onCreateDialog has run.
        this.recordingStorage = new RecordingFiles(requireContext());

        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final FinishedRecordingDialogBinding binding = FinishedRecordingDialogBinding.inflate(inflater);

        String cleanTitle = RecordingFiles.stripExtension(this.fileName);
        binding.inputField.setText(cleanTitle);

        // The extension is captured once, so the existence check and the saved file both reuse the
        // original extension whatever title is typed.
        String extension = RecordingFiles.getExtension(this.fileName);

        // Restrict input
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            // Each inserted character found in this list is dropped, also from pasted or
            // committed text; returning null keeps the input unchanged.
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                // Each character is checked on its own, so typing or pasting "a/b" inserts only
                // "ab".
                if ("!@#$%^&*~`,./?;:{}[]\\|±§+=~#^|$%*!@/'\":;,?{}=!$^';,?×÷<>{}€£¥₩%~`¤♡♥|《》¡¿°•○●□■◇◆♧♣▲▼▶◀↑↓←→☆★▪".indexOf(source.charAt(i)) < 0) {
                    kept.append(source.charAt(i));
                }
            }
            return kept.length() == end - start ? null : kept;
        };
        binding.inputField.setFilters(new InputFilter[]{filter});

        binding.inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                String newTitle = editable.toString();
                Recording existing = findRecording(newTitle, extension);
                // Makes titleText visible only while the typed title matches an existing recording
                // with the same extension.
                if (existing != null && existing.exists()) {
                    binding.titleText.setVisibility(View.VISIBLE);
                } else {
                    binding.titleText.setVisibility(View.GONE);
                }
            }
        });

        // Build the dialog
        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.cJ)
                .setView(binding.getRoot()) // Use the root layout from binding
                .setPositiveButton(R.string.gv, (di, which) -> {
                    saveRecording(di, binding, extension);
                })
                .setNegativeButton(R.string.a, (di, which) -> recordingStorage.deleteTempRecording())
                .setCancelable(false)
                .create();
    }

    private void saveRecording(DialogInterface dialog, FinishedRecordingDialogBinding binding, String extension) {
        String newTitle = binding.inputField.getText().toString();

        // Copy the temporary recording to a recording with the chosen title
        boolean success = false;
        Recording recording = null;
        try {
            // With no temporary recording, success stays false and the failure toast is shown.
            Recording tmpRecording = RecordingFiles.getTempRecording();
            if (tmpRecording != null) {
                recording = recordingStorage.getRecording(newTitle + "." + extension);
                // try-with-resources closes both streams even when the copy throws. The exception
                // is then reported below and success stays false.
                try (InputStream input = tmpRecording.openInputStream();
                     OutputStream output = recording.openOutputStream()) {
                    org.apache.commons.io.IOUtils.copy(input, output);
                }
                success = true;
            }
        } catch (Exception e) {
            AnalyticsLog.reportException(e);
        }

        // Toast success/Failure
        String toast;
        if (recording != null && success) {
            String toastFileNameStr = recording.getName();
            String toastSucceededStr = getString(R.string.gx);
            // A string with a placeholder gets the quoted name put into it. Otherwise the name is
            // appended, for example a name take.wav gives the string followed by ': "take.wav"'.
            if (toastSucceededStr.contains("%")) {
                toastSucceededStr = String.format(toastSucceededStr, "'"+toastFileNameStr+"'");
            } else {
                toastSucceededStr += ": \"" + toastFileNameStr + "\"";
            }
            toast = toastSucceededStr;

            //Remove the temp recording
            RecordingFiles.deleteTempRecording();

            // Only a successful save dismisses the dialog and removes the temporary file.
            dialog.dismiss();
        } else {
            toast = requireContext().getString(R.string.gw);
        }
        ToastHelper.show(getContext(), toast);
    }

    private Recording findRecording(String newTitle, String extension) {
        // Builds the name the same way saveRecording does, so the existence warning matches the
        // file that a save would write.
        return recordingStorage.getRecording(newTitle + "." + extension);
    }
}
