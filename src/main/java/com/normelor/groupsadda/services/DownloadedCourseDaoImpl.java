/*
 * Stores downloaded-course records in the Room table Downloads and reads them back as
 * DownloadedCourse objects. Inserts, updates and deletes go through adapters built once in the
 * constructor, each with fixed SQL and a bind method that fills the placeholders. Reads use pooled
 * RoomSQLiteQuery objects and map each cursor row to a DownloadedCourse by column name. The
 * suspend-style methods (deleteCourse, deleteAll, insertCourses) run through CoroutinesRoom. The
 * blocking reads and updateCourses run on the caller's thread. observeUserCourses returns LiveData
 * that re-runs its query whenever Downloads changes.
 */
package com.normelor.groupsadda.services;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.normelor.groupsadda.data.DownloadedCourse;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Every write runs inside a database transaction that is begun, marked successful and ended in
 * that order, so a throw rolls the whole batch back.
 */
public final class DownloadedCourseDaoImpl implements DownloadedCourseDao {
    /**
     * The single database that all adapters, statements and transactions below are tied to.
     */
    private final RoomDatabase database;

    private final EntityInsertionAdapter<DownloadedCourse> insertionAdapter;

    /**
     * Used for single-row deletes keyed by notificationId.
     */
    private final androidx.room.EntityDeletionOrUpdateAdapter<DownloadedCourse> deletionAdapter;

    /**
     * Rewrites every column of the row that has the course's notificationId.
     */
    private final androidx.room.EntityDeletionOrUpdateAdapter<DownloadedCourse> updateAdapter;

    /**
     * Compiled once and reused, so deleteAll must acquire it before use and release it afterwards.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    public DownloadedCourseDaoImpl(RoomDatabase __db) {
        this.database = __db;
        // INSERT OR IGNORE skips a row that would break a unique or primary-key constraint, with
        // no error. Re-inserting an existing course leaves the stored row unchanged rather than
        // overwriting it.
        this.insertionAdapter = new EntityInsertionAdapter<DownloadedCourse>(__db) {
            public String createQuery() {
                // Placeholder order must match the bind indexes 1 to 13 in bind() below. The
                // getExpiryDate value goes into the purchaseDate column.
                return "INSERT OR IGNORE INTO `Downloads` (`courseId`,`userId`,`courseName`,`courseImage`,`coursePath`,`purchaseDate`,`downloadProgress`,`downloadStatus`,`fileSize`,`videoURL`,`downloaderId`,`downloadedSize`,`notificationId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Nullable String fields are bound as SQL NULL when absent, because bindString does
            // not take null.
            public void bind(SupportSQLiteStatement statement, DownloadedCourse value) {
                if (value.getCourseId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getCourseId());
                }
                if (value.getUserId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getUserId());
                }
                if (value.getCourseName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getCourseName());
                }
                if (value.getCourseImage() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getCourseImage());
                }
                if (value.getCoursePath() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getCoursePath());
                }
                if (value.getExpiryDate() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getExpiryDate());
                }
                // The progress is a primitive int, so it is always bound, widened to long, with no
                // null branch.
                statement.bindLong(7, value.getDownloadProgress());
                if (value.getDownloadStatus() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getDownloadStatus());
                }
                if (value.getFileSize() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getFileSize());
                }
                if (value.getVideoUrl() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getVideoUrl());
                }
                if (value.getDownloaderId() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getDownloaderId());
                }
                if (value.getDownloadedSize() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getDownloadedSize());
                }
                // notificationId is a nullable Long. It is bound as an integer when present and as
                // NULL otherwise.
                if (value.getNotificationId() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, value.getNotificationId());
                }
            }
        };
        // Deletes by notificationId alone. If the course's notificationId is null, the condition
        // is "= NULL", which SQL never treats as true, so no row is deleted.
        this.deletionAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<DownloadedCourse>(__db) {
            public String createQuery() {
                return "DELETE FROM `Downloads` WHERE `notificationId` = ?";
            }

            public void bind(SupportSQLiteStatement statement, DownloadedCourse value) {
                if (value.getNotificationId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getNotificationId());
                }
            }
        };
        // UPDATE OR ABORT makes a constraint conflict abort the statement and throw, instead of
        // skipping the row or replacing another one.
        this.updateAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<DownloadedCourse>(__db) {
            public String createQuery() {
                return "UPDATE OR ABORT `Downloads` SET `courseId` = ?,`userId` = ?,`courseName` = ?,`courseImage` = ?,`coursePath` = ?,`purchaseDate` = ?,`downloadProgress` = ?,`downloadStatus` = ?,`fileSize` = ?,`videoURL` = ?,`downloaderId` = ?,`downloadedSize` = ?,`notificationId` = ? WHERE `notificationId` = ?";
            }

            // Placeholders 1 to 13 are bound in the same order and with the same null handling as
            // the insert adapter.
            public void bind(SupportSQLiteStatement statement, DownloadedCourse value) {
                if (value.getCourseId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getCourseId());
                }
                if (value.getUserId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getUserId());
                }
                if (value.getCourseName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getCourseName());
                }
                if (value.getCourseImage() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getCourseImage());
                }
                if (value.getCoursePath() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getCoursePath());
                }
                if (value.getExpiryDate() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getExpiryDate());
                }
                statement.bindLong(7, value.getDownloadProgress());
                if (value.getDownloadStatus() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getDownloadStatus());
                }
                if (value.getFileSize() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getFileSize());
                }
                if (value.getVideoUrl() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getVideoUrl());
                }
                if (value.getDownloaderId() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getDownloaderId());
                }
                if (value.getDownloadedSize() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getDownloadedSize());
                }
                if (value.getNotificationId() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, value.getNotificationId());
                }
                // Placeholder 14, the WHERE key, takes the same notificationId as the SET value in
                // placeholder 13. A course with notificationId 7 therefore runs SET notificationId
                // = 7 WHERE notificationId = 7, so this update can never move a row to a new key.
                // A null key matches no row.
                if (value.getNotificationId() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, value.getNotificationId());
                }
            }
        };
        // No parameters, so one shared compiled statement can be reused for every deleteAll call.
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "DELETE FROM Downloads";
            }
        };
    }

    /**
     * Returns the course stored for this course and user pair, or null if there is none.
     */
    @Override
    public DownloadedCourse findCourse(String courseId, String userId) {
        // The query comes from Room's pool, sized for the 2 placeholders, and must be released
        // once the cursor is done.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Downloads WHERE courseId == (?) AND userId == (?)", 2);
        int _argIndex = 1;
        // A null courseId or userId is bound as NULL. "== NULL" matches no row in SQL, so the
        // method then returns null.
        if (courseId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, courseId);
        }
        _argIndex = 2;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        // This read blocks the calling thread, and Room rejects it if it is made inside a
        // coroutine-based transaction.
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            // Columns are looked up by name, and a missing column throws. The purchaseDate column
            // is read into the expiry value, the same column that getExpiryDate writes to.
            final int _cursorIndexOfCourseId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
            final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfCourseName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "courseName");
            final int _cursorIndexOfCourseImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "courseImage");
            final int _cursorIndexOfCoursePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "coursePath");
            final int _cursorIndexOfExpiryDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseDate");
            final int _cursorIndexOfDownloadProgress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProgress");
            final int _cursorIndexOfDownloadStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
            final int _cursorIndexOfFileSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
            final int _cursorIndexOfVideoUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "videoURL");
            final int _cursorIndexOfDownloaderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloaderId");
            final int _cursorIndexOfDownloadedSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedSize");
            final int _cursorIndexOfNotificationId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
            final DownloadedCourse _result;
            // Only the first matching row is used, and any further rows are ignored. With no
            // match, the result is null rather than an empty object.
            if (_cursor.moveToFirst()) {
                final String _tmpCourseId;
                _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                final String _tmpCourseName;
                _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
                final String _tmpCourseImage;
                _tmpCourseImage = _cursor.getString(_cursorIndexOfCourseImage);
                final String _tmpCoursePath;
                _tmpCoursePath = _cursor.getString(_cursorIndexOfCoursePath);
                final String _tmpExpiryDate;
                _tmpExpiryDate = _cursor.getString(_cursorIndexOfExpiryDate);
                final int _tmpDownloadProgress;
                _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
                final String _tmpDownloadStatus;
                _tmpDownloadStatus = _cursor.getString(_cursorIndexOfDownloadStatus);
                final String _tmpFileSize;
                _tmpFileSize = _cursor.getString(_cursorIndexOfFileSize);
                final String _tmpVideoUrl;
                _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                final String _tmpDownloaderId;
                _tmpDownloaderId = _cursor.getString(_cursorIndexOfDownloaderId);
                final String _tmpDownloadedSize;
                _tmpDownloadedSize = _cursor.getString(_cursorIndexOfDownloadedSize);
                final Long _tmpNotificationId;
                // isNull is checked first because getLong on a NULL column would not yield null.
                // This keeps a missing notificationId as null.
                if (_cursor.isNull(_cursorIndexOfNotificationId)) {
                    _tmpNotificationId = null;
                } else {
                    _tmpNotificationId = _cursor.getLong(_cursorIndexOfNotificationId);
                }
                _result = new DownloadedCourse(_tmpCourseId, _tmpUserId, _tmpCourseName, _tmpCourseImage, _tmpCoursePath, _tmpExpiryDate, _tmpDownloadProgress, _tmpDownloadStatus, _tmpFileSize, _tmpVideoUrl, _tmpDownloaderId, _tmpDownloadedSize, _tmpNotificationId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Compiled form of a suspend function. It returns either the Unit result or a suspension
     * marker, and resumes the given continuation when the work finishes.
     */
    @Override
    public Object deleteCourse(final DownloadedCourse course, kotlin.coroutines.Continuation<? super Unit> continuation) {
        // The true flag asks CoroutinesRoom to run the callable in Room's transaction context off
        // the caller's thread.
        return androidx.room.CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            public Unit call() {
                // The order begin, work, mark successful, end must be kept. If the work throws
                // before setTransactionSuccessful(), endTransaction() rolls the transaction back.
                DownloadedCourseDaoImpl.this.database.beginTransaction();
                try {
                    // The number of deleted rows is ignored, so deleting a course that is not
                    // stored succeeds silently.
                    DownloadedCourseDaoImpl.this.deletionAdapter.handle(course);
                    DownloadedCourseDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    DownloadedCourseDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(kotlin.coroutines.Continuation<? super Unit> continuation) {
        return androidx.room.CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            public Unit call() {
                // The shared statement is acquired before the transaction begins and released only
                // after it ends, so no other caller can reuse it mid-delete.
                SupportSQLiteStatement _stmt = DownloadedCourseDaoImpl.this.deleteAllStatement.acquire();
                DownloadedCourseDaoImpl.this.database.beginTransaction();
                try {
                    // Removes every row in Downloads for all users, not only one user's rows.
                    _stmt.executeUpdateDelete();
                    DownloadedCourseDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    DownloadedCourseDaoImpl.this.database.endTransaction();
                    DownloadedCourseDaoImpl.this.deleteAllStatement.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Inserts the whole array in one transaction. An empty array writes nothing, and conflicting
     * rows are skipped by OR IGNORE.
     */
    @Override
    public Object insertCourses(final DownloadedCourse[] courses, kotlin.coroutines.Continuation<? super Unit> continuation) {
        return androidx.room.CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            public Unit call() {
                DownloadedCourseDaoImpl.this.database.beginTransaction();
                try {
                    // If any insert throws, setTransactionSuccessful is never reached and
                    // endTransaction rolls back every row of this call.
                    DownloadedCourseDaoImpl.this.insertionAdapter.insert(courses);
                    DownloadedCourseDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    DownloadedCourseDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Same result as getCoursesByStatus("queue"), with the status fixed in the SQL text rather
     * than bound.
     */
    @Override
    public List<DownloadedCourse> getQueuedCourses() {
        // The query has 0 placeholders, so nothing needs binding before it runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Downloads WHERE downloadStatus == 'queue'", 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfCourseId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
            final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfCourseName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "courseName");
            final int _cursorIndexOfCourseImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "courseImage");
            final int _cursorIndexOfCoursePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "coursePath");
            final int _cursorIndexOfExpiryDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseDate");
            final int _cursorIndexOfDownloadProgress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProgress");
            final int _cursorIndexOfDownloadStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
            final int _cursorIndexOfFileSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
            final int _cursorIndexOfVideoUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "videoURL");
            final int _cursorIndexOfDownloaderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloaderId");
            final int _cursorIndexOfDownloadedSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedSize");
            final int _cursorIndexOfNotificationId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
            // The list is sized to the row count. When no row matches, an empty list is returned,
            // never null.
            final List<DownloadedCourse> _result = new ArrayList<DownloadedCourse>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DownloadedCourse _item;
                final String _tmpCourseId;
                _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                final String _tmpCourseName;
                _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
                final String _tmpCourseImage;
                _tmpCourseImage = _cursor.getString(_cursorIndexOfCourseImage);
                final String _tmpCoursePath;
                _tmpCoursePath = _cursor.getString(_cursorIndexOfCoursePath);
                final String _tmpExpiryDate;
                _tmpExpiryDate = _cursor.getString(_cursorIndexOfExpiryDate);
                final int _tmpDownloadProgress;
                _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
                final String _tmpDownloadStatus;
                _tmpDownloadStatus = _cursor.getString(_cursorIndexOfDownloadStatus);
                final String _tmpFileSize;
                _tmpFileSize = _cursor.getString(_cursorIndexOfFileSize);
                final String _tmpVideoUrl;
                _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                final String _tmpDownloaderId;
                _tmpDownloaderId = _cursor.getString(_cursorIndexOfDownloaderId);
                final String _tmpDownloadedSize;
                _tmpDownloadedSize = _cursor.getString(_cursorIndexOfDownloadedSize);
                final Long _tmpNotificationId;
                if (_cursor.isNull(_cursorIndexOfNotificationId)) {
                    _tmpNotificationId = null;
                } else {
                    _tmpNotificationId = _cursor.getLong(_cursorIndexOfNotificationId);
                }
                _item = new DownloadedCourse(_tmpCourseId, _tmpUserId, _tmpCourseName, _tmpCourseImage, _tmpCoursePath, _tmpExpiryDate, _tmpDownloadProgress, _tmpDownloadStatus, _tmpFileSize, _tmpVideoUrl, _tmpDownloaderId, _tmpDownloadedSize, _tmpNotificationId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every course whose downloadStatus equals the argument exactly, with case and spacing
     * significant.
     */
    @Override
    public List<DownloadedCourse> getCoursesByStatus(String downloadStatus) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Downloads WHERE downloadStatus == (?)", 1);
        int _argIndex = 1;
        // A null status is bound as NULL, which "== NULL" never matches, so the result is an empty
        // list.
        if (downloadStatus == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, downloadStatus);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfCourseId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
            final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfCourseName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "courseName");
            final int _cursorIndexOfCourseImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "courseImage");
            final int _cursorIndexOfCoursePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "coursePath");
            final int _cursorIndexOfExpiryDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseDate");
            final int _cursorIndexOfDownloadProgress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProgress");
            final int _cursorIndexOfDownloadStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
            final int _cursorIndexOfFileSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
            final int _cursorIndexOfVideoUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "videoURL");
            final int _cursorIndexOfDownloaderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloaderId");
            final int _cursorIndexOfDownloadedSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedSize");
            final int _cursorIndexOfNotificationId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
            final List<DownloadedCourse> _result = new ArrayList<DownloadedCourse>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DownloadedCourse _item;
                final String _tmpCourseId;
                _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                final String _tmpCourseName;
                _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
                final String _tmpCourseImage;
                _tmpCourseImage = _cursor.getString(_cursorIndexOfCourseImage);
                final String _tmpCoursePath;
                _tmpCoursePath = _cursor.getString(_cursorIndexOfCoursePath);
                final String _tmpExpiryDate;
                _tmpExpiryDate = _cursor.getString(_cursorIndexOfExpiryDate);
                final int _tmpDownloadProgress;
                _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
                final String _tmpDownloadStatus;
                _tmpDownloadStatus = _cursor.getString(_cursorIndexOfDownloadStatus);
                final String _tmpFileSize;
                _tmpFileSize = _cursor.getString(_cursorIndexOfFileSize);
                final String _tmpVideoUrl;
                _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                final String _tmpDownloaderId;
                _tmpDownloaderId = _cursor.getString(_cursorIndexOfDownloaderId);
                final String _tmpDownloadedSize;
                _tmpDownloadedSize = _cursor.getString(_cursorIndexOfDownloadedSize);
                final Long _tmpNotificationId;
                if (_cursor.isNull(_cursorIndexOfNotificationId)) {
                    _tmpNotificationId = null;
                } else {
                    _tmpNotificationId = _cursor.getLong(_cursorIndexOfNotificationId);
                }
                _item = new DownloadedCourse(_tmpCourseId, _tmpUserId, _tmpCourseName, _tmpCourseImage, _tmpCoursePath, _tmpExpiryDate, _tmpDownloadProgress, _tmpDownloadStatus, _tmpFileSize, _tmpVideoUrl, _tmpDownloaderId, _tmpDownloadedSize, _tmpNotificationId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Blocking update of any number of courses in one transaction. Each row is matched by its own
     * notificationId.
     */
    @Override
    public void updateCourses(DownloadedCourse... courses) {
        // The check runs before the transaction opens, so a misuse from a coroutine transaction
        // fails before anything is written.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Each course is bound and executed in turn. A conflict under OR ABORT throws, and the
            // whole batch is rolled back by endTransaction.
            this.updateAdapter.handleMultiple(courses);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns LiveData holding the user's courses. It is recomputed each time the Downloads table
     * changes while the LiveData is observed.
     */
    @Override
    public LiveData<List<DownloadedCourse>> observeUserCourses(String userId) {
        // Unlike the blocking reads, this pooled query is bound once here and kept for the
        // lifetime of the LiveData, because every recomputation reuses it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Downloads WHERE userId == (?)", 1);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        // The table name tells Room's invalidation tracker which writes trigger a rerun. The false
        // flag means the query is not wrapped in a transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"Downloads"}, false, new Callable<List<DownloadedCourse>>() {
            // The shared query is returned to the pool only when this callable is garbage
            // collected, because it must outlive every rerun of call().
            protected void finalize() {
                _statement.release();
            }

            // Runs the bound query on Room's background executor, not on the caller's thread, and
            // maps every row as the other reads do.
            public List<DownloadedCourse> call() {
                Cursor _cursor = androidx.room.util.DBUtil.query(DownloadedCourseDaoImpl.this.database, _statement, false, null);
                try {
                    int _cursorIndexOfCourseId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
                    int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                    int _cursorIndexOfCourseName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "courseName");
                    int _cursorIndexOfCourseImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "courseImage");
                    int _cursorIndexOfCoursePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "coursePath");
                    int _cursorIndexOfExpiryDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseDate");
                    int _cursorIndexOfDownloadProgress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProgress");
                    int _cursorIndexOfDownloadStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
                    int _cursorIndexOfFileSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
                    int _cursorIndexOfVideoUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "videoURL");
                    int _cursorIndexOfDownloaderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloaderId");
                    int _cursorIndexOfDownloadedSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedSize");
                    int _cursorIndexOfNotificationId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
                    List<DownloadedCourse> _result = new ArrayList<>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        DownloadedCourse _item;
                        String _tmpCourseId;
                        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
                        String _tmpUserId;
                        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                        String _tmpCourseName;
                        _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
                        String _tmpCourseImage;
                        _tmpCourseImage = _cursor.getString(_cursorIndexOfCourseImage);
                        String _tmpCoursePath;
                        _tmpCoursePath = _cursor.getString(_cursorIndexOfCoursePath);
                        String _tmpExpiryDate;
                        _tmpExpiryDate = _cursor.getString(_cursorIndexOfExpiryDate);
                        int _tmpDownloadProgress;
                        _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
                        String _tmpDownloadStatus;
                        _tmpDownloadStatus = _cursor.getString(_cursorIndexOfDownloadStatus);
                        String _tmpFileSize;
                        _tmpFileSize = _cursor.getString(_cursorIndexOfFileSize);
                        String _tmpVideoUrl;
                        _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                        String _tmpDownloaderId;
                        _tmpDownloaderId = _cursor.getString(_cursorIndexOfDownloaderId);
                        String _tmpDownloadedSize;
                        _tmpDownloadedSize = _cursor.getString(_cursorIndexOfDownloadedSize);
                        Long _tmpNotificationId;
                        if (_cursor.isNull(_cursorIndexOfNotificationId)) {
                            _tmpNotificationId = null;
                        } else {
                            _tmpNotificationId = _cursor.getLong(_cursorIndexOfNotificationId);
                        }

                        _item = new DownloadedCourse(_tmpCourseId, _tmpUserId, _tmpCourseName, _tmpCourseImage, _tmpCoursePath, _tmpExpiryDate, _tmpDownloadProgress, _tmpDownloadStatus, _tmpFileSize, _tmpVideoUrl, _tmpDownloaderId, _tmpDownloadedSize, _tmpNotificationId);
                        _result.add(_item);
                    }

                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }
}
