/*
 * Shows a scrolling column of cards, one per entry in the view model's list, each with a
 * description line above a smaller detail line. The text for each card comes from the view model's
 * getLineData.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.viewmodels.ListProductsFromProfitSaleViewModel

@Composable
fun ListProductsFromProfitSaleScreen(
    appState: AppState,
    viewModel: ListProductsFromProfitSaleViewModel
) {
    AppDisposableEffect(viewModel, appState)

    AppColumnScroll {
        viewModel.list.forEach { ppp ->
            val lineData = viewModel.getLineData(ppp)

            AppDefaultCard {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .padding(4.dp),
                    Arrangement.Center,
                    Alignment.Start
                ) {
                    // A null description or detail shows as an empty line, so every card keeps the
                    // same two-line layout.
                    AppText(lineData.desc ?: "")
                    // The detail line uses 12sp, smaller than the description line.
                    AppText(text = lineData.detail ?: "", fontSize = 12.sp);
                }
            }
        }
    }
}
