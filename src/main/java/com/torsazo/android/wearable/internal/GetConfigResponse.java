/*
 * Carries one connection configuration across a parcel with no wrapper of its own. The constructor
 * reads the configuration's format directly, and writeToParcel writes it the same way, so the
 * bytes equal a bare ConnectionConfiguration.
 */
package com.torsazo.android.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.torsazo.android.common.internal.safeparcel.SafeParcelable;

public class GetConfigResponse implements SafeParcelable {
    public static final Parcelable.Creator<GetConfigResponse> CREATOR = new Parcelable.Creator<GetConfigResponse>() {
        public GetConfigResponse[] newArray(int size) {
            return new GetConfigResponse[size];
        }

        public GetConfigResponse createFromParcel(Parcel in) {
            return new GetConfigResponse(in);
        }
    };
    private ConnectionConfiguration configuration;

    /**
     * Reading must start where the configuration begins, because nothing comes before it.
     */
    public GetConfigResponse(Parcel in) {
        this.configuration = ConnectionConfiguration.CREATOR.createFromParcel(in);
    }

    public void writeToParcel(Parcel dest, int flags) {
        this.configuration.writeToParcel(dest, flags);
    }

    public int describeContents() {
        return 0;
    }
}
