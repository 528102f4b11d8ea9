/*
 * Stand-in for the Baidu map SDK's MapView: only the members the app calls. The map is a
 * renderer: here a plain view that draws nothing and holds its BaiduMap (markers and status).
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * These are empty here, unlike the SDK, where they drive map rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
