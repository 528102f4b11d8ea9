/*
 * Rebuilds DriverOrderBean objects and arrays for Android's Parcelable machinery. The two
 * interface methods forward to parseFromParcel, which calls the bean's Parcel constructor, and to
 * createArray, which returns a null-filled array.
 */
package com.wanglu.passenger.bean.pushBean;

import android.os.Parcel;
import android.os.Parcelable;

final class DriverOrderBeanCreator implements Parcelable.Creator<DriverOrderBean> {

    @Override
    public DriverOrderBean createFromParcel(Parcel source) {
        return parseFromParcel(source);
    }

    @Override
    public DriverOrderBean[] newArray(int size) {
        return createArray(size);
    }

    public DriverOrderBean parseFromParcel(Parcel source) {
        return new DriverOrderBean(source);
    }

    public DriverOrderBean[] createArray(int size) {
        return new DriverOrderBean[size];
    }
}
