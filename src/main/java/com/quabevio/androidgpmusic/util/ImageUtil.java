/*
 * Loads images into ImageViews through the app's generated Glide API, and every overload shows the
 * same album placeholder while it loads. The source can be a URL or path string, a Firebase
 * Storage reference, or a file in the app's assets.
 */
package com.quabevio.androidgpmusic.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.storage.StorageReference;
import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.app.GlideApp;

public class ImageUtil {
    public static void loadImage(Context context, String thumbNail, ImageView imageView) {
        // Only strings containing "http" are rewritten, so a web address ending in hqdefault.jpg
        // loads the mqdefault.jpg one instead. Other strings and null pass through unchanged.
        if (thumbNail != null && thumbNail.contains("http")) {
            thumbNail = thumbNail.replaceAll("hqdefault", "mqdefault");
        }
        GlideApp.with(context).load(thumbNail)
                .placeholder(R.drawable.new_album_large)
                .centerCrop()
                .into(imageView);
    }

    public static void loadImage(Context context, StorageReference thumbNail, ImageView imageView) {
        GlideApp.with(context).load(thumbNail)
                .placeholder(R.drawable.new_album_large)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public static void loadImageFromAsset(Context context, String fileName, ImageView imageView) {
        GlideApp.with(context).load(Uri.parse("file:///android_asset/" + fileName))
                .placeholder(R.drawable.new_album_large)
                .into(imageView);
    }
}
