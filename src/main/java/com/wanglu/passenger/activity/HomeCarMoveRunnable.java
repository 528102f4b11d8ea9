/*
 * Moves only the car marker through the given points, pausing 30 ms at each, so 50 points take
 * about 1.5 seconds.
 */
package com.wanglu.passenger.activity;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

class HomeCarMoveRunnable implements Runnable {
    final HomeActivity activity;

    final List<LatLng> points;

    HomeCarMoveRunnable(HomeActivity activity, List<LatLng> points) {
        this.activity = activity;
        this.points = points;
    }

    @Override
    public void run() {
        try {
            for (int i = 0; i < points.size(); i++) {
                activity.carMarker.setPosition(points.get(i));
                Thread.sleep(30);
            }
        } catch (Exception e) {
            // Any exception, including an interrupted sleep, ends the animation at the current
            // point.
            e.printStackTrace();
        }
    }
}
