/*
 * Receives the daily reminder alarm and posts the notification carried in its intent, unless the
 * stored course progress has reached 100 percent.
 */
package com.brirora.cursoforextrading;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import unnamed.PrefsUtil;

public class CourseNotificationPublisher extends BroadcastReceiver {
    public static String EXTRA_NOTIFICATION_ID = "notification-id";
    public static String EXTRA_NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        String result = PrefsUtil.getProgress(context);
        int progressResult;
        // Progress is the rounded percent string saved by CourseMainActivity; an empty value
        // counts as 0, so reminders keep arriving before the first calculation.
        if(result.isEmpty()){
            progressResult = 0;
        }else{
            progressResult = Integer.parseInt(result);
        }
        if(progressResult < 100) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = intent.getParcelableExtra(EXTRA_NOTIFICATION);
            // Uses the id chosen when the alarm was scheduled, or 0 if the extra is missing.
            int id = intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // On Android 8 and later the notification needs channel 10001, the id set on the
                // notification builder; creating an existing channel again does not add a
                // duplicate.
                NotificationChannel channel = new NotificationChannel("10001", context.getPackageName() + "CHNL", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }
            notificationManager.notify(id, notification);
        }
    }
}
