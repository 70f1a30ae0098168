/*
 * Shows one period's sales, filtered by status, as a tappable list. The header's previous and next
 * controls and the status selector only call into the view model, and the screen then reads
 * initialList to choose between an empty-state view and the list. The view model formats each sale
 * into a name, date and value, which is wrapped in a small icon that keeps the original sale, and
 * a tap opens that sale's product route. A one-shot flag on the view model can also send the user
 * to the store review page.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.galrerio.enums.BackgroundTableEnum
import com.galrerio.enums.StatusSaleEnum
import com.galrerio.model.aux.ItemSaleList
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppEmptyState
import com.galrerio.ui.components.AppHeaderNextAndPrevious
import com.galrerio.ui.components.AppSelectOneMenu
import com.galrerio.ui.components.AppSmallIcon
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.SelectOneMenuItem
import com.galrerio.ui.components.objects.SalesSmallIcon
import com.galrerio.ui.screen.sales.SalesProductRoute
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.SalesListItem
import com.galrerio.ui.viewmodels.SalesListViewModel
import com.galrerio.util.ParameterUtil
import com.galrerio.util.RedirectUtil

@Composable
fun SalesController(appState: AppState, viewModel: SalesListViewModel) {
    val context = LocalContext.current

    if (viewModel.isToCallReviewStore.value) {
        // Cleared before redirecting so that later recompositions see false and the redirect runs
        // once each time the flag is raised.
        viewModel.isToCallReviewStore.value = false

        RedirectUtil.redirectToReviewAppStore(appContext = context)
    }

    AppDisposableEffect(viewModel, appState)

    AppColumnScroll(viewModel.initialList.value.isEmpty()) {
        AppHeaderNextAndPrevious(viewModel.lblName.value, viewModel::btnBeforeDate) {
            viewModel.btnAfterDate()
        }

        Spacer(modifier = Modifier.height(Dimens.tiny3))

        // Offers pending, process and closed in that order, keyed by each status's idEnum; the
        // chosen id lives in segmentStatus, and statusChange runs after a pick.
        AppSelectOneMenu(
            viewModel.segmentStatus,
            listOf(
                SelectOneMenuItem(
                    StatusSaleEnum.PENDING.idEnum,
                    StatusSaleEnum.PENDING.desc
                ),
                SelectOneMenuItem(
                    StatusSaleEnum.PROCESS.idEnum,
                    StatusSaleEnum.PROCESS.desc
                ),
                SelectOneMenuItem(
                    StatusSaleEnum.CLOSED.idEnum,
                    StatusSaleEnum.CLOSED.desc
                )
            )
        ) {
            viewModel.statusChange()
        }

        Spacer(modifier = Modifier.height(Dimens.tiny3))

        if (viewModel.initialList.value.isEmpty()) {
            // The weight makes the empty state take the column's remaining height below the header
            // and selector.
            AppEmptyState(appState, Modifier.weight(1F), BackgroundTableEnum.SALE)
        } else {
            ContentListSales(appState, viewModel.initialList.value, viewModel::getFormatedLine)
        }
    }
}

@Composable
private fun ContentListSales(
    state: AppState,
    list: List<ItemSaleList>,
    function: (ItemSaleList) -> SalesListItem
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Formatting runs for the whole list each time this scope is built, not per visible row;
        // the source item is kept on the icon so the click handler can reach it.
        val salesSmallIconList: List<SalesSmallIcon> = list.map { item ->
            function(item).let {
                SalesSmallIcon(it.lblName, date = it.lblDate, value = it.lblValue, itemSaleList = item)
            }
        }

        items(salesSmallIconList) { icon ->
            AppSmallIcon(
                icon,
                shape = RoundedCornerShape(8.dp),
                onClick = {
                    icon.itemSaleList?.let { itemSaleList ->
                        when (ParameterUtil.Block.canClickAndSet()) {
                            // Reached only when canClickAndSet returns true; otherwise, or if the
                            // icon holds no sale, the tap is ignored.
                            true -> SalesProductRoute.navigate(state, itemSaleList)
                            else -> {}
                        }
                    }
                }
            )
        }
    }
}
