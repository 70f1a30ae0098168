/*
 * Shows the best clients report from viewModel.reportResult. The screen shows a fixed heading, the
 * period line from title1, and then one card per element of result.items, in the order the view
 * model built them. ReportBestClientCardItem draws each card from preformatted strings (position,
 * sales and total), so the screen does no computing or formatting of its own. Nothing renders
 * until reportResult is non-null.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.unit.dp
import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.ReportBestClientBuyResultViewModel
import com.galrerio.ui.viewmodels.ReportBestClientsBuyResultItem

/**
 * Best clients of the period: the period line, then one card per client in ranking order
 * (position and name, number of sales, total bought).
 */
@Composable
fun ReportBestClientBuyResultScreen(appState: AppState, viewModel: ReportBestClientBuyResultViewModel) {

    // Receives this screen's view model together with appState before any content is laid out.
    AppDisposableEffect(
        baseViewModel = viewModel,
        appState = appState
    )

    AppColumnScroll {
        // When reportResult is null, only the scrolling column is emitted and nothing shows inside
        // it.
        viewModel.reportResult?.let { result ->
            AppText(
                text = stringResource(id = R.string.best_client),
                modifier = Modifier
                    .padding(top = Dimens.mediumPadding)
                    .fillMaxWidth(),
                weight = FontWeight.Bold,
                align = TextAlign.Start
            )
            // title1 carries the period line and is set in bold with smaller top and larger bottom
            // padding than the heading.
            AppText(
                text = result.title1,
                modifier = Modifier
                    .padding(
                        top = Dimens.smallPadding,
                        bottom = Dimens.mediumPadding
                    )
                    .fillMaxWidth(),
                weight = FontWeight.Bold,
                align = TextAlign.Start
            )
            // The cards follow the list's order unchanged, so the ranking order must already be in
            // result.items.
            for (item in result.items) {
                ReportBestClientCardItem(item)
            }
        }
    }
}

/**
 * A single ranking card: an icon beside the bold position text on the first row, then sales and
 * the bold total below. It uses a material3 Card directly rather than AppDefaultCard.
 */
@Composable
internal fun ReportBestClientCardItem(item: ReportBestClientsBuyResultItem) {
    // The 12 dp top padding spaces consecutive cards. The container colour is the theme's
    // surfaceContainer.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp),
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
                // This decorative icon has no content description, and its end padding separates
                // it from the position text.
                Image(
                    painter = painterResource(id = R.drawable.icon_best_sellers),
                    contentDescription = null,
                    modifier = Modifier
                        .size(Dimens.smallIconSize)
                        .padding(end = Dimens.smallPadding)
                )
                // item.position is shown as given, so any numbering and name come preformatted.
                AppText(
                    text = item.position,
                    weight = FontWeight.Bold,
                )
            }
            // Sales count and total are shown under the row, and only the total is bold.
            AppText(text = item.sales)
            AppText(
                text = item.total,
                weight = FontWeight.Bold
            )
        }
    }
}
