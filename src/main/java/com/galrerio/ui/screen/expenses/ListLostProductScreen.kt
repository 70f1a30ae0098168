/*
 * Shows a list of lost products under a header whose previous and next clicks are passed to the
 * view model through btnBeforeDate and btnAfterDate. The header title comes from lblName and the
 * rows come from initialList, both read through .value as the screen is drawn. If the list is
 * empty, an empty-state view replaces it. Tapping a card opens a route that carries the whole
 * product as JSON.
 */
package com.galrerio.ui.screen.expenses

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galrerio.R
import com.galrerio.enums.BackgroundTableEnum
import com.galrerio.extension.forTextField
import com.galrerio.extension.toJson
import com.galrerio.model.LostProduct
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppEmptyState
import com.galrerio.ui.components.AppHeaderNextAndPrevious
import com.galrerio.ui.components.AppMediumIcon
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.screen.components.AppChevronRight
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.ListLostProduct

@Composable
fun ListLostProductScreen(
    appState: AppState,
    viewModel: ListLostProduct
){
    AppDisposableEffect(viewModel, appState)

    AppColumnScroll(false) {
        AppHeaderNextAndPrevious(
            title = viewModel.lblName.value,
            onPreviousClick = { viewModel.btnBeforeDate() },
            onNextClick = { viewModel.btnAfterDate() }
        )

        // An empty initialList shows AppEmptyState for the LOST_PRODUCT table instead of an empty
        // LazyColumn.
        if(viewModel.initialList.value.isEmpty()){
            AppEmptyState(appState, bte = BackgroundTableEnum.LOST_PRODUCT)
        }else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top
            ) {
                // Draws one card per entry, in the order of initialList. No item keys are given,
                // so rows are tracked only by their position.
                items(viewModel.initialList.value){ lostProduct ->
                    LostProductCard(appState, lostProduct)
                }
            }
        }


    }
}

@Composable
private fun LostProductCard(
    appState: AppState,
    lostProduct: LostProduct
) {
    AppDefaultCard(
        onClick = {
            appState.navigate(LostProductScreenRoute.routeWithNoArg + lostProduct.toJson())
        },
        height = 54.dp
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(Dimens.smallPadding),
            contentAlignment = Alignment.TopStart
        ) {
            AppMediumIcon(
                icon = R.drawable.icon_inventary,
                modifier = Modifier.align(Alignment.CenterStart)
            )

            // The icon and this column are both aligned CenterStart in the same Box. The 46.dp
            // start padding keeps the text from drawing on top of the icon.
            Column(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 46.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A null desc or a null date shows as empty text, so the card still renders with
                // missing fields.
                AppText(
                    text = lostProduct.desc ?: "",
                    weight = FontWeight.Bold
                )

                AppText(
                    text = lostProduct.date?.forTextField() ?: "",
                    fontSize = 12.sp
                )
            }
            AppChevronRight(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
            )
        }

    }
}
