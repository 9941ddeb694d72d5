/*
 * Gson maps a UserData list from the data key, along with the status, message and title strings.
 */
package com.normelor.groupsadda.data

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class LoginResponse (

	@SerializedName("data") val userData : ArrayList<UserData>? = null,
	@SerializedName("status") val status : String,
	@SerializedName("message") val message : String,
	@SerializedName("title") val title : String
)
