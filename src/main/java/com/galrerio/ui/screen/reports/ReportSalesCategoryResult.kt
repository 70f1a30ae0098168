/*
 * Renders a sales-by-category report result as a scrolling screen: a header section with the
 * result title and a disclaimer, then a lazily built list with one card per result item. The
 * values are already text when they arrive, so nothing here formats or computes numbers; each card
 * only lays out the strings it receives.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.ReportSalesCategoryResult
import com.galrerio.ui.viewmodels.ReportSalesCategoryResultItem

@Composable
fun ReportSalesCategoryResult(
    appState: AppState,
    result: ReportSalesCategoryResult
) {
    AppColumnScroll(false, gradient = false) {
        AppFormSession{
            AppText(result.title1)
            AppDisclaimer(stringResource(R.string.total_sold_disclaimer))
        }
        AppFormSession(divider = false) {
            LazyColumn(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Emits one card per entry, in list order; an empty item list leaves only the
                // header section.
                items(result.items) { item ->
                    CardReport(item)
                }
            }
        }
    }
}

@Composable
fun CardReport(item: ReportSalesCategoryResultItem) {
    // Fields stack vertically: the position line, the quantity, any stock lines, then cost, sale
    // and profit.
    AppDefaultCard {
        Box(modifier = Modifier.fillMaxWidth()) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterStart)
                    .padding(Dimens.mediumPadding)
            ) {
                Row(Modifier.fillMaxWidth()) {
                    Image(
                        painter = painterResource(R.drawable.icon_best_sellers),
                        contentDescription = null,
                        modifier = Modifier
                            .size(Dimens.smallIconSize),
                    )
                    AppText (text = item.positionDescCateg)
                }
                AppText(text = item.qty)
                // Adds one text line per stock string; an empty list adds nothing between the
                // quantity and the cost.
                item.stocks.forEach { stock ->
                    AppText(text = stock)
                }

                AppText(text = item.totalCost)
                // Appends a space and an asterisk, so a sale total of "150.00" shows as "150.00
                // *".
                AppText(text = item.totalSale + " *")
                AppText(text = item.totalProfit, fontWeight = FontWeight.Bold)
            }
        }
    }
}
