package com.elmedor

/**
 * Plain value; two instances are equal when text, colour and icon are equal.
 */
internal data class BannerResources(
    val text: String,
    val backGroundColor: q61,
    val icon: se7
)
