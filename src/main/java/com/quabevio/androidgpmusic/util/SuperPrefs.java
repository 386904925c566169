/*
 * Read-only access to a private SharedPreferences file named after the package name plus
 * "_shared_services_"; getString returns null for any missing key.
 */
package com.quabevio.androidgpmusic.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SuperPrefs {

    private SharedPreferences sharedPreferences;

    private SuperPrefs(Context context) {
        sharedPreferences = context.getSharedPreferences(
                context.getPackageName() + "_shared_services_", Context.MODE_PRIVATE);
    }

    /**
     * Each call opens a new wrapper; nothing is cached.
     */
    public static SuperPrefs newInstance(Context context){
        return new SuperPrefs(context);
    }

    public String getString(String key){
        return sharedPreferences.getString(key,null);
    }
}
