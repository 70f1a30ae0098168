/*
 * Holds two composables created once with the object; lambda_2 passes lambda_1 to AppColumnScroll,
 * so one sample history card is drawn inside that scrolling column.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.viewmodels.PaymentReportItem

object `ComposableSingletons$PaymentReportListScreenKt` {
    /**
     * The ColumnScope receiver lets this lambda be passed straight in as AppColumnScroll content.
     */
    internal val lambda_1: @Composable ColumnScope.() -> Unit = {
        CardItemHistory(
            PaymentReportItem(
                "0/0",
                "desc",
                "Name",
                "01/14/2022",
                "US$10.00",
                "00",
                true,
                Color.Red,
                true
            ),
            {}
        )
    }
    /**
     * Reuses the lambda_1 instance rather than building a new lambda.
     */
    internal val lambda_2: @Composable () -> Unit = {
        AppColumnScroll(
            content = `ComposableSingletons$PaymentReportListScreenKt`.lambda_1
        )
    }
}
