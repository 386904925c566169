/*
 * Provides a percentage-weighted random true or false decision.
 */
package com.quabevio.androidgpmusic.mopub;

import java.util.Random;

public class AdUtil {
    // 以 value% 的概率返回 true
    public static boolean getRandomBoolean(int value) {
        Random generator = new Random();
        // Draws 1 to 100, so value 30 passes 30 of 100 draws, 0 passes none and 100 passes all.
        return generator.nextInt(100) + 1 <= value;
    }
}
