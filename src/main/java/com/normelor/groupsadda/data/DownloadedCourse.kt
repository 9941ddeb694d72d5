/*
 * Room entity for one course download, stored as a row of the Downloads table with its local path,
 * progress, status, sizes and video URL.
 */
package com.normelor.groupsadda.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The expiryDate property is stored in the purchaseDate column, and rows are keyed by the nullable
 * notificationId.
 */
@Entity(tableName = "Downloads")
data class DownloadedCourse(
    val courseId: String = "",
    val userId: String?,
    val courseName: String?,
    val courseImage: String?,
    var coursePath: String = "",
    @ColumnInfo(name = "purchaseDate") var expiryDate: String = "",
    var downloadProgress: Int = 0,
    var downloadStatus: String = "Queued",
    var fileSize: String = "",
    @ColumnInfo(name = "videoURL") var videoUrl: String = "",
    var downloaderId: String = "0",
    var downloadedSize: String = "",
    @PrimaryKey var notificationId : Long?
)
