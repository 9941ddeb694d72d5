/*
 * Holds slider, category and two course lists, plus an active flag and a profile image string.
 */
package com.normelor.groupsadda.data

import java.util.ArrayList

data class HomeData (

	val sliders : ArrayList<Slider>,
	val categories : ArrayList<Category>,
	val courses : ArrayList<Course>,
	val course_products : ArrayList<Course>,
	val is_active : Boolean,
	val profile_img : String
)
