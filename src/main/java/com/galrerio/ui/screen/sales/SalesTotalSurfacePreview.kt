/*
 * Preview entry that wraps SalesTotalPreview in the app theme and a Surface left at its default
 * color, unlike the white Surfaces in the other previews.
 */
package com.galrerio.ui.screen.sales

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.galrerio.ui.theme.GalreRioTheme

@Preview(name = "Sales Total Preview", showBackground = true)
@Composable
fun SalesTotalSurfacePreview()
{
    GalreRioTheme {
        Surface {
            SalesTotalPreview()
        }
    }
}
