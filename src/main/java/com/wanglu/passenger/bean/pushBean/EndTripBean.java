/*
 * Adds a single useCoupon string to the base push fields; Gson maps it from JSON, and the Parcel
 * methods carry it after the base fields.
 */
package com.wanglu.passenger.bean.pushBean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EndTripBean extends PushBaseBean {

    public static final Parcelable.Creator<EndTripBean> CREATOR = new EndTripBeanCreator();
    @SerializedName("useCoupon")
    public String useCoupon;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The base fields are written first and useCoupon last, matching the read order in the
        // Parcel constructor.
        super.writeToParcel(parcel, flags);
        parcel.writeString(useCoupon);
    }

    public EndTripBean() {
    }

    protected EndTripBean(Parcel in) {
        super(in);
        useCoupon = in.readString();
    }
}
