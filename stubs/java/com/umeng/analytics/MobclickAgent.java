/*
 * Stand-in for Umeng's analytics SDK (MobclickAgent). The served jars (analytics 8.0.0 with common 2.0.0)
 * fail the JVM's bytecode verifier under Robolectric ("Expecting a stackmap frame"), so page visits are
 * accepted here and dropped.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
