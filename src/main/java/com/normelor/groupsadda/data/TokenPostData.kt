/*
 * Links a token string to the user id it belongs to.
 */
package com.normelor.groupsadda.data

data class TokenPostData(
    val user_id: String,
    val token:String
)
