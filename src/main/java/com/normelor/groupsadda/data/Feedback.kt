/*
 * Holds a feedback title, message and the user id.
 */
package com.normelor.groupsadda.data

data class Feedback(val title: String,val message: String,val user_id : String)
