/*
 * Reads a text asset as UTF-8 and returns it as one string. If reading fails, it logs the error
 * and returns whatever was read before the failure, which may be empty.
 */
package com.quabevio.androidgpmusic.radio;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class LocalJsonResolutionUtils {
    public static String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        // try-with-resources closes the reader and the asset stream on every path.
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName),"utf-8"))) {
            String line;
            while ((line = bf.readLine()) != null) {
                // readLine strips line breaks and none are added back, so lines "a" and "b" become
                // "ab"; this is harmless for JSON.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
