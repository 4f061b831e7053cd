/*
 * Holds the nested PlaybackState enum listing four playback states.
 */
package com.mivorio.dev537509.app660162;

public final class PlaybackConstants {

    /**
     * Possible playback states
     */
    enum PlaybackState {
        Stopped,
        Preparing,
        Playing,
        Paused
    }
}
