// Stand-in for Google Analytics v2 Tracker: accepts every hit and sends nothing.
package com.google.analytics.tracking.android;

public class Tracker {

    Tracker() {
    }

    public void sendView(String screen) {
    }

    public void sendEvent(String category, String action, String label, Long value) {
    }
}
