package com.brirora.cursoforextrading.ypylibs.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import unnamed.CachedModel;

/**
 * Base of the list models read from JSON: an id, a name and an image, or a placeholder row.
 */
public abstract class AbstractModel {
    @SerializedName("id")
    protected long id;
    @SerializedName("name")
    protected String title;
    @SerializedName("img")
    protected String image;

    private transient boolean isPlaceholder;

    public AbstractModel() {
    }

    public AbstractModel(boolean isPlaceholder) {
        this.isPlaceholder = isPlaceholder;
    }

    public AbstractModel(long id, String title, String image) {
        this.id = id;
        this.title = title;
        this.image = image;
    }

    /** The row stored in the cache database for this model, or null when it is not cached. */
    public CachedModel toModelData() {
        return null;
    }

    /** The image URL; subclasses that keep relative names turn them into absolute ones. */
    public String resolveImageUrl(String baseUrl) {
        return image;
    }

    public String getDisplayTitle(Context context) {
        return title;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public boolean isPlaceholder() {
        return isPlaceholder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        AbstractModel model = (AbstractModel) obj;
        return !isPlaceholder && !model.isPlaceholder && id == model.id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
