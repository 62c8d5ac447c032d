package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The app config from the content server: whether the more-apps dialog is shown, and its install
 * link and image.
 */
public class AppConfigModel {
    @SerializedName("active")
    private boolean active;
    @SerializedName("link")
    private String link;
    @SerializedName("image")
    private String image;

    public boolean isActive() {
        return active;
    }

    public String getLink() {
        return link;
    }

    public String getImage() {
        return image;
    }
}
