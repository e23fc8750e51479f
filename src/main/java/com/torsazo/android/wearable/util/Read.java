package com.torsazo.android.wearable.util;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads the safe-parcel layout that {@link Write} produces. */
public final class Read {

    private Read() {
    }

    /**
     * Reads the object header and returns the offset where the object ends. Throws when the
     * parcel does not hold a safe-parcel object here.
     */
    public static int dataPosition(Parcel parcel) {
        int header = readInt(parcel);
        int size = size(parcel, header);
        int start = parcel.dataPosition();
        if (intLow(header) != Write.OBJECT_HEADER) {
            throw new RuntimeException("expected object header, got 0x"
                    + Integer.toHexString(header));
        }
        int end = start + size;
        if (end < start || end > parcel.dataSize()) {
            throw new RuntimeException("size read is invalid start=" + start + " end=" + end);
        }
        return end;
    }

    /** Reads a field header. */
    public static int readInt(Parcel parcel) {
        return parcel.readInt();
    }

    /** The field id of a header. */
    public static int intLow(int header) {
        return header & 0xffff;
    }

    /** Reads an int field whose header has been read. */
    public static int readInt(Parcel parcel, int header) {
        int size = size(parcel, header);
        if (size != 4) {
            throw new RuntimeException("expected size 4 got " + size);
        }
        return parcel.readInt();
    }

    /** Reads a Parcelable field whose header has been read; null when it was written empty. */
    public static <T extends Parcelable> T ensure(Parcel parcel, int header,
            Parcelable.Creator<T> creator) {
        int size = size(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    /** Skips a field whose header has been read. */
    public static void setDataPosition(Parcel parcel, int header) {
        int size = size(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    private static int size(Parcel parcel, int header) {
        return (header & 0xffff0000) != 0xffff0000 ? (header >> 16) & 0xffff : parcel.readInt();
    }
}
