/*
 * Builds a scrollable sales-settings form of three titled sections whose controls read and write
 * states held on SalesConfigViewModel, so the screen keeps no state of its own. The price-type
 * section's disclaimer follows the current menu selection and updates on recomposition.
 */
package com.galrerio.ui.screen.storecontroller

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppSelectOneMenu
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.SelectOneMenuItem
import com.galrerio.ui.viewmodels.SalesConfigViewModel

@Composable
fun SalesOptionsScreen(appState: AppState, viewModel: SalesConfigViewModel) {
    AppColumnScroll {

        AppFormSession(
            title = stringResource(R.string.sales_config_no_need_stock_title)
        ) {
            // The switch is handed the view model's state itself, so toggling it changes
            // swMakeStock directly.
            val selected = viewModel.swMakeStock
            AppSwitchButton(
                description = stringResource(R.string.sales_config_no_need_stock_enable),
                checkedState = selected
            )
            AppDisclaimer(
                stringResource(R.string.sales_config_no_need_stock_disclaimer)
            )
        }

        AppFormSession(
            title = stringResource(R.string.sales_config_option_standard_price_type)
        ) {
            // Option ids are enum ordinals, so reordering SalesOptionSalesEnum changes which
            // stored value means sale or wholesale.
            AppSelectOneMenu(
                idOptionState = viewModel.segTypeStandard,
                listItem = listOf(
                    SelectOneMenuItem(idOption = SalesOptionSalesEnum.SALE.ordinal, description = stringResource(R.string.sales_config_option_sale)),
                    SelectOneMenuItem(idOption = SalesOptionSalesEnum.WHOLESALE.ordinal, description = stringResource(R.string.sales_config_option_wholesale))
                )
            )

            val disclaimer = getDisclaimerForWholesales(viewModel)
            AppDisclaimer(disclaimer)
        }

        AppFormSession(
            title = stringResource(R.string.sales_config_option_sales_by_seller)
        ) {
            AppSelectOneMenu(
                idOptionState = viewModel.segSalesView,
                listItem = listOf(
                    SelectOneMenuItem(idOption = 1, description = stringResource(R.string.sales_config_option_all)),
                    SelectOneMenuItem(idOption = 0, description = stringResource(R.string.sales_config_option_own_sales))
                )
            )
            AppDisclaimer(stringResource(R.string.sales_config_option_sales_by_seller_disclaimer))
        }
    }
}

/**
 * Marked composable because stringResource only works during composition.
 */
@Composable
fun getDisclaimerForWholesales(viewModel: SalesConfigViewModel) : String {
    // Any value other than SALE's ordinal, including one outside the menu, falls through to the
    // wholesale text.
    return if (viewModel.segTypeStandard.value == SalesOptionSalesEnum.SALE.ordinal)
        stringResource(R.string.sales_config_option_standard_price_disclaimer_sale)
    else
        stringResource(R.string.sales_config_option_standard_price_disclaimer_wholesale)
}
