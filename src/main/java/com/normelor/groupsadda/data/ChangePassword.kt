package com.normelor.groupsadda.data

/**
 * Change password request body; property names serialize directly to the JSON keys.
 */
data class ChangePassword(
    val user_id: String,
    val current_password: String,
    val new_password: String
)
