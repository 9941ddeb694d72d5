/*
 * Gson reads the reply's "data" list of strings into searchResults, leaving it null when that key
 * is absent.
 */
package com.normelor.groupsadda.data

import com.google.gson.annotations.SerializedName

data class searchResponse(
    @SerializedName("data")
    val searchResults: List<String>? = null,
    @SerializedName("status")
    val status: String,
    @SerializedName("message")
    val message: String,
)
