/*
 * Shows a read-only detail view of one deleted sale in Compose, taking each shown value from state
 * holders on the ReportDeletedSalesDetails view model. The screen sets up AppDisposableEffect with
 * the view model and app state, then lays out labelled values in a scrolling column. Two rows and
 * the products section appear only when the view model's predicate methods return true.
 * ListOfItems draws one fixed-height card per ProductDeletedSale, passing code, description and
 * amount through orEmpty().
 */
package com.galrerio.ui.screen.reports

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.galrerio.R
import com.galrerio.extension.orEmpty
import com.galrerio.model.ProductDeletedSale
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppImageLabel
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.AppTextPerValue
import com.galrerio.ui.viewmodels.ReportDeletedSalesDetails

@Composable
fun ReportDeletedSalesDetailsScreen(appState: AppState,viewModel: ReportDeletedSalesDetails) = with(viewModel) {

       AppDisposableEffect(viewModel,appState)
       AppColumnScroll {
           AppFormSession {

               AppTextPerValue(
                    label = stringResource(R.string.ID),
                    value = lblID.value
                )
               AppTextPerValue(
                    label = stringResource(R.string.client),
                    value = lblClient.value
                )
                AppTextPerValue(
                    label = stringResource(R.string.total),
                    value = lblTotal.value
                )
               AppTextPerValue(
                    label = stringResource(R.string.created_date),
                    value = dateCreated.value
                )
               AppTextPerValue(
                    label = stringResource(R.string.deleted_date),
                    value = lblDateDeleted.value
                )
               // One predicate gates both rows, so the deleted-by and returned-stock values always
               // appear together or not at all.
               if (isShowReturnStockAndDeletedUserFields()) {
                   AppTextPerValue(
                        label = stringResource(R.string.deleted_by),
                        value = lblDeletedBy.value
                    )
                   AppTextPerValue(
                        label = stringResource(R.string.returned_stock),
                        value = lblReturnedStod.value
                    )
               }
           }
           // The whole products section, title included, is left out when this returns false,
           // whatever list holds.
           if (isShowTitleSessionProduct()){
               AppFormSession (
                 title = stringResource(R.string.products)
               ) {
                   ListOfItems(list = list)
               }
           }
       }

}

@Composable
private fun ListOfItems(list: List<ProductDeletedSale>) {
    // Cards are emitted in list order with no key; an empty list leaves the titled section with no
    // cards.
    list.forEach {item->
        AppDefaultCard(
            height = 100.dp
        ) {
            // The Box fills the 100.dp card so the amount text can be pinned to the card's
            // bottom-right corner over the label column.
            Box(modifier = Modifier.fillMaxSize()) {
                Column () {
                    AppImageLabel(icon = R.drawable.icon_best_sellers, text = item.code.orEmpty())
                    AppImageLabel(icon = R.drawable.icon_description_product, text = item.descriptionProduct.orEmpty())
                }
                // align is applied before padding, so the amount sits 4.dp in from the right edge.
                AppText(text = item.amount.orEmpty(), modifier = Modifier.align(Alignment.BottomEnd).padding(end = 4.dp))
            }
        }
    }
}
