package touch;

import java.util.ArrayList;

/**
 * The pointers that are down, oldest first; size counts the live entries of the list.
 */
public final class PointerPool {
	public interface PoolEntry {
		boolean isModifier();

		void onPhantomUp(long eventTime);

		void cancelTracking();
	}

	public final ArrayList<PoolEntry> entries = new ArrayList<>();
	public int size;

	/** Gives every pointer but {@code except} a phantom release and drops it from the pool. */
	public void releaseAllExcept(PoolEntry except, long eventTime) {
		synchronized (entries) {
			int kept = 0;
			for (int i = 0; i < size; i++) {
				PoolEntry entry = entries.get(i);
				if (entry == except) {
					entries.set(kept++, entry);
				} else {
					entry.onPhantomUp(eventTime);
				}
			}
			size = kept;
		}
	}

	public void remove(PoolEntry entry) {
		synchronized (entries) {
			int kept = 0;
			for (int i = 0; i < size; i++) {
				PoolEntry e = entries.get(i);
				if (e != entry) entries.set(kept++, e);
			}
			size = kept;
		}
	}
}
