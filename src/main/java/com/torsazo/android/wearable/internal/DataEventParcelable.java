/*
 * Serializes a data event (an int type plus a nested data item) as tagged fields. The creator
 * reads headers up to the object's end position and picks each field by its id, and write emits
 * the same ids, 1 and 2, between start and finish markers. The ids used when reading and writing
 * must match for a round trip to work.
 */
package com.torsazo.android.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.torsazo.android.common.internal.safeparcel.SafeParcelable;
import com.torsazo.android.wearable.util.Read;
import com.torsazo.android.wearable.util.Write;

public class DataEventParcelable implements SafeParcelable {
    public static final Parcelable.Creator<DataEventParcelable> CREATOR = new DataEventCreator();
    private DataItemParcelable dataItem;
    private int type;

    public static class DataEventCreator implements Parcelable.Creator<DataEventParcelable> {
        public DataEventParcelable createFromParcel(Parcel parcel) {
            int type = 0;
            // End position of this object's data; the loop below must stop exactly there.
            int index = Read.dataPosition(parcel);
            DataItemParcelable dataItem = null;
            // Fields can arrive in any order, and a field that never appears leaves type at 0 or
            // dataItem at null.
            while (parcel.dataPosition() < index) {
                int header = Read.readInt(parcel);
                switch (Read.intLow(header)) {
                    case 1:
                        type = Read.readInt(parcel, header);
                        break;
                    case 2:
                        dataItem = Read.ensure(parcel, header, DataItemParcelable.CREATOR);
                        break;
                    default:
                        // Unknown ids are stepped over, so the loop can still reach the fields
                        // that follow them.
                        Read.setDataPosition(parcel, header);
                        break;
                }
            }
            // Ending past the end position means a field's length ran beyond the object, so
            // construction is refused.
            if (parcel.dataPosition() == index) {
                return new DataEventParcelable(type, dataItem);
            }
            throw new RuntimeException("parcel size exceeded. index = " + index + ", parcel = " + parcel);
        }

        public DataEventParcelable[] newArray(int size) {
            return new DataEventParcelable[size];
        }

        static void write(DataEventParcelable object, Parcel dest, int flags) {
            // The position returned by start is passed to finish, which closes the object written
            // between the two calls.
            int index = Write.start(dest);
            Write.writeInt(dest, 1, object.type);
            Write.writeParcelable(dest, 2, object.dataItem, flags, false);

            Write.finish(dest, index);
        }
    }

    public DataEventParcelable(int type, DataItemParcelable dataItem) {
        this.type = type;
        this.dataItem = dataItem;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        DataEventCreator.write(this, parcel, flags);
    }
}
