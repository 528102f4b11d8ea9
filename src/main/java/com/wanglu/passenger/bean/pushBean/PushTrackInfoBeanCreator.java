/*
 * Supplies PushTrackInfoBean.CREATOR, forwarding createFromParcel to the bean's Parcel constructor
 * and newArray to a plain array allocation of the requested size.
 */
package com.wanglu.passenger.bean.pushBean;

import android.os.Parcel;
import android.os.Parcelable;

final class PushTrackInfoBeanCreator implements Parcelable.Creator<PushTrackInfoBean> {

    @Override
    public PushTrackInfoBean createFromParcel(Parcel source) {
        return parseFromParcel(source);
    }

    @Override
    public PushTrackInfoBean[] newArray(int size) {
        return createArray(size);
    }

    public PushTrackInfoBean parseFromParcel(Parcel source) {
        return new PushTrackInfoBean(source);
    }

    public PushTrackInfoBean[] createArray(int size) {
        return new PushTrackInfoBean[size];
    }
}
