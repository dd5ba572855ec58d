/*
 * Wraps a DocumentRecording together with DocData captured at listing time. Name, size and
 * lastModified come from that data. Path, uri, existence, streams, rename and delete all go to the
 * wrapped recording.
 */
package obnotix.android.shared.documents;

import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A document recording that answers its name, size and date from the data read when its folder
 * was listed, so that sorting and comparing open no descriptor.
 */
final class AnnotatedRecording extends Recording {
    private final DocumentRecording recording;
    private final DocData data;

    AnnotatedRecording(final DocumentRecording recording, final DocData data) {
        this.recording = recording;
        this.data = data;
    }

    @Override
    public final long lastModified() {
        return data.lastModified();
    }

    @Override
    public final void rename(final String newName) {
        // The rename reaches only the document; data is final, so getName still answers the name
        // read at listing time.
        recording.rename(newName);
    }

    @Override
    public final String getName() {
        return data.name();
    }

    @Override
    public final String getPath() {
        return recording.getPath();
    }

    @Override
    public final InputStream openInputStream() {
        return recording.openInputStream();
    }

    @Override
    public final boolean delete() {
        return recording.delete();
    }

    @Override
    public final OutputStream openOutputStream() throws FileNotFoundException {
        return recording.openOutputStream();
    }

    @Override
    public final Uri uri() {
        return recording.uri();
    }

    @Override
    public final long size() {
        // Like lastModified, this is the listed value, so a write made through openOutputStream
        // does not show here.
        return data.size();
    }

    @Override
    public final boolean exists() {
        return recording.exists();
    }
}
