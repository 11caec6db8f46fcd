package org.android.spdy;

/**
     * A fast key-&gt;value mapping that avoids allocation. This stores primitive int keys in a
     * sparse int array and the object values in a regular Object array. Values are garbage
     * collected with the same "deleted" flag that the SparseArray implementation in the SDK uses.
     * Keys and values are stored without autoboxing.
     *
     */
    public class SparseObjectArray<E> implements Cloneable {

        // The parallel array to values that stores keys.
        private int[] keys;

        // The parallel array to keys that stores values (or DELETED markers)
        private Object[] values;

        // The number of values that have been put into array
        private int size;

        // True if any values in the list have been deleted
        private boolean garbage = false;

        // A special object we put into values to represent deleted items (to avoid array shifting).
        private static final Object DELETED = new Object();

        /**
         * Constructs a new {@code SparseArray} containing no mappings.
         */
        public SparseObjectArray() {
            // Keys must stay sorted ascending within [0, size) for binarySearch to work.
            this(10);
        }

        /**
         * Constructs a new {@code SparseArray} containing no mappings that will not require the
         * array to grow before the specified capacity of mappings are added.
         *
         * @param initialCapacity
         *            the initial capacity of this sparse array.
         */
        public SparseObjectArray(int initialCapacity) {
            keys = new int[initialCapacity];
            this.values = new Object[initialCapacity];
            size = 0;
        }

        /**
         * Removes the mapping from the specified key, if there was any.
         *
         * @param key
         *            Key of the mapping to delete
         */
        public void delete(int key) {
            // Deletion only marks the slot; entries are compacted later by gc() when growth is
            // needed.
            int i = binarySearch(keys, 0, size, key);

            if (i >= 0) {
                if (values[i] != DELETED) {
                    values[i] = DELETED;
                    garbage = true;
                }
            }
        }

        /**
         * Removes the mapping from the specified key, if there was any.
         *
         * @param key
         *            Key of the mapping to remove
         */
        public void remove(int key) {
            delete(key);
        }

        /**
         * Compacts the live entries to the front, keeping their sorted order, and clears the
         * vacated value slots.
         */
        private void gc() {
            int n = size;
            int o = 0;
            int[] keys = this.keys;
            Object[] values = this.values;

            for (int i = 0; i < n; i++) {
                Object val = values[i];

                if (val != DELETED) {
                    if (i != o) {
                        keys[o] = keys[i];
                        values[o] = val;
                        values[i] = null;//avoid memory leak
                    }

                    o++;
                }
            }

            garbage = false;
            size = o;
        }

        /**
         * Adds a mapping from the specified key to the specified value,
         * replacing the previous mapping from the specified key if there was one.
         *
         * @param key
         *            Key of the mapping to add
         * @param value
         *            Value to add for the mapping
         */
        public void put(int key, E value) {
            // A negative result is the bitwise complement of the insertion point.
            int i = binarySearch(keys, 0, size, key);

            if (i >= 0) {
                values[i] = value;
            } else {
                i = ~i;

                // A deleted slot at the insertion point is reused without shifting, since the
                // order stays valid.
                if (i < size && values[i] == DELETED) {
                    keys[i] = key;
                    values[i] = value;
                    return;
                }

                // Compacts only when the array is full; gc shifts positions, so the index must be
                // searched again.
                if (garbage && size >= keys.length) {
                    gc();

                    // Search again because indices may have changed.
                    i = ~binarySearch(keys, 0, size, key);
                }

                if (size >= keys.length) {
                    // Grows linearly by 20 slots, not by doubling. Example: 10 slots become 30,
                    // then 50.
                    int n = size + 20;

                    int[] nkeys = new int[n];
                    Object[] nvalues = new Object[n];

                    System.arraycopy(keys, 0, nkeys, 0, keys.length);
                    System.arraycopy(values, 0, nvalues, 0, values.length);

                    keys = nkeys;
                    values = nvalues;
                }

                // Shifts the tail right by one to open slot i for the new key.
                if (size - i != 0) {
                    System.arraycopy(keys, i, keys, i + 1, size - i);
                    System.arraycopy(values, i, values, i + 1, size - i);
                }

                keys[i] = key;
                values[i] = value;
                size++;
            }
        }

        /**
         * Finds the lowest index with a[i] >= key in [start, start+len). Returns that index on a
         * match, otherwise ~insertionPoint; ~(start+len) means the key goes after every entry.
         */
        private static int binarySearch(int[] a, int start, int len, int key) {
            int high = start + len, low = start - 1, guess;

            while (high - low > 1) {
                guess = (high + low) / 2;

                if (a[guess] < key)
                    low = guess;
                else
                    high = guess;
            }

            if (high == start + len)
                return ~(start + len);
            else if (a[high] == key)
                return high;
            else
                return ~high;
        }
    }
