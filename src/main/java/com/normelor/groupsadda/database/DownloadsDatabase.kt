/*
 * Declares a Room database of DownloadedCourse rows, opened through SQLCipher's SupportFactory so
 * the file on disk is encrypted with a passphrase. getDatabase builds the database once and stores
 * it in a volatile companion field. getInstance only reads that field, so it returns null until
 * getDatabase has run. The open callback also looks the database up through getInstance.
 */
package com.normelor.groupsadda.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.normelor.groupsadda.data.DownloadedCourse
import com.normelor.groupsadda.services.DownloadedCourseDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory

@Database(
    entities = [DownloadedCourse::class],
    version = 1
)
abstract class DownloadsDatabase : RoomDatabase() {
    abstract fun downloadsDao(): DownloadedCourseDao

    /**
     * Registered on the builder in getDatabase; Room calls onOpen when it opens the underlying
     * database.
     */
    private class DownloadsDatabaseCallback(
        private val scope: CoroutineScope
    ) : Callback() {

        override fun onOpen(db: SupportSQLiteDatabase) {
            super.onOpen(db)
            getInstance()?.let { database ->
                scope.launch(Dispatchers.IO) {

                }
            }
        }
    }

    companion object {
        /**
         * Volatile so that the unlocked read in getInstance sees an instance written under the
         * lock by another thread.
         */
        @Volatile
        private var instance: DownloadsDatabase? = null

        private fun setInstance(database: DownloadsDatabase?) {
            instance = database
        }

        fun getInstance(): DownloadsDatabase? = instance

        fun getDatabase(
            context: Context,
            scope: CoroutineScope
        ): DownloadsDatabase {
            // Returns the cached instance when one exists; otherwise builds the database under the
            // companion's lock, unless another thread cached one while this one waited for the lock,
            // and caches it through setInstance.
            return getInstance() ?: synchronized(this) {
                getInstance()?.let { return it }
                val chars = "DATABASE_KEY_PLACEHOLDER".toCharArray()
                // getBytes turns the characters into the passphrase bytes. The same passphrase
                // must be given on every open of downloads_database, or SQLCipher cannot read the
                // existing file.
                val factory = SupportFactory(SQLiteDatabase.getBytes(chars))
                // Uses the application context so the cached singleton keeps no reference to an
                // Activity.
                val builder = Room.databaseBuilder(
                    context.applicationContext,
                    DownloadsDatabase::class.java,
                    "downloads_database"
                )
                builder.allowMainThreadQueries()
                builder.addCallback(DownloadsDatabaseCallback(scope))
                builder.openHelperFactory(factory)
                val database = builder.build()
                setInstance(database)
                database
            }
        }
    }
}
