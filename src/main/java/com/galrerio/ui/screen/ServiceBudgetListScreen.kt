/*
 * Shows the budgets for one date, with previous/next buttons that move the date, and takes all its
 * data and actions from BudgetListViewModel. On each composition the header reads lblDate, and the
 * body reads list from the view model. Each row is turned into text through getItemList. Tapping a
 * row hands that same element to sendToEdit. An empty list swaps the lazy column for
 * AppEmptyState.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppEmptyState
import com.galrerio.ui.components.AppHeaderNextAndPrevious
import com.galrerio.ui.components.AppSmallIcon
import com.galrerio.ui.components.AppState
import com.galrerio.ui.viewmodels.BudgetListViewModel
import com.galrerio.ui.viewmodels.BudgetSmallIconItem

@Composable
fun ServiceBudgetListScreen(appState: AppState,
                            viewModel: BudgetListViewModel) {
    AppDisposableEffect(viewModel, appState)
    AppColumnScroll(false) {
        AppHeaderNextAndPrevious(viewModel.lblDate.value,
                                 { viewModel.btnBeforeDate() }, { viewModel.btnAfterDate() })
        // When the list is empty, only the header and AppEmptyState are drawn, and no LazyColumn
        // is built.
        if (viewModel.list.isEmpty()){
            AppEmptyState(appState)
        } else {
            val list     = viewModel.list
            LazyColumn(modifier = Modifier.fillMaxSize(),
                       verticalArrangement = Arrangement.Top,
                       horizontalAlignment = Alignment.CenterHorizontally) {
                items(list) { values ->
                    val itemList = viewModel.getItemList(values)
                    // orEmpty turns null labels from getItemList into empty strings, so
                    // BudgetSmallIconItem always gets non-null text.
                    AppSmallIcon(smallIconItem = BudgetSmallIconItem(itemList.lblName.orEmpty(),
                                                            itemList.lblDate.orEmpty(),
                                                            itemList.lblValue.orEmpty())) {
                        // The click passes the raw list element, not the derived labels, so the
                        // editor receives the original budget entry.
                        viewModel.sendToEdit(appState, values)
                    }
                }
            }
        }
    }
}
