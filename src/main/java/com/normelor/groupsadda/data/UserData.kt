package com.normelor.groupsadda.data

/**
 * Every field has a default, so an instance can be built with no arguments. The four var fields
 * can change after construction.
 */
data class UserData(
    val id: String = "",
    val username: String = "",
    val Phone: String = "",
    val hno: String = "",
    val city: String = "",
    val state: String = "",
    val pincode: String = "",
    var email: String = "",
    val landmark: String = "",
    var addressId: String = "",
    val auth: String = "",
    val FavoritesCount: Int = 0,
    val alert: String = "",
    val Course: String = "",
    val CourseID: String = "",
    var userid: String = "",
    var profilePic: String = ""
)
