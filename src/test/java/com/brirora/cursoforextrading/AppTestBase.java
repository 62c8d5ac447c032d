package com.brirora.cursoforextrading;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import stubserver.ContentServer;
import unnamed.AppConfigManager;
import unnamed.CacheManager;
import unnamed.CourseApi;
import unnamed.PrefsUtil;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as the tests run it: the stand-in content server on a free port, Play services
 * available and the notifications permission granted, as the device would give them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class, instrumentedPackages = "com.google.android.gms.common")
public abstract class AppTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected ContentServer server;

    @Before
    public void startHosts() throws Exception {
        server = new ContentServer(new File("stubs/content"), 0).start();
        System.setProperty(CourseApi.BASE_URL_PROPERTY, server.getBaseUrl());
        AppConfigManager.clearCache();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // A saved reminder time keeps the first-run reminder dialog away unless a test clears it.
        PrefsUtil.setReminderTime(app, "9:00");
    }

    @After
    public void stopHosts() {
        CacheManager.getInstance(app).close();
        server.stop();
        System.clearProperty(CourseApi.BASE_URL_PROPERTY);
    }

    /** Plays the device's part: no network. */
    protected void goOffline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Lets background loads finish and runs what they post to the main thread. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }
}
