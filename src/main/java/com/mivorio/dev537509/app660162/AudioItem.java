package com.mivorio.dev537509.app660162;

import android.os.Parcel;
import android.os.Parcelable;

/** The audio item that was playing, as handed on in a playback broadcast. */
public class AudioItem implements Item, Parcelable {

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel source) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
