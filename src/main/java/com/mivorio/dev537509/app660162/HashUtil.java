/*
 * Combines hash values with the 31 multiplier; an array is folded in by its contents through
 * Arrays.hashCode.
 */
package com.mivorio.dev537509.app660162;

import java.util.Arrays;

public final class HashUtil {

    private HashUtil() {
    }

    public static int combine(int hash, int value) {
        return 31 * hash + value;
    }

    public static int combine(int hash, Object[] values) {
        return combine(hash, Arrays.hashCode(values));
    }
}
