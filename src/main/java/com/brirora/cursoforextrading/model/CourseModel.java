/*
 * Holds one course entry, parsed from JSON by Gson, together with local playback state. Serialized
 * fields come from the server, while the transient fields (progress, parsed duration, download and
 * selection flags) are set in the app. parseDuration must run before buildDescription or
 * buildMediaInfo, because both read durationMs. toModelData copies the entry into a CachedCourse
 * for storage, and equals matches playable entries by section id.
 */
package com.brirora.cursoforextrading.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;
import com.google.gson.annotations.SerializedName;
import com.brirora.cursoforextrading.R;
import com.brirora.cursoforextrading.ypylibs.model.AbstractModel;

import org.json.JSONObject;

import unnamed.AppLogger;
import unnamed.CachedCourse;
import unnamed.CachedModel;
import unnamed.MediaUtils;

public class CourseModel extends AbstractModel {
  @SerializedName("section_id")
  private long sectionId;
  @SerializedName("sec_name")
  private String sectionName;
  @SerializedName("duration")
  private String durationText;
  @SerializedName("link")
  private String link;
  @SerializedName("cnt_resources")
  private long resourceCount;
  @SerializedName("type")
  private String type;

  /**
   * The transient fields are skipped by Gson and by Java serialization, so they always start at
   * their defaults after parsing and must be filled in by setters or parseDuration.
   */
  private transient int position;
  private transient int order;
  private transient long progress;
  private transient long durationMs;
  private transient boolean downloaded;
  private transient boolean playable;
  private transient boolean selected;

  /**
   * This constructor stores its position argument in order, not in position. It is also the only
   * constructor that sets playable to true, and only playable entries get section-id equality.
   */
  public CourseModel(long sectionId, String title, int position, String type, long count) {
    this.sectionId = sectionId;
    this.sectionName = title;
    this.order = position;
    this.type = type;
    this.resourceCount = count;
    playable = true;
  }

  @Override
  public CachedModel toModelData() {
    // Copies both server fields and local state (duration, finished flag, progress) into the
    // cached record, so a saved course keeps how far it was watched.
    CachedCourse downloadItem = new CachedCourse(id, title, image);
    downloadItem.duration = durationMs;
    downloadItem.finished = downloaded;
    downloadItem.progress = progress;
    downloadItem.link = link;
    downloadItem.sectionName = sectionName;
    downloadItem.sectionId = sectionId;
    downloadItem.resourceCount = resourceCount;
    downloadItem.courseType = type;

    return downloadItem;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof CourseModel) {
      CourseModel item = (CourseModel) obj;

      // When both objects are playable, the result depends only on sectionId. A section id of 0
      // never matches, not even the same instance. Entries that are not playable fall back to
      // AbstractModel's equality.
      if (item.isPlayable() && playable) {
        //-------------------------------
        // Compare by section ID
        //-------------------------------

        return sectionId != 0 && sectionId == item.getSectionId();
      }
    }

    return super.equals(obj);
  }

  /**
   * Turns durationText into milliseconds in durationMs. For example, "01:02:03" gives 3600 + 120 +
   * 3 = 3723 s, or 3723000 ms, and "05:30" gives 330 s, or 330000 ms. Non-digit tokens add
   * nothing, and any exception is printed while durationMs keeps its previous value.
   */
  public void parseDuration() {
    try {
      if (!TextUtils.isEmpty(durationText)) {
        //-------------------------------
        // Actual format of durationText: HH:mm:ss or mm:ss
        //-------------------------------

        String[] tokens = durationText.trim().split(":+");
        long seconds = 0;

        if (tokens.length > 0) {
          // With three or more tokens, only the first three are read, as hours, minutes and
          // seconds. Any extra tokens are ignored.
          if (tokens.length >= 3) {
            int number;

            //-------------------------------
            // We got hours, minutes and seconds
            //-------------------------------

            if (TextUtils.isDigitsOnly(tokens[0])) {
              //-------------------------------
              // Hours
              //-------------------------------

              number = Integer.parseInt(tokens[0]);
              seconds += number * 60 * 60;
            }

            if (TextUtils.isDigitsOnly(tokens[1])) {
              //-------------------------------
              // Minutes
              //-------------------------------

              number = Integer.parseInt(tokens[1]);
              seconds += number * 60;
            }

            if (TextUtils.isDigitsOnly(tokens[2])) {
              //-------------------------------
              // Seconds
              //-------------------------------

              number = Integer.parseInt(tokens[2]);
              seconds += number;
            }
          } else {
            int number;

            //-------------------------------
            // We got minutes and seconds
            //-------------------------------

            if (TextUtils.isDigitsOnly(tokens[0])) {
              //-------------------------------
              // Minutes
              //-------------------------------

              number = Integer.parseInt(tokens[0]);
              seconds += number * 60;
            }

            if (TextUtils.isDigitsOnly(tokens[1])) {
              //-------------------------------
              // Seconds
              //-------------------------------

              number = Integer.parseInt(tokens[1]);
              seconds += number;
            }
          }
        }

        // Multiplying by 1000 converts the summed seconds into the millisecond value that
        // buildDescription and buildMediaInfo expect.
        durationMs = seconds = seconds * 1000;
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Fills a four-slot format string with the duration, the minutes label, the remaining-time label
   * and the resources suffix. Type "F" picks the article format, and every other type picks the
   * course format.
   */
  public String buildDescription(Context context) {
    String duration = durationText;
    String remainingTime = "";
    String minutes = context.getString(R.string.title_short_minutes);
    String resourcesText = "";

    String durationFormat = context.getString(type.equals("F") ? R.string.frm_des_article :
            R.string.format_des_course);

    try {
      long remainingMs = durationMs - progress;

      // The remaining time is shown only while playback is partway through. For example,
      // durationMs 600000 and progress 150000 give 450000 ms plus the remaining label. Zero
      // progress, or progress at or past the duration, shows the full duration.
      if (remainingMs > 0 && remainingMs < durationMs && progress > 0) {
        remainingTime = context.getString(R.string.title_remaining);
        duration = MediaUtils.formatDuration(remainingMs);
      } else {
        duration = MediaUtils.formatDuration(durationMs);
      }

      //-------------------------------
      // Resources
      //-------------------------------

      if (resourceCount > 0) {
        // For example, a resourceCount of 3 produces " - " followed by the resources label and "
        // (3) ". A count of zero leaves the slot empty.
        resourcesText = " - " + context.getString(R.string.resources) + " (" + resourceCount + ") ";
      }

      if (type.equals("F")) {
        // Articles get neither a duration nor a minutes label
        minutes = "";
        duration = "";
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // If a step inside the try fails, the format still runs with whatever values were already
    // assigned, starting from the raw durationText.
    return String.format(durationFormat, duration, minutes, remainingTime, resourcesText);
  }

  /**
   * Builds Cast media info for a buffered stream from link. It returns null when link is empty, so
   * callers must handle a missing stream. The stream duration is durationMs, so it is 0 unless
   * parseDuration or setDurationMs ran first.
   */
  public MediaInfo buildMediaInfo(Context context, String userAgent) {
    String urlStream = link;
    AppLogger.log("DCM", "=======>urlStream=" + link);

    if (!TextUtils.isEmpty(urlStream)) {
      MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
      movieMetadata.putString(MediaMetadata.KEY_TITLE, title);
      movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, context.getString(R.string.app_name));
      movieMetadata.addImage(new WebImage(Uri.parse("https://www.diygenius.com/wp-content/uploads/2015/06/android-apps-for-learning.jpg")));
      movieMetadata.addImage(new WebImage(Uri.parse("https://www.diygenius.com/wp-content/uploads/2015/06/android-apps-for-learning.jpg")));

      // The user agent is added as a custom metadata key only when one is supplied.
      if (!TextUtils.isEmpty(userAgent)) {
        movieMetadata.putString("user-agent", userAgent);
      }

      JSONObject jsonObj = new JSONObject();

      try {
        jsonObj.put("licenseUrl", urlStream);
      } catch (Exception e) {
        AppLogger.log("DCM", "===>Failed to add description to the json object");
      }

      // The content type comes from MediaUtils based on the stream URL.
      String mimeType = MediaUtils.getMimeType(urlStream, true);

      return new MediaInfo.Builder(urlStream)
              .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
              .setContentType(mimeType)
              .setCustomData(jsonObj)
              .setStreamDuration(durationMs)
              .setMetadata(movieMetadata)
              .build();
    }

    return null;
  }

  /**
   * Placeholder instances carry none of the course fields, and playable stays false.
   */
  public CourseModel(boolean isPlaceholder) {
    super(isPlaceholder);
  }

  public CourseModel(long id, String title, String description) {
    super(id, title, description);
  }

  public void setDurationMs(long durationMs) {
    this.durationMs = durationMs;
  }

  public void setDownloaded(boolean downloaded) {
    this.downloaded = downloaded;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public void setProgress(long progress) {
    this.progress = progress;
  }

  public void setSectionName(String sectionName) {
    this.sectionName = sectionName;
  }

  public void setSectionId(long sectionId) {
    this.sectionId = sectionId;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  @Override
  public String getDisplayTitle(Context env) {
    return title;
  }

  public long getResourceCount() {
    return resourceCount;
  }

  public String getLink() {
    return link;
  }

  public long getProgress() {
    return progress;
  }

  public String getSectionName() {
    return sectionName;
  }

  public long getSectionId() {
    return sectionId;
  }

  /**
   * order is set only by the five-argument constructor and is separate from position, which only
   * setPosition changes.
   */
  public int getOrder() {
    return order;
  }

  public String getType() {
    return type;
  }

  public int getPosition() {
    return position;
  }

  public boolean isDownloaded() {
    return downloaded;
  }

  public boolean isPlayable() {
    return playable;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setResourceCount(long resourceCount) {
    this.resourceCount = resourceCount;
  }
}
