/*
 * Builds the Compose screen where a goods order line is entered for one product, split across its
 * stock entries. The top-level function binds the view model to the screen through
 * AppDisposableEffect. It then places a scrolling area above an include button: the product card,
 * a minimum-stock label, and one row per stock item. Each row keeps its own quantity text and
 * reports increments, decrements and typed values to the view model together with the stock item
 * they belong to. The texts shown are read from view model state on each recomposition.
 */
package com.galrerio.ui.screen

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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrerio.R
import com.galrerio.extension.orZero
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
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.textMaterialGray
import com.galrerio.ui.viewmodels.InputProductGoodsOrderViewModel

@Composable
fun InputProductGoodsOrderScreen(appState: AppState, viewModel: InputProductGoodsOrderViewModel) {
    AppDisposableEffect(vmClass = viewModel, appState = appState)
    // The inner column gets weight 1f, so it takes the height left over by the button and scrolls
    // by itself, which keeps the button visible at the bottom.
    AppColumnScroll(false) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
            .verticalScroll(rememberScrollState())) {
            MainContent(appState, viewModel)
        }
        // Only appState is passed, so what gets added is decided inside addAction from the view
        // model's own state.
        AppButton(text = stringResource(R.string.include),
            onClick = { viewModel.addAction(appState) })
    }
}

@Composable
private fun MainContent(appState: AppState, vm: InputProductGoodsOrderViewModel) {
    AppFormSession(title = stringResource(R.string.product)) {
        AppProductCard(appState, vm)
    }
    // The state value is cast to String, so any other type stored there throws ClassCastException
    // during composition.
    AppText(text = vm.lblStockMinimum.value as String,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp))
    AppFormSession(null, { AppText(text = stringResource(R.string.stock)) }) {
        Column(verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally) {
            // The list is only read here, producing one StockLine per item in list order; an empty
            // list leaves the stock section blank.
            val listStock = vm.listStock.value as MutableList<StockType>
            val iterator = listStock.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                StockLine(appState, item, vm)
            }
        }
    }
}

@Composable
private fun StockLine(appState: AppState, item: StockType, vm: InputProductGoodsOrderViewModel) {
    // The remember has no key, so the text is seeded from amountChoose only when the row first
    // enters composition; later changes to amountChoose do not reseed it by themselves.
    val quantity = remember { mutableStateOf(item.amountChoose.toString()) }

    // Visibility comes from the view model's openDialogDeleteState, and the yes action passes only
    // appState, so excluirItem chooses what to delete.
    AlertYesNo(message = stringResource(R.string.delete_product_from_stock),
        openDialog = vm.openDialogDeleteState,
        actionYes = {
          vm.excluirItem(appState)
        })

    Row(horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth()) {
        // Weights 3, 4 and 1 split the row into eighths: on a 400 dp row that is 150 dp for the
        // description, 200 dp for the input and 50 dp for the amount. A null description shows as
        // an empty text.
        AppText(text = item.descCategoryValue ?: "",
            modifier = Modifier.weight(3f),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            fontSize = Dimens.stockLineFontSize)
        // Every callback hands over the row's item along with the value, so the view model knows
        // which stock entry changed.
        AppInputNumberIncrease(value = quantity,
            modifier = Modifier.weight(4f),
            onAdding = { vm.actionAdd(it, item) },
            onRemoving = { vm.actionRemove(it, item) },
            onValueChange = { vm.changeValue(it, item) },
        )
        AppText(text = item.amount.orZero().toString(),
            align = TextAlign.End,
            modifier = Modifier.weight(1f))
    }
}

@Composable
private fun AppProductCard(appState: AppState,
                           vm: InputProductGoodsOrderViewModel,
) {
    Row(modifier = Modifier
        .fillMaxWidth()
        .defaultMinSize(minHeight = 90.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        // The image is drawn only when a product is set; the description and code texts are shown
        // either way.
        vm.product?.let {
            AppProductImage(appState = appState,
                product = vm.product,
                modifier = Modifier.padding(end = Dimens.smallPadding),
                true)
        }

        // The Box fills what is left of the row after the image, so long texts get the remaining
        // width.
        Box(modifier = Modifier.fillMaxSize()) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                AppText(text = vm.txtDescProduct.value as String)
                AppText(text = vm.txtCodeProduct.value as String,
                    modifier = Modifier.padding(top = Dimens.mediumPadding),
                    color = textMaterialGray,
                    fontSize = 12.sp)
            }
        }
    }
}
