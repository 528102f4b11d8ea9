/*
 * Stand-in for the Baidu map SDK's BaiduMap: only the members the app calls. It keeps the map's
 * status and its overlays; a status change takes effect at once and its end is reported to the
 * listener on the main thread, as after the real map's animation.
 */
package com.baidu.mapapi.map;

import com.baidu.stub.MainThread;

public class BaiduMap {
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private MapStatus status = new MapStatus();
    private OnMapStatusChangeListener listener;

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        final MapStatus next = new MapStatus();
        next.target = update.target != null ? update.target : status.target;
        next.zoom = update.zoom;
        status = next;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                // Only the finish callback fires here; the SDK also calls onMapStatusChangeStart
                // and onMapStatusChange as the map moves.
                if (listener != null) listener.onMapStatusChangeFinish(next);
            }
        });
    }

    public Overlay addOverlay(OverlayOptions options) {
        return options.build();
    }
}
