/*
 * Preview entry that shows StockLinePreview in the app theme on a white Surface, listed in the
 * preview pane under the product sales screen name.
 */
package com.galrerio.ui.screen.sales

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.galrerio.ui.theme.GalreRioTheme

// Composables Previews Line

@Preview(name = "Product sales screen", showBackground = true)
@Composable
fun ProductSalesSurfacePreview()
{
    GalreRioTheme {
        Surface(
            color = Color.White
        ) {
            StockLinePreview()
        }
    }
}
