/*
 * Saves a CachedApp into the apps table through a Room insertion adapter, wrapping each single
 * insert in its own transaction. Text columns are bound through CacheDao_Impl.bindText, so null
 * fields are stored as SQL NULL.
 */
package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Writes the apps table.
 */
public final class AppDao_Impl implements AppDao {

    private final RoomDatabase database;

    private final EntityInsertionAdapter<CachedApp> insertionAdapter;

    public AppDao_Impl(final RoomDatabase _db) {
        this.database = _db;
        this.insertionAdapter = new EntityInsertionAdapter<CachedApp>(_db) {
            @Override
            public String createQuery() {
                // Ids come from the server, so saving a list again replaces the stored rows.
                return "INSERT OR REPLACE INTO `apps`(`id`,`name`,`img`,`des`,`pkg`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final CachedApp entity) {
                // Unlike the caches insert, the id is bound as it is, without nullif, so an id of
                // 0 is written as 0.
                statement.bindLong(1, entity.id);
                CacheDao_Impl.bindText(statement, 2, entity.name);
                CacheDao_Impl.bindText(statement, 3, entity.img);
                CacheDao_Impl.bindText(statement, 4, entity.description);
                CacheDao_Impl.bindText(statement, 5, entity.packageName);
            }
        };
    }

    @Override
    public void save(final CachedApp app) {
        database.beginTransaction();
        try {
            insertionAdapter.insert(app);
            // Reached only if the insert did not throw; without it, endTransaction rolls the
            // insert back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
