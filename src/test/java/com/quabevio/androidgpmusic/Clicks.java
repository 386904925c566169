package com.quabevio.androidgpmusic;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

/**
 * ButterKnife's click debouncing is one static flag, set again by a post to the main looper; a test
 * that ends before that post runs leaves every later bound click ignored. Tests switch it back on.
 */
public final class Clicks {
    public static void enable() {
        try {
            // The flag is a private static field, reached by reflection.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The field is static, so there is no instance to pass.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            // Fails the test at once if the field cannot be found or set.
            throw new AssertionError(e);
        }
    }
}
