/* Stand-in for the Baidu map SDK's Marker (a map overlay): only the members the app calls. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private LatLng position;
    private float rotate;

    public void setPosition(LatLng position) {
        if (position == null) throw new IllegalArgumentException("position is null");
        this.position = position;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public LatLng getPosition() {
        return position;
    }

    public float getRotate() {
        return rotate;
    }
}
