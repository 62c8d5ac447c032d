/*
 * Exercises the lesson player under Robolectric: opening it with or without a target id, which
 * lesson is selected and playing, and the seek, pause and next or previous controls. It also
 * covers completion and error handling, documents, saving the position on Back, the second tab,
 * rotation, sharing and what the drawn screen shows. open builds the activity with the target_id
 * extra and keeps its controller and instance in fields that every later helper reads, so it must
 * run first in each test. press, click and move differ in how much they wait after a tap. listener
 * and stored reach into the video view and the cache to drive and observe what the UI alone can't.
 */
package com.brirora.cursoforextrading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brirora.cursoforextrading.fragment.CourseHomeFragment;
import com.brirora.cursoforextrading.fragment.MoreTabFragment;
import com.brirora.cursoforextrading.model.CourseModel;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import unnamed.CacheManager;

public class PlayerTest extends AppTestBase {
    /**
     * Kept so the rotation test can push configuration changes into the same running activity.
     */
    private ActivityController<CourseVideoPlayerActivity> controller;
    private CourseVideoPlayerActivity player;

    /** Opens the player as the main screen does, and lets the lesson load and the video prepare. */
    private CourseVideoPlayerActivity open(long targetId) throws Exception {
        Intent intent = new Intent(app, CourseVideoPlayerActivity.class).putExtra("target_id", targetId);
        controller = Robolectric.buildActivity(CourseVideoPlayerActivity.class, intent).setup();
        player = controller.get();
        settle();
        return player;
    }

    private VideoView video() {
        return player.findViewById(R.id.video_view);
    }

    /** A tap on a control; the bound controls take one tap a frame. */
    private void press(int id) {
        // Only the main looper is idled after the tap, so the control is ready for the next one;
        // no background work is awaited.
        player.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void click(int id) throws Exception {
        // Adds settle after the tap, for actions that load another lesson.
        press(id);
        settle();
    }

    /**
     * Moves to another lesson from a paused video: stopping a playing one clears its surface
     * through EGL, which Robolectric has not got.
     */
    private void move(int id) throws Exception {
        // The play button toggles playback, so it is pressed only when the video is playing, and a
        // paused video is left as it is.
        if (video().isPlaying()) {
            press(R.id.btn_play);
        }
        click(id);
    }

    private String title() {
        return player.getSupportActionBar().getTitle().toString();
    }

    /** Plays the video renderer's part through the video view's own listener. */
    private Object listener(String name) throws Exception {
        // getListenerMux is private in VideoView, and the mux keeps each listener in a private
        // field, so both are read by reflection with the field name passed in, such as
        // completionListener or errorListener.
        Method mux = VideoView.class.getDeclaredMethod("getListenerMux");
        mux.setAccessible(true);
        Object listeners = mux.invoke(video());
        Field field = listeners.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(listeners);
    }

    private CourseModel stored(long id) throws Exception {
        // Reads list 1 of type course from the cache on a worker thread and waits for it. The
        // double cast turns the untyped result into course models, and findFirst().get() throws
        // NoSuchElementException when no model has that id.
        return Executors.newSingleThreadExecutor().submit(() -> (List<CourseModel>) (List<?>)
                CacheManager.getInstance(app).getCachedModels(1, "course")).get()
                .stream().filter(m -> m.getId() == id).findFirst().get();
    }

    @Test
    public void withoutATargetThePlayerLeaves() throws Exception {
        // Target id 0 means no lesson, so the player finishes and starts the main screen instead.
        open(0);
        assertTrue(player.isFinishing());
        assertEquals(CourseMainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTargetIsSelectedAndPlays() throws Exception {
        open(201);
        CourseHomeFragment list = (CourseHomeFragment) player.getSupportFragmentManager().findFragmentByTag("TAG_FR_LIST_PLAYING");
        assertNotNull(list);
        // Row 5 of the playing list holds lesson 201, which is selected, while row 1 is not.
        List<View> rows = MainScreenTest.rows(list.getView().findViewById(R.id.list_datas));
        assertTrue(rows.get(5).isSelected());
        assertFalse(rows.get(1).isSelected());
        assertEquals("Soportes y resistencias", title());
        assertEquals(server.getBaseUrl() + "videos/leccion.mp4", video().getMediaItem().getUri().toString());
        assertTrue(video().isPlaying());
        assertEquals(60000, video().getDuration());
    }

    @Test
    public void controlsSeekClampPauseAndMoveWithWrapping() throws Exception {
        open(201);
        // A touch on the overlay view shows the control bar, and 2600 ms of idle time later it is
        // gone again.
        player.findViewById(R.id.img_fake).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, player.findViewById(R.id.layout_total_control).getVisibility());
        ShadowLooper.idleMainLooper(2600, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, player.findViewById(R.id.layout_total_control).getVisibility());

        // Forward from 50000 in a 60000 ms video stops between 59000 and 60000 rather than past
        // the end; replay from 10000 lands below 1000, not below zero.
        video().seekTo(50000);
        press(R.id.btn_forward);
        assertTrue(video().getCurrentPosition() >= 59000 && video().getCurrentPosition() < 60000);
        video().seekTo(10000);
        press(R.id.btn_replay);
        assertTrue(video().getCurrentPosition() < 1000);

        press(R.id.btn_play);
        assertFalse(video().isPlaying());
        press(R.id.btn_play);
        assertTrue(video().isPlaying());

        // Two nexts from 201 reach Medias móviles and then wrap to the first lesson; prev from
        // there wraps back to the last one.
        move(R.id.btn_next);
        assertEquals("Medias móviles", title());
        move(R.id.btn_next);
        assertEquals("¿Qué es el mercado Forex?", title());
        move(R.id.btn_prev);
        assertEquals("Medias móviles", title());
    }

    @Test
    public void aFinishedVideoIsMarkedAndTheNextPlays() throws Exception {
        open(201);
        ((OnCompletionListener) listener("completionListener")).onCompletion();
        settle();
        assertTrue(stored(201).isDownloaded());
        assertEquals("Medias móviles", title());

        ((OnErrorListener) listener("errorListener")).onError(new Exception("renderer failed"));
        MaterialDialog error = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals(player.getString(R.string.info_play_video_error), error.getContentView().getText().toString());
    }

    @Test
    public void aDocumentShowsItsPanelAndOpensTheReader() throws Exception {
        // Lesson 103 is a document: the video area is hidden and the document panel shown. Opening
        // it starts the reader with the document's link and marks the lesson done in the cache.
        open(103);
        assertEquals(View.VISIBLE, player.findViewById(R.id.lny_document).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.layout_video).getVisibility());
        player.findViewById(R.id.btn_open_document).performClick();
        Intent reader = shadowOf(player).getNextStartedActivity();
        assertEquals(ReadViewActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "docs/glosario.html", reader.getStringExtra("link"));
        settle();
        assertTrue(stored(103).isDownloaded());

        // The next-document button moves on to lesson 201, a video, so the video area comes back.
        click(R.id.bnt_next_doc);
        assertEquals("Soportes y resistencias", title());
        assertEquals(View.VISIBLE, player.findViewById(R.id.layout_video).getVisibility());
    }

    @Test
    public void backSavesThePositionAndReturnsToTheMainScreen() throws Exception {
        open(201);
        // Back after a seek to 30000 must store a position from 30000 up to just under 33000 ms, a
        // range that leaves room for playback running on before the key.
        video().seekTo(30000);
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertTrue(player.isFinishing());
        assertEquals(CourseMainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        long saved = stored(201).getProgress();
        assertTrue("saved " + saved, saved >= 30000 && saved < 33000);
    }

    @Test
    public void moreTabRotationAndShare() throws Exception {
        open(201);
        TabLayout tabs = player.findViewById(R.id.tab_layout);
        // Selecting the second tab swaps the list container for the frame holding the more-tab
        // fragment.
        tabs.getTabAt(1).select();
        assertEquals(View.VISIBLE, player.findViewById(R.id.frame_moretab).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.container).getVisibility());
        assertTrue(player.getSupportFragmentManager().findFragmentById(R.id.frame_moretab) instanceof MoreTabFragment);

        // setQualifiers changes only the configuration; configurationChange delivers it to the
        // running activity. Landscape gives the video area the full height, and portrait restores
        // the dimension set for that mode.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.findViewById(R.id.layout_video).getLayoutParams().height);
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(player.getResources().getDimensionPixelOffset(R.dimen.video_height_portrait_mode),
                player.findViewById(R.id.layout_video).getLayoutParams().height);

        settle();
        Toolbar bar = player.findViewById(R.id.my_toolbar);
        // Share starts a chooser, so the text sits in the wrapped intent under EXTRA_INTENT: the
        // title, a blank line, then the video URL.
        player.onOptionsItemSelected(bar.getMenu().findItem(R.id.action_share));
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Soportes y resistencias\n\n" + server.getBaseUrl() + "videos/leccion.mp4",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** As a user sees it at the default screen size: the title, one set of controls, the document. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theScreenShowsTitleControlsAndDocumentPanel() throws Exception {
        // Native graphics mode makes the activity lay out and draw for real; the lesson list must
        // begin below the document panel.
        open(103);
        View list = player.findViewById(R.id.lny_withoutvwpg);
        assertTrue(list.getTop() >= player.findViewById(R.id.lny_document).getBottom());

        TextView name = null;
        Toolbar bar = player.findViewById(R.id.my_toolbar);
        // The last TextView child of the toolbar is taken as the title.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof TextView) name = (TextView) bar.getChildAt(i);
        }
        // The title is hidden before drawing, so the pixel at its centre is what lies behind it;
        // that colour must differ from the text colour for the title to be readable.
        name.setVisibility(View.INVISIBLE);
        View root = player.findViewById(android.R.id.content);
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        int[] at = new int[2];
        name.getLocationInWindow(at);
        int[] origin = new int[2];
        root.getLocationInWindow(origin);
        int behind = shot.getPixel(at[0] - origin[0] + name.getWidth() / 2, at[1] - origin[1] + name.getHeight() / 2);
        assertNotEquals(name.getCurrentTextColor(), behind);

        // After moving to the video lesson the video view has no controls of its own, so the
        // buttons shown on touch belong to the activity's layout.
        click(R.id.bnt_next_doc);
        assertNull(video().getVideoControls());
        player.findViewById(R.id.img_fake).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ShadowLooper.idleMainLooper();
        View next = player.findViewById(R.id.btn_next);
        int width = next.getWidth();
        next.getLocationInWindow(at);
        View area = player.findViewById(R.id.layout_video);
        area.getLocationInWindow(origin);
        // Measuring with UNSPECIFIED gives the button's natural width, which the laid-out width
        // must reach while the button stays inside the video area.
        next.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertTrue(width >= next.getMeasuredWidth() && at[0] >= origin[0] && at[0] + width <= origin[0] + area.getWidth());
    }
}
