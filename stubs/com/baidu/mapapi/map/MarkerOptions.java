/* Stand-in for the Baidu map SDK's MarkerOptions: only the members the app calls. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private float rotate;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions rotate(float rotate) {
        this.rotate = rotate;
        return this;
    }

    @Override
    Overlay build() {
        // The icon is checked but dropped; the SDK's Marker keeps it (getIcon).
        if (position == null || icon == null) throw new IllegalArgumentException("position or icon is null");
        Marker marker = new Marker();
        marker.setPosition(position);
        marker.setRotate(rotate);
        return marker;
    }
}
