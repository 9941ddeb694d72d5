/*
 * Gson fills these fields from the "data", "status" and "message" keys; the SubCourseModel list
 * can be null, so check before iterating.
 */
package com.normelor.groupsadda.data

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class SubCoursesResponse(

    @SerializedName("data")
    val subCourseList: ArrayList<SubCourseModel>? = null,
    @SerializedName("status")
    val status: String,
    @SerializedName("message")
    val message:String


)
