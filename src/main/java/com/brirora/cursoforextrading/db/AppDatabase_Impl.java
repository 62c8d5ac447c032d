/*
 * Implements the database declared in AppDatabase: it builds the SQLite open helper, defines the
 * schema, and hands out a lazily created DAO for each accessor. createOpenHelper wraps a
 * RoomOpenHelper delegate whose methods Room calls when the file is created, opened, migrated or
 * recreated destructively. The schema here must match the entity classes named in the validation
 * errors. Opening stores the live connection on the instance and starts the invalidation tracker,
 * which watches the same four tables that clearAllTables empties. Each DAO getter uses the
 * instance lock, so every caller of one database receives the same DAO object.
 */
package com.brirora.cursoforextrading.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

import unnamed.CacheJoinDao;
import unnamed.CacheJoinDao_Impl;
import unnamed.CourseDao;
import unnamed.CourseDao_Impl;
import unnamed.AppDao_Impl;
import unnamed.CacheDao;
import unnamed.CacheDao_Impl;
import unnamed.AppDao;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    // Each DAO field is volatile so that a reference written inside the synchronized block of its
    // getter is seen by threads reading it on the unlocked fast path; null means that DAO has not
    // been built yet.
    private volatile AppDao appDaoImpl;

    private volatile CacheDao cacheDaoImpl;

    private volatile CacheJoinDao cacheJoinDaoImpl;

    private volatile CourseDao courseDaoImpl;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 2 is the schema version Room compares with the file's stored version to decide
        // whether migrations run. The first hash after the delegate is the identity written into
        // room_master_table below and checked against the stored row on open, so if the stored
        // hash differs while the version stays 2, Room refuses to open the file. The second hash
        // is an alternate identity that is also accepted.
        final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase database) {
                // courses and apps use a caller-supplied id as their primary key without
                // AUTOINCREMENT; numeric columns are NOT NULL while every TEXT column accepts
                // NULL, which validateMigration mirrors with notNull false.
                database.execSQL("CREATE TABLE IF NOT EXISTS `courses` (`id` INTEGER NOT NULL, `name` TEXT, `img` TEXT, `duration` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `section_id` INTEGER NOT NULL, `sec_name` TEXT, `link` TEXT, `is_finish` INTEGER NOT NULL, `type_course` TEXT, `cnt_resources` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                database.execSQL("CREATE TABLE IF NOT EXISTS `apps` (`id` INTEGER NOT NULL, `name` TEXT, `img` TEXT, `des` TEXT, `pkg` TEXT, PRIMARY KEY(`id`))");
                // caches and caches_join get AUTOINCREMENT keys, so SQLite hands out ids that are
                // not reused even after rows are deleted; type is the only TEXT column declared
                // NOT NULL in these two tables.
                database.execSQL("CREATE TABLE IF NOT EXISTS `caches` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cache_id` INTEGER NOT NULL, `name` TEXT, `type` TEXT NOT NULL, `time_stamp` INTEGER NOT NULL, `allow_load_more` INTEGER NOT NULL)");
                database.execSQL("CREATE TABLE IF NOT EXISTS `caches_join` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cache_id` INTEGER NOT NULL, `value_id` INTEGER NOT NULL, `type` TEXT NOT NULL)");
                // room_master_table holds one row with id 42 carrying the schema identity; INSERT
                // OR REPLACE overwrites that row, so recreating the tables leaves a single,
                // current entry.
                database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"63141282671b3932187e8ecdd3a2ab81\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase database) {
                // Drops only the four entity tables; room_master_table survives and is refreshed
                // by createAllTables when Room rebuilds the schema after a destructive fallback.
                database.execSQL("DROP TABLE IF EXISTS `courses`");
                database.execSQL("DROP TABLE IF EXISTS `apps`");
                database.execSQL("DROP TABLE IF EXISTS `caches`");
                database.execSQL("DROP TABLE IF EXISTS `caches_join`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase database) {
                // mCallbacks holds the callbacks registered on the database builder and is null
                // when none were added, hence the check; they run in registration order once the
                // tables exist.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onCreate(database);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase database) {
                // The database is stored on the instance before the invalidation tracker and the callbacks run, so they
                // can already reach it through this object.
                AppDatabase_Impl.this.mDatabase = database;
                // Sets up the invalidation tracker's state on this connection so that later writes
                // to the four tables reach registered observers.
                AppDatabase_Impl.this.internalInitInvalidationTracker(database);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onOpen(database);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase database) {
                // Runs after a migration path has been applied. For each table it builds the
                // expected column map, reads the actual structure with TableInfo.read, and throws
                // IllegalStateException with both descriptions when they differ, so the open stops
                // before any DAO touches a mismatched table. The capacity 11 equals the column
                // count of courses.
                final HashMap<String, TableInfo.Column> _columnsCourses = new HashMap<String, TableInfo.Column>(11);
                // Each Column takes name, declared type, notNull and primary key position: id is
                // INTEGER, notNull true, position 1, while name is TEXT, false, 0. These match the
                // CREATE statement, so editing one without the other makes every upgrade fail
                // here.
                _columnsCourses.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsCourses.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsCourses.put("img", new TableInfo.Column("img", "TEXT", false, 0));
                _columnsCourses.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
                _columnsCourses.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0));
                _columnsCourses.put("section_id", new TableInfo.Column("section_id", "INTEGER", true, 0));
                _columnsCourses.put("sec_name", new TableInfo.Column("sec_name", "TEXT", false, 0));
                _columnsCourses.put("link", new TableInfo.Column("link", "TEXT", false, 0));
                _columnsCourses.put("is_finish", new TableInfo.Column("is_finish", "INTEGER", true, 0));
                _columnsCourses.put("type_course", new TableInfo.Column("type_course", "TEXT", false, 0));
                _columnsCourses.put("cnt_resources", new TableInfo.Column("cnt_resources", "INTEGER", true, 0));
                // Both sets are empty because the CREATE statements declare no foreign keys or
                // indices.
                final HashSet<TableInfo.ForeignKey> _foreignKeysCourses = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCourses = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCourses = new TableInfo("courses", _columnsCourses, _foreignKeysCourses, _indicesCourses);
                final TableInfo _existingCourses = TableInfo.read(database, "courses");
                if (!_infoCourses.equals(_existingCourses)) {
                    throw new IllegalStateException("Migration didn't properly handle courses(com.brirora.cursoforextrading.db.entity.RMCourseModel).\n"
                            + " Expected:\n" + _infoCourses + "\n"
                            + " Found:\n" + _existingCourses);
                }
                final HashMap<String, TableInfo.Column> _columnsApps = new HashMap<String, TableInfo.Column>(5);
                _columnsApps.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsApps.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsApps.put("img", new TableInfo.Column("img", "TEXT", false, 0));
                _columnsApps.put("des", new TableInfo.Column("des", "TEXT", false, 0));
                _columnsApps.put("pkg", new TableInfo.Column("pkg", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysApps = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesApps = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoApps = new TableInfo("apps", _columnsApps, _foreignKeysApps, _indicesApps);
                final TableInfo _existingApps = TableInfo.read(database, "apps");
                if (!_infoApps.equals(_existingApps)) {
                    throw new IllegalStateException("Migration didn't properly handle apps(com.brirora.cursoforextrading.db.entity.RMAppModel).\n"
                            + " Expected:\n" + _infoApps + "\n"
                            + " Found:\n" + _existingApps);
                }
                // caches expects six columns; type is checked with notNull true unlike name,
                // matching the NOT NULL in its CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsCaches = new HashMap<String, TableInfo.Column>(6);
                _columnsCaches.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsCaches.put("cache_id", new TableInfo.Column("cache_id", "INTEGER", true, 0));
                _columnsCaches.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsCaches.put("type", new TableInfo.Column("type", "TEXT", true, 0));
                _columnsCaches.put("time_stamp", new TableInfo.Column("time_stamp", "INTEGER", true, 0));
                _columnsCaches.put("allow_load_more", new TableInfo.Column("allow_load_more", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCaches = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCaches = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCaches = new TableInfo("caches", _columnsCaches, _foreignKeysCaches, _indicesCaches);
                final TableInfo _existingCaches = TableInfo.read(database, "caches");
                if (!_infoCaches.equals(_existingCaches)) {
                    throw new IllegalStateException("Migration didn't properly handle caches(com.brirora.cursoforextrading.db.entity.RMCacheModel).\n"
                            + " Expected:\n" + _infoCaches + "\n"
                            + " Found:\n" + _existingCaches);
                }
                // caches_join is checked last; a mismatch in an earlier table throws first, so the
                // error names only the first table that differs.
                final HashMap<String, TableInfo.Column> _columnsCachesJoin = new HashMap<String, TableInfo.Column>(4);
                _columnsCachesJoin.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsCachesJoin.put("cache_id", new TableInfo.Column("cache_id", "INTEGER", true, 0));
                _columnsCachesJoin.put("value_id", new TableInfo.Column("value_id", "INTEGER", true, 0));
                _columnsCachesJoin.put("type", new TableInfo.Column("type", "TEXT", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCachesJoin = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCachesJoin = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCachesJoin = new TableInfo("caches_join", _columnsCachesJoin, _foreignKeysCachesJoin, _indicesCachesJoin);
                final TableInfo _existingCachesJoin = TableInfo.read(database, "caches_join");
                if (!_infoCachesJoin.equals(_existingCachesJoin)) {
                    throw new IllegalStateException("Migration didn't properly handle caches_join(com.brirora.cursoforextrading.db.entity.RMCacheJoinModel).\n"
                            + " Expected:\n" + _infoCachesJoin + "\n"
                            + " Found:\n" + _existingCachesJoin);
                }
            }
        }, "63141282671b3932187e8ecdd3a2ab81", "8674b891fca2c774a585dd96ddef67a6");
        // The factory from the builder opens the file under configuration.name and forwards
        // lifecycle events to openHelper; a null name gives an in-memory database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openHelper)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the builder allowed main-thread queries,
        // because the deletes below block on disk I/O.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All four deletes share one transaction: if any execSQL throws,
            // setTransactionSuccessful is skipped and endTransaction in finally rolls back every
            // table, so the tables are not left partly cleared.
            super.beginTransaction();
            // DELETE keeps the AUTOINCREMENT counters, so new caches and caches_join rows continue
            // numbering after the removed ones.
            _db.execSQL("DELETE FROM `courses`");
            _db.execSQL("DELETE FROM `apps`");
            _db.execSQL("DELETE FROM `caches`");
            _db.execSQL("DELETE FROM `caches_join`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The names must match the CREATE statements, since the tracker can only report changes
        // for the tables it is given.
        return new InvalidationTracker(this, "courses", "apps", "caches", "caches_join");
    }

    @Override
    public AppDao appDao() {
        // Double-checked locking: the unlocked read returns a built DAO at once, and the second
        // null check inside the lock stops two threads that both saw null from building two
        // instances. The other three getters follow the same pattern.
        if (appDaoImpl != null) {
            return appDaoImpl;
        } else {
            synchronized (this) {
                if (appDaoImpl == null) {
                    appDaoImpl = new AppDao_Impl(this);
                }
                return appDaoImpl;
            }
        }
    }

    @Override
    public CacheDao cacheDao() {
        if (cacheDaoImpl != null) {
            return cacheDaoImpl;
        } else {
            synchronized (this) {
                if (cacheDaoImpl == null) {
                    cacheDaoImpl = new CacheDao_Impl(this);
                }
                return cacheDaoImpl;
            }
        }
    }

    @Override
    public CacheJoinDao cacheJoinDao() {
        if (cacheJoinDaoImpl != null) {
            return cacheJoinDaoImpl;
        } else {
            synchronized (this) {
                if (cacheJoinDaoImpl == null) {
                    cacheJoinDaoImpl = new CacheJoinDao_Impl(this);
                }
                return cacheJoinDaoImpl;
            }
        }
    }

    @Override
    public CourseDao courseDao() {
        if (courseDaoImpl != null) {
            return courseDaoImpl;
        } else {
            synchronized (this) {
                if (courseDaoImpl == null) {
                    courseDaoImpl = new CourseDao_Impl(this);
                }
                return courseDaoImpl;
            }
        }
    }
}
