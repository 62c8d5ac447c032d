/*
 * Checks the daily reminder: the time dialog on first run and from the drawer, the alarm it
 * schedules, the publisher that posts the notification, and the completed percentage stored for
 * it. The screen tests launch through launchOffline, so no content is loaded. pick drives the time
 * picker opened from a reminder dialog. onlyAlarm and assertDailyAt check that exactly one
 * repeating alarm aimed at the publisher is set.
 */
package com.brirora.cursoforextrading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brirora.cursoforextrading.model.CourseModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Executors;

import unnamed.CacheManager;
import unnamed.PrefsUtil;

public class ReminderTest extends AppTestBase {

    private CourseMainActivity launchOffline() throws Exception {
        goOffline();
        CourseMainActivity main = Robolectric.buildActivity(CourseMainActivity.class).setup().get();
        settle();
        return main;
    }

    /**
     * Clicking the time button opens a TimePickerDialog, taken as the latest dialog, and its
     * positive button confirms the chosen hour and minute.
     */
    private static void pick(MaterialDialog dialog, int hour, int minute) {
        ((Button) dialog.getCustomView().findViewById(R.id.rmd_time)).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private ShadowAlarmManager.ScheduledAlarm onlyAlarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Requiring a single scheduled alarm also proves that saving twice replaces the earlier
        // alarm instead of adding one.
        assertEquals(1, alarms.getScheduledAlarms().size());
        return alarms.getNextScheduledAlarm();
    }

    /**
     * Reads the trigger time in the default time zone and checks hour and minute, a one-day repeat
     * interval, and that the pending intent targets the publisher.
     */
    private static void assertDailyAt(ShadowAlarmManager.ScheduledAlarm alarm, int hour, int minute) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(CourseNotificationPublisher.class.getName(), fired.getComponent().getClassName());
    }

    @Test
    public void firstRunAsksForATimeUntilOneIsPicked() throws Exception {
        // With the saved time cleared the button shows no colon, Back does not dismiss the dialog,
        // and confirming without a time opens a fresh dialog instead of saving.
        PrefsUtil.setReminderTime(app, "");
        launchOffline();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        Button time = dialog.getCustomView().findViewById(R.id.rmd_time);
        assertTrue(time.getText().toString().indexOf(':') < 0);
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());

        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        MaterialDialog again = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());

        // The minute is stored zero-padded as 14:05, while 9:00 and 8:45 show that the hour is not
        // padded.
        pick(again, 14, 5);
        again.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("14:05", PrefsUtil.getReminderTime(app));
        assertDailyAt(onlyAlarm(), 14, 5);
    }

    @Test
    public void drawerEntryUpdatesTheSavedTime() throws Exception {
        CourseMainActivity main = launchOffline();
        main.mNavigationView.getMenu().performIdentifierAction(R.id.action_set_notification, 0);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("9:00", ((Button) dialog.getCustomView().findViewById(R.id.rmd_time)).getText().toString());
        pick(dialog, 7, 30);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Saving twice on the same dialog leaves only the later time stored and a single alarm
        // set.
        pick(dialog, 8, 45);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("8:45", PrefsUtil.getReminderTime(app));
        assertDailyAt(onlyAlarm(), 8, 45);
    }

    @Test
    public void publisherPostsWhileCoursesAreUnfinished() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = new Notification.Builder(app, "10001").setContentTitle("r")
                .setSmallIcon(R.mipmap.ic_launcher).build();
        Intent alarm = new Intent(app, CourseNotificationPublisher.class)
                .putExtra(CourseNotificationPublisher.EXTRA_NOTIFICATION_ID, 7)
                .putExtra(CourseNotificationPublisher.EXTRA_NOTIFICATION, reminder);
        // Each stored progress value pairs with the expected count of posted notifications: the
        // empty value, 0 and 99 still post, and only 100 stops it. The value itself is the
        // assertion message.
        String[] progress = {"", "0", "99", "100"};
        int[] posted = {1, 1, 1, 0};
        for (int i = 0; i < progress.length; i++) {
            manager.cancelAll();
            PrefsUtil.setProgress(app, progress[i]);
            new CourseNotificationPublisher().onReceive(app, alarm);
            assertEquals(progress[i], posted[i], shadowOf(manager).size());
        }
        // Posting also creates the channel whose id the notification was built with.
        assertEquals("10001", shadowOf(manager).getNotificationChannels().get(0).getId());
    }

    @Test
    public void completedPercentIsStoredForTheReminder() throws Exception {
        // Eight lessons with three done make 3 of 8, or 37.5 percent, which is stored as the text
        // 38, the half rounded up.
        Executors.newSingleThreadExecutor().submit(() -> {
            ArrayList<CourseModel> courses = new ArrayList<>();
            for (long id = 1; id <= 8; id++) {
                courses.add(new CourseModel(id, "L" + id, null));
            }
            CacheManager.getInstance(app).cacheModels(9, "course", courses);
            for (long id = 1; id <= 3; id++) {
                CacheManager.getInstance(app).saveProgress(id, 0, true);
            }
        }).get();
        launchOffline();
        assertEquals("38", PrefsUtil.getProgress(app));
    }
}
