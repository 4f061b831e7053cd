package com.mivorio.dev537509.app660162;

/** The stages of an interstitial ad. */
public final class AdStage {
    public static final int IDLE = 0;
    public static final int SHOWN = 1;
    public static final int CLOSED = 2;
    public static final int ERROR = 3;

    private AdStage() {
    }
}
