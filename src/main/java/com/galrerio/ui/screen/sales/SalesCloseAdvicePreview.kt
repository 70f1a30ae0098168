/*
 * Previews AppShowSalesCloseAdvice with showAdvice forced to true so the advice content is
 * visible.
 */
package com.galrerio.ui.screen.sales

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(name = "Sales close advice", showBackground = true)
@Composable
fun SalesCloseAdvicePreview(){
    AppShowSalesCloseAdvice(
        showAdvice = true
    )
}
