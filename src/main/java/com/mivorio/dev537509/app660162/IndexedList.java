package com.mivorio.dev537509.app660162;

import java.util.Arrays;

public final class IndexedList implements IndexedStore {

    /**
     * The array is allocated only on the first set of an item, so get returns null until then.
     */
    private Item[] items;
    private int capacity;
    private int size;

    public IndexedList() {
        // The default capacity is 10, and set drops any index outside 0 to capacity - 1.
        this(10);
    }

    public IndexedList(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public final Item get(int index) {
        return (index < 0 || index >= size || items == null)
                ? null
                : items[index];
    }

    @Override
    public final void set(int index, Item item) {
        if (index < 0 || index >= capacity) return;
        // Setting null on a list with no array changes nothing, so it still equals a fresh one.
        if (items == null && item == null) return;
        if (items == null) items = new Item[capacity];
        items[index] = item;
        // size is one past the highest index that ever received a non-null item, and setting null
        // never shrinks it. For example, set(4, x) makes size 5 and slots 0 to 3 read as null.
        if (item != null && index >= size) size = index + 1;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) return true;
        if (other == null) return false;
        if (!getClass().equals(other.getClass())) return false;
        IndexedList store = (IndexedList) other;
        // The arrays are compared element by element and include slots beyond size.
        return IntEquality.equal(size, store.size) && Arrays.equals(items, store.items);
    }

    @Override
    public final int hashCode() {
        final int hash = 23;
        return HashUtil.combine(HashUtil.combine(hash, size), items);
    }

    @Override
    public final String toString() {
        String output = getClass().getName() + "{";
        for (int i = 0; i < size; i++) {
            if (i > 0) output = output + ", ";
            if (items[i] == null) output = output + i + ":null";
            else output = output + i + ":" + items[i].toString();
        }
        return output + "}";
    }
}
