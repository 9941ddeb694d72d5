/*
 * Passes each call straight through to DownloadedCourseDao without changing its arguments or
 * results. Every method except insertInBackground is a suspend function and needs a coroutine.
 * Construction also starts a background load of the queued courses into a private field.
 */
package com.normelor.groupsadda.repository

import androidx.lifecycle.LiveData
import com.normelor.groupsadda.data.DownloadedCourse
import com.normelor.groupsadda.services.DownloadedCourseDao
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.jetbrains.anko.doAsync

class DownloadsRepository(
    private val downloadsDao: DownloadedCourseDao
) {
    private var courses: List<DownloadedCourse>? = null


    init {
        // Runs on GlobalScope, so the load is not tied to any lifecycle, and courses stays null
        // until it finishes.
        GlobalScope.launch {
            courses = downloadsDao.getQueuedCourses()
        }
    }


    fun insertInBackground(course: DownloadedCourse) {
        // For callers outside a coroutine: doAsync moves the work to a background thread, and
        // runBlocking waits there for the suspend insert. The caller returns at once and gets no
        // result or error back.
        doAsync {
            runBlocking { downloadsDao.insertCourses(course) }
        }
    }


    suspend fun insert(course: DownloadedCourse) {
        downloadsDao.insertCourses(course)
    }

    suspend fun update(course: DownloadedCourse) {
        downloadsDao.updateCourses(course)
    }

    suspend fun delete(course: DownloadedCourse) {
        downloadsDao.deleteCourse(course)
    }

    suspend fun findCourse(courseId: String, userId: String): DownloadedCourse? {
        return downloadsDao.findCourse(courseId, userId)
    }


    suspend fun observeCourses(userId: String): LiveData<List<DownloadedCourse>> {
        return downloadsDao.observeUserCourses(userId)
    }


    suspend fun clearAll() {
        downloadsDao.deleteAll()
    }

    /**
     * Takes one course and runs the same insert as insert.
     */
    suspend fun insertAll(course: DownloadedCourse) {
        downloadsDao.insertCourses(course)
    }

    suspend fun getCourses(status:String):List<DownloadedCourse>{
        return downloadsDao.getCoursesByStatus(status)
    }

}
