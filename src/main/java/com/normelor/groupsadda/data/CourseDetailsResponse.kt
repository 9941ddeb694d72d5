package com.normelor.groupsadda.data

import f.b.e.v.c

/**
 * courseDetails defaults to null, so callers must handle an absent list.
 */
data class CourseDetailsResponse(
    @c("data") val courseDetails: ArrayList<Course>? = null,
    @c("status") val status: String,
    @c("message") val message: String
)
