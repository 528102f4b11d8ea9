/*
 * Rebuilds OrderInfo from a Parcel for OrderInfo.CREATOR. createFromParcel and newArray delegate
 * to typed helpers, which call the package-visible OrderInfo(Parcel) constructor or allocate an
 * array of nulls.
 */
package com.wanglu.passenger.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class OrderInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return parseParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return allocArray(size);
    }

    public OrderInfo parseParcel(Parcel source) {
        return new OrderInfo(source);
    }

    public OrderInfo[] allocArray(int size) {
        return new OrderInfo[size];
    }
}
