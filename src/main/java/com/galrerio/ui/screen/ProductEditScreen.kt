/*
 * Builds the product create and edit form in Jetpack Compose, with every field bound to state held
 * by ProductEditViewModel. ProductEditScreen lays out one scrolling column: an image that opens a
 * bottom sheet, a details section, optional stock controls, then cost, sale, wholesale, optional,
 * notes and tax sections, and finally inactivate and delete buttons. Each optional block is shown
 * only while the view model's matching hidden flag is false. Price fields report a boolean through
 * onKeyPressCallBackWithChange: true calls the view model's init method for that field and false
 * calls its calc or change method. The type picker can route through a server check, a
 * confirmation or a help message before navigating to the choice list.
 */
package com.galrerio.ui.screen

import androidx.compose.material3.ExperimentalMaterial3Api
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.galrerio.R
import com.galrerio.enums.TypeButtonEnum
import com.galrerio.ui.components.AlertYesNo
import com.galrerio.ui.components.AppRememberBarcode
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppButtonQuestion
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppLoadingBlockingDialog
import com.galrerio.ui.components.AppMoneyTextField
import com.galrerio.ui.components.AppNumberTextField
import com.galrerio.ui.components.AppPercentTextField
import com.galrerio.ui.components.AppProductImage
import com.galrerio.ui.components.AppSelectField
import com.galrerio.ui.components.AppSelectFieldWithOkMessageBeforeOpen
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.AppTextArea
import com.galrerio.ui.components.navigateToChoices
import com.galrerio.ui.components.navigation.TypeOfNewChoice
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.EnumLog
import com.galrerio.ui.viewmodels.NO_SELECTED_PROVIDER_ID
import com.galrerio.ui.viewmodels.ProductEditViewModel
import com.galrerio.util.HelpUtil
import com.galrerio.util.PreferencesUtil
import kotlinx.coroutines.launch

/**
 * Passed as dynamicKey to navigateToChoices when the product type is chosen. The category and
 * provider pickers pass their own literal keys ("category_key", "provider_key") instead.
 */
const val DYNAMIC_KEY_FOR_TYPE = "dynamic_type_key"

/**
 * @param appState
 * @param viewModel
 * @param showBottomSheetState
 * @param sheetState
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProductEditScreen(
    appState: AppState,
    viewModel: ProductEditViewModel,
    showBottomSheetState: MutableState<Boolean>,
    sheetState: SheetState
) {


    /**
     * @param openDeleteDialogState,
     * Para controlar el MSG de alert de borrar
     */
    val openDeleteDialogState = remember { mutableStateOf(false) }
    // The dialog is driven by openDeleteDialogState, which only the delete button's onDelete sets
    // to true. Deletion itself runs only from onYesAction, so pressing the button alone never
    // removes anything.
    AlertYesNo(
        title = stringResource(R.string.do_you_really_want_to_delete_the_product),
        isActive = openDeleteDialogState,
        onYesAction = {
            viewModel.deleteTestingServer(appState = appState)
        })

    // The blocking dialog is shown and hidden by viewModel.showLoadingState, so the view model
    // controls it during long operations.
    AppLoadingBlockingDialog(
        message = stringResource(R.string.please_wait_a_little),
        state = viewModel.showLoadingState
    )

    // Captured here so the image click handler can pass it to ShowProductSheetEffect together with
    // the sheet state.
    val keyboardController = LocalSoftwareKeyboardController.current
    AppDisposableEffect(
        viewModel = viewModel, appState = appState
    )


    // A scanned barcode is written straight into viewModel.txtRef. The launcher is passed to
    // ProductEditFormContent so a control inside the details section can start the scan.
    val launcherCallback = AppRememberBarcode(onResult = { result ->

        viewModel.txtRef.value = result
    })

    // The scroll state comes from the view model instead of a local remember, so the scroll
    // position lasts as long as the view model does.
    val scrollState: ScrollState =
        viewModel.scrollState.value

    AppColumnScroll(scrollState = scrollState) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = Dimens.largerPadding, top = Dimens.bigLargerPadding,
                    end = Dimens.largerPadding,
                    bottom = Dimens.largerPadding
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This may be null, and AppProductImage receives it unchanged when no product image is
            // set.
            val bitmapToshow: Bitmap? =
                viewModel.imageProduct.value
            // The lambda is remembered and rebuilt only when one of its four keys changes.
            // ShowProductSheetEffect(...) returns a function, which is invoked right away inside a
            // coroutine launched on appState.coroutineScope, so the sheet work runs off the click
            // handler.
            val onProductImageClickCallback: () -> Unit = remember(
                appState,
                keyboardController,
                sheetState,
                showBottomSheetState
            ) {
                {

                    //hay que abrir y cerrar el bottom sheet
                    appState.coroutineScope.launch {
                        ShowProductSheetEffect(
                            keyboardController,
                            sheetState,
                            showBottomSheetState
                        )()
                    }

                }
            }

            AppProductImage(
                bitmapToShow = bitmapToshow,
                onProductImageClickCallback = onProductImageClickCallback,
                imageSize = 120.dp
            )
        }


        // Remembered so the same FocusRequester survives recomposition. It is handed to the
        // details form as its focusRequester.
        val focusRequesterPrice = remember { FocusRequester() }
        AppFormSession(title = stringResource(R.string.product_register_detail)) {

            // A new ProductEditFormContent is built on each recomposition of this section, and
            // Content() is called with that instance as receiver so it can read the view model,
            // focus requester and barcode launcher.
            with(ProductEditFormContent(
                viewModel = viewModel,
                appState = appState,
                focusRequester = focusRequesterPrice,
                barcodeLauncher = launcherCallback
            )) { Content() }

        }

        // Each flag is compared with false, so the stock button appears only when the product is
        // not in service mode and the multiple-stock button is not hidden. Its click hands control
        // to viewModel.sendToStock.
        if (viewModel.isToHiddenFieldsForService.value == false && viewModel.btnMultipleIsHidden.value == false) {
            AppButton(
                text = stringResource(R.string.stock),
                modifier = Modifier.padding(Dimens.smallPadding),
                onClick = {

                    viewModel.sendToStock(appState = appState)
                })


        }
        // Uses the same service-mode check as the stock button, but the stock row depends on a
        // separate flag, uniqueStockIsHidden.
        if (viewModel.isToHiddenFieldsForService.value == false && viewModel.uniqueStockIsHidden.value == false) {

            AppFormSession(title = stringResource(R.string.product_register_stock)) {
                with(ProductEditStockRow(viewModel = viewModel)) { Content() }
            }

        }



        // The cost section, including its focus target viewModel.focusRequestCost, is composed
        // only while txtCostIsHidden is false.
        if (viewModel.txtCostIsHidden.value == false) {
            ContentForCostsSession(viewModel)
        }


        // The sale price section has no visibility condition and is always composed, even in
        // service mode.
        ContentSalePriceSession(viewModel)




        // The wholesale and optional (provider, minimum stock) sections are dropped together when
        // fields are hidden for services.
        if (viewModel.isToHiddenFieldsForService.value == false) {
            ContentForWholesalePriceSession(viewModel)
            ContentForOptionalSession(appState, viewModel)
        }

        ContentForNoteSession(viewModel)


        /**
         * Aqui dependiendo del config puede que no este
         */
        if (viewModel.taxIsHidden.value == false) {
            // The tax section is composed only when taxIsHidden is false.
            ContentForTaxRateSession(viewModel)
        }




        /**
         * Para activar el boton de hacer un producto inactivo o item
         */
        if (viewModel.inactiveButtonIsHidden.value == false && viewModel.isEnableOptions.value) {
            // The button needs both conditions: the inactivate button must not be hidden and
            // isEnableOptions must be true. The click goes to viewModel.actInactivateProduct.
            AppButton(
                text = stringResource(R.string.product_register_inactivate_button),
                modifier = Modifier.padding(
                    start = Dimens.smallPadding,
                    top = Dimens.mediumPadding,
                    end = Dimens.smallPadding,
                    bottom = 0.dp,
                ), onClick = {
                    viewModel.actInactivateProduct(appState = appState)
                })
        }
        /**
         * Para activar el boton de borrar el producto
         */
        if (viewModel.deleteButtonIsHidden.value == false && viewModel.isEnableOptions.value) {
            // Remembered without keys, which is fine because openDeleteDialogState is itself
            // remembered and stays the same object. The lambda only opens the confirmation dialog
            // declared at the top of the screen.
            val onDelete = remember {{ openDeleteDialogState.value = true }}
            AppButton(
                text = stringResource(R.string.product_register_delete_button),
                type = TypeButtonEnum.DANGER,
                modifier = Modifier.padding(
                    start = Dimens.smallPadding,
                    top = Dimens.mediumPadding,
                    end = Dimens.smallPadding,
                    bottom = Dimens.mediumPadding,
                ),
                onClick = onDelete
            )
        }
    }

}

/**
 * Shows the category picker and a help button in one row. The weights 7 and 1 give the picker
 * seven eighths of the width. onValidate runs viewModel.beforeOpenCategory before the list opens,
 * and onAfterExecute runs viewModel.executeAfterCategorySelected after a choice. The current
 * product type is passed as selectedType.
 */
@Composable
fun SelectCategoryField(
    appState: AppState,
    viewModel: ProductEditViewModel
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {

        val categoryListState: List<ObjectGenericPicker> = viewModel.listCategory
        val categorySelectedState: MutableState<ObjectGenericPicker?> = viewModel.categorySelected

        AppSelectField(
            modifier = Modifier.weight(7f),
            items = categoryListState,
            selectedResultId = categorySelectedState,
            label = stringResource(R.string.category),
            placeHolder = stringResource(R.string.select_a_category),
            appState = appState,
            viewModel = viewModel,
            dynamicKey = "category_key",
            withNewOptionMenu = true,
            choice = TypeOfNewChoice.CATEGORY,
            selectedType = viewModel.selectedTypeProduct,
            onValidate = {viewModel.beforeOpenCategory(appState)},
            onAfterExecute = {viewModel.executeAfterCategorySelected()}
        )
        AppButtonQuestion(
            modifier = Modifier.weight(1f)
        ) {
            viewModel.clickButtonHelpCategory(appState)
        }

    }

}

/**
 * Shows the product type field and a help button in the same 7 to 1 split. Tapping the field
 * delegates to openScreenToChooseAType. The Context is read here because that function is not
 * composable and resolves its strings with context.getString.
 */
@Composable
fun SelectTypeField(
    appState: AppState,
    viewModel: ProductEditViewModel,
) {
    val context = LocalContext.current
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {

        val typeProductListState = viewModel.typeSelected

        AppSelectFieldWithOkMessageBeforeOpen(
                selectedOptionState = typeProductListState,
                modifier = Modifier.weight(7f),
                placeHolder = stringResource(R.string.select_a_type),
                label = stringResource(R.string.product_register_type)
            ) {

                openScreenToChooseAType(
                    viewModel,
                    context,
                    appState,
                    DYNAMIC_KEY_FOR_TYPE)
            }

        AppButtonQuestion(
            modifier = Modifier.weight(1f)
        ) {

            viewModel.clickButtonHelpType()
        }

    }

}

/**
 * Picks how the type choice is opened. If viewModel.isPossibleProceedActionWithServer(false) is
 * false, nothing happens. If the product is being edited, a yes/no alert is shown and
 * redirectChangeType runs only on confirm. For a new product, navigation goes straight to the
 * choice list when HelpUtil.canHelpNewType() is false; otherwise a help message is shown first and
 * navigation runs from its onConfirm. Both navigation calls use the same arguments.
 */
private fun openScreenToChooseAType(
    viewModel: ProductEditViewModel,
    context: Context,
    appState: AppState,
    dynamicKey: String
) {
    /**
     * Si cumple condiciones y si hay server de ser posible
     */
    if (viewModel.isPossibleProceedActionWithServer(false)) {
        //si se esta editando el producto se pide confirmacion antes de cambiar el tipo
        if (viewModel.edit) {
            // Strings are taken from the Context because stringResource can only be called from a
            // composable.
            val strTitle = context.getString(R.string.change_type)
            val strBody = context.getString(R.string.do_you_want_to_change_the_product_type)


            // This only queues the alert in the view model. The type changes later, in
            // redirectChangeType, and only if the user confirms.
            viewModel.setMsgAlertYesNo(
                msg = strBody,
                title = strTitle,
                onConfirm = { viewModel.redirectChangeType(appState) }
            )
        } else {


            /**
             * si puede ayuda LLama el metodo que abre la ventana de ayudas
             */
            if (!HelpUtil.canHelpNewType()) {


                /**
                 * No puede ayuda debe navegar directamente al objeto para ello los parametros
                 */
                navigateToChoices(
                    selected = viewModel.typeSelected,
                    items = viewModel.listTypes,
                    canSelectAll = false,
                    dynamicKey = dynamicKey,
                    appState = appState,
                    withNewOptionMenu = true,
                    typeOfNewChoice = TypeOfNewChoice.TYPE
                )

            } else {
                //navega a la ayuda y luego navega directamente al objeto para ello los parametros
                val msgToShow =
                    context.getString(R.string.if_you_cannot_find_the_type_of_product_or_category_of_your_products)

                // Navigation is deferred into onConfirm, so the choice list opens only after the
                // help message is acknowledged.
                viewModel.setMsgHelp(msg = msgToShow,
                    onConfirm = {
                        navigateToChoices(
                            selected = viewModel.typeSelected,
                            items = viewModel.listTypes,
                            canSelectAll = false,
                                    dynamicKey = dynamicKey,
                            appState = appState,
                            withNewOptionMenu = true,
                            typeOfNewChoice = TypeOfNewChoice.TYPE
                        )
                    })

            }
        }

    }
}

/**
 * The tax percent field has no change callback, so editing it triggers no price recalculation. The
 * value returned is AppFormSession's Unit result.
 */
@Composable
private fun ContentForTaxRateSession(viewModel: ProductEditViewModel) {
    return AppFormSession(title = stringResource(R.string.tax_rate)) {

        AppPercentTextField(
            txtField = viewModel.txtPercent,
            modifier = Modifier.fillMaxWidth(),
            description = stringResource(R.string.tax_rate)
        )

        AppDisclaimer(text = stringResource(R.string.product_register_inventory_disclaimer))

    }
}

@Composable
private fun ContentForNoteSession(viewModel: ProductEditViewModel) {
    // The notes area is bound directly to viewModel.txtNotes, with a disclaimer shown below it.
    return AppFormSession(title = stringResource(R.string.product_register_notes)) {
        AppTextArea(
            txtField = viewModel.txtNotes,
        )

        AppDisclaimer(text = stringResource(R.string.product_register_notes_disclaimer))

    }
}

@Composable
private fun ContentForOptionalSession(
    appState: AppState,
    viewModel: ProductEditViewModel
) {
    return AppFormSession(title = stringResource(R.string.product_register_optional)) {


        // Logs the current provider on every recomposition of this section, and writes "No option
        // null" when nothing is selected.
        Log.d("PROVIDER_SELECTED_TAG", "Selected provider --> " + (viewModel.providerSelected.value?.description ?: "No option null"))

        val providers: List<ObjectGenericPicker> =
            viewModel.listProvider
        val providerSelectedState =
            viewModel.providerSelected



        // After a choice, onAfterExecute reads the selected provider. If the selection is null, or
        // its id equals NO_SELECTED_PROVIDER_ID, providerSelected is set to null. For example,
        // picking the entry whose id is NO_SELECTED_PROVIDER_ID leaves providerSelected null
        // rather than holding that placeholder entry.
        AppSelectField(
            items = providers,
            selectedResultId = providerSelectedState,
            label = stringResource(R.string.provider),
            placeHolder = stringResource(R.string.select_the_provider_optional),
            appState = appState,
            viewModel = viewModel,
            dynamicKey = "provider_key",
            onValidate = {viewModel.beforeOpenProvider()},
            onAfterExecute = {
                val selected = viewModel.providerSelected.value
                val id = selected?.id ?: NO_SELECTED_PROVIDER_ID


                if (id == NO_SELECTED_PROVIDER_ID) {
                    //seteamos a null en este caso por que -1 es null
                    viewModel.providerSelected.value = null
                }

            }
        )



        // The minimum stock field is right aligned and shown without formatting. Its label comes
        // from headerTitle, and its description is empty.
        AppNumberTextField(
            txtField = viewModel.txtMinimunStock,
            modifier = Modifier.fillMaxWidth(),
            description = "",
            headerTitle = stringResource(R.string.product_register_minimum_stock),
            textAlign = TextAlign.End,
            isPossibleToFormat = false
        )

        AppDisclaimer(text = stringResource(R.string.product_register_minimum_stock_disclaimer))


    }
}

@Composable
private fun ContentForWholesalePriceSession(viewModel: ProductEditViewModel) {
    // In the wholesale section, the percent and profit-value fields can each be hidden, and each
    // field can be made read-only through its IsPossibleEdit flag. The wholesale price field is
    // always shown. Each field pairs an init method (for the true flag) with a calc method (for
    // the false flag), so the view model can recompute the linked wholesale values.
    return AppFormSession(title = stringResource(R.string.product_register_wholesale_price)) {
        if (viewModel.txtWholeProfitPercentIsHidden.value == false) {

            // On true it calls initCalcPercentWhole, and on false it calls calcPercentWhole.
            AppPercentTextField(
                txtField = viewModel.txtWholeProfitPercent,
                isPossibleToEdit = viewModel.txtWholeProfitPercentIsPossibleEdit.value,
                modifier = Modifier.fillMaxWidth(),
                description = stringResource(R.string.product_register_profit, "%"),
                isPossibleToFormat = true,
                onKeyPressCallBackWithChange = { isToEdit ->
                    if (isToEdit) {
                        viewModel.initCalcPercentWhole()
                    } else {
                        viewModel.calcPercentWhole()
                    }
                }
            )
        }

        if (viewModel.txtWholeProfitValueIsHidden.value == false) {

            // On true it calls initCalcMoneyProfitWhole, and on false it calls calcMoneyWhole.
            AppMoneyTextField(
                isPossibleToFormat = true,
                txtField = viewModel.txtWholeProfitValue,
                isPossibleToEdit = viewModel.txtWholeProfitValueIsPossibleEdit.value,
                modifier = Modifier.fillMaxWidth(),
                description = stringResource(R.string.product_register_profit, "$"),
                onKeyPressCallBackWithChange = { isToEditState ->
                    if (isToEditState) {
                        viewModel.initCalcMoneyProfitWhole()
                    } else {
                        viewModel.calcMoneyWhole()
                    }

                },
            )
        }

        // On true it calls initChangeSaleWhole, and on false it calls calcWholeSale.
        AppMoneyTextField(
            isPossibleToFormat = true,
            txtField = viewModel.txtWholeSaleValue,
            isPossibleToEdit = viewModel.txtWholeSaleValueIsPossibleEdit.value,
            modifier = Modifier.fillMaxWidth(),
            description = stringResource(R.string.product_register_wholesale),
            onKeyPressCallBackWithChange = { isToEdit ->
                if (isToEdit) {
                    viewModel.initChangeSaleWhole()
                } else {
                    viewModel.calcWholeSale()
                }
            },
        )
    }
}

@Composable
private fun ContentSalePriceSession(viewModel: ProductEditViewModel) {
    // Follows the same pattern as the wholesale section, but for the retail sale price: profit
    // percent, profit money and the sale price itself, each with its own init and calc pair.
    return AppFormSession(title = stringResource(R.string.sales_price)) {
        if (viewModel.txtProfitPercentIsHidden.value == false) {
            // On true it calls initCalcPercent, and on false it calls calcPercent.
            AppPercentTextField(
                txtField = viewModel.txtProfitPercent,
                isPossibleToEdit = viewModel.txtProfitPercentIsPossibleEdit.value,
                modifier = Modifier.fillMaxWidth(),
                description = stringResource(R.string.product_register_profit, "%"),
                isPossibleToFormat = true,
                onKeyPressCallBackWithChange = { isToEdit ->
                    if (isToEdit) {
                        viewModel.initCalcPercent()
                    } else {
                        viewModel.calcPercent()
                    }
                }
            )
        }
        if (viewModel.txtProfitMoneyIsHidden.value == false) {
            // On true it calls initCalcMoneyProfit, and on false it calls calcMoney.
            AppMoneyTextField(
                isPossibleToFormat = true,
                txtField = viewModel.txtProfitMoney,
                isPossibleToEdit = viewModel.txtProfitMoneyIsPossibleEdit.value,
                modifier = Modifier.fillMaxWidth(),
                description = stringResource(R.string.product_register_profit, "$"),
                onKeyPressCallBackWithChange = { isToEdit ->

                    if (isToEdit) {
                        viewModel.initCalcMoneyProfit()
                    } else {
                        viewModel.calcMoney()
                    }
                }
            )
        }
        // The sale price field is always shown, but it can be read-only through
        // txtSalePriceIsPossibleEdit. On true it calls initChangeSale, and on false it calls
        // calcSale.
        AppMoneyTextField(
            isPossibleToFormat = true,
            txtField = viewModel.txtSalePrice,
            isPossibleToEdit = viewModel.txtSalePriceIsPossibleEdit.value,
            modifier = Modifier.fillMaxWidth(),
            description = stringResource(R.string.sale),
            onKeyPressCallBackWithChange = { isToEdit ->

                if (isToEdit) {
                    viewModel.initChangeSale()
                } else {
                    viewModel.calcSale()
                }

            }
        )
    }
}

@Composable
private fun ContentForCostsSession(viewModel: ProductEditViewModel) {

    // The preference is read once and kept by remember, so a later change to it is not seen until
    // this section leaves composition. The three status states below are only shown or updated
    // when it matches EnumLog.KEY_EVENT_LOG.code after trimming both sides. A null preference
    // never matches.
    val logPreferenceKey = remember { mutableStateOf(PreferencesUtil.getString(key = HelpUtil.defaultsKeys.codeLog)) }
    val onKeyPressStatus = remember { mutableStateOf("Key press event")}
    val onKeyPressIsReadOnlyStatus = remember { mutableStateOf( "Is read only = false")}
    val onKeyPressFinalStatesStatus = remember { mutableStateOf( "onKeyPressFinalStatesStatus")}

    return AppFormSession(title = stringResource(R.string.product_register_prices)) {


        // When key event logging is on, the debug texts are drawn above the cost field so key
        // events can be watched on screen.
        if(logPreferenceKey.value?.trim()?.toString() == EnumLog.KEY_EVENT_LOG.code.trim().toString()){
            AppText(text = onKeyPressStatus.value )
            AppText(text=onKeyPressIsReadOnlyStatus.value)
            AppText(text=onKeyPressFinalStatesStatus.value)
        }


        // The cost field's focus target is viewModel.focusRequestCost, so the view model can move
        // focus here. When logging is on, onKeyPressCallback sets the read-only status text and
        // onKeyPressFinalCallback records drop and finalValue. onKeyPressCallBackWithChange calls
        // initChangeCost on true and changeCost on false.
        AppMoneyTextField(
            isPossibleToFormat = true,
            txtField = viewModel.txtCost,
            isPossibleToEdit = viewModel.txtCostIsPossibleEdit.value,
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(viewModel.focusRequestCost),
            description = stringResource(R.string.product_register_costs),
            onKeyPressCallback = {
                if(logPreferenceKey.value?.trim()?.toString() == EnumLog.KEY_EVENT_LOG.code.trim().toString()) {
                    onKeyPressIsReadOnlyStatus.value = "Is read only = true"
                }

            },
            onKeyPressFinalCallback = {
                drop,
                finalValue,
                ->
                if(logPreferenceKey.value?.trim()?.toString() == EnumLog.KEY_EVENT_LOG.code.trim().toString()) {

                    onKeyPressFinalStatesStatus.value = "drop -> ${drop} and final value is -> ${finalValue}"
                }
            },
            onKeyPressCallBackWithChange = { needChanges ->
                if (needChanges) {
                    viewModel.initChangeCost()
                } else {
                    viewModel.changeCost()
                }
            }
        )
        // The cost section shows the same inventory disclaimer string that the tax section uses.
        AppDisclaimer(
            text = stringResource(R.string.product_register_inventory_disclaimer)
        )


    }

}

/**
 * Del modelo y sus ultimos datos exportamos esto
 */
@Composable
fun getLastRegisteredReference(
    viewModel: ProductEditViewModel
): String? {

    // Returns the view model's last-registered label as a nullable String. A null value gives
    // null, but a non-null value of another type makes the cast throw ClassCastException.
    return viewModel.lblLastRegister.value as String?
}
