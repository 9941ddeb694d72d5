/*
 * Holds one sequence item as its id, instance and item name strings.
 */
package com.normelor.groupsadda.data

data class SubCourse(
    val id: String,
    val instance: String,
    val itemname:String
)
