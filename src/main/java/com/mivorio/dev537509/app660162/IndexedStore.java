/*
 * Index-addressed holder of Item values, read with get and written with set.
 */
package com.mivorio.dev537509.app660162;

public interface IndexedStore {
    Item get(int index);

    void set(int index, Item item);
}
