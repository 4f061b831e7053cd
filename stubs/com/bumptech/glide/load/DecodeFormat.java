// Stand-in for the image library's decode formats: only the one the app sets.
package com.bumptech.glide.load;

public enum DecodeFormat {
    PREFER_ARGB_8888
}
