/*
 * Rebuilds Place objects from a Parcel. createFromParcel and newArray delegate to typed helpers,
 * which call the Place(Parcel) constructor or allocate an array of nulls.
 */
package com.wanglu.passenger.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class PlaceCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return parseParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return allocArray(size);
    }

    public Place parseParcel(Parcel source) {
        return new Place(source);
    }

    public Place[] allocArray(int size) {
        return new Place[size];
    }
}
