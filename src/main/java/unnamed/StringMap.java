package unnamed;

public final class StringMap {

		/**
		 * Current number of used slots.
		 */
		private int size;

		/**
		 * Initial capacity and growth step (entries count).
		 */
		private final int capacity = 32;

		/**
		 * Stored keys; a null entry marks a free slot.
		 */
		private String[] keys;

		/**
		 * Array of stored values.
		 */
		private Object[] values;

		/**
		 * Initialize new empty map with default capacity.
		 */
		public StringMap() {
			this(32);
		}

		private StringMap(int initialCapacity) {
			this.keys = new String[initialCapacity];
			this.values = new Object[initialCapacity];
			this.size = 0;
		}

		/**
		 * Number of used slots.
		 */
		public final int size() {
			return this.size;
		}

		/**
		 * Check if key is in this map, returning corresponding value if so.
		 */
		public final Object get(String key) {
			// Linear scan over used slots; a null key throws NullPointerException because equals
			// is called on it.
			for (int i = this.size - 1; i >= 0; --i) {
				if (key.equals(this.keys[i])) {
					return this.values[i];
				}
			}
			return null;
		}

		/**
		 * Remove key/value pair with specified key, returning true if one was found.
		 */
		public final boolean remove(String key) {
			for (int i = this.size - 1; i >= 0; --i) {
				if (key.equals(this.keys[i])) {
					this.keys[i] = null;
					this.values[i] = null;
					// Only removing the topmost slot shrinks size; other removals leave null holes
					// that put reuses.
					if (i == this.size - 1) {
						--this.size;
					}
					return true;
				}
			}
			return false;
		}

		/**
		 * Put key/value pair into this map.
		 */
		public final void put(String key, Object value) {
			int free = this.size;
			int i;
			String backup;
			// Scans every used slot so an existing key is replaced, not duplicated; the lowest
			// hole becomes the free slot.
			for (i = this.size - 1; i >= 0; --i) {
				if ((backup = this.keys[i]) == null) {
					free = i;
				} else if (backup.equals(key)) {
					this.values[i] = value;
					return;
				}
			}

			// Grows by 32 only when no hole exists: 32 full slots become 64.
			if (free == this.keys.length) {
				String[] newKeys = new String[this.size + this.capacity];
				System.arraycopy(this.keys, 0, newKeys, 0, this.size);
				this.keys = newKeys;
				Object[] newValues = new Object[this.size + this.capacity];
				System.arraycopy(this.values, 0, newValues, 0, this.size);
				this.values = newValues;
			}

			this.keys[free] = key;
			this.values[free] = value;
			// Filling a hole keeps size; only appending increases it.
			if (free == this.size) {
				++this.size;
			}
		}

		/**
		 * Remove all entries from this map.
		 */
		public final void clear() {
			for (int i = this.size - 1; i >= 0; --i) {
				this.keys[i] = null;
				this.values[i] = null;
			}
			this.size = 0;
		}

		/**
		 * Get array of stored values.
		 */
		public final Object[] getValues() {
			// Returns the backing array, including null holes and unused tail slots.
			return this.values;
		}
	}
