package com.normelor.groupsadda.data

/**
 * Home screen category; a url of "" or "#" means the category links nowhere.
 */
data class Category(
    val title: String,
    val url: String
)
