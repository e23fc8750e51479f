package com.torsazo.android.common.internal.safeparcel;

import android.os.Parcelable;

/**
 * A Parcelable written in the safe-parcel layout (see wearable.util.Read/Write): a sized object
 * header, then fields each with an id-and-size header, so readers can skip fields they don't know.
 */
public interface SafeParcelable extends Parcelable {
}
