/*
 * Registers a Glide module that keeps the component setup inherited from YPYAppGlideModule
 * unchanged and turns off Glide's manifest-based module parsing.
 */
package com.brirora.cursoforextrading.model.imgloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.brirora.cursoforextrading.ypylibs.imageloader.model.YPYAppGlideModule;

@GlideModule
public class FlixPlayerGlideModel extends YPYAppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

}
