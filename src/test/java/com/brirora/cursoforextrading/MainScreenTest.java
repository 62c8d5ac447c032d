/*
 * Drives the course app's main screen under Robolectric against the content server from the base
 * class. It checks the splash hand-off, the course and app lists, pull-to-refresh, the offline and
 * cached states, taps on rows, the startup dialogs, the Back key and the update check. Most tests
 * start from launchMain, which builds the activity and calls settle before any view is read. The
 * list and rows helpers then find a tab's RecyclerView and bind every adapter position into a
 * fresh row, so assertions read the text a user would see without scrolling. The player test and
 * the start-up run reuse these static helpers.
 */
package com.brirora.cursoforextrading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brirora.cursoforextrading.model.CourseModel;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import stubserver.ContentServer;
import unnamed.CacheManager;
import unnamed.CourseApi;

public class MainScreenTest extends AppTestBase {

    /**
     * setup() takes the activity through create, start and resume; settle runs before the activity
     * is handed back, as every test here does before it reads a list.
     */
    private CourseMainActivity launchMain() throws Exception {
        CourseMainActivity main = Robolectric.buildActivity(CourseMainActivity.class).setup().get();
        settle();
        return main;
    }

    /**
     * Index 0 is the courses tab and 1 the apps tab in the assertions below; the tab's fragment
     * must already have its view, since getView is null before that.
     */
    static RecyclerView list(CourseMainActivity main, int tab) {
        return main.tabFragments.get(tab).getView().findViewById(R.id.list_datas);
    }

    /** Each row as the adapter draws it. */
    static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A new holder is created and bound for each position instead of reading attached
        // children, so rows that would be off screen are included; with no adapter the loop never
        // runs and an empty list comes back.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /**
     * A missing id gives a null view, so getText throws NullPointerException rather than returning
     * an empty string.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherOpensTheMainScreenWithItsTwoLists() throws Exception {
        // A lesson completed earlier, stored under another list, keeps its tick.
        Executors.newSingleThreadExecutor().submit(() -> {
            // Runs on a separate thread and blocks on get(), so the fetch and both cache writes
            // are finished before the splash is built; blockingFirst takes the first emission of
            // the course request.
            ArrayList<CourseModel> done = CourseApi.fetchCourses(app, 0, 1).blockingFirst().getData();
            CacheManager.getInstance(app).cacheModels(9, "course", done);
            // Lesson 101 is marked finished; its row at index 1 is expected to show img_check
            // while the row at index 2 keeps it invisible.
            CacheManager.getInstance(app).saveProgress(101, 0, true);
        }).get();

        CourseSplashActivity splash = Robolectric.buildActivity(CourseSplashActivity.class).setup().get();
        // The splash hands off by starting the main activity and finishing itself; Robolectric
        // only records the started intent, so the test builds the main activity on its own.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CourseMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        CourseMainActivity main = launchMain();
        assertFalse(main.isFinishing());
        assertEquals("Curso de Forex", main.getSupportActionBar().getTitle());
        assertEquals("Cursos", main.mTabLayout.getTabAt(0).getText());
        assertEquals("Más apps", main.mTabLayout.getTabAt(1).getText());

        // The seven rows mix headers and lessons: index 0 is the first section's title, 1 to 3 are
        // lessons, 4 carries section number 2 and 5 is lesson number 4. The descriptions are
        // compared exactly, double and trailing spaces included; a video row shows its length, a
        // document row the word Artículo.
        List<View> courses = rows(list(main, 0));
        assertEquals(7, courses.size());
        assertEquals("Introducción", text(courses.get(0), R.id.tv_section_title));
        assertEquals("¿Qué es el mercado Forex?", text(courses.get(1), R.id.tv_title));
        assertEquals("5:30 min  - Recursos (1) ", text(courses.get(1), R.id.tv_description));
        assertEquals(View.VISIBLE, courses.get(1).findViewById(R.id.img_check).getVisibility());
        assertEquals(View.INVISIBLE, courses.get(2).findViewById(R.id.img_check).getVisibility());
        assertEquals("Artículo - Recursos (2) ", text(courses.get(3), R.id.tv_description));
        assertEquals("2", text(courses.get(4), R.id.tv_section_number));
        assertEquals("4", text(courses.get(5), R.id.tv_number));

        RecyclerView apps = list(main, 1);
        // The apps tab lays out in a two-column grid; its three rows are checked by count and
        // index 1 by name.
        assertEquals(2, ((GridLayoutManager) apps.getLayoutManager()).getSpanCount());
        List<View> appRows = rows(apps);
        assertEquals(3, appRows.size());
        assertEquals("Calculadora de Pips", text(appRows.get(1), R.id.tv_app_name));
    }

    @Test
    public void pullToRefreshAsksTheServerAgain() throws Exception {
        CourseMainActivity main = launchMain();
        // A temporary copy of the course file has one title replaced, so only a request made after
        // the refresh can show the new title.
        File changed = Files.createTempDirectory("content").toFile();
        String json = new String(Files.readAllBytes(new File("stubs/content/courses.json").toPath()), "UTF-8");
        Files.write(new File(changed, "courses.json").toPath(), json.replace("Medias móviles", "Bandas de Bollinger").getBytes("UTF-8"));
        // The old server is stopped before the replacement starts, and the base URL property is
        // read again from the new server, since the two need not share an address.
        server.stop();
        server = new ContentServer(changed, 0).start();
        System.setProperty(CourseApi.BASE_URL_PROPERTY, server.getBaseUrl());

        SwipeRefreshLayout refresh = main.tabFragments.get(0).getView().findViewById(R.id.swiperefresh);
        // The refresh listener is held in the private mListener field, so reflection reaches it;
        // the spinner is switched on first, as a real swipe would do, and onRefresh is called
        // directly.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        settle();
        // Row 6 is the last lesson, whose title was rewritten in the served file; the spinner must
        // be off again once the reload completes.
        assertEquals("Bandas de Bollinger", text(rows(list(main, 0)).get(6), R.id.tv_title));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void offlineTheCachedListOrTheEmptyStateShows() throws Exception {
        // With no network on the first launch and nothing cached, the course fragment shows its
        // empty state and never sets an adapter.
        goOffline();
        CourseMainActivity first = launchMain();
        View empty = first.tabFragments.get(0).getView().findViewById(R.id.layout_empty_state);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No hay cursos", ((TextView) empty.findViewById(R.id.tv_info)).getText().toString());
        assertNull(list(first, 0).getAdapter());

        // A connected Wi-Fi network is made active again so the next launch can load from the
        // server and fill the cache.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(android.net.NetworkInfo.class.cast(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                        android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                        android.net.NetworkInfo.State.CONNECTED)));
        launchMain();
        // Going offline and also stopping the server means the seven rows can only come from what
        // the online launch cached.
        goOffline();
        server.stop();
        List<View> cached = rows(list(launchMain(), 0));
        assertEquals(7, cached.size());
        assertEquals("Medias móviles", text(cached.get(6), R.id.tv_title));
    }

    @Test
    public void tappingALessonOpensThePlayerWithItsId() throws Exception {
        CourseMainActivity main = launchMain();
        // Row 2 is the second lesson, id 102; the activity passes that id as the long extra
        // target_id and finishes itself.
        rows(list(main, 0)).get(2).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseVideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(102L, intent.getLongExtra("target_id", 0));
        assertTrue(main.isFinishing());

        CourseMainActivity again = launchMain();
        rows(list(again, 0)).get(0).performClick();
        assertNull("a section header is not a lesson", shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void tappingAnAppOpensItsStorePage() throws Exception {
        CourseMainActivity main = launchMain();
        // Row 2 of the apps grid opens its Play Store web page through an ACTION_VIEW intent.
        rows(list(main, 1)).get(2).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.diario", intent.getDataString());
    }

    @Test
    public void moreAppsDialogInstallsOrCloses() throws Exception {
        CourseMainActivity main = launchMain();
        // A dialog is already showing right after launch. Install starts a market link and
        // dismisses it, while close dismisses it and starts nothing; each button is checked on a
        // fresh activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_install_now).performClick();
        assertEquals("market://details?id=com.example.cursobolsa", shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());

        CourseMainActivity again = launchMain();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        second.findViewById(R.id.btn_close).performClick();
        assertFalse(second.isShowing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void backClosesTheDrawerThenOffersTheExitDialog() throws Exception {
        CourseMainActivity main = launchMain();
        // The launch dialog is dismissed first, so the latest dialog is showing only if Back
        // brings up a new one.
        ShadowDialog.getLatestDialog().dismiss();
        main.mDrawerLayout.openDrawer(GravityCompat.START, false);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The drawer takes the first Back (its closing slide needs frames Robolectric doesn't draw).
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The drawer is closed without animation by hand; the second Back then reaches the exit
        // dialog, whose nothnks button finishes the activity.
        main.mDrawerLayout.closeDrawer(GravityCompat.START, false);

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.nothnks).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void startupCheckerRunsOnlyAnImmediateUpdate() throws Exception {
        // A plain Activity is enough as host; the checker's outcome depends only on the state the
        // fake update manager reports.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> outcomes = new ArrayList<>();
        StartupChecker.Callback callback = new StartupChecker.Callback() {
            @Override public void onFinished() { outcomes.add("finished"); }
            @Override public void onCancelled() { outcomes.add("cancelled"); }
        };
        FakeAppUpdateManager store = new FakeAppUpdateManager(app);
        store.setUpdateNotAvailable();
        StartupChecker.check(activity, store, callback);
        // Neither no update nor a flexible update starts a flow or calls the callback.
        store.setUpdateAvailable(2, AppUpdateType.FLEXIBLE);
        StartupChecker.check(activity, store, callback);
        settle();
        assertEquals(List.of(), outcomes);

        store.setUpdateAvailable(2, AppUpdateType.IMMEDIATE);
        // Only an immediate update starts the immediate flow, and the checker then reports
        // finished, never cancelled, in these three cases.
        StartupChecker.check(activity, store, callback);
        settle();
        assertTrue(store.isImmediateFlowVisible());
        assertEquals(List.of("finished"), outcomes);
    }
}
