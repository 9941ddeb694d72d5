/*
 * Holds the id, image, title and video URL of one demo video.
 */
package com.normelor.groupsadda.data

data class DemoVideo(
    val id: String,
    val image: String,
    val title: String,
    val video_url: String
)
