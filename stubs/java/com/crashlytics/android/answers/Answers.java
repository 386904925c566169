/* Stand-in for Crashlytics Answers (not served): logging an event does nothing. */
package com.crashlytics.android.answers;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    private Answers() {}

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {}
}
