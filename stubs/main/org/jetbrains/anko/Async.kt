// Stand-in for Anko's doAsync (org.jetbrains.anko, not served here), written from its one caller,
// DownloadsRepository: it runs the block on a background thread and returns at once.
package org.jetbrains.anko

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

private val backgroundExecutor: ExecutorService = Executors.newCachedThreadPool()

/**
 * Anko's block receives AnkoAsyncContext<T>, not T.
 */
fun <T> T.doAsync(task: T.() -> Unit): Future<Unit> {
    val receiver = this
    return backgroundExecutor.submit<Unit> { receiver.task() }
}
