package com.torsazo.android.wearable.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes the safe-parcel layout: an object header (magic id, size) around fields that each start
 * with a header int holding the field id in the low 16 bits and 0xffff in the high bits, followed
 * by the field's size.
 */
public final class Write {

    static final int OBJECT_HEADER = 0x4f45;

    private Write() {
    }

    /** Starts an object; returns the offset that {@link #finish} needs. */
    public static int start(Parcel dest) {
        return beginField(dest, OBJECT_HEADER);
    }

    /** Writes the size of everything since {@link #start} back into the object header. */
    public static void finish(Parcel dest, int start) {
        int end = dest.dataPosition();
        dest.setDataPosition(start - 4);
        dest.writeInt(end - start);
        dest.setDataPosition(end);
    }

    public static void writeInt(Parcel dest, int id, int value) {
        dest.writeInt((4 << 16) | id);
        dest.writeInt(value);
    }

    /** A null value is left out, or written with size 0 when writeNull is set. */
    public static void writeParcelable(Parcel dest, int id, Parcelable value, int flags,
            boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                dest.writeInt(id);
            }
            return;
        }
        int start = beginField(dest, id);
        value.writeToParcel(dest, flags);
        finish(dest, start);
    }

    private static int beginField(Parcel dest, int id) {
        dest.writeInt(0xffff0000 | id);
        dest.writeInt(0);
        return dest.dataPosition();
    }
}
