/*
 * Stand-in for the Baidu location SDK's BDLocation (one location fix): only the members the app
 * calls. Made by the LocationClient stand-in.
 */
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude, longitude;
    private final String time, province, city, district, addrStr;

    BDLocation(int locType, double latitude, double longitude, String time,
               String province, String city, String district, String addrStr) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
        this.province = province;
        this.city = city;
        this.district = district;
        this.addrStr = addrStr;
    }

    public int getLocType() { return locType; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public String getTime() { return time; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getAddrStr() { return addrStr; }
    /**
     * These are fixed here (radius 10, satellites 8 for GPS fixes, otherwise 0), while the SDK
     * reports each fix's own accuracy radius, speed, satellite count and direction.
     */
    public float getRadius() { return 10.0f; }
    public float getSpeed() { return 0.0f; }
    public int getSatelliteNumber() { return locType == TypeGpsLocation ? 8 : 0; }
    public float getDirection() { return 0.0f; }
    public int getOperators() { return 0; }
}
