/*
 * Renders a scrollable section of product cards for a sale-by-provider report, one card for each
 * entry in the view model's listOfItems. Each card shows the item's name and total amount as icon
 * labels, both passed through orEmpty.
 */
package com.galrerio.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.extension.orEmpty
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppImageLabel
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchDivider
import com.galrerio.ui.viewmodels.ReportSaleProviderResultViewModel

@Composable
fun ReportSaleProviderResultScreen(
    appState: AppState,
    viewModel: ReportSaleProviderResultViewModel
) {
    AppDisposableEffect(viewModel, appState)
    AppColumnScroll {
        AppFormSession(
            title = stringResource(id = R.string.products)
        ) {
            viewModel.listOfItems.forEachIndexed { index, item ->
                AppDefaultCard() {
                    Column {
                       // The divider goes inside every card except the first, so three items give
                       // two dividers.
                       if (index > 0) { AppSwitchDivider() }
                        AppImageLabel(R.drawable.icon_description_product, text = item.name.orEmpty())
                        AppImageLabel(R.drawable.icon_color_inventary, text = item.amountTotal.orEmpty())
                    }
                }
            }
        }
    }
}
