/*
 * Shows AppTextPerValue with a fixed "Total" title and a zero amount.
 */
package com.galrerio.ui.screen.sales

import androidx.compose.runtime.Composable
import com.galrerio.ui.components.AppTextPerValue

@Composable
fun SalesTotalPreview(){
    AppTextPerValue(title = "Total", value = "R$ 0,00")
}
