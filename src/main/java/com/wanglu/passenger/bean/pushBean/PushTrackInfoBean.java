/*
 * Carries track values pushed for an order: total miles, total time, driver longitude and
 * latitude, and heading, all as strings from JSON. getLatLng and getPosDirection turn those
 * strings into numbers for map use. The Parcel methods carry all five values after the base
 * fields.
 */
package com.wanglu.passenger.bean.pushBean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.annotations.SerializedName;

public class PushTrackInfoBean extends PushBaseBean {

    public static final Parcelable.Creator<PushTrackInfoBean> CREATOR = new PushTrackInfoBeanCreator();
    /**
     * 总里程
     */
    @SerializedName("sumMiles")
    public String sumMiles;
    /**
     * 总时间
     */
    @SerializedName("sumTimes")
    public String sumTimes;
    /**
     * Kept as text; getLatLng parses it only together with driverLat.
     */
    @SerializedName("driverLon")
    public String driverLon;
    @SerializedName("driverLat")
    public String driverLat;
    /**
     * 当前方向
     */
    @SerializedName("posDirection")
    public String posDirection;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The five strings follow the base fields in this exact order, and the Parcel constructor
        // reads them back in the same order.
        super.writeToParcel(parcel, flags);
        parcel.writeString(sumMiles);
        parcel.writeString(sumTimes);
        parcel.writeString(driverLon);
        parcel.writeString(driverLat);
        parcel.writeString(posDirection);
    }

    public PushTrackInfoBean() {
    }

    protected PushTrackInfoBean(Parcel in) {
        super(in);
        sumMiles = in.readString();
        sumTimes = in.readString();
        driverLon = in.readString();
        driverLat = in.readString();
        posDirection = in.readString();
    }

    /**
     * 获取司机当前坐标
     */
    public LatLng getLatLng() {
        // Stays null unless both coordinates are non-empty, so callers must handle a missing
        // position.
        LatLng latLng = null;
        if (!TextUtils.isEmpty(driverLat) && !TextUtils.isEmpty(driverLon)) {
            // Each value is parsed as a float and passed latitude first, longitude second.
            // Non-numeric text throws NumberFormatException.
            latLng = new LatLng(Float.parseFloat(driverLat), Float.parseFloat(driverLon));
        }
        return latLng;
    }

    public float getPosDirection() {
        // An empty value and the value "-1" both give 0. Any other text is parsed, so "90.5" gives
        // 90.5, and non-numeric text throws NumberFormatException.
        if (TextUtils.isEmpty(posDirection) || TextUtils.equals("-1", posDirection)) {
            return 0;
        }
        return Float.parseFloat(posDirection);
    }
}
