/*
 * Pairs an image string with a course id that may be null.
 */
package com.normelor.groupsadda.data

data class Slider(
    val image: String,
    val course_id:String?
)
