/*
 * Holds the metadata read for one document row: id, display name, size, last-modified time and
 * whether it is a directory. All fields are final and set once. equals, hashCode and toString all
 * cover the five fields, while docId has no getter and appears only there.
 */
package obnotix.android.shared.documents;

import kotlin.jvm.internal.Intrinsics;

public final class DocData {
    /** The unique ID of this document. */
    private final String docId;

    /** The display name of the file. */
    private final String name;
    /** The size of the file. */
    private final long size;
    /** The last modified timestamp of the file. */
    private final long lastModified;

    /** Whether this is a folder. */
    private final boolean isDir;

    public DocData(final String docId,
                   final String name, final long size, final long lastModified, final boolean isDir) {
        // A null id or name throws here, which lets equals and hashCode use them without null
        // checks.
        Intrinsics.checkNotNullParameter(docId, "");
        Intrinsics.checkNotNullParameter(name, "");

        this.docId = docId;
        this.name = name;
        this.size = size;
        this.lastModified = lastModified;
        this.isDir = isDir;
    }

    public final String name() {
        return this.name;
    }
    public final long size() {
        return this.size;
    }
    public final long lastModified() {
        return this.lastModified;
    }
    public final boolean isDir() {
        return this.isDir;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }

        // instanceof also rejects null.
        if (!(other instanceof DocData)) {
            return false;
        }
        final DocData otherDocData = (DocData) other;

        // Two rows with the same name but different ids count as different documents.
        if (!Intrinsics.areEqual(this.docId, otherDocData.docId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, otherDocData.name)) {
            return false;
        }
        if (this.size != otherDocData.size) {
            return false;
        }
        if (this.lastModified != otherDocData.lastModified) {
            return false;
        }
        if (this.isDir != otherDocData.isDir) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Folds each field's hash with the multiplier 31, and int overflow simply wraps. Equal
        // objects hash alike because the same five fields are used as in equals.
        return (((this.docId.hashCode() * 31 + this.name.hashCode()) * 31
            + Long.hashCode(this.size)) * 31 + Long.hashCode(this.lastModified)) * 31
            + Boolean.hashCode(this.isDir);
    }

    @Override
    public final String toString() {
        return "DocData(docId=" + this.docId + ", name=" + this.name + ", size=" + this.size
            + ", lastModified=" + this.lastModified + ", isDir=" + this.isDir + ")";
    }
}
