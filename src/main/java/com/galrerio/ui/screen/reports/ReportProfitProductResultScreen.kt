/*
 * Renders a profit-by-product report from a ReportProfitsProductResult. A header block shows a
 * fixed heading, the result's title1 and its footer1 as a disclaimer. Below it, a lazy list builds
 * one card per entry in the result's list. Each card stacks six icon-and-text rows drawn by
 * AppRowWithImage. Nothing is composed while the result is null.
 */
package com.galrerio.ui.screen.reports

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import com.galrerio.ui.components.AppLazyColumn
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.ReportProfitsProductItemResult
import com.galrerio.ui.viewmodels.ReportProfitsProductResult

@Composable
fun ReportProfitProductResultScreen(
    appState: AppState,
    result: ReportProfitsProductResult?,
   ) {
    // Elvis return exits the composable before any UI is emitted, so r is non-null for the rest of
    // the body.
    val r = result?: return

    AppColumnScroll(false) {
        //section 1
        AppFormSession {

            AppText(
                text = stringResource(R.string.profit_by_product)
            )

            AppText(text = r.title1)

            AppDisclaimer(
                text    = r.footer1
            )
        }
        // Padding is applied only on the left and right, so cards run flush to the list's top and
        // bottom edges.
        AppLazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = Dimens.smallPadding, end = Dimens.smallPadding)
        ){

            // No key is given, so items are tracked by list position, and an empty list yields no
            // cards.
            items(r.list) {item ->

                ReportProfitsProductItemCard(
                    result = item
                )
            }
        }
    }
}

@Composable
private fun ReportProfitsProductItemCard(result : ReportProfitsProductItemResult) {
    // Rows are placed top to bottom in a fixed order, and only the position and profit rows are
    // bold.
    AppDefaultCard {
        Column(
            modifier               = Modifier,
            verticalArrangement    = Arrangement.Top,
            horizontalAlignment    = Alignment.Start

        ) {
            AppRowWithImage(
                description = result.position,
                icon        = R.drawable.icon_best_sellers,
                weight      = FontWeight.Bold
            )

            AppRowWithImage(
                description = result.name,
                icon        = R.drawable.icon_description_product
            )

            AppRowWithImage(
                description = result.quantity,
                icon        = R.drawable.icon_inventary
            )

            // The cost, sold and profit rows share one icon, so only their order and text tell
            // them apart; reordering these calls changes what a reader takes each figure to be.
            AppRowWithImage(
                description = result.totalCost,
                icon        = R.drawable.icon_price
            )

            AppRowWithImage(
                description = result.totalSold,
                icon        = R.drawable.icon_price
            )

            AppRowWithImage(
                description = result.totalProfit,
                icon        = R.drawable.icon_price,
                weight      = FontWeight.Bold
            )
        }
    }
}


@Composable
fun AppRowWithImage(
    description: String,
    @DrawableRes icon: Int,
    modifier: Modifier = Modifier,
    weight : FontWeight? = null
) {
    // fillMaxWidth is chained onto the caller's modifier, so any passed modifier applies first and
    // the row always spans the full width.
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment     = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // 1. Imagen: Mantiene su tamaño original (Dimens.smallIconSize)
        Image(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier
                .padding(Dimens.smallPadding)
                .size(Dimens.smallIconSize)
        )

        // 2. Texto
        AppText(
            text     = description,
            weight   = weight
        )
    }
}
