/*
 * Renders a form for one product entry: a product card, a total value field, a list of stock lines
 * with amount steppers, an include button and a yes/no dialog for deleting. Every displayed value
 * and enable flag is read from InputProductEntranceViewModel, and each user action is forwarded to
 * one of its methods, with AppState passed where the view model takes it. Whether the entry is
 * closed, from isEntranceClosed, decides which stock lines appear and whether their amounts can be
 * edited.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galrerio.R
import com.galrerio.model.Product
import com.galrerio.model.aux.StockType
import com.galrerio.ui.components.AlertYesNo
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppInputNumberIncrease
import com.galrerio.ui.components.AppProductImage
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppMoneyTextField
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.AppDescriptionProductAsText
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.textMaterialGray
import com.galrerio.ui.viewmodels.InputProductEntranceViewModel

@Composable
fun InputProductEntranceScreen(appState: AppState, viewModel: InputProductEntranceViewModel){
    AppDisposableEffect(viewModel,appState)
    // The dialog's visibility is bound to openDialogDeleteState, and confirming it is the only
    // path on this screen that calls delete.
    AlertYesNo(
        message = stringResource(R.string.delete_goods_receipt_item),
        openAlertDialog = viewModel.openDialogDeleteState,
        onConfirmation = {viewModel.delete(appState)}
    )
    AppColumnScroll(false) {
        // weight(1f) gives this scrolling column the height left over after the bottom button is
        // measured, so the button stays below it while only the form content scrolls.
        Column(modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
            .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            MainContent(viewModel,appState)
        }
        AddBottomButton(viewModel,appState)
    }
}

@Composable
private fun AddBottomButton(model: InputProductEntranceViewModel,state: AppState){
    // While btnIncludeBlock is true the include button is left out of the layout entirely rather
    // than shown disabled.
    if(model.btnIncludeBlock.value.not()){
        AppButton(text = stringResource(R.string.include),
            onClick = {model.addAction(state)}
        )
    }
}

@Composable
private fun MainContent(model: InputProductEntranceViewModel,state: AppState){
    AppFormSession(
        title = stringResource(R.string.product)
    ) {
        // With no product loaded the session keeps its title but shows no card.
        model.product?.let {
            AppProductCard(state,it)
        }
    }
    AppFormSession() {
        // Editing is off while txtValueTotalBlock is true; the asterisk is appended to the label
        // in code, outside the string resource.
        AppMoneyTextField(
            value = model.txtValueTotal,
            enabled = model.txtValueTotalBlock.value.not(),
            label = stringResource(R.string.total_value)+"*",
            modifier = Modifier.fillMaxWidth()
        )
        AppDisclaimer(description = stringResource(R.string.total_amount_goods_receipt_disclaimer))
    }
    AppFormSession(
        title = stringResource(R.string.stock),
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            // Read once for the whole list so every line in this pass is checked against the same
            // state; for example, when closed, a line with amountChoose 0 is skipped and one with
            // 2 is shown.
            val itsClosed = model.isEntranceClosed()
            // once the entrance is closed, only stock lines with a chosen amount are shown
            model.listStock.value.forEach {
                if(itsClosed){
                    if(it.amountChoose > 0){
                        StockLine(it,model)
                    }
                }else{
                    StockLine(it,model)
                }
            }
        }
    }
}

@Composable
private fun StockLine(stockType: StockType, model: InputProductEntranceViewModel){
    // remember has no key, so the text is seeded from amountChoose only when this line first
    // enters composition and is then kept across recompositions; later edits go through the
    // callbacks below.
    val value = remember { mutableStateOf(stockType.amountChoose.toString()) }
    // One flag disables the plus, minus and typed-text inputs together, so a closed entry shows
    // its amounts read-only.
    val itsClosed = model.isEntranceClosed()
    val itsNotClosed = itsClosed.not()
    Row(modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ){
        // Weights 3 and 4 split the row width 3/7 to the label and 4/7 to the input; a long
        // description is cut to one line with an ellipsis, and a null description shows as empty
        // text.
        AppText(stockType.descCategoryValue?:"", modifier = Modifier.weight(3f),
            maxLines = 1,
            fontSize = Dimens.stockLineFontSize,
            overflow = TextOverflow.Ellipsis)
        AppInputNumberIncrease(
            value = value,
            modifier = Modifier.weight(4f),
            enabledPlus = itsNotClosed,
            enabledMinus = itsNotClosed,
            enabledModifyText = itsNotClosed,
            onValueChange = { model.changeValue(it,stockType) },
            onAdding = { model.actionAdd(it,stockType) },
            onRemoving = { model.actionRemove(it,stockType) }
        )
    }
}

@Composable
private fun AppProductCard(state: AppState, product: Product) {
    // The 90dp minimum height holds the card at that size even when the text beside the image is
    // short.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 90.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppProductImage(appState = state, product = product, showZoom = true)
        // The image is measured first, and fillMaxSize lets this box take the row's remaining
        // width for the text column.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.padding(start = Dimens.smallPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AppDescriptionProductAsText(product)
                // A null product code renders as an empty string, in smaller gray text below the
                // description.
                AppText(
                    text = product.code ?: "",
                    color = textMaterialGray,
                    modifier = Modifier.padding(top = Dimens.mediumPadding),
                    fontSize = 12.sp
                )
            }
        }
    }
}
