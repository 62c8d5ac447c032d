/*
 * Implements CacheDao on a RoomDatabase. An insertion adapter adds rows, two shared UPDATE
 * statements change either the timestamp or the load-more flag of the rows matching a cache id and
 * type, and a query reads those rows back into CacheEntry objects. Every write runs in its own
 * transaction, and every acquired statement or query is released in a finally block. bindText is
 * shared with AppDao_Impl, so a null string binds as SQL NULL in both classes.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the caches table.
 */
public final class CacheDao_Impl implements CacheDao {

    private final RoomDatabase database;

    private final EntityInsertionAdapter<CacheEntry> insertionAdapter;

    private final SharedSQLiteStatement updateTimestampStatement;

    private final SharedSQLiteStatement setFinishedStatement;

    public CacheDao_Impl(final RoomDatabase _db) {
        this.database = _db;
        this.insertionAdapter = new EntityInsertionAdapter<CacheEntry>(_db) {
            @Override
            public String createQuery() {
                // nullif makes an entry whose id is still 0 bind NULL for the id column, and OR
                // ABORT makes a constraint violation throw from insert.
                return "INSERT OR ABORT INTO `caches`(`id`,`cache_id`,`name`,`type`,`time_stamp`,`allow_load_more`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final CacheEntry entity) {
                statement.bindLong(1, entity.id);
                statement.bindLong(2, entity.cacheId);
                bindText(statement, 3, entity.name);
                bindText(statement, 4, entity.type);
                statement.bindLong(5, entity.timestamp);
                // The flag is stored as 1 or 0 in allow_load_more, and findEntries reads any
                // nonzero value back as true.
                statement.bindLong(6, entity.finished ? 1 : 0);
            }
        };
        this.updateTimestampStatement = new SharedSQLiteStatement(_db) {
            @Override
            public String createQuery() {
                return "UPDATE caches SET time_stamp = ? WHERE cache_id = ? AND type = ?";
            }
        };
        this.setFinishedStatement = new SharedSQLiteStatement(_db) {
            @Override
            public String createQuery() {
                return "UPDATE caches SET allow_load_more = ? WHERE cache_id = ? AND type = ?";
            }
        };
    }

    /**
     * With a null type, the type = ? conditions in this class match no rows, because NULL = NULL
     * is not true in SQL.
     */
    static void bindText(final SupportSQLiteProgram statement, final int index, final String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    @Override
    public long insert(final CacheEntry entry) {
        database.beginTransaction();
        try {
            // Returns the rowid of the new row; a failed insert throws before
            // setTransactionSuccessful, so the transaction is rolled back.
            long _result = insertionAdapter.insertAndReturnId(entry);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateTimestamp(final long cacheId, final String type, final long time) {
        update(updateTimestampStatement, time, cacheId, type);
    }

    @Override
    public void setFinished(final long cacheId, final String type, final boolean allowLoadMore) {
        // Uses the same 1 or 0 encoding as the insert.
        update(setFinishedStatement, allowLoadMore ? 1 : 0, cacheId, type);
    }

    private void update(final SharedSQLiteStatement shared, final long value, final long cacheId,
            final String type) {
        // The statement is taken before the transaction starts and handed back in finally after it
        // ends, so it returns to its owner even when binding or the update throws.
        final SupportSQLiteStatement _stmt = shared.acquire();
        database.beginTransaction();
        try {
            _stmt.bindLong(1, value);
            _stmt.bindLong(2, cacheId);
            bindText(_stmt, 3, type);
            // Every row with this cache id and type is changed, so duplicate entries change
            // together; no matching row is not an error.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            shared.release(_stmt);
        }
    }

    @Override
    public List<CacheEntry> findEntries(final long cacheId, final String type) {
        // The 2 is the number of bind arguments; when no row matches, the result is an empty list,
        // never null.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM caches WHERE cache_id = ? AND type = ?", 2);
        _statement.bindLong(1, cacheId);
        bindText(_statement, 2, type);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfCacheId = _cursor.getColumnIndexOrThrow("cache_id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("time_stamp");
            final int _cursorIndexOfAllowLoadMore = _cursor.getColumnIndexOrThrow("allow_load_more");
            final List<CacheEntry> _result = new ArrayList<CacheEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // The constructor covers cache id, name and type only, so the id, timestamp and
                // flag are assigned as fields afterwards.
                final CacheEntry _item = new CacheEntry(_cursor.getLong(_cursorIndexOfCacheId),
                        _cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfType));
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.timestamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                _item.finished = _cursor.getInt(_cursorIndexOfAllowLoadMore) != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query object is released back to Room.
            _cursor.close();
            _statement.release();
        }
    }
}
