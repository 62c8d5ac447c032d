/*
 * Boots the whole app once and prints what it shows rather than asserting. It starts the content
 * server on the stubs folder, sets the API base URL to it and grants the notifications permission.
 * It then builds whatever launcher activity the manifest names, and after that the main activity
 * from the intent the launcher started. After settling it prints the title, each tab's rows and
 * any showing dialog's text through collectText, and draws the window into a PNG, printing a
 * drawing failure instead of failing the run.
 */
package com.brirora.cursoforextrading;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.ContentServer;
import unnamed.CourseApi;

/**
 * Starts the app under Robolectric: run with
 * {@code mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 * It plays only the hosts' parts (Play services available, the notifications permission granted),
 * serves the content from the stand-in server, launches the manifest's launcher, waits for the
 * main screen, prints what it shows and saves a picture of it as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class, instrumentedPackages = "com.google.android.gms.common")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer server = new ContentServer(new File("stubs/content"), 0).start();
        System.setProperty(CourseApi.BASE_URL_PROPERTY, server.getBaseUrl());
        System.out.println("Content server: " + server.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);

        // The launcher is looked up through the package manager, so the run follows the manifest
        // rather than a fixed class.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Launcher " + splash.getClass().getSimpleName() + " opened " + next.getComponent().getShortClassName());
        // Built from the launcher's own intent, so any extras it carries reach the main activity.
        CourseMainActivity main = Robolectric.buildActivity(CourseMainActivity.class, next).setup().get();
        AppTestBase.settle();

        System.out.println("Title: " + main.getSupportActionBar().getTitle());
        for (int tab = 0; tab < main.mTabLayout.getTabCount(); tab++) {
            System.out.println("Tab: " + main.mTabLayout.getTabAt(tab).getText());
            RecyclerView list = MainScreenTest.list(main, tab);
            for (View row : MainScreenTest.rows(list)) {
                // Each row prints on one line with its visible texts between bars, such as "  |
                // Introducción |" for the first header.
                StringBuilder line = new StringBuilder("  |");
                collectText(row, line);
                System.out.println(line);
            }
        }
        // getShownDialogs also returns dismissed dialogs, so only those still showing are printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                StringBuilder line = new StringBuilder("Dialog showing:");
                collectText(dialog.getWindow().getDecorView(), line);
                System.out.println(line);
            }
        }
        // Catching Throwable keeps an error from native drawing from failing the run.
        try {
            View root = main.getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: target/main-screen.png");
        } catch (Throwable e) {
            System.out.println("Robolectric could not draw the screen here: " + e);
        }
        server.stop();
    }

    /**
     * Depth-first walk in child order. Hidden or empty TextViews are skipped, but the children of
     * a hidden group are still visited, since visibility is checked only on TextViews.
     */
    private static void collectText(View view, StringBuilder line) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            line.append(' ').append(((TextView) view).getText()).append(" |");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), line);
            }
        }
    }
}
