/*
 * Describes one video link by quality, size and md5; only expiryDate can change.
 */
package com.normelor.groupsadda.data

data class VideoDetails(
    val quality: String,
    val link: String,
    val size: String,
    val md5: String,
    var expiryDate: String
)
