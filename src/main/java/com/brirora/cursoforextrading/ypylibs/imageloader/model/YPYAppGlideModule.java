package com.brirora.cursoforextrading.ypylibs.imageloader.model;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Base Glide module of the ypylibs image loader; the app's module extends it.
 */
public abstract class YPYAppGlideModule extends AppGlideModule {
}
