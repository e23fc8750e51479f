/*
 * Parcelable playback state: an int state and a long position, written and read in that same
 * order. CREATOR rebuilds it when MediaSessionInfo reads its playbackInfo.
 */
package com.torsazo.tichome.media;

import android.os.Parcel;
import android.os.Parcelable;

public class PlaybackInfo implements Parcelable {

    public int state;
    public long position;

    public PlaybackInfo() {
    }

    /**
     * The reading order, int then long, must match writeToParcel, or position would be decoded
     * from the wrong bytes.
     */
    protected PlaybackInfo(Parcel in) {
        state = in.readInt();
        position = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state);
        dest.writeLong(position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlaybackInfo> CREATOR = new Creator<PlaybackInfo>() {
        @Override
        public PlaybackInfo createFromParcel(Parcel in) {
            return new PlaybackInfo(in);
        }

        @Override
        public PlaybackInfo[] newArray(int size) {
            return new PlaybackInfo[size];
        }
    };
}
