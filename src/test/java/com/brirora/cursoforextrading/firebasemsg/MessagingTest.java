/*
 * Robolectric tests of CourseMessagingService that build the bundle FCM would deliver, pass it to
 * a freshly created service, then check what the shadow NotificationManager holds or which service
 * the application was asked to start. receive builds and delivers the message, posted asserts that
 * exactly one notification exists and returns it, and tap recovers the Intent behind its content
 * PendingIntent. Together they cover four outcomes: a URL to open, the app to open, nothing
 * posted, or a job scheduled.
 */
package com.brirora.cursoforextrading.firebasemsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brirora.cursoforextrading.CourseSplashActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read once per test instance; the size checks below assume it starts each test with no
     * notifications.
     */
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** A message as FCM hands it to the service: its notification part and its data. */
    private void receive(String title, String body, String url) {
        Bundle bundle = new Bundle();
        // The notification keys are written only for a non-null body, so a null body yields a
        // data-only message. The "1" flag is what makes RemoteMessage.getNotification() expose the
        // title and body.
        if (body != null) {
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.title", title);
            bundle.putString("gcm.n.body", body);
        }
        if (url != null) {
            bundle.putString("url", url);
        }
        // A new service instance is created for every message, so no state carries over between
        // calls.
        Robolectric.buildService(CourseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(bundle));
    }

    private Notification posted() {
        // Fails if nothing or more than one notification was posted; it never picks one out of
        // several.
        assertEquals(1, shadowOf(manager).size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    private static Intent tap(Notification notification) {
        // Gives back the Intent the PendingIntent was built from, which is what tapping the
        // notification would launch.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aNotificationWithAnHttpsUrlOpensIt() {
        receive("Nueva lección", "Ya puedes verla", "https://localhost/leccion");
        Notification notification = posted();
        assertEquals("Nueva lección", shadowOf(notification).getContentTitle());
        assertEquals("Ya puedes verla", shadowOf(notification).getContentText());
        // The channel id is expected to be the application package name followed by ".N3".
        assertEquals(app.getPackageName() + ".N3", notification.getChannelId());
        assertEquals(Intent.ACTION_VIEW, tap(notification).getAction());
        assertEquals("https://localhost/leccion", tap(notification).getDataString());
    }

    @Test
    public void withoutAUrlItOpensTheAppUnderItsName() {
        // An empty title falls back to the app's display name, and with no URL the tap launches
        // CourseSplashActivity.
        receive("", "Continúa tu curso", null);
        Notification notification = posted();
        assertEquals("Curso de Forex Trading", shadowOf(notification).getContentTitle());
        assertEquals(CourseSplashActivity.class.getName(), tap(notification).getComponent().getClassName());
    }

    @Test
    public void anEmptyBodyPostsNothing() {
        // The body is empty but not null, so the notification keys are present; even so, the
        // service must post nothing.
        receive("Título", "", null);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void dataSchedulesTheJobService() {
        // With a null body only the "url" data is sent. Scheduling goes through GooglePlayDriver,
        // which starts the job's service, so exactly one started service and no notification are
        // expected.
        receive(null, null, "http://localhost/leccion");
        assertEquals(0, shadowOf(manager).size());
        Intent job = shadowOf(app).getNextStartedService();
        assertEquals(CourseJobService.class.getName(), job.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
