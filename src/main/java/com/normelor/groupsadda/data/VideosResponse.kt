/*
 * Gson fills this class from a JSON reply by the SerializedName keys, so field names differ from
 * keys: "title" goes to message.
 */
package com.normelor.groupsadda.data

import com.google.gson.annotations.SerializedName

data class VideosResponse(
    @SerializedName("video_link")
    val videoUrlList: ArrayList<VideoDetails>? = null,
    @SerializedName("expiry_date")
    val expiryDate: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("title")
    val message: String,
)
