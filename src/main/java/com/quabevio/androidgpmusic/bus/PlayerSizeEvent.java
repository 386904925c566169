package com.quabevio.androidgpmusic.bus;

/**
 * Posted after the user picks a new small player size; the size is the stored value, which
 * SuperSp already holds when this arrives.
 */
public class PlayerSizeEvent {
    /**
     * Set only in the constructor; subscribers may read it here or from SuperSp and get the same
     * value.
     */
    private int size;

    public PlayerSizeEvent(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
