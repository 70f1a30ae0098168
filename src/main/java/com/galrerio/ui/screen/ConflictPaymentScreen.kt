/*
 * Renders the payment-conflict screen: a scrolling column with a detail header and a list of
 * payment cards, all fed from one ConflictPaymentViewModel and one AppState. The header reads
 * label and color values from the view model, and its search icon calls back into it with the app
 * state. Each listed HistPay is turned into an ItemConflictPaymentViewModel for display by the
 * view model, and each card's cancel icon sends that same HistPay back to deletePayment.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import com.galrerio.R
import com.galrerio.model.HistPay
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppImageLabel
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.theme.GalreRioTheme
import com.galrerio.ui.viewmodels.ConflictPaymentViewModel
import com.galrerio.ui.viewmodels.ItemConflictPaymentViewModel

/**
 *
 * The payment conflict screen
 *
 * Will be calling composables in this screen;
 * * [DetailTopHeader]
 * * [PaymentCard]
 */
@Composable
fun ConflictPaymentScreen(
    appState: AppState,
    viewModel: ConflictPaymentViewModel
){
    // Called first, with the same viewModel and appState that every child below receives.
    AppDisposableEffect(modelView = viewModel, appState = appState)

    AppColumnScroll {
        // The first session holds the header. The second builds one card per entry of listHist, in
        // list order, and shows nothing when the list is empty.
        AppFormSession(
            titulo = stringResource(id = R.string.detail),
                content = {
                    DetailTopHeader(state = appState, model = viewModel)
                })
        // Each card's cancel lambda captures its own HistPay, so deletePayment gets the payment
        // that card shows, not whichever one was iterated last.
        AppFormSession(
            titulo = stringResource(id = R.string.payment_list),
                content = {
                    viewModel.listHist.forEach { it: HistPay ->
                        PaymentCard(
                            item = viewModel.getInfoItemList(appState = appState, conflictItem = it),
                            onCancelClick = { viewModel.deletePayment(conflictItem = it, appState = appState) })
                    }
                })
    }
}

/**
 *
 * Header with the sale reference and a search action, followed by the auxiliary labels,
 * the difference and the probable error disclaimer.
 *
 */
@Composable
internal fun DetailTopHeader(
    state: AppState,
    model: ConflictPaymentViewModel,){
    Row (
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ){
        // The sale label comes first in the row, so the search icon always sits directly after it.
        AppText(text = model.lblSale.value)
        // The icon has no content description. Tapping it passes the header's AppState into
        // searchSale.
        Image(painter = painterResource(id = R.drawable.icon_search_color),
            contentDescription = null,
            modifier = Modifier.clickable { model.searchSale(appState = state) })
    }
    AppText(text = model.lblAux1.value)
    AppText(text = model.lblAux2.value)
    // The difference text and its color are read from two separate view-model values, so the color
    // can change without the text changing.
    AppText(
        text = model.lblDiference.value,
        color = model.colorOflblDiference.value
    )
    // The probable-error text is shown through AppDisclaimer, unlike the plain AppText labels
    // above it.
    AppDisclaimer(text = model.lblProbError.value)
}

/**
 * This shows a conflict-payment card
 * @link ConflictPaymentViewModel
 * @param item the payment data shown in the card
 * @param onCancelClick called when the cancel icon is clicked
 */
@Composable
internal fun PaymentCard(
    item: ItemConflictPaymentViewModel,
    onCancelClick: ()->Unit
){
    // The card has a fixed 138dp height. The Box inside fills it, less 4dp of padding on every
    // side.
    AppDefaultCard(height = 138.dp) {
        Box(
            modifier = Modifier.fillMaxSize().padding(4.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // This align modifier overrides the Box's TopStart default, so the text column is
            // centered vertically on the left edge.
            Column(
                modifier = Modifier.align(alignment = Alignment.CenterStart),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AppText(text = item.description)
                // Only the value label is given an explicit color, taken from the item. The date
                // and user labels keep AppImageLabel's default color.
                AppImageLabel(R.drawable.icon_profit, item.value, color = item.valueColor)
                AppImageLabel(R.drawable.icon_calendar, item.date)
                AppImageLabel(R.drawable.icon_consultor, item.userDesc)
            }
            // The cancel icon is placed at the center of the right edge by its own align modifier,
            // independent of the column.
            Image(
                painter = painterResource(id = R.drawable.icon_cancelar),
                contentDescription = null,
                modifier = Modifier
                    .clickable { onCancelClick() }
                    .align(alignment = Alignment.CenterEnd)
            )
        }
    }
}

@PreviewLightDark
@Composable
private fun PaymentCardPreview() {
    GalreRioTheme {}
}
