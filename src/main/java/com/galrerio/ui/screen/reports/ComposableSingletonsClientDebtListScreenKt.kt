/*
 * Holds one composable, created once with the object, that draws ClientInDebtCard with sample
 * strings.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable

object `ComposableSingletons$ClientDebtListScreenKt` {
    internal val lambda_1: @Composable () -> Unit = {
        ClientInDebtCard(
            "Sam Example",
            "US 200.00",
            {}
        )
    }
}
