package com.normelor.groupsadda.data

import f.b.e.v.c

/**
 * message is tagged "title", not "message". demoVideosList may be null.
 */
data class DemoVideosResponse(
    @c("data") val demoVideosList: ArrayList<DemoVideo>? = null,
    @c("status") val status: String,
    @c("title") val message: String
)
