/*
 * Stand-in for the ValuePotion analytics SDK (com.valuepotion.sdk), which no registry serves. It
 * sends nothing: it keeps, in order, the events the app hands it.
 */
package com.valuepotion.sdk;

import java.util.ArrayList;
import java.util.List;

public class ValuePotion {
    private static ValuePotion instance;

    // "category / name / label / value" of each tracked event, oldest first.
    public final List<String> log = new ArrayList<>();

    public static synchronized ValuePotion getInstance() {
        if (instance == null) {
            instance = new ValuePotion();
        }
        return instance;
    }

    public void trackEvent(String category, String name, String label, double value) {
        log.add(category + " / " + name + " / " + label + " / " + value);
    }
}
