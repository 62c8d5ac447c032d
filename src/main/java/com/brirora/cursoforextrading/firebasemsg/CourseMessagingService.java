/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications. onMessageReceived
 * logs any data payload, schedules CourseJobService and takes the payload's url entry, then passes
 * the notification payload's title, body and image URL to sendNotification. sendNotification
 * chooses the tap target, creates the notification channel on Android O and later, and either
 * posts right away or fetches the image with Volley and posts from the response callbacks. Both
 * posting paths use notification ID 0, so a new notification replaces the one still shown.
 */
package com.brirora.cursoforextrading.firebasemsg;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.app.NotificationCompat;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brirora.cursoforextrading.CourseSplashActivity;
import com.brirora.cursoforextrading.R;

import java.util.Map;
import java.util.Objects;

import unnamed.PrefsUtil;
import unnamed.RequestQueueHolder;
import unnamed.NetworkUtil;
import unnamed.AppLogger;

public class CourseMessagingService extends FirebaseMessagingService {

    /**
     * Returns the value for key, or null when the key is absent; any exception from the lookup,
     * such as one from a null map, is printed and also yields null.
     */
    private static String getMapValue(Map<String, String> map, String key) {
        try {
            if (map.containsKey(key)) return map.get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Image Notification
     *
     * @param bitmap : image, which is going to be loaded in notification.
     */
    private static void showImageNotification(NotificationManager notificationManager, NotificationCompat.Builder builder, Bitmap bitmap) {
        // Posts with the same ID 0 as the text-only path; on the error path bitmap is null, so the
        // notification carries no large icon. When the manager is null nothing is posted.
        try {
            if (notificationManager != null) {
                builder.setLargeIcon(bitmap);
                notificationManager.notify(0, builder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Image load errors are not logged; the notification goes out without the image.
     */
    private static void logImageError(VolleyError error) {
    }

    private void scheduleJob() {
        try {
            // The tag is the package name followed by DCM, so every message schedules a job under
            // the same tag; failures are printed and message handling carries on.
            FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
            dispatcher.schedule(dispatcher.newJobBuilder()
                    .setService(CourseJobService.class)
                    .setTag(getPackageName() + "DCM")
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            String clickUrl = null;
            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                AppLogger.log("DCM", "Message data payload: " + remoteMessage.getData());

                scheduleJob();

                Map<String, String> data = remoteMessage.getData();
                // clickUrl stays null when there is no data payload or no url key, which sends the
                // tap to the in-app targets in sendNotification.
                clickUrl = getMapValue(data, "url");
            }

            String iurl = null;
            // Only a notification payload produces a visible notification; a data-only message
            // stops after the logging and job scheduling above.
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            if (notification != null) {
                if (notification.getImageUrl() != null) {
                    iurl = notification.getImageUrl().toString();
                }
                String title = notification.getTitle();
                sendNotification(title, notification.getBody(), clickUrl, iurl, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendNotification(String title, String message, String url, String iurl, boolean isBig) {
        try {
            // A message with an empty body is dropped entirely, even if it has a title or an
            // image.
            if (TextUtils.isEmpty(message)) return;

            Intent intent;
            if (!TextUtils.isEmpty(url) && url.startsWith("https")) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
            } else {
                // When the stored is_online flag is true, the tap intent is an empty Intent;
                // otherwise it launches CourseSplashActivity, and CLEAR_TOP removes the activities
                // above an existing instance.
                if (PrefsUtil.getBoolean(this, "is_online")) {
                    intent = new Intent();
                } else {
                    intent = new Intent(this, CourseSplashActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            }
            String ttl = TextUtils.isEmpty(title) ? getString(R.string.app_name) : title;
            // FLAG_ONE_SHOT lets the pending intent be sent only once, and FLAG_IMMUTABLE stops
            // the receiver from filling in extra intent fields.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT |
                            PendingIntent.FLAG_IMMUTABLE);

            // The same channel ID goes to the builder and to NotificationChannel; on Android O and
            // later, a notification aimed at a channel that does not exist is not shown.
            String channelId = getPackageName() + ".N3";
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder nb =
                    new NotificationCompat.Builder(this, channelId)
                            .setSmallIcon(R.drawable.ic_notification_24dp)
                            .setContentTitle(ttl)
                            .setContentText(message)
                            .setSound(defaultSoundUri)
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating the channel on every message leaves an existing channel's importance
                // and the user's choices unchanged; IMPORTANCE_HIGH allows heads-up display.
                NotificationChannel channel = new NotificationChannel(channelId,
                        getPackageName() + "_CHANNEL1",
                        NotificationManager.IMPORTANCE_HIGH);
                Objects.requireNonNull(notificationManager).createNotificationChannel(channel);
            }
            // Without an https image URL, or when NetworkUtil reports no connection, the image
            // step is skipped and the text notification posts at once.
            if (!TextUtils.isEmpty(iurl) && iurl.startsWith("https")
                    && NetworkUtil.isNetworkAvailable(this)) {
                // The image is requested at 200 by 200 with center crop. When the load fails, the
                // text-only notification is posted instead.
                ImageRequest imageRequest = new ImageRequest(iurl,
                        bitmap -> showImageNotification(notificationManager, nb, bitmap),
                        200, 200, ImageView.ScaleType.CENTER_CROP, null,
                        error -> { logImageError(error); showImageNotification(notificationManager, nb, null); });
                // The request goes onto the shared Volley queue, so posting happens later from a
                // callback, after sendNotification has returned; the lambdas capture nb and
                // notificationManager for that moment.
                RequestQueueHolder.getInstance(this).add(imageRequest);
            } else {
                if (notificationManager != null) {
                    notificationManager.notify(0 /* ID of notification */, nb.build());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
