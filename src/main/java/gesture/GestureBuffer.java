/*
 * Holds ints in an array that add grows when full; length is the filled size, and add copies it
 * into count, which setLength and reset handle on their own.
 */
package gesture;

import java.util.Arrays;

/**
 * A growable int array: the coordinates and times of a stroke.
 */
public final class GestureBuffer {
	public int[] values;
	public int count;
	public int length;

	public GestureBuffer(int capacity) {
		values = new int[capacity];
	}

	public int get(int index) {
		return values[index];
	}

	public void add(int value) {
		// Grows to twice the length, or to 16 when length is 0, so a full 128-slot buffer becomes
		// 256.
		if (length == values.length) values = Arrays.copyOf(values, Math.max(16, length * 2));
		values[length++] = value;
		count = length;
	}

	public void setLength(int newLength) {
		if (newLength > values.length) values = Arrays.copyOf(values, newLength);
		length = newLength;
	}

	public void reset(int capacity) {
		values = new int[capacity];
		length = 0;
		count = 0;
	}

	public void append(GestureBuffer src, int start, int n) {
		for (int i = start; i < start + n; i++) add(src.values[i]);
	}
}
