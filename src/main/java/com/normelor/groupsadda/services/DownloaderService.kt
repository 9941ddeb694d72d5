package com.normelor.groupsadda.services

import android.app.Service
import android.content.Intent
import android.os.Environment
import android.os.IBinder
import com.normelor.groupsadda.data.DownloadedCourse
import com.normelor.groupsadda.database.DownloadsDatabase
import com.normelor.groupsadda.security.FileEncryptor
import com.normelor.groupsadda.security.FileSizeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import javax.crypto.Cipher
import javax.crypto.CipherOutputStream

/**
 * Downloads the queued videos one at a time and stores each encrypted as coursePath + "=".
 * Started with the extras "action" (Download, Pause, Resume, Download_Delete, Delete), "courseId"
 * and "userId". Every command runs in order on one worker thread shared by all instances; a
 * running fetch is stopped through [halted] before the command that stopped it runs.
 */
class DownloaderService : Service() {

    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Lazy, so the database is first opened by a command on the worker thread.
     */
    private val dao by lazy { DownloadsDatabase.getDatabase(applicationContext, scope).downloadsDao() }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A missing extra becomes an empty string instead of null.
        val courseId = intent?.getStringExtra(EXTRA_COURSE_ID) ?: ""
        val userId = intent?.getStringExtra(EXTRA_USER_ID) ?: ""
        // A null intent or unknown action still submits an empty task, so stopSelf runs for its
        // startId.
        when (intent?.getStringExtra(EXTRA_ACTION)) {
            ACTION_DOWNLOAD -> submit(startId) { runQueue() }
            ACTION_PAUSE -> {
                // Set at once on the calling thread, so the running fetch stops before this task
                // reaches the worker; the task clears it again.
                if (active != null) halted = true
                submit(startId) {
                    halted = false
                    // These are the rows a halted fetch left as Downloading.
                    for (course in dao.getCoursesByStatus(STATUS_DOWNLOADING)) {
                        course.downloadStatus = STATUS_PAUSE
                        dao.updateCourses(course)
                    }
                }
            }
            ACTION_RESUME -> submit(startId) {
                // Only the first paused row resumes, and fetch starts it again from zero,
                // rewriting its file.
                dao.getCoursesByStatus(STATUS_PAUSE).firstOrNull()?.let { fetch(it) }
                runQueue()
            }
            ACTION_DOWNLOAD_DELETE -> {
                // Halt only when the running fetch is this user's copy of this course.
                val running = active?.let { it.courseId == courseId && it.userId == userId } == true
                if (running) halted = true
                submit(startId) {
                    halted = false
                    while (true) {
                        val course = dao.findCourse(courseId, userId) ?: break
                        deleteFiles(course.coursePath)
                        // runBlocking waits for the delete; otherwise findCourse could return the
                        // same row again.
                        runBlocking { dao.deleteCourse(course) }
                    }
                    // The stopped download was the head of the queue; go on with the rest.
                    if (running) runQueue()
                }
            }
            ACTION_DELETE -> {
                halted = true
                submit(startId) {
                    halted = false
                    runBlocking { dao.deleteAll() }
                    downloadFolder().listFiles()?.forEach { it.deleteRecursively() }
                }
            }
            else -> submit(startId) {}
        }
        // The service is not restarted after being killed; queued rows wait for the next command.
        return START_NOT_STICKY
    }

    /** Runs the command on the worker; the service stops once the last command started is done. */
    private fun submit(startId: Int, task: () -> Unit) {
        executor.execute {
            try {
                task()
            } finally {
                // stopSelf(startId) stops the service only if no later command was started; it
                // sits in finally so a failing task still counts.
                stopSelf(startId)
            }
        }
    }

    private fun runQueue() {
        while (!halted) {
            // Queried again each round, so rows added or deleted meanwhile are seen; fetch moves
            // the row out of Queued first.
            val course = dao.getCoursesByStatus(STATUS_QUEUED).firstOrNull() ?: break
            fetch(course)
        }
    }

    /** The folder BaseFragment.clearDataCache empties. */
    private fun downloadFolder(): File =
        File("${getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)}/data/$packageName/files/data/")

    private fun deleteFiles(path: String) {
        File(path).delete()
        File("$path=").delete()
    }

    /**
     * Fetches the row's video into coursePath + "=", encrypted with FileEncryptor's key, and keeps
     * the row's progress and sizes current. A halted fetch leaves the row to the command that
     * halted it; any failure marks the row "Error".
     */
    private fun fetch(course: DownloadedCourse) {
        // Set before anything else, so a command arriving now can tell which row is running.
        active = course
        try {
            val folder = downloadFolder()
            folder.mkdirs()
            course.coursePath = File(folder, "${course.courseId}_${course.notificationId}").path
            course.downloadStatus = STATUS_DOWNLOADING
            course.downloadProgress = 0
            // Stored as Downloading with no progress before connecting, so a Pause arriving now
            // finds it.
            dao.updateCourses(course)

            val connection = URL(course.videoUrl).openConnection() as HttpURLConnection
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            try {
                val total = connection.contentLengthLong
                // contentLengthLong is -1 when the length is unknown; fileSize then keeps its old
                // value until the end.
                if (total > 0) course.fileSize = FileSizeFormatter.formatFileSize(total, true)
                val cipher = Cipher.getInstance("AES", "BC")
                cipher.init(Cipher.ENCRYPT_MODE, FileEncryptor(applicationContext).getSecretKey())
                var done = 0L
                var lastStep = 0L
                connection.inputStream.use { input ->
                    CipherOutputStream(FileOutputStream("${course.coursePath}="), cipher).use { output ->
                        val buffer = ByteArray(BUFFER_SIZE)
                        while (!halted) {
                            val count = input.read(buffer)
                            if (count < 0) break
                            output.write(buffer, 0, count)
                            done += count
                            // Each 10% when the length is known, else each MiB.
                            val step = if (total > 0) done * 10 / total else done shr 20
                            if (step > lastStep) {
                                lastStep = step
                                // For example, 25 MB of 50 MB gives 50.
                                if (total > 0) course.downloadProgress = (done * 100 / total).toInt()
                                course.downloadedSize = FileSizeFormatter.formatFileSize(done, true)
                                dao.updateCourses(course)
                            }
                        }
                    }
                }
                if (halted) return
                course.downloadProgress = 100
                // The final size is the bytes actually read, not the header's length.
                course.fileSize = FileSizeFormatter.formatFileSize(done, true)
                course.downloadedSize = course.fileSize
                course.downloadStatus = STATUS_COMPLETED
                dao.updateCourses(course)
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            if (halted) return
            course.downloadStatus = STATUS_ERROR
            dao.updateCourses(course)
        } finally {
            // Cleared on every path, so a later Download_Delete sees no running fetch.
            active = null
        }
    }

    companion object {
        /**
         * Static, so every service instance queues onto the same single thread.
         */
        private val executor = Executors.newSingleThreadExecutor()

        /** The row being fetched, or null. */
        @Volatile
        private var active: DownloadedCourse? = null

        /** Set to stop the running fetch and the queue; cleared by the command that set it. */
        @Volatile
        private var halted = false

        const val EXTRA_ACTION = "action"
        const val EXTRA_COURSE_ID = "courseId"
        const val EXTRA_USER_ID = "userId"

        const val ACTION_DOWNLOAD = "Download"
        const val ACTION_PAUSE = "Pause"
        const val ACTION_RESUME = "Resume"
        const val ACTION_DOWNLOAD_DELETE = "Download_Delete"
        const val ACTION_DELETE = "Delete"

        const val STATUS_QUEUED = "Queued"
        const val STATUS_DOWNLOADING = "Downloading"
        const val STATUS_PAUSE = "Pause"
        const val STATUS_COMPLETED = "Completed"
        const val STATUS_ERROR = "Error"

        private const val BUFFER_SIZE = 8192
        private const val TIMEOUT_MILLIS = 30_000
    }
}
