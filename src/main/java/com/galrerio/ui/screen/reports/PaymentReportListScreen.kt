/*
 * Shows a payment report as a bold total above a lazy list with one card per entry of the view
 * model's list. During composition, each entry is turned into a PaymentReportItem by setFields and
 * then drawn by CardItemHistory. Tapping a card opens SalesProductRoute for that entry's sale, and
 * tapping the user code passes the raw payment to showMessage. The cards read only label, color
 * and flag fields from PaymentReportItem, so all text formatting and visibility choices come from
 * the view model rather than from this file.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.galrerio.R
import com.galrerio.model.aux.ItemSaleList
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppLazyColumn
import com.galrerio.ui.components.AppSmallIcon
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.AppTextPerValue
import com.galrerio.ui.screen.components.AppChevronRight
import com.galrerio.ui.screen.sales.SalesProductRoute
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.GalreRioTheme
import com.galrerio.ui.viewmodels.PaymentReportItem
import com.galrerio.ui.viewmodels.PaymentReportListViewModel

@Composable
fun PaymentReportListScreen(
    appState: AppState,
    viewModel: PaymentReportListViewModel
) {
    // Passes the same view model and app state that the content below uses to the shared
    // disposable-effect helper.
    AppDisposableEffect(viewModel, appState)
    AppColumnScroll(false) {
        AppFormSession {
            AppTextPerValue(
                label = stringResource(R.string.total),
                value = viewModel.txtTotal.value,
                isBold = true
            )
        }
        ListOfPaymentHistory(viewModel, appState)
    }
}

@Composable
private fun ListOfPaymentHistory(model: PaymentReportListViewModel, state: AppState) {
    AppLazyColumn(
        modifier = Modifier.padding(
            start = Dimens.smallPadding,
            end = Dimens.smallPadding
        )
    ) {
        // No key is given, so rows are identified by position and a reordered list is recomposed
        // by index.
        items(model.list) { pay ->
            val item = model.setFields(pay)
            // A fresh ItemSaleList carries only the sale id, and every other field keeps its
            // default for the navigation call.
            val sale = ItemSaleList()
            sale.idSale = pay.sale.id

            CardItemHistory(
                item = item,
                onUserIconClick = { model.showMessage(pay) },
                onClick = {
                    SalesProductRoute.navigate(
                        state,
                        sale,
                        true,
                        true
                    )
                }
            )
        }
    }
}

@Composable
internal fun CardItemHistory(item: PaymentReportItem, onUserIconClick: () -> Unit, onClick: (() -> Unit)? = null) {
    // The height is fixed, so the description, the three detail rows and the value must all fit
    // inside 128 dp.
    AppDefaultCard(
        height = 128.dp,
        onClick = onClick
    ) {
        // The Box lets three blocks share one area by alignment: details at center-start, user
        // code and chevron at center-end, and the value at bottom-end.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {

            Column(
                modifier = Modifier.align(Alignment.CenterStart),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AppText(
                    text = item.lblDesc,
                    modifier = Modifier.padding(Dimens.smallPadding),
                    fontWeight = FontWeight.Bold,
                )
                ContentLeftCard(item)
            }

            Row(
                modifier = Modifier.align(Alignment.CenterEnd),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End
                ) {
                    // The user row appears only if the code is non-blank after trimming and
                    // showCodeUser is set. For example, a code of "  " with showCodeUser true
                    // shows nothing, so only the chevron stays on the right.
                    if (item.lblIdUser.trim().isNotEmpty() && item.showCodeUser) {
                        UserIDRow(item, onUserIconClick)
                    }
                }
                AppChevronRight()
            }
            // Declared last, so it is drawn above the other Box children in the bottom-right
            // corner, in the color the item supplies.
            AppText(
                text = item.lblValue,
                color = item.colorLblValue,
                modifier = Modifier.align(Alignment.BottomEnd).padding(
                    end = Dimens.smallPadding,
                    bottom = Dimens.smallPadding
                )
            )
        }
    }
}

@Composable
private fun UserIDRow(item: PaymentReportItem, onClick: () -> Unit) {
    Row(
        modifier = Modifier.clickable {
            onClick()
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppText(text = item.lblIdUser, fontWeight = FontWeight.Bold)
        // A null content description marks the icon as decorative for accessibility services.
        Image(
            painter = painterResource(id = R.drawable.icon_consultor),
            contentDescription = null,
            modifier = Modifier.size(Dimens.iconSmallSize)
        )
    }
}

@Composable
private fun ContentLeftCard(item: PaymentReportItem) {
    // These rows have no wrapper of their own, so they stack inside the caller's Column under the
    // description.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.icon_no_client),
            contentDescription = null,
            modifier = Modifier
                .size(Dimens.iconSmallSize)
                .padding(Dimens.smallPadding)
        )
        AppText(text = item.lblName, fontWeight = FontWeight.Bold)
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.icon_calendar),
            contentDescription = null,
            modifier = Modifier
                .size(Dimens.iconSmallSize)
                .padding(Dimens.smallPadding)
        )
        AppText(text = item.lblDate)
    }
    // Unlike the two rows above, this one does not fill the width and only wraps its icon and
    // text.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppSmallIcon(
            icon = R.drawable.icon_transaction_list,
            modifier = Modifier.padding(Dimens.smallPadding),
            size = Dimens.verySmallIconSize
        )
        AppText(
            text = item.lblInstallment,
            strikethrough = item.tracoNoCampoLblInstallment
        )
    }
}


@Preview
@Composable
fun CardItemHistoryPreview() {
    GalreRioTheme {
    }
}
