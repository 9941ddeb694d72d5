/*
 * Holds a username, password and device id together as one login record.
 */
package com.normelor.groupsadda.data

data class LoginUser(
    val username: String,
    val password:String,
    val device_id:String
)
