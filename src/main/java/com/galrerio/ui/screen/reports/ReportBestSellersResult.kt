/*
 * Renders a best-sellers report in Compose: a fixed heading, the result's own title, and then a
 * lazily built list of cards, one for each entry in the result's items. ReportBestSellersResult
 * owns the layout and hands each BestSellersResultItem to ReportCardItem, which shows its code,
 * description and sold value. A null result leaves the scroll container empty. The preview
 * function gives the card a light-mode design-time entry point.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.GalreRioTheme
import com.galrerio.ui.viewmodels.BestSellersResult
import com.galrerio.ui.viewmodels.BestSellersResultItem

@Composable
fun ReportBestSellersResult(appState: AppState, bestSellersResult: BestSellersResult?) {

    // isRefreshing is fixed to false, so this screen passes no refresh state of its own to the
    // container.
    AppColumnScroll(
        false,
        isRefreshing = false
    ) {

        // `it` is the non-null result shared by the heading, the title and the list. When the
        // result is null, none of them are composed.
        bestSellersResult?.let {
            AppText(
                text = stringResource(id = R.string.best_sellers),
                modifier = Modifier
                    .padding(top = Dimens.mediumPadding)
                    .fillMaxWidth(),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start
            )
            // The small top and medium bottom padding keep title1 close to the heading but set
            // apart from the first card.
            AppText(
                text = it.title1,
                modifier = Modifier
                    .padding(
                        top = Dimens.smallPadding,
                        bottom = Dimens.mediumPadding
                    )
                    .fillMaxWidth(),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start
            )
            // Only the rows in view are composed. fillMaxSize lets the list take all of the space
            // the container gives it.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
            ) {
                // Cards follow the order of items. An empty list still shows both heading lines,
                // but with no cards under them.
                items(it.items) { item ->
                    ReportCardItem(
                        item = item
                    )
                }
            }
        }
    }
}

/**
 * The card's 12.dp top padding is the only gap between cards in the list. No bottom padding is
 * applied.
 */
@Composable
internal fun ReportCardItem(
    item: BestSellersResultItem
) {
    Card(
        modifier = Modifier
            .padding(
                top = 12.dp,
            ),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainer,
        ),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(Dimens.smallPadding)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon is decorative, so a null contentDescription keeps it out of
                // accessibility output. Padding comes after size, so it eats into the icon's box.
                // The drawn image is therefore smaller than smallIconSize and sits lower because
                // only top and end are padded.
                Image(
                    painter = painterResource(id = R.drawable.icon_best_sellers),
                    contentDescription = null,
                    modifier = Modifier
                        .size(Dimens.smallIconSize)
                        .padding(
                            top = Dimens.smallPadding,
                            end = Dimens.smallPadding
                        )
                )
                AppText(
                    text = item.code,
                    fontWeight = FontWeight.Bold,
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The description row uses the same icon sizing and padding as the code row, which
                // keeps the two text columns aligned.
                Image(
                    painter = painterResource(
                        id = R.drawable.icon_description_product
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .size(Dimens.smallIconSize)
                        .padding(
                            top = Dimens.smallPadding,
                            end = Dimens.smallPadding
                        )
                )
                AppText(
                    text = item.desc,
                )
            }
            // sold is shown as given, in bold, with no icon, under the two icon rows.
            AppText(
                text = item.sold,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * Registers a light-mode preview with a background. The themed body inside it composes no content.
 */
@Preview(
    name = "LightMode",
    showBackground = true,
)
@Composable
fun PreviewReportCardItem() {
    GalreRioTheme {
    }
}
