/* Stand-in for Crashlytics Answers (not served): an event keeps nothing, since logging it does
   nothing. */
package com.crashlytics.android.answers;

public class CustomEvent {
    public CustomEvent(String eventName) {}

    public CustomEvent putCustomAttribute(String key, String value) {
        return this;
    }
}
