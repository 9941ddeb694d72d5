/*
 * Gson fills message from the JSON key "title", not "message", and demoVideosList stays null when
 * "data" is absent.
 */
package com.normelor.groupsadda.data

import com.google.gson.annotations.SerializedName

data class DemoVideosResponse(
    @SerializedName("data") val demoVideosList: ArrayList<DemoVideo>? = null,
    @SerializedName("status") val status: String,
    @SerializedName("title") val message: String
)
