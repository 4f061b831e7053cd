/*
 * Compares two ints by value; a single static helper with no state.
 */
package com.mivorio.dev537509.app660162;

public final class IntEquality {

    private IntEquality() {
    }

    public static boolean equal(int a, int b) {
        return a == b;
    }
}
