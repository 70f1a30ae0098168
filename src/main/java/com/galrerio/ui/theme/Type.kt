/*
 * Declares the app's Compose text styling: font families built from bundled font resources, one
 * 16sp text style, and the Material 3 typography.
 */
package com.galrerio.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.galrerio.R

val roboto = FontFamily(Font(R.font.roboto_medium))
val rubik = FontFamily(Font(R.font.rubik_semibold))

val rubikTextStyle16 =
    TextStyle(fontFamily = rubik, fontWeight = FontWeight.Normal, fontSize = 16.sp)

/**
 * Default Material 3 styles, with no overrides.
 */
val Typography =
    Typography()
