/*
 * Deprecated placeholder screen that only shows fixed text inside a scrolling column.
 */
package com.galrerio.ui.screen.expenses

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.galrerio.ui.components.AppColumnScroll

@Deprecated("")
@Composable
fun ExpenseMonthlyHelpScreen() {
    AppColumnScroll {
        Text("Hola Mundo")
    }
}
