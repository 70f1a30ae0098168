package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.galrerio.ui.viewmodels.ReportCashRegisterItem

object `ComposableSingletons$ReportCashRegisterScreenKt` {
    /**
     * The false flags are positional, so reordering the ReportCashRegisterItem
     * constructor would shift them silently.
     */
    internal val lambda_1: @Composable () -> Unit = {
        CashItemCard(
            ReportCashRegisterItem(
                "Desc",
                "01/01/22",
                "US 20.00",
                "1/1",
                Color.Green,
                "Name",
                false,
                false
            )
        )
    }
}
