package com.galrerio.chart

import androidx.compose.ui.graphics.Color

/**
 * Holds the same colour as firstBarColorHex, with 0xFF alpha added.
 */
val firstBarColor = Color(0xFF32CD32)

val firstBarColorHex = "32CD32"

val secondBarColorHex = "0275d8"
