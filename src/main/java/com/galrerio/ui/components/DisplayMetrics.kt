/*
 * Holds screen density and size in pixels and dp; only widthInDP is non-null.
 */
package com.galrerio.ui.components

import androidx.compose.ui.unit.Dp

data class DisplayMetrics(val density:Float?, val densityDpi:Int?, val widthInPixels:Int?,
                     val heightInPixels:Int?, val widthInDP: Dp, val heightInDP: Dp?)
