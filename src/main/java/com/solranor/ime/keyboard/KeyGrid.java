/*
 * Buckets keys into a fixed grid so a lookup can read only the keys near one cell instead of
 * scanning them all. For each key the constructor walks the cell centers inside the key's bounds,
 * widened by a slop of 1.2 × keySize. It keeps the key in every cell whose center lies within that
 * slop by squared distance. Matches go first into one flat array with keyCount slots per cell,
 * then each cell's slots are copied into its own unmodifiable list in cells.
 */
package com.solranor.ime.keyboard;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import gesture.BatchInputState;

public class KeyGrid {

    @NonNull
    public static final List<Key> EMPTY_KEYS = Collections.emptyList();
    @NonNull
    public final List<Key> keys;
    /**
     * One list per cell, indexed row × column count + column; entries stay null when width or
     * height is zero, because the constructor returns before filling them.
     */
    @NonNull
    public final List<Key>[] cells;
    public final int width;
    public final int height;
    public final int cellWidth;
    public final int cellHeight;
    public final int cellCount;
    public final int columns;
    public final int rows;
    public final int keySize;

    public KeyGrid(int columns, int rows, int width, int height, int keySize, int gestureKeySlop, @NonNull List<Key> keys, @NonNull BatchInputState s) {
        cellWidth = columns;
        cellHeight = rows;
        cellCount = columns * rows;
        // The columns field holds the cell width, width / columns rounded up, while cellWidth
        // keeps the column count passed in: 1080 over 32 columns gives (1080 + 31) / 32 = 34.
        this.columns = (width + columns -1) / columns;
        this.rows = (height + rows -1) / rows;
        this.width = width;
        this.height = height;
        this.keySize = keySize;
        this.keys = keys;
        this.cells = (List<Key>[]) new List[cellCount];
        if (width == 0 || height == 0) {
            return;
        }
        final Key[] allKeys;
        final int[] keyCounts;
        {
            final int keyCount = keys.size();
            // keySize 50 gives slop 60 and touchDistanceSq 3600; the int cast truncates, so
            // keySize 51 gives 61.
            final int slop = (int) (keySize * 1.2f);
            final int halfWidth = this.columns / 2;
            final int halfHeight = this.rows / 2;
            final int touchDistanceSq = slop * slop;
            final int maxX = columns * this.columns - 1;
            final int maxY = rows * this.rows - 1;
            // Each key lands in a given cell at most once, so keyCount slots per cell suffice and
            // a write never spills into the next cell's region.
            allKeys = new Key[cellCount * keyCount];
            keyCounts = new int[cellCount];
            for (final Key key : keys) {
                final int left = key.left;
                final int top = key.top;
                int startY = top - slop;
                // Snaps startY to the first row center not below it: with cell height 40 (half
                // 20), 95 becomes 95 − 15 + 20 = 100, and 65 has remainder 25 > 20, so it becomes
                // 65 − 25 + 20 + 40 = 100; the clamp keeps it at least 20 when top − slop is
                // negative.
                startY = startY - startY % this.rows + halfHeight + (startY % this.rows > halfHeight ? this.rows : 0);
                startY = startY > halfHeight ? startY : halfHeight;
                int endY = top + key.height + slop;
                endY = endY < maxY ? endY : maxY;
                int startX = left - slop;
                // Same snapping on the x axis, so the inner loop steps from one cell center to the
                // next.
                startX = startX - startX % this.columns + halfWidth + (startX % this.columns > halfWidth ? this.columns : 0);
                startX = startX > halfWidth ? startX : halfWidth;
                int endX = left + key.width + slop;
                endX = endX < maxX ? endX : maxX;
                // Turns the snapped center back into a cell index, using the column count as the
                // row stride, the same amount index advances per row below.
                int baseOfRow = startY / this.rows * columns;
                int index = baseOfRow + startX / this.columns;
                for (int y = startY; y <= endY; y += this.rows) {
                    int cellIndex = index;
                    for (int x = startX; x <= endX; x += this.columns, ++cellIndex) {
                        // A cell inside the widened box is still left out when its center is not
                        // within slop of the key as measured by squaredDistance.
                        if (key.squaredDistance(x, y) < touchDistanceSq) {
                            allKeys[cellIndex * keyCount + keyCounts[cellIndex]] = key;
                            ++keyCounts[cellIndex];
                        }
                    }
                    index += columns;
                }
            }
            // Copies the keyCounts[j] filled slots that start at j × keyCount into a right-sized
            // list; a cell with no nearby keys gets an empty one.
            for (int j = 0; j < cellCount; ++j) {
                final int n = j * keyCount;
                final int n2 = n + keyCounts[j];
                final List<Key> list = new ArrayList<>(n2 - n);
                for (int k = n; k < n2; ++k) {
                    list.add(allKeys[k]);
                }
                cells[j] = Collections.unmodifiableList(list);
            }
        }
        final int stride = 16;
        final List<Key>[] gridKeys = cells;
        {
            final int[] outputArray = new int[cellCount * stride];
            Arrays.fill(outputArray, -1);

            for (int index = 0; index < cellCount; index++) {
                final List<Key> cellKeys = gridKeys[index];
                final int numKeys = cellKeys.size();
                final int offset = index * stride;

                for (int i = 0, outputOffset = offset; i < numKeys; i++) {
                    final Key key = cellKeys.get(i);
                    if (isCodeValid(key)) {
                        outputArray[outputOffset++] = key.code;
                    }
                }
            }
        }
        {
            final List<Key> orderedKeys = this.keys;
            int i = 0;
            for (final Key key : orderedKeys) {
                if (isCodeValid(key)) {
                    ++i;
                }
            }
            final int[] x = new int[i];
            final int[] y = new int[i];
            final int[] width2 = new int[i];
            final int[] height2 = new int[i];
            final int[] codes = new int[i];
            i = 0;
            for (int j = 0; j < orderedKeys.size(); ++j) {
                final Key key2 = orderedKeys.get(j);
                if (isCodeValid(key2)) {
                    x[i] = key2.left;
                    y[i] = key2.top;
                    width2[i] = key2.width;
                    height2[i] = key2.height;
                    codes[i] = key2.code;
                    ++i;
                }
            }
            Objects.requireNonNull(s);
        }
    }

    /**
     * A key passes when its code is -5 or higher, so -5 passes and -6 fails.
     */
    public static boolean isCodeValid(final Key key) {
        return key.code >= -5;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
}
