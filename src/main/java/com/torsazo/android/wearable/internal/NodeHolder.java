package com.torsazo.android.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.torsazo.android.wearable.Node;

/** A Node that can be written to a parcel. */
public class NodeHolder implements Node, Parcelable {
    public static final Parcelable.Creator<NodeHolder> CREATOR =
            new Parcelable.Creator<NodeHolder>() {
                public NodeHolder createFromParcel(Parcel in) {
                    return new NodeHolder(in.readString(), in.readString(), in.readInt() != 0);
                }

                public NodeHolder[] newArray(int size) {
                    return new NodeHolder[size];
                }
            };

    private final String id;
    private final String displayName;
    private final boolean nearby;

    public NodeHolder(String id, String displayName, boolean nearby) {
        this.id = id;
        this.displayName = displayName;
        this.nearby = nearby;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isNearby() {
        return nearby;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(displayName);
        dest.writeInt(nearby ? 1 : 0);
    }
}
