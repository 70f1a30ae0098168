/*
 * Builds the goods order form as a composable whose inputs all read and write state held by
 * GoodsOrderViewModel. The provider picked in the first section feeds the item list: its id is
 * passed as providerId, and tapping an item opens the product input route in edit mode with the
 * same category list. The cost switch and the notes area are bound straight to view model state,
 * and AppDisposableEffect receives the view model and app state before anything is laid out.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.galrerio.R
import com.galrerio.ui.components.AppAddGoodsOrderProductList
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppSelectField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.components.AppTextArea
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.GoodsOrderViewModel
import com.galrerio.ui.viewmodels.ProductGoodsOrderParameter

/**
 * Keeps no remembered state of its own, so every value shown comes from viewModel and recomposes
 * when that state changes.
 */
@Composable
fun GoodsOrderScreen(
    appState: AppState,
    viewModel: GoodsOrderViewModel
) {
    AppDisposableEffect(viewModel,appState)
    // Sections appear top to bottom in the order written: provider, item list, totals, then notes.
    AppColumnScroll {
        AppFormSession(title = stringResource(R.string.provider)) {

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Inside the row, the weights split the width 1 to 6 between this icon and the
                // select field.
                Image(
                    painter = painterResource(R.drawable.icon_product_supplier),
                    contentDescription = null,
                    modifier = Modifier
                        .size(Dimens.smallIconSize)
                        .weight(1f))

                // The item list below casts providerSelected's value to ObjectGenericPicker to
                // read its id. When no provider is chosen the value is null, so the list receives
                // a null providerId.
                AppSelectField(
                    appState = appState,
                    viewModel = viewModel,
                    items = viewModel.listProvider,
                    selectedResultId = viewModel.providerSelected,
                    modifier = Modifier.weight(6f),
                    label = stringResource(R.string.provider),
                    onValidate = { viewModel.openProvider() }
                )
            }
        }

        //region List of items
        AppAddGoodsOrderProductList(
            appState = appState,
            title = stringResource(R.string.list_of_items),
            providerId = if(viewModel.providerSelected.value != null) (viewModel.providerSelected.value as ObjectGenericPicker).id else null,
            listItemProductEntrance = viewModel.listOfProducts.value.toList(),
            listCategories = viewModel.listCategory,
            onAddProductValidation = { viewModel.addButtonAction() },
            onItemClick = {
                InputProductGoodsOrderScreenRoute.navigate(
                    appState = appState,
                    productGoodsOrderParameter = ProductGoodsOrderParameter(
                        isEditing = true,
                        itemProductEntrance = it,
                        listCategories = viewModel.listCategory
                    )
                )
            }
        )
        //endregion

        //region totals
        AppFormSession(title = stringResource(R.string.totals)) {

            // The switch reads and writes swCostTotals directly, and the disclaimer beneath it
            // describes what the option controls.
            AppSwitchButton(
                description = stringResource(R.string.cost_and_totals),
                checkedState = viewModel.swCostTotals)

            AppDisclaimer(stringResource(R.string.when_this_option_is_enable_the_cost_will_appear))
        }
        //endregion

        //region notes
        AppFormSession(title = stringResource(R.string.notes)) {
            // Note text goes straight into txtNotes, which the disclaimer says is printed on the
            // order.
            AppTextArea(textVar = viewModel.txtNotes)
            AppDisclaimer(stringResource(R.string.write_notes_here_that_you_want_printed_on_the_order))
        }
        //endregion
    }
}
