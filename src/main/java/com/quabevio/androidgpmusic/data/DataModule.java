package com.quabevio.androidgpmusic.data;

import com.quabevio.androidgpmusic.module.TopCountry;

/**
 * Process-wide in-memory holder of the charts last parsed or read from the cache. Lost with the
 * process; the cached JSON in SuperSp outlives it.
 */
public class DataModule {
    /**
     * A plain static field with no synchronization or volatile, so a write on one thread is not
     * guaranteed visible to another.
     */
    private static TopCountry sTopCountry;

    private DataModule() {
    }

    /**
     * Null until charts have been parsed or loaded from the cache in this process.
     */
    public static TopCountry getTopCountry() {
        return sTopCountry;
    }

    public static void setTopCountry(TopCountry topCountry) {
        sTopCountry = topCountry;
    }
}
