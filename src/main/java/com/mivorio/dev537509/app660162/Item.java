package com.mivorio.dev537509.app660162;

/** An entry of an IndexedStore. */
public interface Item {
}
