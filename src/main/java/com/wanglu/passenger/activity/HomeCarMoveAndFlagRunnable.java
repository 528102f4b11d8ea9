/*
 * Animates the car and user markers together along a list of points, then asks the home screen to
 * recenter.
 */
package com.wanglu.passenger.activity;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

class HomeCarMoveAndFlagRunnable implements Runnable {
    final HomeActivity activity;

    final List<LatLng> points;

    HomeCarMoveAndFlagRunnable(HomeActivity activity, List<LatLng> points) {
        this.activity = activity;
        this.points = points;
    }

    @Override
    public void run() {
        try {
            for (int i = 0; i < points.size(); i++) {
                activity.carMarker.setPosition(points.get(i));
                activity.userMarker.setPosition(points.get(i));
                // A 30 ms pause per point means 100 points take about 3 seconds, and this blocks
                // the calling thread.
                Thread.sleep(30);
            }
            // Reached only after every point is visited; an exception skips it.
            activity.forceCenter = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
