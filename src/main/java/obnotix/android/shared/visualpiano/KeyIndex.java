/*
 * Indexes piano keys by horizontal position so that a touch point is tested only against nearby
 * keys. The constructor finds the rightmost edge and the widest key across all keys. It creates
 * empty buckets every halfWidth pixels from 0 to that edge and files each key in every bucket its
 * span touches. findKeyAt then checks only the bucket that holds x. Black keys are filed before
 * white keys, so where both contain a point the black key is returned.
 */
package obnotix.android.shared.visualpiano;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.collections.CollectionsKt;

import obnotix.android.shared.visualpiano.abstracts.PianoKey;

public final class KeyIndex {
    /**
     * Keyed by bucket start pixel, always a multiple of halfWidth.
     */
    private final SparseArray<List<PianoKey>> buckets;
    private int halfWidth;

    public KeyIndex(KeyLayout layout) {
        buckets = new SparseArray<>();
        ArrayList<PianoKey> blackKeys = layout.getBlackKeys();
        ArrayList<PianoKey> whiteKeys = layout.getWhiteKeys();
        Iterable<PianoKey> keys = CollectionsKt.plus(blackKeys, whiteKeys);

        Iterator<PianoKey> iterator = keys.iterator();
        if (!iterator.hasNext()) {
            // A layout with no keys fails here.
            throw new NoSuchElementException();
        }
        int right = iterator.next().getBounds().right;
        while (iterator.hasNext()) {
            int keyRight = iterator.next().getBounds().right;
            if (right < keyRight) {
                right = keyRight;
            }
        }

        Iterator<PianoKey> widthIterator = keys.iterator();
        if (!widthIterator.hasNext()) {
            throw new NoSuchElementException();
        }
        int width = widthIterator.next().getBounds().width();
        while (widthIterator.hasNext()) {
            int keyWidth = widthIterator.next().getBounds().width();
            if (width < keyWidth) {
                width = keyWidth;
            }
        }

        // Buckets are half as wide as the widest key.
        // At least 1, so keys narrower than 2 px still give buckets (0 would loop forever).
        this.halfWidth = Math.max(1, width / 2);
        int nextPosition;
        // With right 100 and halfWidth 20, buckets start at 0, 20, 40, 60, 80 and 100.
        for (int position = 0; position <= right; position = nextPosition) {
            nextPosition = this.halfWidth + position;
            buckets.put(position, new ArrayList<>());
        }

        for (PianoKey key : keys) {
            int left = key.getBounds().left;
            int keyRight = key.getBounds().right;
            int bucketWidth = this.halfWidth;
            // A key from 30 to 70 with halfWidth 20 lands in buckets 20, 40 and 60.
            int first = left / bucketWidth;
            int last = keyRight / bucketWidth;
            for (; first <= last; first++) {
                List<PianoKey> bucket = buckets.get(this.halfWidth * first);
                if (bucket != null) {
                    bucket.add(key);
                }
            }
        }
    }

    public final PianoKey findKeyAt(int x, int y) {
        int bucketWidth = this.halfWidth;
        // An x of 45 with halfWidth 20 rounds down to bucket 40; an x past the last bucket finds
        // no bucket and gives null.
        int bucketStart = x / bucketWidth * bucketWidth;
        List<PianoKey> bucket = buckets.get(bucketStart);
        if (bucket != null) {
            for (PianoKey key : bucket) {
                if (key.contains(x, y)) {
                    return key;
                }
            }
            return null;
        }
        return null;
    }
}
