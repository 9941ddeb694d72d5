/*
 * Opens the downloads SQLite database through RoomOpenHelper at schema version 1 with one table,
 * Downloads, and checks that table against the expected columns on open and after migrations.
 * createOpenHelper wires the delegate callbacks into the open-helper factory taken from the
 * builder configuration. createInvalidationTracker watches Downloads so observed queries run again
 * after writes. clearAllTables empties the table off the main thread, and downloadsDao hands out
 * one lazily built DownloadedCourseDaoImpl that every caller shares.
 */
package com.normelor.groupsadda.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.normelor.groupsadda.services.DownloadedCourseDao;
import com.normelor.groupsadda.services.DownloadedCourseDaoImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's implementation of DownloadsDatabase, written by hand in the form Room 2.4.2 generates;
 * Room.databaseBuilder finds it by the name DownloadsDatabase_Impl. The Downloads table must stay
 * in step with the SQL in DownloadedCourseDaoImpl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadsDatabase_Impl extends DownloadsDatabase {
    // volatile pairs with the double-checked lock in downloadsDao, so a thread that reads a
    // non-null value also sees a fully built DAO.
    private volatile DownloadedCourseDao _downloadedCourseDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 1 is the schema version. If it is raised without a matching migration, Room falls back
        // to dropAllTables when the builder allows destructive migration; otherwise opening fails.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // notificationId is a nullable single INTEGER primary key, so SQLite treats it as
                // the rowid alias and assigns a value when a row is inserted with null. courseId
                // is not unique, so one course can have several rows.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Downloads` (`courseId` TEXT NOT NULL, `userId` TEXT, `courseName` TEXT, `courseImage` TEXT, `coursePath` TEXT NOT NULL, `purchaseDate` TEXT NOT NULL, `downloadProgress` INTEGER NOT NULL, `downloadStatus` TEXT NOT NULL, `fileSize` TEXT NOT NULL, `videoURL` TEXT NOT NULL, `downloaderId` TEXT NOT NULL, `downloadedSize` TEXT NOT NULL, `notificationId` INTEGER, PRIMARY KEY(`notificationId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash written here must equal the one passed to RoomOpenHelper below, because
                // Room compares the stored value with it on each open to decide whether the file
                // matches this schema.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '49d0254caa0a54ecf92081c539d6d7be')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops the table, then notifies each registered callback of the destructive
                // migration so app code can react before the table is created again.
                _db.execSQL("DROP TABLE IF EXISTS `Downloads`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The connection is stored before the invalidation tracker is set up on it and
                // before any callback can run queries.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes full-text-search sync triggers before a migration runs, as Room does for
                // every database.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The capacity is 13, one entry per column in the CREATE statement above.
                final HashMap<String, TableInfo.Column> _columnsDownloads = new HashMap<String, TableInfo.Column>(13);
                _columnsDownloads.put("courseId", new TableInfo.Column("courseId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloads.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloads.put("courseName", new TableInfo.Column("courseName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloads.put("courseImage", new TableInfo.Column("courseImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloads.put("coursePath", new TableInfo.Column("coursePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloads.put("purchaseDate", new TableInfo.Column("purchaseDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloads.put("downloadProgress", new TableInfo.Column("downloadProgress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloads.put("downloadStatus", new TableInfo.Column("downloadStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloads.put("fileSize", new TableInfo.Column("fileSize", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloads.put("videoURL", new TableInfo.Column("videoURL", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloads.put("downloaderId", new TableInfo.Column("downloaderId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloads.put("downloadedSize", new TableInfo.Column("downloadedSize", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Key position 1 marks notificationId as the first and only key column, while 0 on
                // the others means not part of the key. notNull false matches the nullable key in
                // the DDL.
                _columnsDownloads.put("notificationId", new TableInfo.Column("notificationId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDownloads = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDownloads = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDownloads = new TableInfo("Downloads", _columnsDownloads, _foreignKeysDownloads, _indicesDownloads);
                final TableInfo _existingDownloads = TableInfo.read(_db, "Downloads");
                // Any difference in a column's name, type, nullability or key position fails
                // validation. Room then refuses to open the database and reports this Expected and
                // Found text.
                if (! _infoDownloads.equals(_existingDownloads)) {
                    return new RoomOpenHelper.ValidationResult(false, "Downloads(com.normelor.groupsadda.data.DownloadedCourse).\n"
                            + " Expected:\n" + _infoDownloads + "\n"
                            + " Found:\n" + _existingDownloads);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "49d0254caa0a54ecf92081c539d6d7be", "49d0254caa0a54ecf92081c539d6d7be");
        // The name and open-helper factory come from the builder configuration, so a builder with
        // a null name gets an in-memory database through the same code.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only Downloads is observed; there are no shadow tables or views to map.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Downloads");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries, because the
        // delete, checkpoint and VACUUM below block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Downloads`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes the deletion into the main
            // file. VACUUM then shrinks the file, but only when no outer transaction is still
            // open, since SQLite refuses VACUUM inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The DAO declares no type converters, so its list is empty.
        _typeConvertersMap.put(DownloadedCourseDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    public DownloadedCourseDao downloadsDao() {
        // This fast path takes no lock once the DAO exists. The second null check inside the lock
        // stops two threads from each building one.
        if (_downloadedCourseDao != null) {
            return _downloadedCourseDao;
        } else {
            synchronized(this) {
                if(_downloadedCourseDao == null) {
                    _downloadedCourseDao = new DownloadedCourseDaoImpl(this);
                }
                return _downloadedCourseDao;
            }
        }
    }
}
