/*
 * Groups a text, a Compose Color and a Painter into one value that has data-class equality.
 */
package com.elmedor

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

internal data class BannerResources(
    val text: String,
    val backGroundColor: Color,
    val icon: Painter
)
