/*
 * Native ad callback for load success or failure, clicks and closing.
 */
package com.quabevio.androidgpmusic.admediation;

public interface AmListener {
    public void failed();
    public void success();

    public void onAdClosed();
    public void onAdClicked();
}
