package com.wanglu.passenger.activity;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

class HomeCarMoveAndFlagRunnable implements Runnable {
    final HomeActivity activity;

    final List points;

    HomeCarMoveAndFlagRunnable(HomeActivity activity, List points) {
        this.activity = activity;
        this.points = points;
    }

    @Override
    public void run() {
        try {
            for (int i = 0; i < points.size(); i++) {
                activity.carMarker.setPosition((LatLng) points.get(i));
                activity.userMarker.setPosition((LatLng) points.get(i));
                Thread.sleep(30);
            }
            activity.forceCenter = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
