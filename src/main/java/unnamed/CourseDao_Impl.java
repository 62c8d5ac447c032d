/*
 * Implements the course cache on Room by hand. The constructor builds one insert adapter and one
 * shared update statement, and later calls reuse them. Writes run inside a transaction. Both
 * lookups use one reader that maps each cursor row into a CachedCourse. The column names and bind
 * positions here must match the courses table: a renamed column makes getColumnIndexOrThrow fail
 * on read.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the courses table.
 */
public final class CourseDao_Impl implements CourseDao {

    /**
     * Every query and transaction goes through this database; the adapter and statement below are
     * bound to it as well.
     */
    private final RoomDatabase database;

    /**
     * Builds and binds the insert for save, reusing its compiled statement across calls.
     */
    private final EntityInsertionAdapter<CachedCourse> insertionAdapter;

    /**
     * A statement reused between calls; each caller must acquire it and release it when done so
     * the next caller can take it.
     */
    private final SharedSQLiteStatement updateFinishedStatement;

    public CourseDao_Impl(final RoomDatabase _db) {
        this.database = _db;
        this.insertionAdapter = new EntityInsertionAdapter<CachedCourse>(_db) {
            @Override
            public String createQuery() {
                // Ids come from the server, so saving a list again replaces the stored rows.
                return "INSERT OR REPLACE INTO `courses`(`id`,`name`,`img`,`duration`,`progress`,`section_id`,`sec_name`,`link`,`is_finish`,`type_course`,`cnt_resources`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final CachedCourse entity) {
                // Positions 1 to 11 follow the column list in createQuery, so reordering either
                // side stores values in the wrong columns.
                statement.bindLong(1, entity.id);
                CacheDao_Impl.bindText(statement, 2, entity.name);
                CacheDao_Impl.bindText(statement, 3, entity.img);
                statement.bindLong(4, entity.duration);
                statement.bindLong(5, entity.progress);
                statement.bindLong(6, entity.sectionId);
                CacheDao_Impl.bindText(statement, 7, entity.sectionName);
                CacheDao_Impl.bindText(statement, 8, entity.link);
                // Booleans are stored as integers: finished true binds 1 at position 9, false
                // binds 0.
                statement.bindLong(9, entity.finished ? 1 : 0);
                CacheDao_Impl.bindText(statement, 10, entity.courseType);
                statement.bindLong(11, entity.resourceCount);
            }
        };
        this.updateFinishedStatement = new SharedSQLiteStatement(_db) {
            @Override
            public String createQuery() {
                // Only progress and is_finish change; an id with no row updates nothing and raises
                // no error.
                return "UPDATE courses SET progress = ?, is_finish = ? WHERE id = ?";
            }
        };
    }

    @Override
    public void save(final CachedCourse course) {
        // Without setTransactionSuccessful, endTransaction rolls the insert back, so an exception
        // while inserting leaves the table unchanged.
        database.beginTransaction();
        try {
            insertionAdapter.insert(course);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateFinished(final long id, final long progress, final boolean finished) {
        // Acquired before the transaction and released in finally, after endTransaction, so the
        // shared statement is handed back even when the update throws.
        final SupportSQLiteStatement _stmt = updateFinishedStatement.acquire();
        database.beginTransaction();
        try {
            // Bind order follows the placeholders: progress, then is_finish, then the id in the
            // WHERE clause.
            _stmt.bindLong(1, progress);
            _stmt.bindLong(2, finished ? 1 : 0);
            _stmt.bindLong(3, id);
            // The count of changed rows is not used; zero and one are treated alike.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateFinishedStatement.release(_stmt);
        }
    }

    @Override
    public List<CachedCourse> findById(final long id) {
        // The 1 sizes the query for one bound argument; read releases the query afterwards, so it
        // must not be reused here.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM courses WHERE id = ?", 1);
        _statement.bindLong(1, id);
        return read(_statement);
    }

    @Override
    public List<CachedCourse> getAll() {
        // No arguments, so the size is 0; rows come back in whatever order SQLite returns them.
        return read(RoomSQLiteQuery.acquire("SELECT * FROM courses", 0));
    }

    private List<CachedCourse> read(final RoomSQLiteQuery _statement) {
        // Takes ownership of the query: the cursor and the query are both closed in finally, on
        // success or failure.
        final Cursor _cursor = database.query(_statement);
        try {
            // Indexes are looked up once before the loop; a column missing from the result throws
            // here, before any row is read.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfImg = _cursor.getColumnIndexOrThrow("img");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
            final int _cursorIndexOfSectionId = _cursor.getColumnIndexOrThrow("section_id");
            final int _cursorIndexOfSecName = _cursor.getColumnIndexOrThrow("sec_name");
            final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
            final int _cursorIndexOfIsFinish = _cursor.getColumnIndexOrThrow("is_finish");
            final int _cursorIndexOfTypeCourse = _cursor.getColumnIndexOrThrow("type_course");
            final int _cursorIndexOfCntResources = _cursor.getColumnIndexOrThrow("cnt_resources");
            // Presized from the row count; an empty result still yields an empty list, never null.
            final List<CachedCourse> _result = new ArrayList<CachedCourse>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // The constructor takes id, name and image; the remaining fields are filled in
                // below.
                final CachedCourse _item = new CachedCourse(_cursor.getLong(_cursorIndexOfId),
                        _cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfImg));
                _item.duration = _cursor.getLong(_cursorIndexOfDuration);
                _item.progress = _cursor.getLong(_cursorIndexOfProgress);
                _item.sectionId = _cursor.getLong(_cursorIndexOfSectionId);
                _item.sectionName = _cursor.getString(_cursorIndexOfSecName);
                _item.link = _cursor.getString(_cursorIndexOfLink);
                // Any nonzero stored value reads back as finished.
                _item.finished = _cursor.getInt(_cursorIndexOfIsFinish) != 0;
                _item.courseType = _cursor.getString(_cursorIndexOfTypeCourse);
                _item.resourceCount = _cursor.getLong(_cursorIndexOfCntResources);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
