/*
 * Stand-in for the Baidu location SDK's LocationClient: only the members the app calls. It acts
 * as the device: start() and requestLocation() (while started) each report one fix, posted to
 * the main thread, to every registered listener, unless stop() came first.
 * System properties, read at each fix:
 *   stub.location.lat / stub.location.lng   position (default 39.915 / 116.404, Tiananmen, Beijing)
 *   stub.location.type                      loc type (default 61 = TypeGpsLocation; 161 = network)
 * Province, city, district and address come from the nearest place of the stand-in place table
 * (com.baidu.stub.PlaceTable), whatever the option says; without a table, Beijing's Dongcheng
 * district. The option is kept but changes nothing.
 */
package com.baidu.location;

import android.content.Context;

import com.baidu.stub.MainThread;
import com.baidu.stub.PlaceTable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        if (context == null) throw new IllegalArgumentException("context is null");
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    /**
     * The SDK reports a fix every scanSpan milliseconds when scanSpan is 1000 or more; here each
     * start or requestLocation gives a single fix, whatever scanSpan is.
     */
    public void setLocOption(LocationClientOption option) {
        if (option != null) this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) return;
        started = true;
        report();
    }

    public int requestLocation() {
        if (!started) return 1;
        report();
        return 0;
    }

    public void stop() {
        started = false;
    }

    private void report() {
        final BDLocation fix = makeFix();
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    if (!started) return;
                    l.onReceiveLocation(fix);
                }
            }
        });
    }

    private BDLocation makeFix() {
        double lat = Double.parseDouble(System.getProperty("stub.location.lat", "39.915"));
        double lng = Double.parseDouble(System.getProperty("stub.location.lng", "116.404"));
        int type = Integer.parseInt(System.getProperty("stub.location.type",
                String.valueOf(BDLocation.TypeGpsLocation)));
        String province = "北京市", city = "北京市", district = "东城区", address = "北京市东城区东长安街";
        try {
            PlaceTable.Row near = PlaceTable.byDistance(lat, lng).get(0);
            province = near.province;
            city = near.city;
            district = near.district;
            address = near.fullAddress();
        } catch (IllegalStateException | IndexOutOfBoundsException noTable) {
            // keep the Beijing defaults
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        return new BDLocation(type, lat, lng, time, province, city, district, address);
    }
}
