/*
 * Robolectric tests of CacheManager, which keeps course and app lists in a Room database, and of
 * CourseModel's duration and description helpers. Every database call goes through off(), which
 * runs it on another thread and waits for it, and closeDatabase closes the shared instance after
 * each test. A list is stored and read under a pair of cache id and type. Saved progress is kept
 * per lesson id and carried onto later copies of the same lesson. Expiry is judged by the stored
 * time stamp against a timeout in hours, where 0 never expires.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brirora.cursoforextrading.R;
import com.brirora.cursoforextrading.model.CourseModel;
import com.brirora.cursoforextrading.model.MoreAppModel;
import com.brirora.cursoforextrading.ypylibs.model.AbstractModel;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() throws Exception {
        // The close runs off the main thread like every other call on the database.
        off(() -> { CacheManager.getInstance(context).close(); return null; });
    }

    /** Room refuses the main thread, as in the app the work runs on another one. */
    private static <T> T off(Callable<T> work) throws Exception {
        // get() blocks until the work ends and rethrows any failure wrapped in ExecutionException,
        // so a database error fails the test.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    private static CourseModel course(long id, long sectionId, String type) {
        return new Gson().fromJson("{\"id\":" + id + ",\"name\":\"L" + id + "\",\"section_id\":" + sectionId
                + ",\"sec_name\":\"S" + sectionId + "\",\"duration\":\"02:30\",\"link\":\"http://h/" + id
                + "\",\"cnt_resources\":2,\"type\":\"" + type + "\"}", CourseModel.class);
    }

    /**
     * Two lessons in section 1 (a video and a document) and one in section 2; the tests rely on
     * these positions 0 to 2.
     */
    private ArrayList<CourseModel> courses() {
        ArrayList<CourseModel> list = new ArrayList<>();
        list.add(course(11, 1, "V"));
        list.add(course(12, 1, "F"));
        list.add(course(21, 2, "V"));
        return list;
    }

    /**
     * The element type is a wildcard because one cache holds courses or apps depending on the
     * type.
     */
    private List<? extends AbstractModel> read(long id, String type) throws Exception {
        return off(() -> CacheManager.getInstance(context).getCachedModels(id, type));
    }

    @Test
    public void listsAreCachedAndReadBack() throws Exception {
        off(() -> {
            CacheManager.getInstance(context).cacheModels(1, "course", courses());
            ArrayList<MoreAppModel> apps = new ArrayList<>();
            apps.add(new Gson().fromJson("{\"id\":5,\"name\":\"App\",\"img\":\"a.png\",\"des\":\"d\",\"pkg\":\"p.q\"}",
                    MoreAppModel.class));
            CacheManager.getInstance(context).cacheModels(2, "app", apps);
            return null;
        });
        List<? extends AbstractModel> cached = read(1, "course");
        // Rows come back in the order they were cached, so index 1 is lesson 12.
        assertEquals(3, cached.size());
        CourseModel second = (CourseModel) cached.get(1);
        assertEquals(12, second.getId());
        assertEquals("S1", second.getSectionName());
        assertEquals("F", second.getType());
        assertEquals(2, second.getResourceCount());
        assertEquals(2, ((CourseModel) cached.get(2)).getSectionId());
        // A save that completes marks the cache finished.
        assertTrue(off(() -> CacheManager.getInstance(context).isCacheFinished(1, "course")));

        MoreAppModel app = (MoreAppModel) read(2, "app").get(0);
        assertEquals("p.q", app.getPackageName());
        assertEquals("a.png", app.getImage());
        // Id 2 was cached under "app", so the pair (2, "course") is a separate, empty cache.
        assertEquals(0, read(2, "course").size());
    }

    @Test
    public void savedProgressIsReadBackAndSurvivesARefresh() throws Exception {
        off(() -> { CacheManager.getInstance(context).cacheModels(1, "course", courses()); return null; });
        // Progress 5000 and the downloaded flag are saved for lesson 21, which is row 2 of the
        // list.
        off(() -> { CacheManager.getInstance(context).saveProgress(21, 5000, true); return null; });
        CourseModel stored = (CourseModel) read(1, "course").get(2);
        assertEquals(5000, stored.getProgress());
        assertTrue(stored.isDownloaded());

        ArrayList<CourseModel> refreshed = courses();
        // Caching again copies the saved progress and downloaded flag onto the new in-memory
        // models as well as keeping them in the stored row. Lesson 11 never had any saved, so it
        // stays not downloaded.
        off(() -> { CacheManager.getInstance(context).cacheModels(1, "course", refreshed); return null; });
        assertEquals(5000, refreshed.get(2).getProgress());
        assertTrue(refreshed.get(2).isDownloaded());
        stored = (CourseModel) read(1, "course").get(2);
        assertEquals(5000, stored.getProgress());
        assertTrue(stored.isDownloaded());
        assertFalse(((CourseModel) read(1, "course").get(0)).isDownloaded());
    }

    @Test
    public void expiryFollowsTheTimeout() throws Exception {
        CacheManager manager = off(() -> CacheManager.getInstance(context));
        // A pair that was never cached counts as expired, whatever the timeout.
        assertTrue(off(() -> manager.isExpired(1, "course", 2)));
        off(() -> { manager.cacheModels(1, "course", courses()); return null; });
        assertFalse(off(() -> manager.isExpired(1, "course", 0)));
        assertFalse(off(() -> manager.isExpired(1, "course", 2)));
        // A list whose save fails partway (a null row) is left expired, not served as fresh.
        ArrayList<CourseModel> broken = courses();
        broken.add(1, null);
        // The failure has to stay inside cacheModels; an exception would reach the test through
        // off() and fail it.
        off(() -> { manager.cacheModels(1, "course", broken); return null; });
        assertTrue(off(() -> manager.isExpired(1, "course", 2)));

        // The database is opened directly under the same file name Room uses, so that the stored
        // time stamp can be changed.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("forex_db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        // Moves every time stamp 3 hours back (3 × 3600000 ms). With a timeout of 2 hours the
        // cache is then stale, while a timeout of 0 still never expires.
        db.execSQL("UPDATE caches SET time_stamp = ?", new Object[] {System.currentTimeMillis() - 3 * 3600000L});
        db.close();
        assertTrue(off(() -> manager.isExpired(1, "course", 2)));
        assertFalse(off(() -> manager.isExpired(1, "course", 0)));
    }

    @Test
    public void versionOneDatabaseIsMigrated() throws Exception {
        // Builds a version-1 file by hand before Room opens it. mkdirs is needed because the
        // databases folder may not exist yet. The courses table has no type or resource-count
        // columns.
        context.getDatabasePath("forex_db").getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("forex_db"), null);
        db.execSQL("CREATE TABLE `courses` (`id` INTEGER NOT NULL, `name` TEXT, `img` TEXT, `duration` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `section_id` INTEGER NOT NULL, `sec_name` TEXT, `link` TEXT, `is_finish` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE `apps` (`id` INTEGER NOT NULL, `name` TEXT, `img` TEXT, `des` TEXT, `pkg` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE `caches` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cache_id` INTEGER NOT NULL, `name` TEXT, `type` TEXT NOT NULL, `time_stamp` INTEGER NOT NULL, `allow_load_more` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE `caches_join` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cache_id` INTEGER NOT NULL, `value_id` INTEGER NOT NULL, `type` TEXT NOT NULL)");
        ContentValues row = new ContentValues();
        row.put("id", 7);
        row.put("name", "Old");
        row.put("duration", 1000);
        row.put("progress", 0);
        row.put("section_id", 1);
        row.put("is_finish", 1);
        db.insert("courses", null, row);
        // Version 1 makes Room run its migration from 1 on the next open. The row's is_finish
        // value of 1 must come back as finished, with type "" and 0 resources after the migration.
        db.setVersion(1);
        db.close();

        List<CachedCourse> stored = off(() -> CacheManager.getInstance(context).getCourses());
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).finished);
        CourseModel model = (CourseModel) stored.get(0).toModel();
        assertEquals("", model.getType());
        assertEquals(0, model.getResourceCount());
    }

    @Test
    public void durationAndDescriptionOfVideoAndDocumentRows() {
        CourseModel video = course(1, 1, "V");
        // parseDuration must run before buildDescription. "02:30" is shown as "2:30" with the
        // minutes label, no remaining text, and the resource suffix for 2 resources.
        video.parseDuration();
        String description = video.buildDescription(context);
        assertEquals(context.getString(R.string.format_des_course, "2:30",
                context.getString(R.string.title_short_minutes), "", " - Recursos (2) "), description);
        // Progress is in milliseconds: 60000 ms watched out of 2:30 leaves 1:30, and the remaining
        // label is added.
        video.setProgress(60000);
        assertEquals(context.getString(R.string.format_des_course, "1:30",
                context.getString(R.string.title_short_minutes), context.getString(R.string.title_remaining),
                " - Recursos (2) "), video.buildDescription(context));

        // Hour-long durations keep all three parts, with the leading zero of the hours dropped:
        // "01:02:03" becomes "1:02:03".
        CourseModel hours = new Gson().fromJson("{\"duration\":\"01:02:03\",\"type\":\"V\"}", CourseModel.class);
        hours.parseDuration();
        assertTrue(hours.buildDescription(context).startsWith("1:02:03 "));

        // A type "F" row uses the article format, with empty duration fields and only the resource
        // suffix.
        CourseModel document = course(2, 1, "F");
        document.parseDuration();
        assertEquals(context.getString(R.string.frm_des_article, "", "", "", " - Recursos (2) "),
                document.buildDescription(context));
    }
}
