/*
 * Holds one composable, created once with the object, that draws ReportCardItem for a
 * BestSellersResultItem built from three sample strings.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import com.galrerio.ui.viewmodels.BestSellersResultItem

object `ComposableSingletons$ReportBestSellersResultKt` {
    internal val lambda_1: @Composable () -> Unit = {
        ReportCardItem(
            BestSellersResultItem(
                "1 first",
                "Product description",
                "Sold: 100"
            )
        )
    }
}
