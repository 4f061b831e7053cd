/*
 * The single instance is built when InstanceHolder is first accessed, since the JVM initializes
 * that class lazily.
 */
package com.mivorio.dev537509.app660162;

public final class Singleton {

    private Singleton() {
    }

    static final class InstanceHolder {
        public static final Singleton INSTANCE = new Singleton();
    }
}
