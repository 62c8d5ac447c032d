package unnamed;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * Media helpers: a duration as text and a stream's MIME type from its URL.
 */
public class MediaUtils {

    /** "m:ss", or "h:mm:ss" from one hour on. */
    public static String formatDuration(long ms) {
        long seconds = ms / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds % 60);
    }

    /** The MIME type for the URL's extension; a video or audio default when it has none known. */
    public static String getMimeType(String url, boolean isVideo) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url).toLowerCase(Locale.US);
        if (extension.equals("m3u8")) {
            return "application/x-mpegURL";
        }
        if (extension.equals("mpd")) {
            return "application/dash+xml";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type != null ? type : (isVideo ? "video/mp4" : "audio/mpeg");
    }
}
