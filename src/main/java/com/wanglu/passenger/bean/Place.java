/*
 * Carries a picked place between screens and into the search history. The Parcel constructor must
 * read exactly the fields writeToParcel writes, in the same order. PlaceHistory saves places
 * through Gson, so every non-transient field added here is stored there too.
 */
package com.wanglu.passenger.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

/**
 * A place picked on the map or in the search: its name, address, region and position.
 */
public class Place implements Parcelable {
    public String province;
    public String city;
    public String district;
    public LatLng location;
    public String address;
    public String name;
    public String uid;
    public String timestamp;
    /** The detail address, set once the place's detail has been fetched. */
    public String detail;

    public Place() {
    }

    Place(Parcel in) {
        province = in.readString();
        city = in.readString();
        district = in.readString();
        // This is the flag written by writeToParcel. On 1, latitude then longitude follow. On 0,
        // no doubles are read and location stays null, so a place without a position round-trips
        // intact.
        if (in.readInt() == 1) {
            location = new LatLng(in.readDouble(), in.readDouble());
        }
        address = in.readString();
        name = in.readString();
        uid = in.readString();
        timestamp = in.readString();
        detail = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeInt(location == null ? 0 : 1);
        if (location != null) {
            dest.writeDouble(location.latitude);
            dest.writeDouble(location.longitude);
        }
        dest.writeString(address);
        dest.writeString(name);
        dest.writeString(uid);
        dest.writeString(timestamp);
        dest.writeString(detail);
    }

    public static final Parcelable.Creator<Place> CREATOR = new PlaceCreator();
}
