/*
 * Holds static state shared across the app: two lists of Activity instances and an int mode that
 * starts at 1.
 */
package com.wanglu.passenger.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    public static List<Activity> activities = new ArrayList<Activity>();

    public static List<Activity> finishedActivities = new ArrayList<Activity>();

    public static int mode = 1;
}
