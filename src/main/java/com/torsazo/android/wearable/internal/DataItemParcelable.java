package com.torsazo.android.wearable.internal;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** A data item: its uri and its bytes. */
public class DataItemParcelable implements Parcelable {
    public static final Parcelable.Creator<DataItemParcelable> CREATOR =
            new Parcelable.Creator<DataItemParcelable>() {
                public DataItemParcelable createFromParcel(Parcel in) {
                    return new DataItemParcelable(Uri.CREATOR.createFromParcel(in),
                            in.createByteArray());
                }

                public DataItemParcelable[] newArray(int size) {
                    return new DataItemParcelable[size];
                }
            };

    private final Uri uri;
    private final byte[] data;

    public DataItemParcelable(Uri uri, byte[] data) {
        this.uri = uri;
        this.data = data;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        Uri.writeToParcel(dest, uri);
        dest.writeByteArray(data);
    }
}
