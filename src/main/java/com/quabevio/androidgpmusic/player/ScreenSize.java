/*
 * Global mutable holders for screen and bar sizes, all starting at zero.
 */
package com.quabevio.androidgpmusic.player;

public class ScreenSize {
    public static int SCREEN_WIDTH =0;
    public static int SCREEN_HEIGHT =0;
    public static int STATUS_BAR_HEIGHT = 0;
    public static int NAVIGATION_HEIGHT = 0;//导航栏（底栏）
}
