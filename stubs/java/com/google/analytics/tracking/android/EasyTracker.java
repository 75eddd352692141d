/*
 * Stand-in for Google Analytics' EasyTracker (com.google.analytics.tracking.android), which no
 * registry serves. It sends nothing: it keeps, in order, what the app hands it.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EasyTracker {
    private static EasyTracker instance;

    // "start <Activity>", "stop <Activity>" and "send <hit>", oldest first.
    public final List<String> log = new ArrayList<>();

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    public void activityStart(Activity activity) {
        log.add("start " + activity.getClass().getSimpleName());
    }

    public void activityStop(Activity activity) {
        log.add("stop " + activity.getClass().getSimpleName());
    }

    public void send(Map<String, String> hit) {
        log.add("send " + hit);
    }
}
