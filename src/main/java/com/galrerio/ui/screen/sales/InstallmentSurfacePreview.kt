/*
 * Preview entry that wraps InstallmentQuantitySessionPreview in the app theme on a white Surface,
 * so the installment quantity control shows with the app's styling.
 */
package com.galrerio.ui.screen.sales

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.galrerio.ui.theme.GalreRioTheme

@Preview(name = "Installment Screen", showBackground = true)
@Composable
fun InstallmentSurfacePreview()
{
    GalreRioTheme {
        Surface(
            color = Color.White
        ) {
            InstallmentQuantitySessionPreview()
        }
    }
}
