package com.quabevio.androidgpmusic.app;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/** Makes Glide's annotation processor generate {@code GlideApp} in this package. */
@GlideModule
public final class MusicGlideModule extends AppGlideModule {
}
