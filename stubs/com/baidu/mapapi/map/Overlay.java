/* Stand-in for the Baidu map SDK's Overlay: only the members the app calls. */
package com.baidu.mapapi.map;

public class Overlay {
    boolean removed;

    public void remove() {
        removed = true;
    }
}
