/*
 * Wraps the Baidu LocationClient to get the device position and hand it to whichever of four
 * optional callbacks are set. start() rebuilds the default options, applies them to the client and
 * starts it. The inner LocationReceiver then gets each result, passes GPS or network fixes to the
 * callbacks, and stops the client after serving any callback. A static countdown, refilled on
 * every start, reports failure on the 200th result received.
 */
package com.wanglu.passenger.location;

import android.content.Context;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {
    /**
     * Passed as the code argument to callbacks: CODE_SUCCESS after a GPS or network fix,
     * CODE_FAILURE when the countdown runs out.
     */
    public static final int CODE_SUCCESS = -1;
    public static final int CODE_FAILURE = 0;
    /**
     * Static, so every LocationHelper shares one countdown. resetDefaults sets it to 200, and each
     * received location lowers it by one.
     */
    private static int retryCount;
    private Context context;
    private RegionCallback regionCallback;
    private CoordinateCallback coordinateCallback;
    private AddressCallback addressCallback;
    private FullLocationCallback fullCallback;

    public LocationClient locationClient;
    private LocationReceiver receiver;

    private LocationClientOption.LocationMode locationMode;
    private boolean singleShot;
    private int scanSpan;
    private boolean needAddress;
    private String coordType;
    private boolean needDeviceDirect;

    /**
     * Set by applyOptions; while it is false, start() leaves the client untouched.
     */
    private boolean initialized;

    public LocationHelper(Context context) {
        this.context = context;

        // The client gets the application context, while the receiver's Toast uses the context
        // passed in here.
        locationClient = new LocationClient(this.context.getApplicationContext());

        receiver = new LocationReceiver();
        locationClient.registerLocationListener(receiver);
    }


    public void setRegionCallback(RegionCallback regionCallback) {
        this.regionCallback = regionCallback;
    }

    public void setCoordinateCallback(CoordinateCallback coordinateCallback) {
        this.coordinateCallback = coordinateCallback;
    }

    public void setAddressCallback(AddressCallback addressCallback) {
        this.addressCallback = addressCallback;
    }

    public void setFullCallback(FullLocationCallback fullCallback) {
        this.fullCallback = fullCallback;
    }

    /**
     * Each call restores the defaults and reapplies them before starting, so options set between
     * calls do not survive. It also refills the shared countdown.
     */
    public void start() {
        resetDefaults();
        applyOptions();

        if (initialized) {
            if (!locationClient.isStarted())
                locationClient.start();

            if (!singleShot && locationClient.isStarted())
                locationClient.requestLocation();
        }
    }

    public void stop() {
        if (locationClient != null)
            locationClient.stop();
    }

    public boolean isStarted() {
        return locationClient.isStarted();
    }


    /**
     * Builds a fresh option set from the fields resetDefaults just filled, always with GPS on. If
     * any setter or setLocOption throws, the stack trace is printed and initialized becomes false,
     * so start() skips the client.
     */
    private void applyOptions() {
        try {
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(locationMode);

            option.setScanSpan(scanSpan);

            option.setCoorType(coordType);

            option.setIsNeedAddress(needAddress);

            option.setOpenGps(true);

            option.setNeedDeviceDirect(needDeviceDirect);

            locationClient.setLocOption(option);

            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
            initialized = false;
        }
    }

    /**
     * Must run before applyOptions, which reads these fields. The bd09ll type makes the SDK report
     * coordinates in Baidu's own system, so callback latitudes and longitudes use that system.
     */
    private void resetDefaults() {
        locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
        singleShot = true;
        scanSpan = 300;
        retryCount = 200;
        needAddress = true;
        coordType = "bd09ll";
        needDeviceDirect = true;
    }

    /**
     * 实现实时位置回调监听
     */
    public class LocationReceiver implements BDLocationListener {

        /**
         * Called by the SDK for each location result. The countdown is checked first, so the 200th
         * call since start() reports failure even if it carries a valid fix. Before that, only GPS
         * and network results reach the callbacks, and other result types just use up one count.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // 回调次数用尽，视为定位失败
            if (--retryCount == 0) {
                // On this path the region, coordinate and address callbacks get the last
                // location's values with CODE_FAILURE; the full callback is not called.
                if (regionCallback != null)
                    regionCallback.onRegion(location.getProvince(), location.getCity(), location.getDistrict(), CODE_FAILURE);
                if (coordinateCallback != null)
                    coordinateCallback.onCoordinate(location.getLatitude(), location.getLongitude(), CODE_FAILURE);
                if (addressCallback != null)
                    addressCallback.onAddress(location.getAddrStr(), CODE_FAILURE);
                Toast.makeText(context, "定位失败，请确保GPS已打开并且网络通畅！", Toast.LENGTH_SHORT).show();
                // Stopping here ends updates once the failure has been reported.
                locationClient.stop();
                return;
            }
            //Receive Location
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            // GPS and network results reach the callbacks; a GPS fix also adds its speed, satellites
            // and direction to the text.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\ndirection : ");
                sb.append(location.getDirection());
            }
            if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\noperationers : ");
                sb.append(location.getOperators());

                String province = location.getProvince();
                String city = location.getCity();
                String district = location.getDistrict();
                // Each callback that is set gets the same fix with CODE_SUCCESS and then stops the
                // client, so with several callbacks stop() runs several times. With none set,
                // nothing here stops the client and the countdown keeps falling.
                if (regionCallback != null) {
                    regionCallback.onRegion(location.getProvince(), location.getCity(), location.getDistrict(), CODE_SUCCESS);
                    locationClient.stop();
                }
                if (coordinateCallback != null) {
                    coordinateCallback.onCoordinate(location.getLatitude(), location.getLongitude(), CODE_SUCCESS);
                    locationClient.stop();
                }
                if (addressCallback != null) {
                    addressCallback.onAddress(location.getAddrStr(), CODE_SUCCESS);
                    locationClient.stop();
                }
                if (fullCallback != null) {
                    fullCallback.onLocated(location.getProvince(), location.getCity(), location.getDistrict(), location.getLatitude(), location.getLongitude(), CODE_SUCCESS);
                    locationClient.stop();
                }
            }
        }
    }

    public interface RegionCallback {
        void onRegion(String province, String city, String district, int code);
    }

    public interface CoordinateCallback {
        void onCoordinate(double latitude, double longitude, int code);
    }

    public interface AddressCallback {
        void onAddress(String address, int code);
    }

    public interface FullLocationCallback {
        void onLocated(String province, String city, String district, double latitude, double longitude, int code);
    }
}
