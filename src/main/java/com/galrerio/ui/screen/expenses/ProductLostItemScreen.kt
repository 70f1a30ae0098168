/*
 * Renders a form for recording lost items of one product across its stock entries. The screen
 * stacks a scrollable body, built by MainContent, above an include button. MainContent shows a
 * product card from productAsState and a StockLine for each entry of listStock. Each line forwards
 * add, remove and typed edits to the view model together with its StockType. isEntranceClosed
 * decides both which lines appear and whether their inputs are editable.
 */
package com.galrerio.ui.screen.expenses

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrerio.R
import com.galrerio.extension.orZero
import com.galrerio.model.Product
import com.galrerio.model.aux.StockType
import com.galrerio.ui.components.AlertYesNo
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppInputNumberIncrease
import com.galrerio.ui.components.AppProductImage
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.AppDescriptionProductAsText
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.textMaterialGray
import com.galrerio.ui.viewmodels.ProductLostItemViewModel

@Composable
fun ProductLostItemScreen(
    appState: AppState,
    viewModel: ProductLostItemViewModel,

){
    AppDisposableEffect(viewModel, appState)
    AppColumnScroll(){
        // weight(1f) lets this column take the remaining height and scroll by itself, so the
        // button below stays at the bottom.
        Column(
            modifier = Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            MainContent(viewModel, appState)
        }
        AddBottomButton(viewModel, appState)
    }
}

@Composable
private fun AddBottomButton(viewModel: ProductLostItemViewModel, appState: AppState){
    // The button is drawn only while includeIsHiddenState is false, and it appears or disappears
    // when the view model changes that state.
    if(!viewModel.includeIsHiddenState.value){
        AppButton(text = stringResource(R.string.include)){
            viewModel.includeAction(appState)
        }
    }
}

@Composable
private fun MainContent(
    viewModel: ProductLostItemViewModel,
    appState: AppState
){

    AppFormSession(stringResource(R.string.product)){
        // While productAsState is null, the session header is still shown but holds no card.
        val productAsState = viewModel.productAsState.value
        if(productAsState != null){
            AppProductCard(appState, viewModel, productAsState)
        }
    }
    AppFormSession(stringResource(R.string.stock)){
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This is read once per composition, so every line is filtered against the same value.
            // For example, with the entrance closed and chosen amounts 0, 2 and 0, only the middle
            // line is listed.
            val entranceClosed = viewModel.isEntranceClosed()
            for (s in viewModel.listStock.value) {
                if (entranceClosed) {
                    // once the entrance is closed only lines with a chosen amount are listed
                    if (s.amountChoose > 0) {
                        StockLine(appState, s, viewModel)
                    }
                } else {
                    StockLine(appState, s, viewModel)
                }
            }
        }
    }

}

@Composable
private fun StockLine(
    appState: AppState,
    s: StockType,
    viewModel: ProductLostItemViewModel
){
    // remember has no key, so the text is seeded from amountChoose only when this line first
    // enters composition. Later changes to s.amountChoose do not reseed it.
    val amountText = remember { mutableStateOf(s.amountChoose.toString()) }
    val entranceClosed = viewModel.isEntranceClosed()
    val editable = !entranceClosed
    // Every line binds to the same openDialogDeleteState, and confirming calls delete with
    // appState only, not with this line's StockType.
    AlertYesNo(stringResource(R.string.delete_product_from_stock), viewModel.openDialogDeleteState) {
        viewModel.delete(appState)
    }

    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ){
        AppText(
            text = s.descCategoryValue.orEmpty(),
            modifier = Modifier.weight(3f),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            fontSize = Dimens.stockLineFontSize,
        )
        // The flags are positional, so their meaning follows AppInputNumberIncrease's parameter
        // order: a closed entrance turns the first three false and the last two true. Each
        // callback sends s along with the value so the view model knows which entry changed.
        AppInputNumberIncrease(amountText, modifier = Modifier.weight(4f),
            editable, editable, editable, entranceClosed, entranceClosed,
            onAdding = {viewModel.actionAdd(it, s)},
            onRemoving = {viewModel.actionRemove(it, s)},
            onValueChange = {viewModel.changeValue(it, s)},

            )
        // This shows the entry's stored amount, with null shown as 0, beside the chosen amount in
        // the input. Weights 3:4:1 split the row among the description, the input and this number.
        AppText(
            text = s.amount.orZero().toString(),
            modifier = Modifier.weight(1f).padding(start = Dimens.smallPadding),
            align = TextAlign.End
        )
    }
}

@Composable
private fun AppProductCard(appState: AppState, viewModel: ProductLostItemViewModel, product: Product) {
    Row(
        modifier = Modifier.fillMaxWidth().defaultMinSize(minHeight = 90.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppProductImage(appState, product = product, showShadow = true)
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.padding(Dimens.smallPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // These read productAsState rather than the product parameter, so they follow the
                // view model's current value. A null code prints as empty text.
                AppDescriptionProductAsText(viewModel.productAsState.value)
                AppText(
                    text = viewModel.productAsState.value?.code.orEmpty(),
                    modifier = Modifier.padding(top = Dimens.mediumPadding),
                    color = textMaterialGray,
                    fontSize = 12.sp
                )
            }
        }
    }

}
