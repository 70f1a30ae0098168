/*
 * Draws a centered logo header whose image depends on the device dark-mode setting and on whether
 * the plus variant is requested. The preview renders it with the defaults.
 */
package com.galrerio.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.galrerio.R
import com.galrerio.ui.theme.Dimens

@Composable
fun AppLogoHeader(showPlus: Boolean = false, modifier: Modifier = Modifier) {
    // This reads the system setting, not the app theme. For example, a dark system with showPlus =
    // true picks logo_full_plus_dark.
    val isDark = isSystemInDarkTheme()
    val logoPainter = if (isDark) {
        painterResource(
            if (showPlus) R.drawable.logo_full_plus_dark
            else R.drawable.logo_full_dark
        )
    } else {
        painterResource(
            if (showPlus) R.drawable.icon_name_plus
            else R.drawable.logo_name
            )
    }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(6.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The Spacer has height but no width, so it adds no horizontal gap. It only makes the Row
        // at least Dimens.xBigLargerPadding tall, and the image is centered vertically within that
        // height.
        Spacer(modifier = Modifier.height(Dimens.xBigLargerPadding))
        // With a null contentDescription, accessibility services treat the logo as decorative.
        Image(
            painter = logoPainter,
            contentDescription = null
        )

    }
}

/**
 * With the defaults, this shows the non-plus logo.
 */
@Preview
@Composable
fun PreviewApp() {
    AppLogoHeader()
}
