/*
 * Declares the Room database contract, which exposes one accessor for each of the four data-access
 * objects the app uses.
 */
package com.brirora.cursoforextrading.db;

import androidx.room.RoomDatabase;

import unnamed.CacheJoinDao;
import unnamed.CourseDao;
import unnamed.AppDao;
import unnamed.CacheDao;

public abstract class AppDatabase extends RoomDatabase {
    public abstract AppDao appDao();

    public abstract CacheDao cacheDao();

    public abstract CacheJoinDao cacheJoinDao();

    public abstract CourseDao courseDao();
}
