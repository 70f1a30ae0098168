/*
 * Builds the Compose screen for creating or editing a scheduling as stacked form sections for
 * client, items, time, options, totals and notes inside one scrolling column. Nearly all state
 * lives in a ScheduledViewModel; the screen keeps only a date-picker flag and a per-card image
 * state. User actions go to view model methods or to AppState navigation, such as the client popup
 * or the product quantity screen. The receipt and finish dialogs are declared first and show only
 * while the view model's boolean dialog states are true.
 */
package com.galrerio.ui.screen

import android.content.Context
import androidx.compose.foundation.Image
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import com.galrerio.extension.orZero
import com.galrerio.extension.or
import com.galrerio.model.Client
import com.galrerio.model.Product
import com.galrerio.model.ShSalesProduct
import com.galrerio.role.ParameterRole
import com.galrerio.ui.components.AlertMultiOptions
import com.galrerio.ui.components.AlertOptionButton
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppCircularProgress
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppSmallIcon
import com.galrerio.ui.components.MenuItemDivider
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.AppTextArea
import com.galrerio.ui.components.AppTextPerValueAsCard
import com.galrerio.ui.screen.components.AppChevronRight
import com.galrerio.ui.screen.popups.ClientPopupRoute
import com.galrerio.ui.screen.scheduling.ProductSchedulingQuantityScreenRoute
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.textMaterialGray
import com.galrerio.ui.theme.secondaryLightColor
import com.galrerio.ui.viewmodels.ScheduledViewModel
import com.galrerio.ui.viewmodels.ShSalesProductParameters
import com.galrerio.util.ImageCacheUtil
import com.galrerio.util.ImageUtil

/**
 * Entry composable of the screen. Sections are emitted in a fixed top-to-bottom order inside
 * AppColumnScroll, so moving a call there moves that section on screen. The dialogs from
 * ScreenAlerts sit outside the column and do not scroll with it.
 */
@Composable
fun ServiceNewSchedulingScreen(appState: AppState, viewModel: ScheduledViewModel) {
    val context = LocalContext.current

    // Alertas DE AVISO DE FINZALIZACAO DA VENDA
    ScreenAlerts(viewModel, appState, context)

    AppDisposableEffect(viewModel, appState)
    // Remembered so the date picker's open flag survives recompositions. DateSession gets the
    // MutableState itself, not its value, so it can both read and toggle it.
    val showDatePickerState = remember {
        // Estado para o DatePickerDialog, inicializado como false
        mutableStateOf(false)
    }

    AppColumnScroll() {

        // Reading isSaleCloseState.value here makes this composable recompose when the flag
        // changes, so the advice text appears or disappears at once.
        AppShowSchedulingCloseAdvice(viewModel.isSaleCloseState.value)


        // Gets both the fixed client and the selectedClient state. isEditSale decides which is
        // used, and the trailing lambda runs when the contact icon is tapped in the read-only
        // variant.
        InformClientSession(appState, viewModel.client, viewModel.isEditSale, viewModel.selectedClient,
            viewModel) {
            viewModel.clickImageBeforeNameClient(appState) }

        ItemsSession(viewModel, appState)

        AppFormSession(stringResource(R.string.time)) {
            DateSession(context, viewModel, appState, showDatePickerState)
        }

        AppFormSession(stringResource(R.string.options)) {
            AdditionSession(viewModel)
        }

        AppFormSession(stringResource(R.string.total)) {
            TotalsSession(viewModel)
        }

        NotesSession(viewModel)
    }

}

/**
 * Shows the service tax label and the final addition label as value cards, both read from view
 * model states, so they refresh when those states change. The asterisk appended to the final
 * addition label is followed by a small gray note.
 */
@Composable
fun TaxSession(model: ScheduledViewModel) {
        // Taxa de serviço ==========================================================
        AppTextPerValueAsCard(stringResource(R.string.tax), model.lblTax.value, minHeight =
            38f.dp)
        // Adicional final ==========================================================
        AppTextPerValueAsCard(
            "${stringResource(R.string.addition_final)}*",
            model.lblAddFinal.value,
            minHeight = 38f.dp
        )

        // Nota sobre adicional final
        AppText(stringResource(R.string.addition_more_tax), color = textMaterialGray, fontSize = 10.sp)
}

/**
 * Declares the sale dialogs, each bound to a boolean state in the view model. Every option first
 * sets its state to false, so the dialog is already hidden before any receipt work or finish call
 * starts.
 */
@Composable
private fun ScreenAlerts(
    model: ScheduledViewModel,
    appState: AppState,
    context: Context,
) {
    AlertMultiOptions(
        alertState = model.openSalesFinishDialogState,
        text = stringResource(R.string.sale_save_successfully),
        title = stringResource(R.string.sales_receipt),
        options = listOf(
            AlertOptionButton(stringResource(R.string.pdf)) {
                // The finish dialog offers a PDF receipt, a PDF with photo, or neither.
                model.openSalesFinishDialogState.value = false
                model.opt1createAlertShowReceiptOptionAfterSave(appState, context)
                // Both receipt choices set closeScreenWhenReturn to true, while the No option
                // skips the receipt and calls finish directly.
                model.closeScreenWhenReturn = true
            },
            AlertOptionButton(stringResource(R.string.pdf_with_photo)) {
                model.openSalesFinishDialogState.value = false
                model.opt2createAlertShowReceiptOptionAfterSave(appState, context)
                model.closeScreenWhenReturn = true
            },
            AlertOptionButton(stringResource(R.string.alert_no_button)) {
                model.openSalesFinishDialogState.value = false
                model.finish(appState)
            }
        ),
    )

    // The next two dialogs are both bound to openSalesGenerateReceiptDialogState and differ only
    // in title and in the label of the dismissing option.
    AlertMultiOptions(
        alertState = model.openSalesGenerateReceiptDialogState,
        text = stringResource(R.string.what_receipt_option_do_you_want),
        title = stringResource(R.string.receipt),
        options = listOf(
            AlertOptionButton(stringResource(R.string.pdf)) {
                model.openSalesGenerateReceiptDialogState.value = false
                // Unlike in the finish dialog, only the photo option here sets
                // closeScreenWhenReturn; the plain PDF option leaves it unchanged.
                model.opt1createAlertShowReceiptOptionAfterSave(appState, context)
            },
            AlertOptionButton(stringResource(R.string.pdf_with_photo)) {
                model.openSalesGenerateReceiptDialogState.value = false
                model.opt2createAlertShowReceiptOptionAfterSave(appState, context)
                model.closeScreenWhenReturn = true
            },
            AlertOptionButton(stringResource(R.string.alert_cancel_button)) {
                // Cancel only hides the dialog; no receipt is generated.
                model.openSalesGenerateReceiptDialogState.value = false
            }
        ),
        false,
    )

    AlertMultiOptions(
        alertState = model.openSalesGenerateReceiptDialogState,
        text = stringResource(R.string.what_receipt_option_do_you_want),
        title = stringResource(R.string.sales_receipt),
        options = listOf(
            AlertOptionButton(stringResource(R.string.pdf)) {
                model.openSalesGenerateReceiptDialogState.value = false
                model.opt1createAlertShowReceiptOptionAfterSave(appState, context)
            },
            AlertOptionButton(stringResource(R.string.pdf_with_photo)) {
                model.openSalesGenerateReceiptDialogState.value = false
                model.opt2createAlertShowReceiptOptionAfterSave(appState, context)
                model.closeScreenWhenReturn = true
            },
            AlertOptionButton(stringResource(R.string.alert_no_button)) {
                model.openSalesGenerateReceiptDialogState.value = false
            }
        ),
        false,
    )
}

/**
 * Notes
 */
@Composable
private fun NotesSession(viewModel: ScheduledViewModel) {
    // Notes ==================================================================================
    AppFormSession(stringResource(R.string.notes)) {
        // Caixa de texto ===========================================================================
        AppTextArea(viewModel.txtNotes, isReadOnly = !viewModel.txtNotesReadOnly.value,
            onFocusChanged = { it ->
                if (it) {
                    // Gaining focus calls textViewDidBeginEditing and losing it calls
                    // executeFocusOutNotes, so each edit of the notes is bracketed by these two
                    // view model calls.
                    viewModel.textViewDidBeginEditing()
                } else viewModel.executeFocusOutNotes()
            })
        // Observacao =============================================================================
        AppDisclaimer(stringResource(R.string.write_a_note_here_that_will_appear_on_the_receipt))
    }
}

/**
 * Renders the mandatory client section in one of two modes, chosen by isEdited: a fixed row that
 * cannot change the client, or a selector that can add or remove one.
 */
@Composable
private fun InformClientSession(
    appState: AppState,
    client: Client?,
    isEdited: Boolean,
    selectedClient: MutableState<Client?>? = null,
    model: ScheduledViewModel,
    clickImageBefore: (AppState) -> Unit
) {
    val context = LocalContext.current

    AppFormSession(stringResource(R.string.client) + " (" + stringResource(R.string.mandatory) + ")") {
        // In edit mode the client comes from the plain client parameter, not from selectedClient.
        if (isEdited) {
            // Card contendo o cliente para nao alterar o cliente da venda =======================
            setClientThatCannotBeChange(client) { clickImageBefore(appState) }
        } else {
            // Componente selecao de clientes =======================================================
            AppSelectAClientForThisSale(selectedClient?.value,
                onRemoveClient = {
                    model.actionExcludeClient()
                    model.client = null
                    model.selectedClient.value = model.client
                }, onImageClick = { model.clickImageBeforeNameClient(appState) }
            ) {
                // Navigation to the client popup happens only when actionAddClient returns true,
                // and needShowNotesClient is set before navigating.
                if (model.actionAddClient(context)) {
                    model.needShowNotesClient = true
                    appState.navigate(ClientPopupRoute.route)
                }
            }
        }
    }
}

/**
 * Lists the sale items as cards, separated by dividers, followed by the add product button. The
 * section title comes from getTextAmountItens.
 */
@Composable
private fun ItemsSession(
    viewModel: ScheduledViewModel,
    appState: AppState
) {
    val context = LocalContext.current

    AppFormSession(viewModel.getTextAmountItens(appState)) {
        // Listagem de items ================================================================
        if (viewModel.list.isNotEmpty()) {
            for ((i, item) in viewModel.list.withIndex())
            {
                CardProductSale(appState, context, item, viewModel)

                // Dividers go only between items: with 3 items, indexes 0 and 1 get one, and the
                // last item gets none.
                if (i < viewModel.list.size - 1) {
                    MenuItemDivider(true)
                }
            }

        }

        // Botao add item =========================================================
        if (!viewModel.btnAddProductIsHidden.value) {
            // The button is emitted only while btnAddProductIsHidden is false.
            AppButton(onClick = {
                viewModel.actionAddProduct(appState)
            }, text = stringResource(R.string.add_product))
        }
    }

}

/**
 * Card for one sale item showing its image, description, code, quantity, optional discount and
 * value. A tap checks the product's current state before opening the quantity screen.
 */
@Composable
private fun CardProductSale(
    appState: AppState,
    context: Context,
    salesProduct: ShSalesProduct,
    model: ScheduledViewModel
) {
    // Recomputed on every recomposition of the card, so the text follows changes to the sale item.
    val lineFormattedItem = model.getProductFormatted(salesProduct, context)


    // Verifica se o desconto devera ser mostrado ou nao.
    var isToShowDiscount  = remember {
        // Looked up once per card because remember has no keys. A parameter changed later is not
        // picked up until the card leaves composition.
        val parameterSession = ParameterRole.getParameterSession(ParameterRole.SHOW_DISCOUNT_SALE)
        // With no parameter the value falls back to "N", which the check further down treats as
        // hidden.
        parameterSession?.value.or("N")
    }
    AppDefaultCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = Dimens.smallPadding)
            .defaultMinSize(minHeight = 85f.dp)
            .clickable {
                // The product is fetched again at tap time, so a deletion made after the card was
                // drawn is still caught.
                val product = Product.find(salesProduct.product.id)

                if (product != null) {

                    // A missing product, or a deleted one when the sale's id is 0, gives the same
                    // message; a deleted product in any other sale gives a different message; only
                    // a product that exists and is not deleted navigates.
                    if (product.isDeleted() && model.sale?.id == 0) {
                        model.setMsgValidate(appState.stringFromResources(R.string.a_product_included_in_its_sale_was_deleted_by_another_user_moments_ago))
                    } else {
                        if (product.isDeleted()) {
                            model.setMsgValidate(appState.stringFromResources(R.string.this_product_has_been_deleted_and_for_this_reason_you_cannot_see_any_more_information_about_it_in_this_sale))
                        } else {
                            // Passes the sale item, its category, the closed flag, the sale's tax
                            // percent (zero when the sale or its tax is null) and the open flag to
                            // the quantity screen.
                            ProductSchedulingQuantityScreenRoute.navigate(
                                appState, ShSalesProductParameters(
                                    salesProduct, model.getCategoryFromProduct(salesProduct.product.id), model.isSaleClosed(),
                                    model.sale?.taxPercent.orZero(),
                                    model.isOpenSale,
                                    product = salesProduct.product
                                )
                            )
                        }
                    }

                } else {
                    model.setMsgValidate(appState.stringFromResources(R.string.a_product_included_in_its_sale_was_deleted_by_another_user_moments_ago))
                }
            }
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Starts from whatever the image cache already holds for the product. remember has no
            // key, so this first value is not recomputed when the product id changes.
            val imageState = remember {
                mutableStateOf(ImageCacheUtil.getImageWithoutSearch(salesProduct.product.id))
            }
            // dispara tarefa paralela para carregar a imagem sem bloquear a UI
            LaunchedEffect(salesProduct.product.id) {
                // Clearing the state first shows the spinner while loading. The effect is keyed on
                // the product id, so it restarts and reloads when the id changes.
                imageState.value = null

                imageState.value = ImageCacheUtil.getOrLoadBitmap(
                    productId = salesProduct.product.id,
                )
            }

            // Exibir a imagem ou placeholder
            if (imageState.value != null) {
                // Inside this branch the state is non-null, so the fallback image is there only to
                // satisfy the nullable type.
                val imageBitmap = imageState.value?.asImageBitmap()
                Image(
                    bitmap = imageBitmap ?: ImageUtil.getImageNoImageProduct().asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier.size(90.dp).padding(4.dp)
                        .clip(RoundedCornerShape(Dimens.roundCornerMediumSize))
                        .clickable {
                            // Sends the current bitmap to the zoom view, or the no-image picture
                            // if the state was cleared in the meantime.
                            ImageUtil.sendImageToZoom(
                                appState,
                                imageState.value ?: ImageUtil.getImageNoImageProduct()
                            )
                        },
                    contentScale = ContentScale.Fit,
                    filterQuality = FilterQuality.High
                )
            } else {
                // Mostra um indicador de carregamento enquanto a imagem é processada
                Box(modifier = Modifier.size(90.dp).padding(4.dp), contentAlignment = Alignment.TopStart) {
                    AppCircularProgress(modifier = Modifier.size(32.dp).align(Alignment.Center),)
                }
            }

            Column(modifier = Modifier.fillMaxWidth())
            {
                Row(modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically) {

                    // The 12 to 1 weights give the text column most of the row and leave a narrow
                    // slot for the chevron.
                    Column(modifier = Modifier.fillMaxWidth().padding(start = Dimens.smallPadding).weight(12f))
                    {
                        // Descricao produto
                        AppText(lineFormattedItem.txtDesc.orEmpty(), fontSize = 12.sp, weight = FontWeight.Bold)

                        AppText(lineFormattedItem.lblCodeProduct.orEmpty(), fontSize = 12.sp)

                    }

                    AppChevronRight(modifier = Modifier.fillMaxWidth().weight(1f))
                }

                Row(modifier = Modifier.fillMaxWidth().
                padding(start = Dimens.smallPadding),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically) {

                    // Label qtde e unitario
                    AppText(lineFormattedItem.txtQuantity.orEmpty(), color = textMaterialGray,
                        fontSize = 12.sp,
                        modifier = Modifier.padding(top = Dimens.verySmallPadding, bottom = 3.dp)
                    )

                    // The discount appears only when the parameter equals "Y" after trimming,
                    // ignoring case: " y " shows it, "N" hides it. The value line is always shown.
                    Column(modifier = Modifier.padding(end = 6.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.End)
                    {

                        // Apenas se o desconto deve ser mostrado entao sera mostrado o desconto.
                        // Label desconto
                        if (isToShowDiscount.trim().equals("Y", ignoreCase = true)) {
                            AppText(lineFormattedItem.txtDiscount.orEmpty(), color = textMaterialGray,
                                fontSize = 10.sp,)
                        }


                        // Label valor
                        AppText(lineFormattedItem.txtValue.orEmpty(), color = secondaryLightColor,
                            weight = FontWeight.Bold,
                            fontSize = 13.sp,

                            )
                    }
                }
            }
        }
    }
}


/**
 * Read-only client row for an existing sale; the client can only be viewed here, not replaced. The
 * contact icon forwards taps to onImageClick.
 */
@Composable
private fun setClientThatCannotBeChange(client: Client?, onImageClick: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 52f.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppSmallIcon(
            icon = R.drawable.icon_search_contact,
            modifier = Modifier
                .clickable {
                    onImageClick()
                }
        )

        Spacer(modifier = Modifier
            .width(Dimens.mediumPadding))

        // With no client, a red warning string is shown in place of the name.
        if (client == null) {
            AppText(stringResource(R.string.Sales_Role_text1), color = Color.Red,)
        } else {
            AppText(client.name.orEmpty())
        }
    }
}

/**
 * Client selector for a new sale. With a client it shows the name plus icons to view or remove it;
 * with none it shows only the add client button, so removing a client brings the button back.
 */
@Composable
private fun AppSelectAClientForThisSale(
    client: Client?,
    onRemoveClient: () -> Unit,
    onImageClick: () -> Unit,
    onAddClient: () -> Unit,
) {
    if (client != null) {
        // Exibe o nome do cliente selecionado quando houver cliente.
        val clientName = client.name.orEmpty()

        AppDefaultCard(
            modifier = Modifier.fillMaxWidth().defaultMinSize(minHeight = 52f.dp),

            shape = RoundedCornerShape(10f.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                AppSmallIcon(
                    icon = R.drawable.icon_search_contact,
                    modifier = Modifier.clickable { onImageClick() }
                )

                // Names longer than 30 characters drop to 14.sp: a 31-character name is shrunk,
                // while a 30-character one keeps the default size.
                val labelFontSize = if (clientName.length > 30) 14.sp else TextUnit.Unspecified

                // Limited to two lines with an ellipsis, and weighted 6 to 1 against the remove
                // icon, so long names cannot push the icon off the card.
                AppText(
                    text = clientName,
                    fontSize = labelFontSize,
                    modifier = Modifier
                        .weight(6f)
                        .fillMaxSize(),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )

                // Excluir cliente
                Image(
                    painter = painterResource(R.drawable.icon_cancelar),
                    contentDescription = null,
                    modifier = Modifier
                        .weight(1f)
                        .size(32f.dp)
                        .clickable(enabled = true) { onRemoveClient() }
                )
            }
        }
    } else {
        // Exibe o botão para adicionar um cliente quando nenhum cliente está selecionado
        AppButton(
            onClick = { onAddClient() },
            text = stringResource(R.string.add_client)
        )
    }
}

/**
 * Shows a centered notice about reopening the appointment or generating a sale only when the flag
 * is true; otherwise it emits nothing and takes no space.
 */
@Composable
private fun AppShowSchedulingCloseAdvice( textStateToTest: Boolean) {
    if (textStateToTest) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center
        ) {
            AppText(stringResource(R.string.you_can_reopen_the_appointment_or_generate_a_sale_in_the_top_right_menu),
                modifier = Modifier.fillMaxWidth().padding(Dimens.smallPadding),
                align = TextAlign.Center,
                fontSize = Dimens.fontSize12
            )
        }
    }
}
