/*
 * Holds one empty ColumnScope composable that draws nothing as column content.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

object `ComposableSingletons$ReportSaleProviderResultScreenKt` {
    internal val lambda_1: @Composable ColumnScope.() -> Unit = { }
}
