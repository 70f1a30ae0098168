/*
 * Builds the sale editing screen in Jetpack Compose from sections stacked in a scrolling column: a
 * closed-sale banner, client, items, discounts and addition, totals, payment methods, status and
 * notes. Almost every value shown or edited is a state object owned by SalesViewModel, so a user
 * action calls a view model method, that method changes those states, and the affected sections
 * recompose. Text fields report focus changes in pairs: gaining focus calls an init-style method,
 * and losing it calls a change or calculate method that applies the edited value. Dialogs are
 * declared once at the top and opened or closed only through boolean states on the view model.
 * Navigation goes through AppState.
 */
package com.galrerio.ui.screen.sales

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galrerio.R
import com.galrerio.extension.orTrue
import com.galrerio.extension.orZero
import com.galrerio.extension.or
import com.galrerio.extension.toFormatMoney
import com.galrerio.model.Client
import com.galrerio.model.Product
import com.galrerio.model.SalesProduct
import com.galrerio.model.TypePayment
import com.galrerio.role.ParameterRole
import com.galrerio.ui.components.AlertOptionButton
import com.galrerio.ui.components.AlertHelp
import com.galrerio.ui.components.AlertYesNo
import com.galrerio.ui.components.AlertMultiOptions
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppCircularProgress
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDateTextField
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDescriptionProductAsText
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppLoadingBlockingDialog
import com.galrerio.ui.components.AppMoneyTextField
import com.galrerio.ui.components.AppPercentTextField
import com.galrerio.ui.components.AppSelectOneMenu
import com.galrerio.ui.components.AppSmallIcon
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.AppTextArea
import com.galrerio.ui.components.AppTextPerValueAsCard
import com.galrerio.ui.components.MenuItemDivider
import com.galrerio.ui.components.SelectOneMenuItem
import com.galrerio.ui.screen.components.AppChevronRight
import com.galrerio.ui.screen.popups.ClientPopupRoute
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.GalreRioTheme
import com.galrerio.ui.theme.secondaryLightColor
import com.galrerio.ui.theme.textMaterialGray
import com.galrerio.ui.viewmodels.SalesProductParameters
import com.galrerio.ui.viewmodels.SalesViewModel
import com.galrerio.util.ImageCacheUtil
import com.galrerio.util.ImageUtil

import kotlin.text.equals

/**
 * Root composable of the screen. The alerts and AppDisposableEffect are emitted before and outside
 * the scrolling column, and the sections follow in a fixed top-to-bottom order. The view model
 * passed in is the only source of data, so all sections here share the same instance and its
 * state.
 */
@Composable
fun SalesScreen(appState: AppState, viewModel: SalesViewModel){

    // Declares every dialog up front; each one stays hidden until the view model sets its matching
    // state to true.
    ScreenAlertArea(viewModel, appState)
    AppDisposableEffect(viewModel, appState)

    AppColumnScroll {

        // The banner appears only while isSaleCloseState is true and takes no space otherwise.
        AppShowSalesCloseAdvice(viewModel.isSaleCloseState.value)

        InformClientSession(appState, viewModel)

        ItemsSession(viewModel, appState)

        SalesOptionsSession(appState, viewModel)

        TotalsSession(viewModel)

        // The whole payment section, including its add-payment button, is left out while
        // listPaymentMethod is empty, so this condition alone decides whether that button can
        // appear.
        if(viewModel.listPaymentMethod.isNotEmpty()) PaymentMethodsSession(viewModel, appState)

        SalesStatusSession(viewModel)

        NotesSession(viewModel)

    }

}

/**
 * function responsible to show the advice when the sale is closed
 *
 * @param [showAdvice]: param that indicates if is suppose to show the advice
 */
@Composable
fun AppShowSalesCloseAdvice(showAdvice: Boolean) {
    // Nothing is emitted when showAdvice is false. When it is true, a full-width row with the
    // inversePrimary background holds the centred message.
    if(showAdvice)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.inversePrimary),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top) {
            AppText(
                text = stringResource(id = R.string.this_sale_is_finalized),
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(Dimens.smallPadding),
                color = MaterialTheme.colorScheme.onPrimary,
                textAlign = TextAlign.Center,
                fontSize = Dimens.fontSize12)
        }
}

/**
 * Status picker with three fixed options whose ids 0, 1 and 2 map to pending, in progress and
 * closed, bound two-way to segmentStatus. It is disabled while segmentStatusReadOnly is true.
 */
@Composable
private fun SalesStatusSession(viewModel: SalesViewModel){
    AppFormSession(title = " ${stringResource(id = R.string.status)} (${stringResource(id = R.string.description)} ${stringResource(id = R.string.below)})") {
        AppSelectOneMenu(
            idOptionState = viewModel.segmentStatus,
            listItem = listOf(
                SelectOneMenuItem(
                    description = stringResource(id = R.string.pending),
                    idOption = 0
                ),
                SelectOneMenuItem(
                    description = stringResource(id = R.string.in_progress),
                    idOption = 1
                ),
                SelectOneMenuItem(
                    description = stringResource(id = R.string.closed),
                    idOption = 2
                )
            ),
            enabled = !viewModel.segmentStatusReadOnly.value
        )
        // The footer is recomputed on each recomposition from the currently selected id. For
        // example, choosing closed sets segmentStatus to 2, and the disclaimer then shows
        // getFooterTextForStatus(2).
        AppDisclaimer(text = viewModel.getFooterTextForStatus(viewModel.segmentStatus.value.toInt()))
    }
}

/**
 * Client section. An edited sale shows a fixed client row built from viewModel.client, while a new
 * sale shows the selector bound to selectedClient. The two paths therefore read different fields
 * of the view model.
 */
@Composable
private fun InformClientSession(appState: AppState, viewModel: SalesViewModel){
    AppFormSession(
        title = "${stringResource(id = R.string.client)} (${stringResource(id = R.string.optional)})",
        showDivider = false
    ) {

        // Both branches send a tap on the contact icon to clickImageBeforeNameClient, so the icon
        // works the same way whether or not the client can be changed.
        if(viewModel.isEditSale) setClientThatCannotBeChange(viewModel.client){
            viewModel.clickImageBeforeNameClient(appState)
        } else AppSelectAClientForThisSale(
            viewModel.selectedClient.value,
            onRemoveClient = {
                viewModel.actionExcludeClient()
                viewModel.client = null
                viewModel.selectedClient.value = viewModel.client
            },
            onImageClick = { viewModel.clickImageBeforeNameClient(appState) },
            onAddClient = {
                if(viewModel.actionAddClient()){
                    // The flag is set before navigating, and navigation to the client popup
                    // happens only when actionAddClient returned true.
                    viewModel.needShowNotesClient = true
                    appState.navigate(ClientPopupRoute.route)
                }
            }
        )

    }
}

/**
 * Read-only client row of at least 52dp in height. A null client shows the red text from
 * Sales_Role_text1 in place of a name. A client whose name is null shows empty text, and long
 * names are cut to one line with an ellipsis.
 */
@Composable
private fun setClientThatCannotBeChange(client: Client?, onImageClick: () -> Unit){
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 52.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The search-contact icon stays clickable even though the client cannot be changed.
        AppSmallIcon(
            icon = R.drawable.icon_search_contact,
            modifier = Modifier.clickable(onClick = onImageClick)
        )
        Spacer(modifier = Modifier.width(Dimens.mediumPadding))
        if(client == null)
            AppText(text = stringResource(id = R.string.Sales_Role_text1), color = Color.Red)
        else
            AppText(
                text = client.name ?: "",
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
    }
}

/**
 * Editable client picker. With a client it shows a card holding the icon, the name and a remove
 * image; with no client it shows only the add-client button. The caller changes which one appears
 * by replacing the client it passes in.
 */
@Composable
private fun AppSelectAClientForThisSale(
    client: Client?,
    onRemoveClient: () -> Unit,
    onImageClick: () -> Unit,
    onAddClient: () -> Unit
) {
    if(client!=null){
        // A null name becomes an empty string, so the length check and the text below never see
        // null.
        val clientName = client.name.orEmpty()
        AppDefaultCard(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 52.dp),
            shape = RoundedCornerShape(10.dp),
            content = {
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .fillMaxHeight(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppSmallIcon(icon = R.drawable.icon_search_contact, modifier = Modifier.clickable(onClick = onImageClick))


                    // The name takes 6 of the 7 weight units in the row and the remove image takes
                    // 1. Names longer than 30 characters drop to 14sp, so a 31-character name is
                    // shown smaller while a 30-character one keeps the theme size.
                    AppText(
                        text = clientName,
                        modifier = Modifier
                            .weight(6f)
                            .fillMaxSize(),
                        maxLines = 1,
                        fontSize = if(clientName.length > 30) 14.sp else TextUnit.Unspecified,
                        overflow = TextOverflow.Ellipsis
                    )

                    // Tapping the cancel image runs onRemoveClient. The caller clears both client
                    // and selectedClient there, which brings back the add button on the next
                    // recomposition.
                    Image(
                        painter = painterResource(id = R.drawable.icon_cancelar),
                        contentDescription = null,
                        modifier = Modifier
                            .weight(1f)
                            .size(32.dp)
                            .clickable(onClick = onRemoveClient)
                    )
                }
            }
        )
    }
    else AppButton(
        text = stringResource(id = R.string.add_client),
        onClick = onAddClient)

}

/**
 * Lists the sale's items under a title that the view model builds from the item count. Each item
 * is shown as a CardProductSale.
 */
@Composable
private fun ItemsSession(viewModel: SalesViewModel, appState: AppState){
    AppFormSession(title = viewModel.getTextAmountItens(), showDivider = false) {

        if (viewModel.list.isNotEmpty()){
            viewModel.list.forEachIndexed { index, item ->
                CardProductSale(appState, item, viewModel)
                // Dividers go only between cards and never after the last one. With three items,
                // dividers follow index 0 and index 1.
                if (index < viewModel.list.size -1)
                    MenuItemDivider(true)
            }
        }

        // The add-product button is driven by btnAddProductIsHidden, so the view model decides
        // when new products may be added.
        if(!viewModel.btnAddProductIsHidden.value)
            AppButton(text = stringResource(R.string.add_product), onClick = {
                viewModel.actionAddProduct(appState)
            })

    }
}

/**
 * Options for the sale date, discount as a percent, discount as an amount and an addition. Each
 * field is enabled or disabled by its own read-only state on the view model, so they can be locked
 * one at a time.
 */
@Composable
private fun SalesOptionsSession(
    appState: AppState, viewModel: SalesViewModel
){
    AppFormSession(title = stringResource(R.string.options)) {

        AppDateTextField(
            appState = appState,
            value = viewModel.txtDate,
            label = stringResource(R.string.date_of_sale),
            enabled = !viewModel.txtDateReadOnly.value
        )

        // Gaining focus calls initPercentDiscount and losing it calls changePercentDiscount, so
        // the new percent reaches the view model only when the user leaves the field.
        AppPercentTextField(
            tag = "txtDiscountPercent",
            value = viewModel.txtDiscountPercent,
            enabled = !viewModel.txtDiscountPercentReadOnly.value,
            label = stringResource(R.string.discount) + " (%)",
            modifier = Modifier.fillMaxWidth(),
            onFocusChanged = { isFocused ->
            if(isFocused) viewModel.initPercentDiscount()
            else viewModel.changePercentDiscount()
            }
        )

        // Works the same way for the discount amount: initDiscountValue runs on focus and
        // changeDiscountValue runs on blur.
        AppMoneyTextField(
            value = viewModel.txtDiscountValue,
            enabled = !viewModel.txtDiscountValueIsReadOnly.value,
            label = stringResource(R.string.discount) + " ($)",
            modifier = Modifier.fillMaxWidth(),
            onFocusChanged = { isFocused ->
            if (isFocused) viewModel.initDiscountValue()
            else viewModel.changeDiscountValue()
            }
        )

        // Works the same way for the addition: initChangeAddition runs on focus and changeAddition
        // runs on blur.
        AppMoneyTextField(
            value = viewModel.txtAddition,
            enabled = !viewModel.txtAdditionIsReadOnly.value,
            label = stringResource(R.string.addition),
            modifier = Modifier.fillMaxWidth(),
            onFocusChanged = { isFocused ->
            if(isFocused) viewModel.initChangeAddition()
            else viewModel.changeAddition()
            }
        )

        // The tax labels are shown only when linesAboutTaxIsHidden is false.
        if(!viewModel.linesAboutTaxIsHidden.value) TaxSession(viewModel)

        AppDisclaimer(text = stringResource(R.string.discount_will_be_applied_on_the_value_total_of_the_products))

    }
}

/**
 * Notes section. It holds a switch bound to swShowReceipt and a text area bound to txtNotes, and
 * each has its own read-only state.
 */
@Composable
private fun NotesSession(viewModel: SalesViewModel){
    AppFormSession(title = stringResource(R.string.notes)) {

        AppSwitchButton(
            description = stringResource(R.string.sales_receipt_config_show_in_receipt),
            checkedState = viewModel.swShowReceipt,
            enabled = !viewModel.swShowReceiptReadOnly.value,
            isTextLeft = true,
            isSpaceBetween = true,
            showDivider = true
        )

        // Focus gain calls textViewDidBeginEditing and focus loss calls executeFocusOutNotes, so
        // the note is processed when the user leaves the area.
        AppTextArea(
            textField = viewModel.txtNotes,
            enabled = !viewModel.txtNotesReadOnly.value,
            onFocusChange = {
                if(it) viewModel.textViewDidBeginEditing()
                else viewModel.executeFocusOutNotes()
            }
        )

        AppDisclaimer(text = stringResource(R.string.write_here_some_note_about_the_sale))

    }
}

/**
 * Totals section. It shows the products total and the final total as labels, then the paid-amount
 * field, then the change label. All of them read state from the view model.
 */
@Composable
private fun TotalsSession(viewModel: SalesViewModel){
    AppFormSession(title = stringResource(R.string.total)) {

        AppTextPerValueAsCard(
            label = stringResource(R.string.products),
            text = viewModel.lblTotalProducts.value,
            isBold = true
        )

        AppTextPerValueAsCard(
            label = stringResource(R.string.total_final),
            text = viewModel.lblTotalFinal.value,
            isBold = true
        )

        // Software keyboard controller, used only to hide the keyboard when the Done action is
        // pressed in the paid field. It can be null, hence the safe call.
        val localFocusManager = LocalSoftwareKeyboardController.current

        // Local flag, kept across recompositions and starting as false, that is passed to the paid
        // field as readOnlyValue.
        val changeBtnClickable = remember {
            mutableStateOf(false)
        }

        // When the field gains focus, initChange receives a callback that sets the flag to true,
        // which makes the field read-only if and when the view model calls it.
        AppMoneyTextField(
            value = viewModel.txtTotalPaid,
            enabled = !viewModel.txtTotalPaidReadOnly.value,
            label = "${stringResource(R.string.paid)}*",
            keyboardAction = KeyboardActions(onDone = { localFocusManager?.hide() }),
            modifier = Modifier.fillMaxWidth(),
            readOnlyValue = changeBtnClickable.value,
            onFocusChange = {
                if(it) viewModel.initChange { changeBtnClickable.value = true }
                else {
                    // The flag is cleared before calculateChange runs, so the field can be edited
                    // again the next time it gains focus.
                    changeBtnClickable.value = false
                    viewModel.calculateChange()
                }
            }
        )

        AppDisclaimer(text = stringResource(R.string.amount_paid_at_time_of_purchase))

        AppTextPerValueAsCard(
            label = stringResource(R.string.change_troco),
            text = viewModel.lblChange.value,
            isBold = true
        )

    }
}

/**
 * Payment rows, one for each entry in listPaymentMethod. The entry's index is used as the key for
 * the update, clear and change-type callbacks.
 */
@Composable
private fun PaymentMethodsSession(viewModel: SalesViewModel, appState: AppState){
    AppFormSession(title = stringResource(R.string.payment_methods)) {
        // The label comes from TypePayment.findByID with the payment's id, using zero when payment
        // is null and an empty string when no type is found.
        viewModel.listPaymentMethod.forEachIndexed { index, item ->
            AppPaymentMethod(
                valueState = item.value.toFormatMoney(),
                description = TypePayment.findByID(item.payment?.id.orZero())?.desc.orEmpty(),
                showChangeIcon = !viewModel.btnChangeTypePaymentIsHidden.value,
                showRemoveIcon = !viewModel.btnRemoveTypePaymentIsHidden.value,
                onTextClick = { viewModel.actionClickTxt() },
                onValueChange = { value ->
                    viewModel.updateValue(index, value)
                },
                onClear = { viewModel.clearSelectedPayment(index) },
                onChangeType = {
                    viewModel.indexPaymentToChange = index
                    viewModel.openTypeCell(
                        appState = appState, typePayment = item.payment
                    )
                }
            )
        }
        // The add-payment button is shown only while btnPaymentIsHidden is false, and opening the
        // flow is left to actionBtnPayment.
        if(!viewModel.btnPaymentIsHidden.value){
            AppButton(
                text = stringResource(R.string.add_payment),
                onClick = { viewModel.actionBtnPayment(appState) }
            )
        }
    }
}

/**
 * Holds every dialog of the screen. Each dialog is emitted on every recomposition but is visible
 * only while its MutableState on the view model is true.
 */
@Composable
private fun ScreenAlertArea(model: SalesViewModel, state: AppState){
    // Dismissing the help message about a reopened or deleted sale navigates back through
    // AppState.
    AlertHelp(stringResource(id = R.string.sale_reopened_or_excluded),
        showHelpMessage = model.openHelpMessageState,
        onDismiss = { state.backPress() })
    // Deleted-client alert. Yes calls backBecauseDeleted and No calls
    // actionNeedDeleteBecauseDeletedProductOrClient, the same handlers as the deleted-product
    // alert below.
    AlertYesNo(
        message = stringResource(id = R.string.the_client_for_this_sale_has_been_deleted_and_the_sale_needs_to_be_deleted),
        showYesNo = model.openDeleteClientAlertState,
        helpText = stringResource(id = R.string.help),
        onYes = { model.backBecauseDeleted(state) },
        onNo = {model.actionNeedDeleteBecauseDeletedProductOrClient(state)}
    )
    AlertYesNo(
        message = stringResource(id = R.string.a_product_from_this_sale_has_been_deleted_and_the_sale_needs_to_be_deleted),
        showYesNo = model.openDeletedProductAlertState,
        helpText = stringResource(id = R.string.help),
        onYes = { model.backBecauseDeleted(state) },
        onNo = {model.actionNeedDeleteBecauseDeletedProductOrClient(state)}
    )
    // Dialog shown after a sale is saved. Each receipt button first hides the dialog, then opens
    // the shared or printer flow, then sets closeScreenWhenReturn so the screen can close when
    // that flow returns. The last button calls finish at once.
    AlertMultiOptions(
        showDialog = model.openSalesFinishDialogState,
        message = stringResource(R.string.sale_save_successfully),
        title = stringResource(R.string.sales_receipt),
        buttons = listOf(
            AlertOptionButton(
                text = stringResource(R.string.pdf),
                onClick = {
                    model.openSalesFinishDialogState.value = false
                    model.openSharedController(
                        appState = state, showImageReceipt = false
                    )
                    model.closeScreenWhenReturn = true
                }
            ),
            AlertOptionButton(
                text = stringResource(R.string.pdf_with_photo),
                onClick = {
                    model.openSalesFinishDialogState.value = false
                    model.openSharedController(
                        appState = state, showImageReceipt = true
                    )
                    model.closeScreenWhenReturn = true
                }
            ),
            AlertOptionButton(
                text = stringResource(R.string.thermal_printer),
                onClick = {
                    model.openSalesFinishDialogState.value = false
                    model.openPrinterController(state)
                    model.closeScreenWhenReturn = true
                }
            ),
            AlertOptionButton(
                text = stringResource(R.string.alert_no_button),
                onClick = {
                    model.openSalesFinishDialogState.value = false
                    model.finish(state)
                }
            )
        )
    )
    // Receipt dialog that cannot be dismissed by tapping outside. Unlike the one above, none of
    // its buttons sets closeScreenWhenReturn or calls finish, and cancel only hides it.
    AlertMultiOptions(
        showDialog = model.openSalesGenerateReceiptDialogState,
        message = stringResource(R.string.what_receipt_option_do_you_want),
        title = stringResource(R.string.sales_receipt),
        cancelable = false,
        buttons = listOf(
            AlertOptionButton(
                text = stringResource(R.string.pdf),
                onClick = {
                    model.openSalesGenerateReceiptDialogState.value = false
                    model.openSharedController(
                        appState = state, showImageReceipt = false
                    )
                }
            ),
            AlertOptionButton(
                text = stringResource(R.string.pdf_with_photo),
                onClick = {
                    model.openSalesGenerateReceiptDialogState.value = false
                    model.openSharedController(
                        appState = state, showImageReceipt = true
                    )
                }
            ),
            AlertOptionButton(
                text = stringResource(R.string.thermal_printer),
                onClick = {
                    model.openSalesGenerateReceiptDialogState.value = false
                    model.openPrinterController(state)
                }
            ),
            AlertOptionButton(
                text = stringResource(R.string.alert_cancel_button),
                onClick = {
                    model.openSalesGenerateReceiptDialogState.value = false
                }
            )
        )
    )
    // Blocking progress dialog with the PDF-generation message, shown while showLoadingState is
    // true.
    AppLoadingBlockingDialog(
        stringResource(R.string.generating_pdf_report),
        true,
        model.showLoadingState
    )
}

/**
 * Tax lines, shown only when the caller allows them. The final addition label has an asterisk that
 * points to the small gray note below.
 */
@Composable
private fun TaxSession(model: SalesViewModel){

    AppTextPerValueAsCard(
        label = stringResource(R.string.tax),
        text = model.lblTax.value,
        minHeight = 38.dp
    )

    AppTextPerValueAsCard(
        label = stringResource(R.string.addition_final) + "*",
        text = model.lblAddFinal.value,
        minHeight = 38.dp
    )

    AppText(
        text = stringResource(R.string.addition_more_tax),
        color = textMaterialGray,
        fontSize = 10.sp)

}

/**
 * Card for one sale item. It shows the product image, description, code, quantity, an optional
 * discount and the final price, and tapping it opens the item editor after checking that the
 * product still exists.
 */
@Composable
private fun CardProductSale(state: AppState,
                            salesProduct: SalesProduct,
                            model: SalesViewModel) {

    // The formatted texts are requested again from the view model on every recomposition of the
    // card.
    val productFormatted = model.getProductFormatted(salesProduct)
    // Remembered once for the card's lifetime, so changes to the session parameter while the card
    // is on screen are not picked up.
    val showDiscount = remember {
        ParameterRole.getParameterSession(ParameterRole.SHOW_DISCOUNT_SALE)?.value.or("N")
    }

    val sessColor = CardDefaults.cardColors(
        containerColor = MaterialTheme.colorScheme.surfaceContainer
    )

    Card(modifier = Modifier
        .fillMaxWidth()
        .padding(top = Dimens.smallPadding)
        .defaultMinSize(
            minHeight = 85.dp
        )
        .clickable{
            // Checks that the product still exists before opening it, otherwise shows a validation message
            val product: Product? = salesProduct.product.let { Product.find(it.id) }
            // The product is looked up again by id at tap time. If it is not found, the
            // deleted-by-another-user message is shown. If it is deleted and the sale has id 0,
            // the same message is shown. If it is deleted in any other sale, the cannot-see-it
            // message is shown. Only a product that exists and is not deleted opens the editor.
            if (product != null) {
                if(product.isDeleted() && model.sale != null
                    && model.sale!!.id == 0){
                    model.setMsgValidate(
                        msg = state.stringFromResources(R.string.a_product_included_in_its_sale_was_deleted_by_another_user_moments_ago))
                }else if (product.isDeleted())
                    model.setMsgValidate(state.stringFromResources(R.string.this_product_has_been_deleted_and_for_this_reason_you_cannot_see_any_more_information_about_it_in_this_sale))
                else {

                    // The editor receives the categories for the product, the closed flag and the
                    // sale's tax percent, which is zero when there is no sale. It also gets
                    // isProductDirectFromSale set to true.
                    SalesChangeProductItemRoute.navigate(
                        state,
                        SalesProductParameters(
                            salesProduct = salesProduct,
                            categoryListFromSale = model.getCategoryFromProduct(salesProduct.product.id),
                            isSaleClosed = model.isSaleClosed(),
                            taxPercent = model.sale?.taxPercent.orZero(),
                            isOpenSale =  model.isOpenSale,
                            product = salesProduct.product,
                            isProductDirectFromSale = true
                        ))
                }
            }
            else model.setMsgValidate(state.stringFromResources(R.string.a_product_included_in_its_sale_was_deleted_by_another_user_moments_ago))
        },
        colors = sessColor,
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {

        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            //section: column of picture
            val uploadImageState = remember {
                // Starts with whatever the cache already holds for this product id, which may be
                // null.
                val imageInCache = ImageCacheUtil.getImageWithoutSearch(salesProduct.product.id)
                mutableStateOf(
                    value = imageInCache
                )
            }
            // Keyed on the product id: it fetches the image through getImage and overwrites the
            // state, and it runs again if the card is recomposed with a different product id.
            LaunchedEffect(key1 = salesProduct.product.id) {
                uploadImageState.value = ImageCacheUtil.getImage(salesProduct.product.id)
            }
            // A non-null bitmap draws the 90dp rounded image, and null shows a spinner in a box of
            // the same size, so the layout does not shift when the image arrives.
            if(uploadImageState.value != null){
                Image(
                    bitmap = if (uploadImageState.value != null)
                        uploadImageState.value?.asImageBitmap() ?: ImageUtil.getImageNoImageProduct().asImageBitmap()
                    else
                        ImageUtil.getImageNoImageProduct().asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier
                        .size(90.dp)
                        .padding(4.dp)
                        .clip(RoundedCornerShape(Dimens.roundCornerMediumSize))
                        .clickable {
                            // Zoom opens with the current bitmap, or with the no-image placeholder
                            // when the state is null.
                            ImageUtil.sendImageToZoom(
                                state,
                                uploadImageState.value ?: ImageUtil.getImageNoImageProduct()
                            )
                        },
                    contentScale = ContentScale.Fit,
                    filterQuality = FilterQuality.High,
                )
            }else{
                Box(
                    modifier = Modifier
                        .size(90.dp)
                        .padding(4.dp),
                    contentAlignment = Alignment.TopStart
                ){
                    AppCircularProgress(
                        modifier = Modifier
                            .size(32.dp)
                            .align(Alignment.Center)
                    )
                }
            }

            //section: column of texts
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                //section: for text of description and code
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // Description and code take 12 of the 13 weight units in the row, and the
                    // chevron takes 1.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = Dimens.smallPadding)
                            .weight(12f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        // Null description or code fields become empty strings before display.
                        AppDescriptionProductAsText(productFormatted.txtDesc.orEmpty())

                        AppText(
                            text = productFormatted.lblCodeProduct.orEmpty(),
                            fontSize = 12.sp)

                    }

                    AppChevronRight(
                        modifier = Modifier
                            .fillMaxWidth().weight(1f))

                }

                //section: for assign price and quantity
                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = Dimens.smallPadding)
                ) {

                    //text of quantity
                    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        // Inventory icon shown beside the quantity text, with the same top and
                        // bottom padding so the two line up.
                        Image(
                            painter = painterResource(id = R.drawable.icon_color_inventary),
                            contentDescription = null,
                            modifier = Modifier
                                .size(Dimens.smallIconSize)
                                .padding(top = Dimens.verySmallPadding, bottom = 3.dp)
                        )

                        AppText(text = productFormatted.txtQuantity.orEmpty(),
                            fontSize = 12.sp,
                            color = textMaterialGray,
                            modifier = Modifier
                                .padding(top = Dimens.verySmallPadding, bottom = 3.dp)
                        )
                    }

                    //column of discount and final price
                    Column(
                        modifier = Modifier.padding(end = 6.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.End
                    ){

                        //text discount
                        if(showDiscount.trim().equals("Y", true))
                            AppText(text = productFormatted.txtDiscount.orEmpty(),
                                fontSize = 10.sp,
                                color = textMaterialGray,
                            )

                        //final price of item
                        AppText(text = productFormatted.txtValue.orEmpty(),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                            color = secondaryLightColor)

                    }

                }

            }

        }

    }

}

/**
 * One payment row: an optional change-type icon, a money field and an optional clear icon, with
 * weights 1, 5 and 1. Edited values go out as Double through onValueChange.
 */
@Composable
fun AppPaymentMethod(
    valueState: TextFieldValue,
    description: String,
    showChangeIcon: Boolean = true,
    showRemoveIcon: Boolean = true,
    onTextClick: ((String) -> Boolean)? = null,
    onValueChange: (Double?) -> Unit,
    onClear: (() -> Unit)? = null,
    onChangeType: (() -> Unit)? = null
) {
    // Local holder handed to the money field, so the field edits this state object.
    val paymentText = remember { mutableStateOf(valueState) }
    // Read-only flag for the field, decided each time the field gains focus.
    val isTextClickable = remember { mutableStateOf(false) }

    // Overwritten on every recomposition with the caller's value, so the displayed value follows
    // whatever valueState the caller passes in.
    paymentText.value = valueState

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        //section: for icon of change type payment
        if(showChangeIcon)
            // Change-type icon. A tap does nothing when onChangeType is null.
            Image(
                painter = painterResource(id = R.drawable.change_price),
                contentDescription = null,
                modifier = Modifier
                    .weight(1f)
                    .size(Dimens.mediumIconSize)
                    .padding(Dimens.smallPadding)
                    .clickable{ onChangeType?.invoke() })

        //section: for input of payment method
        AppMoneyTextField(
            value = paymentText,
            label = description,
            fontSize = 16.sp,
            modifier = Modifier.weight(5f),
            readOnlyValue = isTextClickable.value,
            onResultDouble = onValueChange,
            onFocusChange = { focus ->
                if (focus)
                    isTextClickable.value = !onTextClick?.invoke(paymentText.value.text).orTrue()
            }
        )

        //section: for icon to clear input
        if(showRemoveIcon)
            // Clear icon. A tap does nothing when onClear is null.
            Image(
                painter = painterResource(id = R.drawable.icon_cancelar),
                contentDescription = null,
                modifier = Modifier
                    .weight(1f)
                    .size(Dimens.mediumIconSize)
                    .padding(Dimens.smallPadding)
                    .clickable { onClear?.invoke() })

    }

}

/**
 * Preview of a label and value card with sample text inside the app theme.
 */
@Preview
@Composable
fun PreviewAppTextPerValue(){
    val value = remember {
        mutableStateOf(
            TextFieldValue()
        )
    }
    GalreRioTheme {
        AppTextPerValueAsCard(label = "Teste", text = "R$ 10,50")
    }
}

/**
 * Preview of the closed-sale banner in its visible state.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
fun PreviewAppShowSalesCloseAdvice() {
    GalreRioTheme {
        AppShowSalesCloseAdvice(true)
    }
}
