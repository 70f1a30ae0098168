/*
 * Builds the Compose screen for a budget held by BudgetViewModel. From top to bottom it shows a
 * banner while the budget is closed, a client section, the list of item cards, an options form, a
 * totals form and a notes section. Almost every value the screen reads and every action it takes
 * goes through the view model. The screen keeps only local state for the date picker and for each
 * card's product image. ScreenAlerts shows dialogs driven by MutableState flags on the view model:
 * each dialog button clears its own flag, and some buttons also close the screen or mark it to
 * close later. Tapping an item card first checks that the product still exists and is not deleted,
 * and only then opens the product detail route with a ShSalesProductParameters bundle.
 */
package com.galrerio.ui.screen

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.galrerio.ui.viewmodels.TypeOfProductScreen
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
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrerio.R
import com.galrerio.extension.or
import com.galrerio.extension.orZero
import com.galrerio.model.Client
import com.galrerio.model.Parameter
import com.galrerio.model.Product
import com.galrerio.model.ShSalesProduct
import com.galrerio.role.ParameterRole
import com.galrerio.ui.components.AlertOptionButton
import com.galrerio.ui.components.AlertMultiOptions
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppCircularProgress
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppSmallIcon
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.components.AppTextArea
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.AppTextPerValueAsCard
import com.galrerio.ui.components.MenuItemDivider
import com.galrerio.ui.screen.components.AppChevronRight
import com.galrerio.ui.screen.popups.ClientPopupRoute
import com.galrerio.ui.screen.scheduling.ProductBudgetScreenRoute
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.secondaryLightColor
import com.galrerio.ui.theme.textMaterialGray
import com.galrerio.ui.viewmodels.BudgetViewModel
import com.galrerio.ui.viewmodels.CellSalesProduct
import com.galrerio.ui.viewmodels.ShSalesProductParameters
import com.galrerio.util.ImageCacheUtil
import com.galrerio.util.ImageUtil
import java.util.Date

/**
 * Root of the screen. ScreenAlerts is composed outside the scrolling column, so its dialogs are
 * part of the composition whatever the column is showing. The two remembered states are created
 * here and passed to the options form, so the form's date and date-picker flag live as long as
 * this screen.
 */
@Composable
fun ServiceNewBudgetScreen(
    appState: AppState,
    viewModel: BudgetViewModel
) {
    AppDisposableEffect(viewModel, appState)
    ScreenAlerts(viewModel, appState)

    val ctx = LocalContext.current

    // The initial value is read only on first composition, because remember has no keys: a later
    // change to viewModel.txtDate does not reset this state. When txtDate is null the current date
    // is used.
    val selectedDateState = remember { mutableStateOf<Date>(viewModel.txtDate.value ?: Date()) }
    val showDatePickerState = remember { mutableStateOf(false) }

    AppColumnScroll(addBottomPaddingOnEmptyList = true) {
        // The banner appears only while the view model reports the sale as closed, and reading
        // .value here makes it recompose when that flag changes.
        AppShowBudgetCloseAdvice(viewModel.isSaleCloseState().value)

        // The lambda ignores its AppState parameter and uses the appState captured from this
        // screen.
        InformClientSession(
            appState = appState,
            viewModel = viewModel,
            clickImageBefore = {
                viewModel.clickImageBeforeNameClient(appState)
            }
        )

        ItemsSession(
            viewModel = viewModel,
            appState = appState,
        )

        // Receives both the selected date and the picker visibility, so any change the form makes
        // survives recomposition of this screen.
        AppFormSession(
            title = stringResource(R.string.options)
        ) {
            ServiceNewBudgetScreenFormContent(
                ctx,
                viewModel,
                appState,
                selectedDateState,
                showDatePickerState
            )
        }

        AppFormSession(
            title = stringResource(R.string.total)
        ) {
            ServiceNewBudgetScreenTotalsContent(viewModel)
        }

        NotesSession(
            viewModel = viewModel
        )
    }
}

/**
 * Four dialogs, each shown while its view model flag is true. On every button the receipt or save
 * action is called before the flag is cleared.
 */
@Composable
private fun ScreenAlerts(
    model: BudgetViewModel,
    appState: AppState
) {
    // Receipt choice after the budget is generated. Both PDF options flag the screen to close when
    // the user returns to it, which keeps the screen open while the PDF is shown. Cancel closes
    // the screen at once.
    AlertMultiOptions(
        openState = model.openSalesGenerateReceiptDialogState,
        message = stringResource(R.string.what_is_the_receipt_option),
        title = stringResource(R.string.budget_receipt),
        options = listOf(
            AlertOptionButton(
                label = stringResource(R.string.pdf),
                onClick = {
                    model.receiptPdfWithoutPhoto(appState)
                    model.openSalesGenerateReceiptDialogState.value = false
                    model.setCloseScreenWhenReturn(true)
                }
            ),
            AlertOptionButton(
                label = stringResource(R.string.pdf_with_photo),
                onClick = {
                    model.receiptPdfWithPhoto(appState)
                    model.openSalesGenerateReceiptDialogState.value = false
                    model.setCloseScreenWhenReturn(true)
                }
            ),
            AlertOptionButton(
                label = stringResource(R.string.alert_cancel_button),
                onClick = {
                    model.openSalesGenerateReceiptDialogState.value = false
                    model.close(appState)
                }
            )
        )
    )

    // Asks whether to save the budget in the list or only produce a receipt. Each choice hands off
    // to its view model action and then hides this dialog. There is no cancel button here.
    AlertMultiOptions(
        openState = model.openAlertTypeOfSaveBudget,
        message = stringResource(R.string.do_you_want_to_save_the_budget_in_the_list),
        title = stringResource(R.string.budget_receipt),
        options = listOf(
            AlertOptionButton(
                label = stringResource(R.string.top_menu_save_option),
                onClick = {
                    model.generateSaveAndReceiptAction(appState)
                    model.openAlertTypeOfSaveBudget.value = false
                }
            ),
            AlertOptionButton(
                label = stringResource(R.string.only_receipt),
                onClick = {
                    model.generateOnlyReceiptAction(appState)
                    model.openAlertTypeOfSaveBudget.value = false
                }
            )
        )
    )

    // Same options as the receipt dialog above but driven by openSalesFinishDialogState. Its
    // negative button uses the No label and also closes the screen immediately.
    AlertMultiOptions(
        openState = model.openSalesFinishDialogState,
        message = stringResource(R.string.what_is_the_receipt_option),
        title = stringResource(R.string.budget_receipt),
        options = listOf(
            AlertOptionButton(
                label = stringResource(R.string.pdf),
                onClick = {
                    model.receiptPdfWithoutPhoto(appState)
                    model.openSalesFinishDialogState.value = false
                    model.setCloseScreenWhenReturn(true)
                }
            ),
            AlertOptionButton(
                label = stringResource(R.string.pdf_with_photo),
                onClick = {
                    model.receiptPdfWithPhoto(appState)
                    model.openSalesFinishDialogState.value = false
                    model.setCloseScreenWhenReturn(true)
                }
            ),
            AlertOptionButton(
                label = stringResource(R.string.alert_no_button),
                onClick = {
                    model.openSalesFinishDialogState.value = false
                    model.close(appState)
                }
            )
        )
    )

    // Unlike the two receipt dialogs above, no button here flags or closes the screen, so after an
    // only-receipt PDF the user stays on the budget. The No button just hides the dialog.
    AlertMultiOptions(
        openState = model.openAlertOnlyReceiptStateDialog,
        message = stringResource(R.string.what_is_the_receipt_option),
        title = stringResource(R.string.budget_receipt),
        options = listOf(
            AlertOptionButton(
                label = stringResource(R.string.pdf),
                onClick = {
                    model.receiptPdfWithoutPhoto(appState)
                    model.openAlertOnlyReceiptStateDialog.value = false
                }
            ),
            AlertOptionButton(
                label = stringResource(R.string.pdf_with_photo),
                onClick = {
                    model.receiptPdfWithPhoto(appState)
                    model.openAlertOnlyReceiptStateDialog.value = false
                }
            ),
            AlertOptionButton(
                label = stringResource(R.string.alert_no_button),
                onClick = {
                    model.openAlertOnlyReceiptStateDialog.value = false
                }
            )
        )
    )
}

/**
 * A label on the left and a fixed-width button on the right, pushed apart by SpaceBetween.
 */
@Composable
fun AppSchedulingButtonLabel(
    label: String,
    textButton: String,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // The button takes half of the screen width
    val widthDivide: Int = LocalConfiguration.current.screenWidthDp / 2

    // The width uses integer division of screenWidthDp: on a 411dp-wide screen the button is
    // 205dp, and on a 360dp screen it is 180dp.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppText(
            label
        )
        AppButton(
            enabled = enabled,
            text = textButton,
            modifier = Modifier.width(widthDivide.dp),
            values = PaddingValues(1.dp),
            fontSize = 12.sp,
            height = 38.dp,
            onClick = onClick
        )
    }
}

/**
 * Notes section with the switch for showing the notes in the receipt, the notes text area and a
 * disclaimer. The switch and the text area both take their enabled or read-only setting from
 * txtNotesReadOnly.
 */
@Composable
private fun NotesSession(viewModel: BudgetViewModel) {
    AppFormSession(
        title = stringResource(R.string.notes)
    ) {
        // The last two positional arguments of AppSwitchButton are passed as true.
        AppSwitchButton(
            description = stringResource(R.string.sales_receipt_config_show_in_receipt),
            checkedState = viewModel.swShowReceipt,
            enabled = !viewModel.txtNotesReadOnly.value,
            true,
            true)

        AppTextArea(
            textLiveData = viewModel.txtNotes,
            readOnly = !viewModel.txtNotesReadOnly.value,
            focusChanged = {
                if (it) {
                    // Gaining focus notifies the view model that editing started; losing focus
                    // runs executeFocusOutNotes. The text is bound to txtNotes, so its value is
                    // already in the view model when focus leaves.
                    viewModel.textViewDidBeginEditing()
                } else {
                    viewModel.executeFocusOutNotes()
                }
            }
        )

        AppDisclaimer(stringResource(R.string.write_here_some_note_about_the_budget))
    }
}

/**
 * Client section, titled as optional. An edited sale shows its client as a fixed row; otherwise
 * the user can add or remove the client.
 */
@Composable
private fun InformClientSession(
    appState: AppState,
    viewModel: BudgetViewModel,
    clickImageBefore: (AppState) -> Unit,
) {
    AppFormSession(
        title = "${stringResource(R.string.client)} (${stringResource(R.string.optional)})") {
        // Editing a sale shows the fixed client row; the image tap calls clickImageBefore with
        // this screen's appState.
        if (viewModel.isEditSale()) {
            setClientThatCannotBeChange(viewModel.getClient(), onImageClick = { clickImageBefore(appState) })
        } else {
            // The remove callback runs three steps in order: actionExcludeClient, setClient(null),
            // then a copy of getClient() into selectedClient. This keeps the displayed state in
            // line with whatever the view model holds after the client is cleared.
            AppSelectAClientForThisSale(
                client = viewModel.selectedClient.value,
                onRemoveClient = {
                    viewModel.actionExcludeClient()
                    viewModel.setClient(null)
                    viewModel.selectedClient.value = viewModel.getClient()
                },
                onImageClick = {
                    viewModel.clickImageBeforeNameClient(appState)
                },
                onAddClient = {
                    if (viewModel.actionAddClient(appState)) {
                        // Runs only when actionAddClient returns true. The notes flag is set
                        // before navigating so that it is already in place while the client popup
                        // is open.
                        viewModel.setNeedShowNotesClient(true)
                        appState.navigate(
                            route = ClientPopupRoute.route
                        )
                    }
                }
            )
        }
    }
}

/**
 * The section title comes from getTextAmountItens, so the item count shown in the header is
 * whatever text the view model formats.
 */
@Composable
private fun ItemsSession(
    viewModel: BudgetViewModel,
    appState: AppState
) {
    AppFormSession(
        title = viewModel.getTextAmountItens()) {
        // The view model's list is read several times in one composition, once for the emptiness
        // check, once for iteration and once per item for the divider check.
        if (viewModel.getList().isNotEmpty()) {
            viewModel.getList().forEachIndexed { index, itemSales ->
                CardProductSale(
                    appState = appState,
                    salesProduct = itemSales,
                    model = viewModel,
                )

                // Dividers go only between cards. With three items a divider follows index 0 and
                // index 1, but not index 2.
                if (index < viewModel.getList().size - 1){
                    MenuItemDivider(showDivider = true)
                }
            }
        }

        // The add button is left out of the composition entirely while btnAddProductIsHidden is
        // true.
        if (!viewModel.btnAddProductIsHidden.value) {
            AppButton(
                text = stringResource(R.string.add_product),
                onClick = {
                    viewModel.actionAddProduct(appState)
                }
            )
        }
    }
}

/**
 * One tappable card per sale item, showing the image, description, code, quantity, an optional
 * discount and the value.
 */
@Composable
private fun CardProductSale(
    appState: AppState,
    salesProduct: ShSalesProduct,
    model: BudgetViewModel,
) {
    // The formatted strings for the card are rebuilt from salesProduct on every recomposition of
    // this card.
    val lineFormatedItem: CellSalesProduct = model.getProductFormatted(salesProduct)
    val applicationContext = LocalContext.current.applicationContext

    // Read once per card, because remember has no keys. "N" is the fallback passed to or when the
    // parameter or its value is missing.
    val isParameterShowDiscountInSale = remember {
        val parameterShowDiscountInSale: Parameter? =
            ParameterRole.getParameterSession(ParameterRole.SHOW_DISCOUNT_SALE)
        parameterShowDiscountInSale?.value.or("N")
    }

    AppDefaultCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = Dimens.smallPadding)
            .defaultMinSize(minHeight = 85.dp)
            .clickable {
                // The product is looked up again at tap time instead of trusting
                // salesProduct.product, because it may have been deleted since the sale was
                // loaded.
                val product = Product.find(salesProduct.product.id)

                // Four outcomes. A missing product shows the deleted-by-another-user message. A
                // deleted product in a sale with id 0 shows the same message. A deleted product in
                // any other sale, including when getSale() is null because null == 0 is false,
                // shows the cannot-see-more message. Anything else opens the product screen.
                if (product != null) {
                    if (product.isDeleted() && model.getSale()?.id == 0) {
                        model.setMsgValidate(
                            appState.stringFromResources(R.string.a_product_included_in_its_sale_was_deleted_by_another_user_moments_ago)
                        )
                    } else if (product.isDeleted()) {
                        model.setMsgValidate(
                            appState.stringFromResources(R.string.this_product_has_been_deleted_and_for_this_reason_you_cannot_see_any_more_information_about_it_in_this_sale)
                        )
                    } else {
                        // Bundles everything the product budget screen needs. taxPercent falls
                        // back through orZero when the sale or its tax is missing, and the screen
                        // type is BUDGET.
                        val salesParams: ShSalesProductParameters = ShSalesProductParameters(
                            salesProduct = salesProduct,
                            categoryListFromSale = model.getCategoryFromProduct(salesProduct.product.id),
                            isSaleClosed = model.isSaleClosed(),
                            taxPercent = model.getSale()?.taxPercent.orZero(),
                            isOpenSale = model.isOpenSale(),
                            product = salesProduct.product,
                            typeOfScreen = TypeOfProductScreen.BUDGET
                        )

                        ProductBudgetScreenRoute.navigate(appState, salesParams)
                    }
                } else {
                    model.setMsgValidate(
                        appState.stringFromResources(R.string.a_product_included_in_its_sale_was_deleted_by_another_user_moments_ago)
                    )
                }
            }) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Starts with the cached image, if any, and loads the product image afterwards
            val imageState = remember { mutableStateOf<Bitmap?>(
                ImageCacheUtil.getImageWithoutSearch(salesProduct.product.id)
            ) }
            // Keyed on the product id, so the load runs once per card and restarts only if the id
            // changes. The callback writes the bitmap into imageState, which triggers a
            // recomposition with the new image; msgReturn is not used.
            LaunchedEffect(salesProduct.product.id) {
                ImageCacheUtil.getImageProduct(
                    applicationContext,
                    salesProduct.product.id,
                    CallbackReturn { bitMap, msgReturn ->
                        imageState.value = bitMap
                    }
                )
            }
            // While imageState holds no bitmap, a 32dp progress indicator is shown in the same
            // 90dp box the image uses, so the card layout does not jump when the image arrives.
            if (imageState.value != null) {
                Image(
                    bitmap = imageState.value?.asImageBitmap()
                        ?: ImageUtil.getImageNoImageProduct().asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier
                        .size(90.dp)
                        .padding(4.dp)
                        .clip(RoundedCornerShape(Dimens.roundCornerMediumSize))
                        .clickable {
                            // Sends the bitmap that is showing at tap time to the zoom view.
                            ImageUtil.sendImageToZoom(
                                appState,
                                imageState.value ?: ImageUtil.getImageNoImageProduct()
                            )
                        },
                    contentScale = ContentScale.Fit,
                    filterQuality = FilterQuality.High
                )
            } else {
                Box(
                    modifier = Modifier
                        .size(90.dp)
                        .padding(4.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    AppCircularProgress(
                        modifier = Modifier
                            .size(32.dp)
                            .align(Alignment.Center)
                    )
                }
            }

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Text and chevron share the row with weights 12 and 1. fill = false lets each
                    // child stay smaller than its share.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = Dimens.smallPadding)
                            .weight(12f, false),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        AppText(
                            text = lineFormatedItem.txtDesc ?: "",
                            weight = FontWeight.Bold,
                            fontSize = 12.sp
                        )

                        AppText(
                            text = lineFormatedItem.lblCodeProduct ?: "",
                            fontSize = 12.sp
                        )
                    }

                    AppChevronRight(modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f, false)
                    )
                }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = Dimens.smallPadding),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    AppText(
                        modifier = Modifier.padding(
                            top = Dimens.verySmallPadding,
                            bottom = 3.dp
                        ),
                        text = lineFormatedItem.txtQuantity ?: "",
                        color = textMaterialGray,
                        fontSize = 12.sp
                    )

                    // Discount and value are right-aligned in a column, 6dp from the card's edge.
                    Column(
                        modifier = Modifier.padding(
                            end = 6.dp
                        ),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.End
                    ) {
                        // The comparison trims the value and ignores case, so " y " shows the
                        // discount line and "N" or any other value hides it.
                        if (isParameterShowDiscountInSale.trim().equals("Y", true)) {
                            AppText(
                                text = lineFormatedItem.txtDiscount ?: "",
                                color = textMaterialGray,
                                fontSize = 10.sp
                            )
                        }

                        AppText(
                            text = lineFormatedItem.txtValue ?: "",
                            fontSize = 13.sp,
                            color = secondaryLightColor,
                            weight = FontWeight.Bold
                        )
                    }
                }
            }
        }
    }
}

/**
 * Read-only client row for an edited sale: a tappable search icon followed by the client's name.
 * There is no remove control in this row.
 */
@Composable
private fun setClientThatCannotBeChange(client: Client?, onImageClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 52.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppSmallIcon(
            icon = R.drawable.icon_search_contact,
            modifier = Modifier.clickable {
                onImageClick()
            }
        )

        Spacer(modifier = Modifier.width(Dimens.mediumPadding))

        // With no client, the Sales_Role_text1 string is shown in red instead of a name; a client
        // with a null name shows an empty text.
        if (client == null) {
            AppText(
                text = stringResource(R.string.Sales_Role_text1),
                color = Color.Red
            )
        } else {
            AppText(
                text = client.name ?: ""
            )
        }
    }
}

/**
 * With a client, shows a card with a search icon, the name and a cancel icon that runs
 * onRemoveClient. With no client, shows only the add-client button.
 */
@Composable
private fun AppSelectAClientForThisSale(
    client: Client?,
    onRemoveClient: () -> Unit,
    onImageClick: () -> Unit,
    onAddClient: () -> Unit
) {
    if (client != null) {
        val name = client.name ?: ""

        Card(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 52.dp),
            shape = RoundedCornerShape(10.dp),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                AppSmallIcon(
                    icon = R.drawable.icon_search_contact,
                    modifier = Modifier.clickable {
                        onImageClick()
                    }
                )

                // Long names use a smaller font
                val size: TextUnit = if (name.length > 30) 14.sp else TextUnit.Unspecified

                // For example, a 31-character name gets 14sp, while a name of exactly 30
                // characters keeps the theme size. In both cases the text is cut to two lines with
                // an ellipsis, and its weight of 6 against the cancel icon's 1 keeps the icon
                // visible.
                AppText(
                    text = name,
                    maxLines = 2,
                    fontSize = size,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier
                        .weight(6f, false)
                        .fillMaxSize()
                )

                Image(
                    painter = painterResource(R.drawable.icon_cancelar),
                    contentDescription = null,
                    modifier = Modifier
                        .weight(1f, false)
                        .size(32.dp)
                        .clickable {
                            onRemoveClient()
                        }
                )
            }
        }
    } else {
        AppButton(
            text = stringResource(R.string.add_client),
            onClick = { onAddClient() }
        )
    }
}

/**
 * Shows the tax and the final addition as label-value cards using the view model's preformatted
 * strings. The asterisk on the final-addition label points to the small gray footnote below it.
 */
@Composable
fun TaxSession(model: BudgetViewModel) {
    AppTextPerValueAsCard(
        label = stringResource(R.string.tax),
        value = model.lblTax.value,
        minHeight = 38.dp
    )

    AppTextPerValueAsCard(
        label = "${stringResource(R.string.addition_final)}*",
        value = model.lblAddFinal.value,
        minHeight = 38.dp
    )

    AppText(
        stringResource(R.string.addition_more_tax),
        color = textMaterialGray,
        fontSize = 10.sp
    )
}

/**
 * A full-width banner on the primary color, composed only when show is true, with the message
 * centered in onPrimary text.
 */
@Composable
private fun AppShowBudgetCloseAdvice(show: Boolean) {
    if (show) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.primary),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            AppText(
                stringResource(R.string.you_can_reopen_the_budget_or_generate_a_sale_in_the_top_right_menu),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(Dimens.smallPadding),
                fontSize = Dimens.fontSize12,
                align = TextAlign.Center,
                color = MaterialTheme.colorScheme.onPrimary
            )
        }
    }
}
