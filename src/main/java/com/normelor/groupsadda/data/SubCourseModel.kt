/*
 * Groups an ordered list of SubCourse items under an id, course and section.
 */
package com.normelor.groupsadda.data

import java.util.ArrayList

data class SubCourseModel(
    val id: String,
    val course: String,
    val section:String,
    val sequence: ArrayList<SubCourse>
)
