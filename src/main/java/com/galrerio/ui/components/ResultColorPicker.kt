/*
 * Parcelable result of a color pick: hex text, a Long form, and the picked point; defaults give
 * white at (0, 0).
 */
package com.galrerio.ui.components

import android.graphics.PointF
import android.os.Parcelable
import androidx.compose.ui.graphics.Color
import kotlinx.parcelize.Parcelize

@Parcelize
class ResultColorPicker(
	val colorCodeHex:String = "#FFFFFF",
	val colorCodeHexAsLong: Long = Color.White.value.toLong(),
	val pointColorPicker:PointF = PointF(0f, 0f)
) : Parcelable
