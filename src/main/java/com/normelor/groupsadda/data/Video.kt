/*
 * Pairs one image URL with one video URL as a value.
 */
package com.normelor.groupsadda.data

data class Video(
    val imageUrl: String,
    val videoUrl: String
)
