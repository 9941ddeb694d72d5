package com.normelor.groupsadda.services

import androidx.lifecycle.LiveData

import com.normelor.groupsadda.data.DownloadedCourse

/**
 * Room data access for the Downloads table; the suspend functions are seen from Java as methods
 * taking a continuation and finish asynchronously.
 */
interface DownloadedCourseDao {

    /**
     * Null when no row matches; the Download_Delete loop stops there.
     */
    fun findCourse(courseId: String, userId: String): DownloadedCourse?

    fun observeUserCourses(userId: String): LiveData<List<DownloadedCourse>>

    suspend fun deleteCourse(course: DownloadedCourse)

    suspend fun deleteAll()

    suspend fun insertCourses(vararg courses: DownloadedCourse)

    fun getCoursesByStatus(downloadStatus: String): List<DownloadedCourse>

    /**
     * Not suspend: it blocks the calling thread, which in DownloaderService is the worker.
     */
    fun updateCourses(vararg courses: DownloadedCourse)


    /**
     * Returns only rows whose downloadStatus is exactly 'queue'; the match is case-sensitive.
     */
    fun getQueuedCourses(): List<DownloadedCourse>

}
