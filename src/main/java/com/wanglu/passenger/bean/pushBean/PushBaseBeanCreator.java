/*
 * Backs PushBaseBean.CREATOR only; each subclass declares its own CREATOR and creator, which hide
 * this one.
 */
package com.wanglu.passenger.bean.pushBean;

import android.os.Parcel;
import android.os.Parcelable;

final class PushBaseBeanCreator implements Parcelable.Creator<PushBaseBean> {

    @Override
    public PushBaseBean createFromParcel(Parcel source) {
        return parseFromParcel(source);
    }

    @Override
    public PushBaseBean[] newArray(int size) {
        return createArray(size);
    }

    public PushBaseBean parseFromParcel(Parcel source) {
        return new PushBaseBean(source);
    }

    public PushBaseBean[] createArray(int size) {
        return new PushBaseBean[size];
    }
}
