/*
 * Pairs a user id with a course id, both kept as strings.
 */
package com.normelor.groupsadda.data

data class SubCourseRequest(
    val userid: String,
    val courseid: String
)
