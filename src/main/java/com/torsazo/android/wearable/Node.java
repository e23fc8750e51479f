package com.torsazo.android.wearable;

/** A device connected to this one. */
public interface Node {
    String getId();

    String getDisplayName();

    boolean isNearby();
}
