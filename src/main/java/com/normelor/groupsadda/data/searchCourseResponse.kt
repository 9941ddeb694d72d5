/*
 * Gson reads the reply's "data" array into course_products, leaving it null when that key is
 * absent.
 */
package com.normelor.groupsadda.data

import com.google.gson.annotations.SerializedName

data class searchCourseResponse(
    @SerializedName("data")
    val course_products: ArrayList<Course>? = null,
    @SerializedName("status")
    val status: String,
    @SerializedName("message")
    val message: String,
)
