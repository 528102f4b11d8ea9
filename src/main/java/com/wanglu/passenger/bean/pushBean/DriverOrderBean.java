/*
 * Holds two extra strings, isSuccess and winner, on top of the base push fields. Gson fills them
 * from JSON by their serialized names, and a Parcel round trip writes and reads the base fields
 * first, then these two.
 */
package com.wanglu.passenger.bean.pushBean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DriverOrderBean extends PushBaseBean {

    /**
     * Android looks up this static CREATOR by name when unparceling, and it ends in the protected
     * Parcel constructor below.
     */
    public static final Parcelable.Creator<DriverOrderBean> CREATOR = new DriverOrderBeanCreator();
    @SerializedName("isSuccess")
    public String isSuccess;
    @SerializedName("winner")
    public String winner;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Base fields go first, so the Parcel constructor must call super(in) before reading
        // isSuccess and winner in this same order.
        super.writeToParcel(parcel, flags);
        parcel.writeString(isSuccess);
        parcel.writeString(winner);
    }

    public DriverOrderBean() {
    }

    protected DriverOrderBean(Parcel in) {
        super(in);
        isSuccess = in.readString();
        winner = in.readString();
    }
}
