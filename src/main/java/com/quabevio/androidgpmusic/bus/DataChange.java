package com.quabevio.androidgpmusic.bus;

/**
 * Posted by QueueLab when the play queue changes: allChange is true when the whole queue was
 * replaced and false when a song was added; position is the index the change refers to.
 */
public class DataChange {
    /**
     * Both fields are set only in the constructor, so several subscribers can share one event
     * without seeing it change.
     */
    private boolean allChange;
    private int position;

    public DataChange(boolean allChange, int position) {
        this.allChange = allChange;
        this.position = position;
    }

    public boolean isAllChange() {
        return allChange;
    }

    public int getPosition() {
        return position;
    }
}
