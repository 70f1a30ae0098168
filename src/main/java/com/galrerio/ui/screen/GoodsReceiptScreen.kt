/*
 * Shows the product entrances held by the view model for the current date, with header arrows that
 * ask the view model to step the date back or forward. The screen reads `initialList` and
 * `lblName` and never changes them; it only passes clicks on to the view model. An empty list
 * shows an empty state, and otherwise each entry becomes a tappable card that opens its edit
 * route.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.galrerio.enums.BackgroundTableEnum
import com.galrerio.extension.forTextFieldWithHour
import com.galrerio.model.ProductEntrance
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppEmptyState
import com.galrerio.ui.components.AppHeaderNextAndPrevious
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.screen.components.AppChevronRight
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.ListEntrancePrViewModel

@Composable
fun GoodsReceiptScreen(appState: AppState, viewModel: ListEntrancePrViewModel) {

    AppDisposableEffect(viewModel, appState)

    AppColumnScroll(false) {

        AppHeaderNextAndPrevious(
            title = viewModel.lblName.value,
            onPreviousClick = { viewModel.btnBeforeDate() },
            onNextClick = { viewModel.btnAfterDate() }
        )

        // An empty list shows the empty state with the product-entrance background instead of an
        // empty lazy list.
        if (viewModel.initialList.value.isEmpty()) {

            AppEmptyState(appState, bte = BackgroundTableEnum.PRODUCT_ENTRANCE)

        }else{

            LazyColumn(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top
            ) {
                // No key is given to `items`, so each card is identified by its position in the
                // list.
                val initialList =  viewModel.initialList.value

                items(
                    items = initialList
                ) { item ->
                    GoodsReceiptCard(appState = appState, productEntrance = item)
                }
            }
        }
    }
}

/**
 * Each card shows the entry's description in bold and its date and hour below, with a chevron on
 * the right.
 */
@Composable
private fun GoodsReceiptCard(
    appState: AppState,
    productEntrance: ProductEntrance,
) {
    AppDefaultCard(
        onClick = {
            GoodsReceiptEditScreenRoute.navigate(appState = appState, productEntrance = productEntrance, isFromReport = false)
        }
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Dimens.smallPadding),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
        ) {
            AppText(
                text = productEntrance.desc ?: "",
                weight = FontWeight.Bold,
            )

            AppText(
                text = productEntrance.date?.forTextFieldWithHour() ?: "",
                fontSize = 12.sp,
            )
        }
            // `SpaceBetween` pushes the chevron to the far end of the row, away from the text
            // column.
            AppChevronRight()
    }
}
}
