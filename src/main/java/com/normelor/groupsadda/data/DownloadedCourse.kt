package com.normelor.groupsadda.data

/**
 * Download state defaults to "Queued" at 0 progress; sizes and paths stay empty strings until
 * filled, and downloaderId starts as "0".
 */
data class DownloadedCourse(
    val courseId: String = "",
    val userId: String?,
    val courseName: String?,
    val courseImage: String?,
    var coursePath: String = "",
    var expiryDate: String = "",
    var downloadProgress: Int = 0,
    var downloadStatus: String = "Queued",
    var fileSize: String = "",
    var videoUrl: String = "",
    var downloaderId: String = "0",
    var downloadedSize: String = "",
    var notificationId : Long?
)
