/*
 * Gson maps the JSON keys "data", "status" and "message" onto these fields, and courseDetails
 * stays null when "data" is absent.
 */
package com.normelor.groupsadda.data

import com.google.gson.annotations.SerializedName

data class CourseDetailsResponse(
    @SerializedName("data") val courseDetails: ArrayList<Course>? = null,
    @SerializedName("status") val status: String,
    @SerializedName("message") val message: String
)
