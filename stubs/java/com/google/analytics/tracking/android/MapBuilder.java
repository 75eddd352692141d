/*
 * Stand-in for Google Analytics' MapBuilder (com.google.analytics.tracking.android), which no
 * registry serves: it only gathers an event's fields into the map that EasyTracker.send keeps.
 */
package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder {
    private final Map<String, String> map = new LinkedHashMap<>();

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        MapBuilder builder = new MapBuilder();
        builder.map.put("category", category);
        builder.map.put("action", action);
        builder.map.put("label", label);
        builder.map.put("value", value == null ? null : value.toString());
        return builder;
    }

    public Map<String, String> build() {
        return new LinkedHashMap<>(map);
    }
}
