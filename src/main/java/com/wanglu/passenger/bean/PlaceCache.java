/*
 * Keeps one static, replaceable list of Place objects that any code in the process can reach.
 */
package com.wanglu.passenger.bean;

import java.util.ArrayList;
import java.util.List;

public class PlaceCache {
    public static List<Place> places = new ArrayList<>();
}
