/*
 * Gives the UI access to stored downloaded courses by wrapping the DAO from
 * DownloadsDatabase.getDatabase in a DownloadsRepository. Inserts, updates, deletes and deleteAll
 * run on the IO dispatcher inside viewModelScope and return their Job, so they are cancelled when
 * this view model is cleared. Reads block the caller until the repository answers.
 */
package com.normelor.groupsadda.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.normelor.groupsadda.data.DownloadedCourse
import com.normelor.groupsadda.database.DownloadsDatabase
import com.normelor.groupsadda.repository.DownloadsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class DownloadsViewModel(application: Application) : AndroidViewModel(application) {

    private val downloadedCourseDao =
        DownloadsDatabase.getDatabase(application, viewModelScope).downloadsDao()

    private val repository = DownloadsRepository(downloadedCourseDao)

    fun insert(download: DownloadedCourse): Job = viewModelScope.launch(Dispatchers.IO) {
        repository.insert(download)
    }

    /**
     * The calling thread waits in runBlocking while the lookup by both ids runs on IO, and the
     * repository's nullable result is returned as is.
     */
    fun getCourseById(courseId: String,userId: String): DownloadedCourse? {
        return runBlocking {
            withContext(Dispatchers.IO) {
                repository.findCourse(courseId, userId)
            }
        }
    }

    fun update(download: DownloadedCourse): Job = viewModelScope.launch(Dispatchers.IO) {
        repository.update(download)
    }

    fun delete(download: DownloadedCourse): Job = viewModelScope.launch(Dispatchers.IO) {
        repository.delete(download)
    }

    /**
     * Unlike the other reads, observeCourses runs on the calling thread without switching to IO.
     */
    fun getAll(userId: String): LiveData<List<DownloadedCourse>> = runBlocking {
        repository.observeCourses(userId)
    }


    /**
     * The filter string goes unchanged to getCourses.
     */
    fun getListByStatus(filter: String): List<DownloadedCourse> {
        return runBlocking {
            withContext(Dispatchers.IO) {
                repository.getCourses(filter)
            }
        }
    }

    fun deleteAll() = viewModelScope.launch(Dispatchers.IO) {
        repository.clearAll()
    }
}
