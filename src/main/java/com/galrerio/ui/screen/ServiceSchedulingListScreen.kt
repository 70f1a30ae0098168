/*
 * Shows a list of scheduled services for one date, under a header whose previous and next buttons
 * ask ScheduledListViewModel to move that date. Below the header sits either a lazy list of small
 * icon rows or, when the list has no entries, an empty-state panel. Each row is built from the
 * view model's getItemList mapping, and tapping it passes the entry to sendToEdit.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import com.galrerio.enums.BackgroundTableEnum
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppEmptyState
import com.galrerio.ui.components.AppHeaderNextAndPrevious
import com.galrerio.ui.components.AppLazyColumnWithItems
import com.galrerio.ui.components.AppSmallIcon
import com.galrerio.ui.components.AppState
import com.galrerio.ui.viewmodels.ScheduledListViewModel
import com.galrerio.ui.viewmodels.ServiceSmallItem

@Composable
fun ServiceSchedulingListScreen(
    appState: AppState, viewModel: ScheduledListViewModel
) {
    AppDisposableEffect(viewModel,appState=appState)
    AppColumnScroll(false) {
        AppHeaderNextAndPrevious(
            viewModel.lblDate.value,
            onPreviousClick={ viewModel.btnBeforeDate() },
            onNextClick={ viewModel.btnAfterDate() }
        )
        if (viewModel.list.isNotEmpty()){
            AppLazyColumnWithItems(
                items = viewModel.list,
            ) {
                // Missing name or date labels fall back to empty strings, so every row is given
                // text.
                val itemList= viewModel.getItemList(it)
                val item = ServiceSmallItem (
                    title = itemList.lblName?: "",
                    date = itemList.lblDate?: ""
                    )
                AppSmallIcon (
                    smallIconItem=item,
                    onClick = {
                        viewModel.sendToEdit(appState, it)
                    },
                )
            }
        }else{
            AppEmptyState(appState,bte = BackgroundTableEnum.SALE)
        }
    }
}
