/*
 * Gson reads the JSON keys "data", "status" and "message" into these fields; the list can be null,
 * so callers check it before use.
 */
package com.normelor.groupsadda.data

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class SubCourseDetailsResponse(

    @SerializedName("data")
    val subCourseDetailsList: ArrayList<SubCourseDetails>? = null,
    @SerializedName("status")
    val status: String,
    @SerializedName("message")
    val message:String


)
