/*
 * Draws the chevron-right drawable as a decorative icon tinted with textMaterialGray, and callers
 * size or place it through the modifier.
 */
package com.galrerio.ui.screen.components

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.galrerio.R
import com.galrerio.ui.theme.textMaterialGray

@Composable
fun AppChevronRight(
    modifier: Modifier = Modifier,
) {
    // There is no content description, so accessibility services skip this icon.
    Icon(
        painter = painterResource(id = R.drawable.ic_chevron_right),
        contentDescription = null,
        modifier = modifier,
        tint = textMaterialGray
    )
}
