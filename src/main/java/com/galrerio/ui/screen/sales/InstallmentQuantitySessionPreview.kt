/*
 * Renders InstallmentQuantitySession with an empty remembered text state and no-op callbacks, so
 * it can be shown without a view model.
 */
package com.galrerio.ui.screen.sales

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

// Composables Previews

@Composable
fun InstallmentQuantitySessionPreview(){
    val text = remember{
        mutableStateOf("")
    }
    InstallmentQuantitySession(
        txtNumber = text,
        clickAdd = {},
        clickRemove = {},
        onFocusChange = {}
    )
}
