package com.torsazo.android.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

/** How a connection to another device is set up: its name and address. */
public class ConnectionConfiguration implements Parcelable {
    public static final Parcelable.Creator<ConnectionConfiguration> CREATOR =
            new Parcelable.Creator<ConnectionConfiguration>() {
                public ConnectionConfiguration createFromParcel(Parcel in) {
                    return new ConnectionConfiguration(in.readString(), in.readString());
                }

                public ConnectionConfiguration[] newArray(int size) {
                    return new ConnectionConfiguration[size];
                }
            };

    private final String name;
    private final String address;

    public ConnectionConfiguration(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
    }
}
