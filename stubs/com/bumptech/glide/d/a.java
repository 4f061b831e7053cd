// Stand-in for the image library's module hook (the interface a module named in the manifest
// implements), under the name the app uses.
package com.bumptech.glide.d;

import com.bumptech.glide.f_2;

public interface a {
    /** Applies the module's options to the builder. */
    void a(f_2 builder);
}
