/*
 * Defines the Material 3 shapes for the theme: small and medium get 4.dp corners through
 * Dimens.smallPadding, and large is square.
 */
package com.galrerio.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

val Shapes = Shapes(
    small = RoundedCornerShape(Dimens.smallPadding),
    medium = RoundedCornerShape(Dimens.smallPadding),
    large = RoundedCornerShape(0.dp)
)
