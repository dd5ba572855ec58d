/*
 * Lets DiffUtil compare lists of File: the same absolute path means the same item, and an equal
 * byte length means unchanged contents, so an edit that keeps the size goes unnoticed.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.adapters;

import androidx.recyclerview.widget.DiffUtil;

import java.io.File;

public class FileDiffCallback extends DiffUtil.ItemCallback {

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        File oldFile = (File) oldItem;
        File newFile = (File) newItem;

        return oldFile.getAbsolutePath().equals(newFile.getAbsolutePath());
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        File oldFile = (File) oldItem;
        File newFile = (File) newItem;
        return oldFile.length() == newFile.length();
    }

}
