/*
 * Builds the edit form for a goods receipt as a Compose screen that reads all its state from
 * EditEntranceProductViewModel and writes user input back through the state holders it passes to
 * each field. The form is one scrolling column with sections for description, date and supplier,
 * then the product list, stock, prices and expense. Each control is enabled from its own block
 * flag, and some also check the shared viewModel.block flag. Product cards are built by
 * getProducts from viewModel.listOfProducts, and tapping one opens the per-item entry screen. A
 * yes/no delete dialog sits outside the column and is driven by viewModel.deleteDialogState.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.galrerio.R
import com.galrerio.extension.orZero
import com.galrerio.extension.toMoneyCurrency
import com.galrerio.model.Product
import com.galrerio.ui.components.AlertYesNo
import com.galrerio.ui.components.AppAddProductList
import com.galrerio.ui.components.AppButtonQuestion
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDateTextField
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppSelectField
import com.galrerio.ui.components.AppSelectOneMenuLabel
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.components.AppSwitchDivider
import com.galrerio.ui.components.AppTextField
import com.galrerio.ui.components.objects.CardImageItemProduct
import com.galrerio.ui.screen.popups.IsRequestFromEnum
import com.galrerio.ui.screen.popups.ProductPopupGoodsReceiptScreenRoute
import com.galrerio.ui.viewmodels.EditEntranceProductViewModel

/**
 * Takes no state of its own, so every value shown comes from viewModel and recomposes as its state
 * objects change.
 */
@Composable
fun GoodsReceiptEditScreen(
    appState: AppState,
    viewModel: EditEntranceProductViewModel
) {

    // The dialog's visibility is governed by deleteDialogState, and deleteTestingServer runs only
    // when the user accepts.
    AlertYesNo(
        title = stringResource(R.string.delete_goods_receipt),
        state = viewModel.deleteDialogState,
        onAccept = { viewModel.deleteTestingServer(appState) },
    )

    AppDisposableEffect(
        viewModel = viewModel,
        appState = appState
    )

    AppColumnScroll {
        // The description and supplier fields are enabled only when both their own block flag and
        // viewModel.block are false, while the date field checks only txtDateBlock. Choosing a
        // supplier runs openPicker before navigating and actionOpenProvider to validate, and
        // txtAlertChangeProvider supplies the confirmation text.
        AppFormSession(
            title = stringResource(R.string.about)
        ) {
            //Descrição
            AppTextField(
                nameField = viewModel.txtDesc,
                hint = stringResource(R.string.description),
                blockEdit = !viewModel.txtDescBlock.value && !viewModel.block.value
            )
            //Data
            AppDateTextField(
                appState = appState,
                blockEdit = !viewModel.txtDateBlock.value,
                nameField = viewModel.txtDate,
                hint = stringResource(R.string.date),
            )
            //Fornecedor
            AppSelectField(
                appState = appState,
                viewModel = viewModel,
                items = viewModel.listProvider,
                selectedResultId = viewModel.providerSelected,
                label = stringResource(R.string.supplier),
                placeHolder = stringResource(R.string.no_specific_supplier),
                canSelectAllPlaceholder = stringResource(R.string.no_specific_supplier),
                dynamicKey = "key_provider",
                enabled = !viewModel.txtProviderBlock.value && !viewModel.block.value,
                canSelectAll = true,
                confirmMessage = viewModel.txtAlertChangeProvider.value,
                onBeforeNavigate = { viewModel.openPicker() },
                onValidate = { viewModel.actionOpenProvider() },
            )
        }

        // The add button is shown only when not editing. The selected supplier's id, or null, is
        // passed as providerID. The trailing lambda handles a tap on a card by opening
        // InputProductEntranceScreenRoute with that card's product and entry data. The categories
        // come from getCategoryFromProduct, using id 0 through orZero when the card has no
        // product.
        AppAddProductList(
            appState = appState,
            title = viewModel.getHeaderSection(),
            showButton = !viewModel.isEdit,
            providerID = viewModel.providerSelected.value?.id,
            isRequestFrom = IsRequestFromEnum.GOODS_RECEIPT,
            listCardImageItemProduct = getProducts(appState, viewModel),
            disclaimerText = stringResource(R.string.goods_receipt_products_disclaimer),
            onAddProductValidation = { viewModel.addButtonProductAction(it) },
            onAddProductButtonAction = { ProductPopupGoodsReceiptScreenRoute.navigate(appState, it) }
        ) { product ->
            InputProductEntranceScreenRoute.navigate(
                appState = appState,
                inputProductEntranceParameter = InputProductEntranceParameter(
                    isEdit = viewModel.isEdit,
                    product = product.product,
                    itemProductEntrance = product.itemProductEntrance,
                    listCategory = viewModel.getCategoryFromProduct(
                        idProduct = product.product?.id.orZero()
                    )
                )
            )
        }

        AppFormSession(
            title = stringResource(R.string.stock)
        ) {
            //Atualiza estoque
            AppSwitchButton(
                description = stringResource(R.string.update_stock),
                checkedState = viewModel.swUpdateStock,
                enabled = !viewModel.swUpdateStockBlock.value,
            )
            // Explains the switch above; it is static text with no state.
            AppDisclaimer(
                description = stringResource(R.string.update_stock_disclaimer)
            )
        }
        // Prices are split into PriceSession, which reads the same viewModel.
        PriceSession(appState, viewModel)
        AppFormSession(
            title = stringResource(R.string.expense)
        ) {
            //Criar nota despesa
            AppSwitchButton(
                description = stringResource(R.string.create_expense),
                checkedState = viewModel.swCreateExpense,
                enabled = !viewModel.swCreateExpenseBlock.value,
            )
            // Separates the create-expense switch from the expense-paid switch, and each switch
            // has its own block flag.
            AppSwitchDivider()
            //Despesa paga
            AppSwitchButton(
                description = stringResource(R.string.expense_paid),
                checkedState = viewModel.swPayExpense,
                enabled = !viewModel.swPayExpenseBlock.value,
            )
            AppDisclaimer(
                description = stringResource(R.string.expense_paid_disclaimer),
            )
        }
    }
}

/**
 * Not composable, so the quantity label uses appState.resources.getString instead of
 * stringResource. Each entry in listOfProducts becomes one card, in list order.
 */
private fun getProducts(
    appState: AppState,
    viewModel: EditEntranceProductViewModel
): List<CardImageItemProduct> =
    viewModel.listOfProducts.value.map { itemProduct ->
        val product = when {
            !viewModel.isEdit -> itemProduct.product
            // In edit mode, an entry whose product has no description is replaced by a lookup
            // through Product.find with its id. For example, an entry holding a product with id 7
            // and a null description shows Product.find(7), while a new receipt always shows the
            // entry's own product.
            itemProduct.product.description == null -> Product.find(itemProduct.product.id)
            else -> itemProduct.product
        }
        // The card keeps the original entry in itemProductEntrance even when product was swapped
        // by the lookup, so a tap passes the stored entry on to the next screen.
        CardImageItemProduct(
            price = itemProduct.value.toMoneyCurrency(),
            quantity = appState.resources.getString(
                R.string.quantity_wit_parameter,
                itemProduct.amount.orZero().toString()
            ),
            product = product,
            itemProductEntrance = itemProduct
        )
    }

@Composable
private fun PriceSession(
    appState: AppState,
    viewModel: EditEntranceProductViewModel
) {
    // The update-prices switch requires both swUpdateCostBlock and viewModel.block to be false,
    // while the two menus below check only their own flags.
    AppFormSession(
        title = stringResource(R.string.prices),
    ) {
        //atualiza preços
        AppSwitchButton(
            description = stringResource(R.string.update_prices),
            checkedState = viewModel.swUpdateCost,
            enabled = !viewModel.swUpdateCostBlock.value && !viewModel.block.value,
        )
        // Weights of 7 and 1 give the menu seven eighths of the row's width and the help button
        // the rest.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppSelectOneMenuLabel(
                viewModel.swPriceProfit,
                PriceOptions.toOptions(),
                stringResource(R.string.options),
                Modifier.weight(7f),
                !viewModel.swPriceProfitBlock.value,
                2f,
                5f
            )
            // Opens the help for the price option list through the viewModel, passing appState.
            AppButtonQuestion(Modifier.weight(1f)) {
                viewModel.showUpdatePricesOptionsHelp(
                    appState = appState
                )
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Same layout as the row above, bound to typeUpdateCost with the PriceTypesOptions
            // list.
            AppSelectOneMenuLabel(
                viewModel.typeUpdateCost,
                PriceTypesOptions.toOptions(),
                stringResource(R.string.type),
                Modifier.weight(7f),
                !viewModel.typeUpdateCostBlock.value,
                2f,
                5f
            )
            AppButtonQuestion(Modifier.weight(1f)) {
                viewModel.showUpdatePricesTypeHelp(
                    appState = appState
                )
            }
        }
        // Closes the prices section with static explanatory text.
        AppDisclaimer(
            description = stringResource(R.string.update_prices_disclaimer)
        )
    }
}
