/* Stand-in for the Baidu location SDK's LocationClientOption: only the members the app calls. */
package com.baidu.location;

public class LocationClientOption {
    /**
     * Only Hight_Accuracy exists here; the SDK's LocationMode also has Battery_Saving and
     * Device_Sensors.
     */
    public enum LocationMode { Hight_Accuracy }

    LocationMode mode = LocationMode.Hight_Accuracy;
    int scanSpan;
    String coorType = "gcj02";
    boolean needAddress, openGps, needDeviceDirect;

    public void setLocationMode(LocationMode mode) { this.mode = mode; }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public void setNeedDeviceDirect(boolean needDeviceDirect) { this.needDeviceDirect = needDeviceDirect; }
}
