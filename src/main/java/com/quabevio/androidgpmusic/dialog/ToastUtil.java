/*
 * Shows short toasts with a custom layout, centred vertically. Each toast is built from the
 * application context held by AppContext. One helper uses a fixed playback-error string, and the
 * other uses any text the caller passes in.
 */
package com.quabevio.androidgpmusic.dialog;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.app.AppContext;

public class ToastUtil {

    public static void playbackError() {
        // The layout is inflated with no parent because the toast itself becomes the view's only
        // container.
        View rootView = LayoutInflater.from(AppContext.getAppContext()).inflate(R.layout.toast, null);
        TextView textView = rootView.findViewById(R.id.tv_message);
        textView.setText(AppContext.getAppContext().getString(R.string.playback_error));

        Toast toast = new Toast(AppContext.getAppContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(rootView);
        toast.show();
    }

    public static void showMessage(String toastContent) {
        // The same steps as playbackError, except that the message text comes straight from the
        // caller.
        View rootView = LayoutInflater.from(AppContext.getAppContext()).inflate(R.layout.toast, null);
        TextView textView = rootView.findViewById(R.id.tv_message);
        textView.setText(toastContent);

        Toast toast = new Toast(AppContext.getAppContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(rootView);
        toast.show();
    }
}
