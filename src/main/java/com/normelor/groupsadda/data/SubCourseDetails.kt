/*
 * Holds a video title with the instance and id strings it belongs to.
 */
package com.normelor.groupsadda.data

data class SubCourseDetails(
    val instance: String,
    val id: String,
    val videostitle:String
)
