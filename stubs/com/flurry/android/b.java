// Stand-in for the analytics service's session listener (not rebuilt here).
package com.flurry.android;

public interface b {
    /** Called once the session has started. */
    void a();
}
