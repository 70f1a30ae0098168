/*
 * Renders a stock-removal form whose fields, lock flags and product list all come from
 * LostProductViewModel, with each field's enabled state taken from the inverse of its matching
 * block flag. The product section shows cards built by getProducts from the view model's list.
 * Tapping a card either opens ProductLostItemScreenRoute with a ProductParameter in edit mode or
 * asks the view model to show a message, depending on the product's code. The yes/no dialog is
 * driven by deleteDialogState and calls deleteTestingServer when confirmed.
 */
package com.galrerio.ui.screen.expenses

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.extension.orZero
import com.galrerio.extension.toMoneyCurrency
import com.galrerio.ui.components.AppAddProductList
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDateTextField
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppSelectField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.components.AppTextArea
import com.galrerio.ui.components.AppTextField
import com.galrerio.ui.components.AlertYesNo
import com.galrerio.ui.components.objects.CardImageItemProduct
import com.galrerio.ui.screen.popups.ProductPopupStockRemoveScreenRoute
import com.galrerio.ui.viewmodels.LostProductViewModel

@Composable
fun LostProductScreen(
    appState: AppState,
    viewModel: LostProductViewModel,
) {

    AppDisposableEffect(viewModel = viewModel, appState = appState)

    //POPUP MESSAGE DELETE DATA
    AlertYesNo(
        title = stringResource(id = R.string.delete_stock_removal),
        dialogState = viewModel.deleteDialogState,
        onClick = { viewModel.deleteTestingServer(appState = appState) }
    )

    AppColumnScroll {
        AppFormSession {
            AppTextField(
                value = viewModel.txtDesc,
                label = stringResource(id = R.string.description),
                enabled = !viewModel.txtDescBlock.value
            )
            // The date field gets no enabled argument here; its lock flag is passed inverted as
            // countSelectableDays instead.
            AppDateTextField(
                appState = appState,
                countSelectableDays = !viewModel.dateFieldBlock.value,
                dateField = viewModel.dateField,
                label = stringResource(id = R.string.date)
            )
        }
        // The card list is rebuilt from the view model on each recomposition, and the add button
        // is shown only while isSaveEnabledState is true.
        AppAddProductList(
            appState = appState,
            title = viewModel.productTitleListState.value,
            showButton = viewModel.isSaveEnabledState.value,
            listCardImageItemProduct = getProducts(appState = appState, viewModel = viewModel),
            onAddProductValidation = {
                viewModel.actionButtonProduct(it)
            },
            onAddProductButtonAction = {
                ProductPopupStockRemoveScreenRoute.navigate(
                    appState = appState,
                    parameters = it
                )
            },
            onItemClick = {
                val parameter =
                    ProductParameter(
                        isEdit = true,
                        product = it?.product,
                        lostCategories = viewModel.getCategoryFromProduct(it?.product?.id.orZero()),
                        lostProductItem = it?.lostProductItem
                    )

                // Only products with a non-blank code can be opened for editing
                if (it?.product?.code != null && it.product?.code?.trim() != "") {
                    // The parameter is built before this check, but it is only used on this
                    // branch. A null code or a whitespace-only code such as "  " (trimmed to "")
                    // takes the else branch instead.
                    ProductLostItemScreenRoute.navigate(appState = appState,
                        productParameter = parameter
                    )
                } else {
                    // Reached for any card whose product or code is null or blank, so such items
                    // never open the edit route.
                    viewModel.showMessageDeleteProduct()
                }
            }
        )
        AppFormSession(title = stringResource(id = R.string.expense)) {
            // The switch and the expense-type selector below are locked by separate flags, so each
            // can be disabled on its own.
            AppSwitchButton(
                description = stringResource(id = R.string.create_expense),
                checkedState = viewModel.swCreateExpense,
                enabled = !viewModel.swCreateExpenseBlock.value
            )
            AppSelectField(
                appState = appState,
                viewModel = viewModel,
                items = viewModel.listTypes,
                selectedResultId = viewModel.typeSelected,
                enabled = !viewModel.txtTypeExpenseBlock.value,
                label = stringResource(id = R.string.enter_the_type_of_expense),
            )
            AppDisclaimer(stringResource(id = R.string.create_expense_disclaimer))
        }
        AppFormSession(title = stringResource(id = R.string.notes)) {
            // Notes use txtDescBlock, the same flag as the description field, so both fields are
            // enabled or locked together.
            AppTextArea(
                value = viewModel.txtNotes,
                enabled = !viewModel.txtDescBlock.value
            )
            AppDisclaimer(stringResource(id = R.string.what_happened_disclaimer))
        }
    }
}

/**
 * Each item in listOfProducts becomes one card with its price formatted by toMoneyCurrency and its
 * amount placed into the quantity string. For example, an amount of 3 is passed as "3". The card
 * keeps the original item and its product, so onItemClick can pass them back in a
 * ProductParameter.
 */
private fun getProducts(appState: AppState, viewModel: LostProductViewModel) =
    viewModel.listOfProducts.value.map {
        CardImageItemProduct(
            price = it.value.toMoneyCurrency(),
            quantity = appState.resources.getString(
                R.string.quantity_wit_parameter,
                it.amount.orZero().toString()
            ),
            lostProductItem = it,
            product = it.product
        )
    }
