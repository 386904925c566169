package com.quabevio.androidgpmusic.view;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window helpers for full-screen player screens.
 */
public class ViewUtil {

    /**
     * Lets the content draw under a see-through status bar.
     */
    public static void setWindowTranslucentStatus(Activity activity) {
        // The system no longer reserves the status bar area, so layouts need a spacer such as
        // StatusBarView above their content.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
