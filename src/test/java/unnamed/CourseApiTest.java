/*
 * Tests CourseApi and AppConfigManager against the ContentServer held in the inherited server
 * field. Each fetch returns an observable of PageResult, and blockingFirst waits for its first
 * item. Network and server failures are expected to arrive as unsuccessful results that carry a
 * message, not as thrown errors. The config test also checks that the config is kept in memory
 * until it is cleared.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brirora.cursoforextrading.AppTestBase;
import com.brirora.cursoforextrading.model.CourseModel;
import com.brirora.cursoforextrading.model.MoreAppModel;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import stubserver.ContentServer;

public class CourseApiTest extends AppTestBase {
    private final Context context = app;

    @Test
    public void coursesComePageByPage() {
        // Offset 0 and limit 3 give the first three lessons; offset 3 with the same limit gives
        // two, so the served list is expected to hold five lessons.
        PageResult<CourseModel> first = CourseApi.fetchCourses(context, 0, 3).blockingFirst();
        assertTrue(first.isSuccess());
        assertEquals(3, first.getData().size());
        CourseModel lesson = first.getData().get(0);
        assertEquals(101, lesson.getId());
        assertEquals("Introducción", lesson.getSectionName());
        assertEquals("V", lesson.getType());
        // The relative link in the data comes back as an absolute URL on the test server's base.
        assertEquals(server.getBaseUrl() + "videos/leccion.mp4", lesson.getLink());
        lesson.parseDuration();
        // Lesson 101's duration is expected to render as 5:30.
        assertTrue(lesson.buildDescription(context).startsWith("5:30 "));
        assertEquals("F", first.getData().get(2).getType());

        PageResult<CourseModel> next = CourseApi.fetchCourses(context, 3, 3).blockingFirst();
        assertEquals(2, next.getData().size());
        assertEquals(201, next.getData().get(0).getId());
        assertEquals("Análisis técnico", next.getData().get(0).getSectionName());
    }

    @Test
    public void appImagesBecomeAbsoluteAndAreServed() throws Exception {
        PageResult<MoreAppModel> apps = CourseApi.getMoreApps(context, 0, 10).blockingFirst();
        assertTrue(apps.isOk());
        MoreAppModel app = apps.getData().get(0);
        assertEquals("com.example.cursobolsa", app.getPackageName());
        assertEquals(server.getBaseUrl() + "uploads/apps/bolsa.png", app.getImage());
        // Downloading the absolute image URL proves that the file behind it is actually served.
        assertFalse(CourseApi.get(app.getImage()).isEmpty());
    }

    @Test
    public void failuresAreResultsWithAMessage() throws Exception {
        // With the server stopped, blockingFirst must still return a result: one that is not OK
        // and has a non-empty message.
        server.stop();
        PageResult<CourseModel> unreachable = CourseApi.fetchCourses(context, 0, 3).blockingFirst();
        assertFalse(unreachable.isOk());
        assertFalse(unreachable.getMessage().isEmpty());

        File broken = Files.createTempDirectory("content").toFile();
        // Truncated JSON makes the server's parse throw, which it answers with status 500;
        // CourseApi must put that code in its message.
        Files.write(new File(broken, "apps.json").toPath(), "[{\"id\": ".getBytes());
        server = new ContentServer(broken, 0).start();
        // Set only after start because port 0 lets the system choose the port, which getBaseUrl
        // then reports.
        System.setProperty(CourseApi.BASE_URL_PROPERTY, server.getBaseUrl());
        PageResult<MoreAppModel> bad = CourseApi.getMoreApps(context, 0, 3).blockingFirst();
        assertFalse(bad.isOk());
        assertTrue(bad.getMessage(), bad.getMessage().contains("500"));
    }

    @Test
    public void configIsFetchedOnceUntilCleared() {
        AppConfigModel config = AppConfigManager.fetchConfig(context);
        assertNotNull(config);
        assertTrue(config.isActive());
        assertEquals("market://details?id=com.example.cursobolsa", config.getLink());
        assertEquals(server.getBaseUrl() + "uploads/apps/bolsa.png", config.getImage());

        server.stop();
        // The server is down, so getting the same object back shows the first config was kept in
        // memory. After clearCache the fetch fails and returns null.
        assertSame(config, AppConfigManager.fetchConfig(context));
        AppConfigManager.clearCache();
        assertNull(AppConfigManager.fetchConfig(context));
    }
}
