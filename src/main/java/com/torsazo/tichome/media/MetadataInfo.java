/*
 * Parcelable and Serializable track metadata: artist, title, album, duration, image URL, id and
 * URL. The Parcel constructor and writeToParcel must list fields in the same order. CREATOR turns
 * a parcel back into an instance, and MediaSessionInfo relies on it to rebuild its playlist.
 */
package com.torsazo.tichome.media;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MetadataInfo implements Parcelable, Serializable{
    public String artist;
    public String title;
    public String album;
    public long duration;
    public String imgUrl;
    public String id;
    public String url;

    public MetadataInfo() {
    }

    protected MetadataInfo(Parcel in) {
        artist = in.readString();
        title = in.readString();
        album = in.readString();
        duration = in.readLong();
        imgUrl = in.readString();
        // url is read before id to mirror writeToParcel; this order differs from the field
        // declarations, and the reader must stay in step with the writer.
        url = in.readString();
        id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(artist);
        dest.writeString(title);
        dest.writeString(album);
        dest.writeLong(duration);
        dest.writeString(imgUrl);
        dest.writeString(url);
        dest.writeString(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MetadataInfo> CREATOR = new Creator<MetadataInfo>() {
        @Override
        public MetadataInfo createFromParcel(Parcel in) {
            return new MetadataInfo(in);
        }

        @Override
        public MetadataInfo[] newArray(int size) {
            return new MetadataInfo[size];
        }
    };
}
