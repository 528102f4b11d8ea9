/*
 * Common base for the push message beans: three strings (flag, msgType, orderNo) that Gson fills
 * from their JSON keys. Subclasses extend the Parcel layout by writing after these three and
 * reading them back through super(in).
 */
package com.wanglu.passenger.bean.pushBean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PushBaseBean implements Parcelable {

    public static final Creator<PushBaseBean> CREATOR = new PushBaseBeanCreator();
    @SerializedName("flag")
    public String flag;
    @SerializedName("msgType")
    public String msgType;
    @SerializedName("orderNo")
    public String orderNo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This write order must mirror the read order in the Parcel constructor; changing one side
        // alone would shift every subclass field as well.
        parcel.writeString(flag);
        parcel.writeString(msgType);
        parcel.writeString(orderNo);
    }

    public PushBaseBean() {
    }

    protected PushBaseBean(Parcel in) {
        flag = in.readString();
        msgType = in.readString();
        orderNo = in.readString();
    }
}
