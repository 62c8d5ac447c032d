/*
 * Stores and reads the links between a cached list and its stored values in the caches_join table,
 * on the Room database handed to the constructor. Writes run inside a transaction that commits
 * only when the statement did not throw. The two readers join caches_join with the courses or apps
 * table and build one cached row per match. Both filter on list id and type, so the same list id
 * can hold links of several types apart.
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

public final class CacheJoinDao_Impl implements CacheJoinDao {

    private final RoomDatabase database;

    private final EntityInsertionAdapter insertionAdapter;

    private final SharedSQLiteStatement deleteValueStatement;

    private final SharedSQLiteStatement deleteTypeStatement;

    /**
     * The insert adapter and delete statements are built once here and reused on every call. Each
     * delete statement is taken with acquire and given back with release after use.
     */
    public CacheJoinDao_Impl(final RoomDatabase _db) {
        this.database = _db;
        this.insertionAdapter = new EntityInsertionAdapter<CacheJoin>(_db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a new CacheJoin with the default id
                // 0 gets a fresh id from SQLite, while a nonzero id is stored as given. OR ABORT
                // makes a constraint conflict throw, which skips the commit in insert.
                return "INSERT OR ABORT INTO `caches_join`(`id`,`cache_id`,`value_id`,`type`) VALUES (nullif(?, 0),?,?,?)";
            }
            @Override
            public void bind(final SupportSQLiteStatement statement, final CacheJoin entity) {
                statement.bindLong(1, entity.id);
                statement.bindLong(2, entity.cacheId);
                statement.bindLong(3, entity.valueId);
                if (entity.type == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.type);
                }
            }
        };
        this.deleteValueStatement = new SharedSQLiteStatement(_db) {
            @Override
            public String createQuery() {
                return "DELETE from caches_join where cache_id= ? and value_id= ? and type= ?";
            }
        };
        this.deleteTypeStatement = new SharedSQLiteStatement(_db) {
            @Override
            public String createQuery() {
                return "DELETE from caches_join where cache_id= ? and type= ?";
            }
        };
    }

    @Override
    public void insert(final CacheJoin join) {
        // setTransactionSuccessful() is reached only when insert did not throw, and endTransaction()
        // runs in finally either way.
        database.beginTransaction();
        try {
            insertionAdapter.insert(join);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteJoins(final long cache_id, final String type) {
        // The statement is acquired before the transaction and released in finally after it ends, so it goes back
        // even when binding or the update throws.
        final SupportSQLiteStatement _stmt = deleteTypeStatement.acquire();
        database.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, cache_id);
            _argIndex = 2;
            // A null type binds SQL NULL, and "type = NULL" never matches, so a null type deletes
            // no rows at all.
            if (type == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, type);
            }
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteTypeStatement.release(_stmt);
        }
    }

    @Override
    public List<CachedCourse> getCourses(final long cache_id,
            final String type) {
        // The comma join is an inner join: a link whose value_id has no courses row is left out.
        // For example, links (5, 12, "course") and (5, 13, "course") with only course 12 stored
        // give one row, with id 12. As in deleteJoins, a null type matches nothing and gives an
        // empty list.
        final String _sql = "SELECT cj.value_id as id, c.name, c.img,c.duration,c.progress,c.link,c.sec_name,c.section_id,c.is_finish, c.type_course, c.cnt_resources FROM caches_join cj, courses c WHERE cj.value_id=c.id and cj.cache_id=? and cj.type= ?";
        // Two arguments are bound below: the list id first, then the type.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, cache_id);
        _argIndex = 2;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        final Cursor _cursor = database.query(_statement);
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing from
            // the result. The finally block still closes the cursor and releases the query.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfImg = _cursor.getColumnIndexOrThrow("img");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
            final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
            final int _cursorIndexOfSecName = _cursor.getColumnIndexOrThrow("sec_name");
            final int _cursorIndexOfSectionId = _cursor.getColumnIndexOrThrow("section_id");
            final int _cursorIndexOfIsFinish = _cursor.getColumnIndexOrThrow("is_finish");

            final int _cursorIndexOfTypeCourse = _cursor.getColumnIndexOrThrow("type_course");
            final int _cursorIndexOfCntResources = _cursor.getColumnIndexOrThrow("cnt_resources");


            // getCount only sizes the list up front. The loop then adds one item per row, in the
            // order the query returns them.
            final List<CachedCourse> _result = new ArrayList<CachedCourse>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CachedCourse _item;
                final long _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpImg = _cursor.getString(_cursorIndexOfImg);
                // The constructor takes only id, name and image. The other columns are set on the
                // fields one by one afterwards.
                _item = new CachedCourse(_tmpId,_tmpName,_tmpImg);
                _item.duration = _cursor.getLong(_cursorIndexOfDuration);
                _item.progress = _cursor.getLong(_cursorIndexOfProgress);
                _item.link = _cursor.getString(_cursorIndexOfLink);
                _item.sectionName = _cursor.getString(_cursorIndexOfSecName);
                _item.sectionId = _cursor.getLong(_cursorIndexOfSectionId);
                // is_finish is stored as an integer. Any nonzero value reads as finished, and 0
                // reads as not finished.
                _item.finished = _cursor.getInt(_cursorIndexOfIsFinish) !=0;

                _item.courseType = _cursor.getString(_cursorIndexOfTypeCourse);
                _item.resourceCount = _cursor.getLong(_cursorIndexOfCntResources);

                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed first and the query goes back to its pool last. Both run even
            // when reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<CachedApp> getApps(final long cache_id,
            final String type) {
        // Same shape as getCourses, joined with the apps table instead: links with no apps row are
        // dropped, and a null type returns an empty list.
        final String _sql = "SELECT cj.value_id as id, a.name, a.img,a.des,a.pkg FROM caches_join cj, apps a WHERE cj.value_id=a.id and cj.cache_id=? and cj.type= ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, cache_id);
        _argIndex = 2;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfImg = _cursor.getColumnIndexOrThrow("img");
            final int _cursorIndexOfDes = _cursor.getColumnIndexOrThrow("des");
            final int _cursorIndexOfPkg = _cursor.getColumnIndexOrThrow("pkg");
            final List<CachedApp> _result = new ArrayList<CachedApp>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CachedApp _item;
                final long _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpImg = _cursor.getString(_cursorIndexOfImg);
                // des and pkg are copied into description and packageName after the object is
                // built from id, name and image.
                _item = new CachedApp(_tmpId,_tmpName,_tmpImg);
                _item.description = _cursor.getString(_cursorIndexOfDes);
                _item.packageName = _cursor.getString(_cursorIndexOfPkg);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
