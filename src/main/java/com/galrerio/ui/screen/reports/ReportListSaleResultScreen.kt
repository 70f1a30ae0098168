/*
 * Shows a sales report result: a summary block with three labelled totals from the view model,
 * then a lazily built list of sale cards. Each Sales entry becomes a SalesSmallIcon whose
 * ItemSaleList carries only the sale id. Tapping a card navigates to SalesProductRoute with that
 * item. The view model's liberateChange flag chooses between a navigation with barButtonDisable
 * and needBlockToOnlyView set, and one using the route's defaults.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galrerio.R
import com.galrerio.extension.forTextField
import com.galrerio.extension.toMoneyCurrency
import com.galrerio.model.Sales
import com.galrerio.model.aux.ItemSaleList
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppSmallIcon
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppTextPerValue
import com.galrerio.ui.components.objects.SalesSmallIcon
import com.galrerio.ui.screen.sales.SalesProductRoute
import com.galrerio.ui.viewmodels.ListSaleFromReportViewModel

@Composable
fun ReportListSaleResultScreen(
    appState: AppState,
    viewModel: ListSaleFromReportViewModel
){
    AppDisposableEffect(viewModel, appState)
    AppColumnScroll(false){
        AppFormSession{
            AppTextPerValue(stringResource(R.string.total_sale), viewModel.lblTotalSales.value, fontWeight = FontWeight.Bold, space = 38.dp)
            AppTextPerValue(stringResource(R.string.total_pending), viewModel.lblTotalPending.value, fontWeight = FontWeight.Bold, space = 38.dp)
            AppTextPerValue(stringResource(R.string.quantity), viewModel.lblTotalQtd.value, fontWeight = FontWeight.Bold, space = 38.dp)
        }
        ContentListSales(appState, viewModel.liberateChange, viewModel.list)
    }
}

@Composable
private fun ContentListSales(
    state: AppState,
    liberateChange:Boolean = false,
    listOfSales: List<Sales>
) {
    // Resolved here because stringResource is composable and the LazyColumn content lambda is not,
    // so it cannot be called inside the map below.
    val clientDefault = stringResource(R.string.client)
    LazyColumn (
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only idSale is filled in on each ItemSaleList. A null client name falls back to the
        // generic client label, and a null date shows as an empty string.
        val salesImpItem = listOfSales.map {
            val item = ItemSaleList()
            item.idSale = it.id
            SalesSmallIcon(
                ownerSale = it.client.name ?: clientDefault,
                date = (it.date?.forTextField() ?: ""),
                value = it.total.toMoneyCurrency(),
                itemSaleList =  item
            )
        }
        items(salesImpItem) {
            SalesItemCard(it, liberateChange, state)
        }
    }
}

@Composable
internal fun SalesItemCard(
    item: SalesSmallIcon,
    liberateChange: Boolean,
    state: AppState
){
    AppSmallIcon(
        smallIconItem = item
    ){
        // The !! calls below depend on this null check. A card without an itemSaleList does
        // nothing when tapped.
        if (item.itemSaleList!= null){
            // When changes are not liberated, both blocking flags are passed as true. Otherwise
            // the route is opened with its default arguments.
            if(!liberateChange){

                SalesProductRoute.navigate(
                    appState = state,
                    itemSaleList = item.itemSaleList!!,
                    barButtonDisable = true,
                    needBlockToOnlyView = true
                )
            }else{
                SalesProductRoute.navigate(
                    appState = state,
                    itemSaleList = item.itemSaleList!!
                )
            }
        }
    }
}
