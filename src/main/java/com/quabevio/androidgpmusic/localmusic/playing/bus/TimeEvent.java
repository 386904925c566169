/*
 * Holds the current and total times as strings and parses each one to an int on every getter call.
 */
package com.quabevio.androidgpmusic.localmusic.playing.bus;

public class TimeEvent {

    private String current;
    private String total;

    public TimeEvent(String current, String total) {
        this.current = current;
        this.total = total;
    }

    public int getCurrent() {
        try {
            return Integer.parseInt(current);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Reached when parsing fails, as for null or text like "2:05", so a caller cannot tell a
        // real 0 from bad input.
        return 0;
    }

    public int getTotal() {
        try {
            return Integer.parseInt(total);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
