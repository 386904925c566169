package com.quabevio.androidgpmusic.bus;

/**
 * Posted when a full-screen ad is shown (DISPLAY) and when it is closed (DISMISS).
 */
public class AdEvent {

    public enum AdStatus {
        DISPLAY,
        DISMISS
    }

    /**
     * Set only in the constructor, with no setter, so an event's status never changes after it is
     * posted.
     */
    private AdStatus status;

    public AdEvent(AdStatus status) {
        this.status = status;
    }

    public AdStatus getStatus() {
        return status;
    }
}
