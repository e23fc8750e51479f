/*
 * A Parcelable value made of a display text, a repeat unit and a count.
 */
package com.torsazo.assistant.ui.alarm;

import android.os.Parcel;
import android.os.Parcelable;

class RepeatItem implements Parcelable {
    String text;
    String repeatUnit;
    int repeatCount;

    RepeatItem(String text, String repeatUnit, int repeatCount) {
        this.text = text;
        this.repeatUnit = repeatUnit;
        this.repeatCount = repeatCount;
    }

    public static final Creator<RepeatItem> CREATOR = new Creator<RepeatItem>() {
        @Override
        public RepeatItem createFromParcel(Parcel in) {
            return new RepeatItem(in);
        }

        @Override
        public RepeatItem[] newArray(int size) {
            return new RepeatItem[size];
        }
    };

    /**
     * Must read in exactly the order writeToParcel writes (text, repeatUnit, repeatCount);
     * otherwise the fields come back swapped.
     */
    public RepeatItem(Parcel in) {
        text = in.readString();
        repeatUnit = in.readString();
        repeatCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(repeatUnit);
        dest.writeInt(repeatCount);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RepeatItem repeatItem = (RepeatItem) o;

        // Items are equal when their texts match, or when both unit and count match. For example
        // ("A","day",1) equals ("B","day",1). A null text can only match through the second
        // branch.
        return (text != null && text.equals(repeatItem.text))
                || (repeatUnit != null && repeatUnit.equals(repeatItem.repeatUnit) && repeatCount == repeatItem.repeatCount);
    }

    @Override
    public int hashCode() {
        // Mixes all three fields with the multiplier 31 and treats null strings as 0.
        int result = text != null ? text.hashCode() : 0;
        result = 31 * result + (repeatUnit != null ? repeatUnit.hashCode() : 0);
        result = 31 * result + repeatCount;
        return result;
    }
}
