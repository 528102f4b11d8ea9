/*
 * Turns each compass heading into a rotation for the home screen's user marker. The value is
 * always stored on HomeActivity but applied only once a current place and the marker exist.
 */
package com.wanglu.passenger.activity;

import android.util.Log;

import com.wanglu.passenger.app.CustomApplication;
import com.wanglu.passenger.sensor.CompassHelper;

class CompassListener implements CompassHelper.OrientationListener {
    final HomeActivity activity;

    CompassListener(HomeActivity activity){
        this.activity = activity;
    }

    /**
     * 方向角改变时回调，旋转用户标记
     *
     * @param x
     *            方向角
     */
    @Override
    public void onOrientationChanged(float x) {
        Log.d("Orientation", "x = " + x);
        // Works out to 180 minus the heading: x = 90 gives 90, x = 0 gives 180, x = 270 gives -90.
        activity.userRotation = 360 - (int)x - 180;
        if(CustomApplication.currentPlace != null && activity.userMarker != null)
            activity.userMarker.setRotate(activity.userRotation);
    }
}
