/*
 * Holds the app's fixed spacing, size, corner and text measurements as Dp and sp constants in one
 * singleton, so layouts and theme shapes such as Shapes read one shared scale instead of literal
 * numbers.
 */
package com.galrerio.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object Dimens {

    /**
     * Padding steps run 2, 4, 8, 16, 24, 32, 40 and 48 dp; verySmallPadding and tiny2 are separate
     * 2.dp values, so editing one leaves the other unchanged.
     */
    val verySmallPadding: Dp =  2.dp
    val smallPadding: Dp =  4.dp
    val mediumPadding: Dp =  8.dp
    val largerPadding: Dp =  16.dp
    val bigLargerPadding: Dp =  24.dp
    val xBigLargerPadding: Dp =  32.dp
    val xxBigLargerPadding: Dp =  40.dp
    val veryBigLargerPadding: Dp =  48.dp

    /**
     * These three have no declared type; Kotlin infers Dp from the dp extension.
     */
    val tiny1 =  1.dp
    val tiny2 =  2.dp
    val tiny3 =  3.dp
    val smallSize: Dp =  4.dp
    /**
     * mediumSize, iconSmallSize, smallIconSize and roundCornerBigSize are independent 28.dp
     * constants, so changing one does not move the others.
     */
    val mediumSize: Dp =  28.dp
    val iconSmallSize: Dp =  28.dp
    val largeSize: Dp =  42.dp
    val bigSize: Dp =  52.dp
    val veryBigSize: Dp =  72.dp
    val sizeOf128: Dp =  128.dp

    val roundCornerSize: Dp =  50.dp
    val roundCycleCornerSize: Dp =  50.dp
    val roundCornerSmall: Dp =  8.dp
    val roundCornerMediumSize: Dp =  12.dp
    val roundCornerBigSize: Dp =  28.dp
    val menuItemSize: Dp =  65.dp
    val tinyIconSize: Dp =  20.dp
    val iconSize: Dp =  32.dp
    val smallIconSize: Dp =  28.dp
    val verySmallIconSize: Dp =  20.dp
    val mediumIconSize: Dp =  38.dp
    val bigIconSize: Dp =  80.dp
    val logoStore: Dp =  110.dp

    /**
     * Text sizes are sp so they scale with the user's font setting; largerText and fontTitle are
     * both 18.sp.
     */
    val smallText: TextUnit =  8.sp
    val mediumText: TextUnit =  13.sp
    val titleTextSession: TextUnit =  14.sp
    val fontSize12: TextUnit =  12.sp
    val largerText: TextUnit =  18.sp
    val bigText: TextUnit =  22.sp
    val fontTitle: TextUnit =  18.sp
    val disclamerFontSize: TextUnit =  14.sp
    val fontNormal: TextUnit =  16.sp
    val stockLineFontSize: TextUnit =  14.sp

    val minDialogHeight: Dp =  258.dp
    /**
     * Despite its name, smallFieldText is a Dp, so it works as a layout size rather than a font
     * size.
     */
    val smallFieldText: Dp =  128.dp
    val normalFieldHeight: Dp =  65.dp

    val progressWidth: Dp =  4.dp
    val buttonHeight: Dp =  42.dp
    val scaffoldEndPadding: Dp =  4.dp
    val scaffoldStartPadding: Dp =  4.dp
    val startingPaddingCardShadow: Dp =  14.dp
}
