/*
 * Holds one entry in the other-apps list, with a description and a store package name parsed by
 * Gson. toModelData copies the entry into a CachedApp for storage. resolveImageUrl turns a
 * relative image name into a full URL under the apps upload folder.
 */
package com.brirora.cursoforextrading.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.brirora.cursoforextrading.ypylibs.model.AbstractModel;

import unnamed.CachedApp;
import unnamed.CachedModel;

public class MoreAppModel extends AbstractModel {
  @SerializedName("des")
  private String description;
  @SerializedName("pkg")
  private String packageName;

  @Override
  public CachedModel toModelData() {
    CachedApp item = new CachedApp(id, title, image);
    item.description = description;
    item.packageName = packageName;
    return item;
  }

  /**
   * A relative image name such as "a.png" becomes baseUrl + "uploads/apps/a.png". The result is
   * written back into image, so a later call returns it unchanged as long as baseUrl begins with
   * "http". An empty image falls back to AbstractModel.
   */
  @Override
  public String resolveImageUrl(String baseUrl) {
    try {
      if (!TextUtils.isEmpty(image)) {
        if (!image.startsWith("http")) {
          image = baseUrl + "uploads/apps/" + image;
        }

        return image;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return super.resolveImageUrl(baseUrl);
  }

  public MoreAppModel(boolean isPlaceholder) {
    super(isPlaceholder);
  }

  public MoreAppModel(long id, String title, String description) {
    super(id, title, description);
  }

  public String getDescription() {
    return description;
  }

  public String getPackageName() {
    return packageName;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }
}
