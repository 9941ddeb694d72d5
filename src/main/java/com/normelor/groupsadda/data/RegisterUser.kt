/*
 * Bundles username, phone, email, password and device id for registering an account.
 */
package com.normelor.groupsadda.data

data class RegisterUser(
    val username: String,
    val phone:String,
    val email: String,
    val password:String,
    val device_id:String
)
