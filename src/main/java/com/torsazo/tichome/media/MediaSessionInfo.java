/*
 * Parcelable snapshot of a media session: client name and package, a nested PlaybackInfo and
 * MetadataInfo, a playing flag, transport flags, volumes, a playlist, a repeat mode and a media
 * type. The Parcel constructor reads fields in exactly the order writeToParcel writes them, so
 * adding or moving a field means changing both in step. CREATOR is the entry point Android uses to
 * rebuild an instance or an array of them.
 */
package com.torsazo.tichome.media;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MediaSessionInfo implements Parcelable {

    public MediaSessionInfo(){}

    public String clientName;
    public String clientPkg;
    public PlaybackInfo playbackInfo;
    public MetadataInfo metadataInfo;
    public boolean playing = false;
    public int transportFlags;
    public int current_volume;
    public int max_volume;
    public List<MetadataInfo> playList;
    public int repeatMode;
    public String mediaType;

    protected MediaSessionInfo(Parcel in) {
        clientName = in.readString();
        clientPkg = in.readString();
        // Nested parcelables are read with their own class's loader so that their CREATOR can be
        // found.
        playbackInfo = in.readParcelable(PlaybackInfo.class.getClassLoader());
        metadataInfo = in.readParcelable(MetadataInfo.class.getClassLoader());
        // The boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        playing = in.readByte() != 0;
        transportFlags = in.readInt();
        current_volume = in.readInt();
        max_volume = in.readInt();
        // Rebuilds the list through MetadataInfo.CREATOR; this must stay paired with
        // writeTypedList in writeToParcel.
        playList = in.createTypedArrayList(MetadataInfo.CREATOR);
        repeatMode = in.readInt();
        mediaType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clientName);
        dest.writeString(clientPkg);
        dest.writeParcelable(playbackInfo, flags);
        dest.writeParcelable(metadataInfo, flags);
        dest.writeByte((byte) (playing ? 1 : 0));
        dest.writeInt(transportFlags);
        dest.writeInt(current_volume);
        dest.writeInt(max_volume);
        dest.writeTypedList(playList);
        dest.writeInt(repeatMode);
        dest.writeString(mediaType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaSessionInfo> CREATOR = new Creator<MediaSessionInfo>() {
        @Override
        public MediaSessionInfo createFromParcel(Parcel in) {
            return new MediaSessionInfo(in);
        }

        @Override
        public MediaSessionInfo[] newArray(int size) {
            return new MediaSessionInfo[size];
        }
    };
}
