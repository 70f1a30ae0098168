/*
 * Wraps content in a MaterialTheme whose colors follow the system dark setting by default,
 * together with the shared Typography and Shapes, and tints the system bars with the chosen
 * scheme's surface. A preview renders sample text in two typography styles.
 */
package com.galrerio.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.galrerio.ui.components.AppText

/**
 * Only the listed roles are set; every other role, including surface used for the system bars,
 * keeps the darkColorScheme default.
 */
private val DarkColorPalette = darkColorScheme(
    primary = Color(0xFF00ACCA),
    onPrimary = Color.White,
    inversePrimary = Color(0xFF0A3A40),
    background = Color(0xFF0D0D0D),
)

/**
 * Primary matches the dark scheme, but surface is left at the lightColorScheme default, so the
 * bars get that light default.
 */
private val LightColorPalette = lightColorScheme(
    primary = Color(0xFF00ACCA),
    primaryContainer = Color.Gray,
    inversePrimary = Color(0xFF00ACCA),
    surfaceContainer = Color.White,
)

@Composable
fun GalreRioTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val colors = if (darkTheme) {
        DarkColorPalette
    } else {
        LightColorPalette
    }
    val systemUiController = rememberSystemUiController()

    // SideEffect runs after each successful recomposition, so the bar color is reapplied whenever
    // darkTheme switches the scheme.
    SideEffect {
        systemUiController.setSystemBarsColor(
            if (darkTheme) colors.surface else colors.surface
        )
    }
    MaterialTheme(
        colorScheme = colors,
        typography = Typography,
        shapes = Shapes,
        content = content
    )
}
@Preview(
    showBackground = true,
    name = "ShowTextPreview",
    )
@Composable
fun ShowTextPreview() {

    // This preview uses plain MaterialTheme, not GalreRioTheme, so it shows the library's default
    // colors and typography rather than the app's.
    MaterialTheme {
        val textDescription =
            "The three types of date pickers have been renamed to not be device-dependent. The former desktop date picker is now known as the docked date picker."
        Column {
            AppText(
                text = textDescription,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.height(8.dp))
            AppText(
                textDescription,
                style = MaterialTheme.typography.labelMedium
            )
        }

    }
}
