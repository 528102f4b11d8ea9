/*
 * Supplies EndTripBean.CREATOR. Unparcelling forwards to the bean's Parcel constructor, and
 * newArray returns an empty array whose slots are all null.
 */
package com.wanglu.passenger.bean.pushBean;

import android.os.Parcel;
import android.os.Parcelable;

final class EndTripBeanCreator implements Parcelable.Creator<EndTripBean> {

    @Override
    public EndTripBean createFromParcel(Parcel source) {
        return parseFromParcel(source);
    }

    @Override
    public EndTripBean[] newArray(int size) {
        return createArray(size);
    }

    public EndTripBean parseFromParcel(Parcel source) {
        return new EndTripBean(source);
    }

    public EndTripBean[] createArray(int size) {
        return new EndTripBean[size];
    }
}
