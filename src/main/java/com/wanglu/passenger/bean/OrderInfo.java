/*
 * Carries one ride order, which Gson fills from JSON through the @SerializedName keys and Android
 * passes between components as a Parcelable. writeToParcel and the Parcel constructor copy the
 * same fields in the same order. On the receiving side, CREATOR, backed by OrderInfoCreator, calls
 * that constructor. The helper methods derive values from the raw strings: the pay-detail value,
 * the driver's heading as a float, and whether the status still counts as in progress.
 */
package com.wanglu.passenger.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrderInfo implements Parcelable {
    @SerializedName("orderNo")
    public String orderNo;
    /**
     * Numeric status code. isInProgress treats -1, 0, 2, 4 and 5 as finished and every other value
     * as in progress; an absent key leaves 0.
     */
    @SerializedName("status")
    public int status;
    @SerializedName("isOrderType")
    public String orderType;
    @SerializedName("assign")
    public String assignment;
    @SerializedName("useCoupon")
    public String useCoupon;
    @SerializedName("applyTime")
    public String applyTime;
    @SerializedName("applyName")
    public String applyName;
    @SerializedName("applyPhone")
    public String applyPhone;
    @SerializedName("applyHeadImg")
    public String applyHeadImg;

    @SerializedName("fromAddr")
    public String fromAddr;
    @SerializedName("fromLon")
    public String fromLongitude;
    @SerializedName("fromLat")
    public String fromLatitude;
    @SerializedName("toAddr")
    public String toAddr;
    @SerializedName("toLon")
    public String toLongitude;
    @SerializedName("toLat")
    public String toLatitude;

    @SerializedName("driverName")
    public String driverName;
    @SerializedName("driverPhone")
    public String driverPhone;
    @SerializedName("canCall")
    public String canCall;
    @SerializedName("driverHeadImg")
    public String driverHeadImg;
    @SerializedName("posDirection")
    public String posDirection;
    @SerializedName("driverLon")
    public String driverLongitude;
    @SerializedName("driverLat")
    public String driverLatitude;
    @SerializedName("driverStarClass")
    public String driverStarClass;
    @SerializedName("starClass")
    public String starClass;

    @SerializedName("orders")
    public String orders;
    @SerializedName("lpno")
    public String licensePlate;
    @SerializedName("product")
    public String product;

    @SerializedName("corpId")
    public String corpId;
    @SerializedName("corpName")
    public String corpName;
    @SerializedName("corpCompPhone")
    public String corpCompPhone;

    @SerializedName("arriveLocalMiles")
    public String arriveLocalMiles;
    @SerializedName("arriveLocalTimes")
    public String arriveLocalTimes;
    @SerializedName("typeName")
    public String typeName;
    @SerializedName("payMethod")
    public String payMethod;
    @SerializedName("money")
    public String money;
    /**
     * getPayDetailValue reads each entry as a pair, with element 0 as the key and element 1 as the
     * value.
     */
    @SerializedName("payDetail")
    public List<String[]> payDetail;
    @SerializedName("costDetail")
    public List<String[]> costDetail;

    @SerializedName("beginTime")
    public String beginTime;
    @SerializedName("endTime")
    public String endTime;


    /**
     * Zero tells Parcel that no file descriptors or other special objects are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel stores values without names, so this write order is the format. The Parcel
     * constructor must read the same fields in exactly this sequence, and a new field needs a
     * matching read at the same position. orderType and assignment come after payMethod here, not
     * in declaration order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderNo);
        dest.writeInt(this.status);
        dest.writeString(this.useCoupon);
        dest.writeString(this.applyTime);
        dest.writeString(this.applyName);
        dest.writeString(this.applyPhone);
        dest.writeString(this.applyHeadImg);
        dest.writeString(this.fromAddr);
        dest.writeString(this.fromLongitude);
        dest.writeString(this.fromLatitude);
        dest.writeString(this.toAddr);
        dest.writeString(this.toLongitude);
        dest.writeString(this.toLatitude);
        dest.writeString(this.driverName);
        dest.writeString(this.driverPhone);
        dest.writeString(this.canCall);
        dest.writeString(this.driverHeadImg);
        dest.writeString(this.posDirection);
        dest.writeString(this.driverLongitude);
        dest.writeString(this.driverLatitude);
        dest.writeString(this.driverStarClass);
        dest.writeString(this.starClass);
        dest.writeString(this.orders);
        dest.writeString(this.licensePlate);
        dest.writeString(this.product);
        dest.writeString(this.corpId);
        dest.writeString(this.corpName);
        dest.writeString(this.corpCompPhone);
        dest.writeString(this.arriveLocalMiles);
        dest.writeString(this.arriveLocalTimes);
        dest.writeString(this.payMethod);
        dest.writeString(this.orderType);
        dest.writeString(this.assignment);
        dest.writeString(this.typeName);
        dest.writeString(this.money);
        dest.writeString(this.beginTime);
        dest.writeString(this.endTime);
        dest.writeList(this.payDetail);
        dest.writeList(this.costDetail);
    }

    /**
     * Gson and callers use this empty constructor; all fields start as null or 0.
     */
    public OrderInfo() {
    }

    /**
     * Mirrors writeToParcel field for field. Reading one value out of order shifts every later
     * value into the wrong property.
     */
    protected OrderInfo(Parcel in) {
        this.orderNo = in.readString();
        this.status = in.readInt();
        this.useCoupon = in.readString();
        this.applyTime = in.readString();
        this.applyName = in.readString();
        this.applyPhone = in.readString();
        this.applyHeadImg = in.readString();
        this.fromAddr = in.readString();
        this.fromLongitude = in.readString();
        this.fromLatitude = in.readString();
        this.toAddr = in.readString();
        this.toLongitude = in.readString();
        this.toLatitude = in.readString();
        this.driverName = in.readString();
        this.driverPhone = in.readString();
        this.canCall = in.readString();
        this.driverHeadImg = in.readString();
        this.posDirection = in.readString();
        this.driverLongitude = in.readString();
        this.driverLatitude = in.readString();
        this.driverStarClass = in.readString();
        this.starClass = in.readString();
        this.orders = in.readString();
        this.licensePlate = in.readString();
        this.product = in.readString();
        this.corpId = in.readString();
        this.corpName = in.readString();
        this.corpCompPhone = in.readString();
        this.arriveLocalMiles = in.readString();
        this.arriveLocalTimes = in.readString();
        this.payMethod = in.readString();
        this.orderType = in.readString();
        this.assignment = in.readString();
        this.typeName = in.readString();
        this.money = in.readString();
        this.beginTime = in.readString();
        this.endTime = in.readString();
        // Fresh ArrayLists are created first because readList fills the list it is given rather
        // than returning one.
        this.payDetail = new ArrayList<>();
        in.readList(this.payDetail, String[].class.getClassLoader());
        this.costDetail = new ArrayList<>();
        in.readList(this.costDetail, String[].class.getClassLoader());
    }

    /**
     * Android finds this field by the name CREATOR to rebuild OrderInfo from a Parcel;
     * OrderInfoCreator does the work.
     */
    public static final Parcelable.Creator<OrderInfo> CREATOR = new OrderInfoCreator();

    /**
     * Returns the value of the first payDetail entry whose key is "2". It returns an empty string
     * when the list is null or empty or no entry matches, and it skips entries that are null or
     * have fewer than two elements. Example: [["1","10.00"],["2","8.50"],["2","3.00"]] returns
     * "8.50".
     */
    public String getPayDetailValue() {
        if (payDetail == null || payDetail.size() == 0)
            return "";
        for (String[] item : payDetail) {
            if (item == null || item.length < 2)
                continue;
            if (TextUtils.equals("2", item[0]))
                return item[1];
        }
        return "";
    }

    /**
     * Converts posDirection to a float heading, using 0 when it is null, empty or "-1"; "90.5"
     * gives 90.5f. Any other non-numeric text makes Float.parseFloat throw NumberFormatException.
     */
    public float getDirection() {
        return TextUtils.isEmpty(posDirection) || TextUtils.equals(posDirection, "-1") ? 0 : Float.parseFloat(posDirection);
    }

    /**
     * Returns true unless status is -1, 0, 2, 4 or 5. For example, status 1 or 3 gives true and
     * status 2 gives false.
     */
    public boolean isInProgress() {
        return status != 0  && status != 2 && status != 4 && status != 5&& status != -1;
    }

    /** Cancelled or expired: the opposite of isInProgress(). */
    public boolean isClosed() {
        return !isInProgress();
    }
}
