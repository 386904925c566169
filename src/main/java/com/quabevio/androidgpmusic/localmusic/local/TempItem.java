package com.quabevio.androidgpmusic.localmusic.local;

/**
 * One row of the local folder or artist list: the folder or artist name and the text shown under
 * it, such as its song count.
 */
public class TempItem {
    public String name;
    /**
     * Display text already formatted, e.g. "1 song" or "3 songs".
     */
    public String numbers;

    public TempItem(String name, String numbers) {
        this.name = name;
        this.numbers = numbers;
    }
}
