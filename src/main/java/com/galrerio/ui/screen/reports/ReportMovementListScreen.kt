/*
 * Renders the stock movement report: an empty list shows an empty state, otherwise an optional
 * summary of totals followed by a lazy list of movement cards. Each card is drawn from a display
 * line that the view model derives for each movement, and taps on a card's user badge go back to
 * the view model with the tapped movement. The view model's service flag hides the stock-related
 * figures in both the summary and the cards, leaving only the sold total, descriptions, dates,
 * user badges and amounts.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galrerio.R
import com.galrerio.enums.BackgroundTableEnum
import com.galrerio.extension.orTrue
import com.galrerio.model.StockMovement
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppEmptyState
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppImageLabel
import com.galrerio.ui.components.AppLazyColumn
import com.galrerio.ui.components.AppSmallIcon
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.AppTextPerValue
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.GalreRioTheme
import com.galrerio.ui.viewmodels.MovementListViewModel
import com.galrerio.ui.viewmodels.ObjectLineMovementList

@Composable
fun ReportMovementListScreen(
    appState: AppState,
    viewModel: MovementListViewModel
) {

    // Called before the branch, so it runs whether the list is empty or not.
    AppDisposableEffect(viewModel, appState)

    // An empty list replaces the whole screen with the movement-table empty state, so no summary
    // is drawn then, even when showTopTotals is set.
    if(viewModel.list.isEmpty().orTrue()) AppColumnScroll { AppEmptyState(appState, backgroundTable = BackgroundTableEnum.MOVEMENT) } else {
        AppColumnScroll(false) {
            if (viewModel.showTopTotals.value) {
                // Arguments are positional: the add-to-stock, sold, removed-stock and
                // current-stock labels land in lblweek, lblMonth, lblday and lblyear in that
                // order.
                ScreenHeader(
                    viewModel.lblAddStock.value,
                    viewModel.lblSold.value,
                    viewModel.lblRemovedStock.value,
                    viewModel.lblCurrentStock.value,
                    viewModel.isService()

                )
            }

            AppFormSession(stringResource(R.string.movements)) {
                // The trailing lambda maps each movement to its display line through getDataLine,
                // and a badge tap passes the whole movement to clickImageAndNumberOfUser.
                ScreenMainContent(
                    movements = viewModel.list,
                    showUserIcon = viewModel.showUserImage,
                    isService = viewModel.isService(),
                    onUserClick = { viewModel.clickImageAndNumberOfUser(it) }
                ) { viewModel.getDataLine(it) }
            }
        }
    }
}

/**
 * For a service only the sold row is drawn; otherwise all four rows appear, each label followed by
 * a colon and its value in bold.
 */
@Composable
private fun ScreenHeader(lblweek: String, lblMonth: String, lblday: String, lblyear: String, viewService: Boolean) {

    AppFormSession(stringResource(R.string.summary)) {

        if (viewService.not()) {
            AppTextPerValue(
                stringResource(R.string.add_to_stock) + ":",
                lblweek,
                isBold = true,
                spaceBefore = 6.dp,
                spaceAfter = 4.dp
            )
        }

        AppTextPerValue(
            stringResource(R.string.sold) + ":",
            lblMonth,
            isBold = true,
            spaceBefore = 6.dp,
            spaceAfter = 4.dp
        )

        if (viewService.not()) {
            AppTextPerValue(
                stringResource(R.string.EnumTypeMovement_REMOVE_STOCK) + ":",
                lblday,
                isBold = true,
                spaceBefore = 6.dp,
                spaceAfter = 4.dp
            )

            AppTextPerValue(
                stringResource(R.string.current_stock) + ":",
                lblyear,
                isBold = true,
                spaceBefore = 6.dp,
                spaceAfter = 4.dp
            )
        }
    }
}

@Composable
private fun ScreenMainContent(
        movements: List<StockMovement>,
        showUserIcon:Boolean,
        isService:Boolean,
        onUserClick: ((StockMovement) -> Unit)? = null,
        formattedLine: (StockMovement) -> ObjectLineMovementList) {

    AppLazyColumn(modifier = Modifier.fillMaxSize().padding(Dimens.smallPadding)) {
        // formattedLine runs whenever an item is composed, so the mapping repeats as rows scroll
        // back into view. When onUserClick is null, tapping does nothing.
        items(movements) { movement ->
            MovementItemRow(
                line = formattedLine(movement),
                showUserIcon = showUserIcon,
                isService = isService
            ) { onUserClick?.invoke(movement) }
        }
    }
}

@Composable
internal fun MovementItemRow(
    line: ObjectLineMovementList,
    showUserIcon: Boolean,
    isService: Boolean,
    onUserClick: (() -> Unit)? = null
) {
    // Fixed-height card in which the details column sits at the centre start, the user badge at
    // the top end and the amount at the bottom end, all overlapping inside one Box.
    AppDefaultCard(height = 108.dp) {
        Box(Modifier.fillMaxSize()) {

            Column(modifier = Modifier.align(Alignment.CenterStart)) {
                // End padding grows from 8dp to 42dp when the badge is shown, so the two-line
                // description stays clear of the top-end corner.
                AppImageLabel(
                    R.drawable.icon_description_product,
                    line.desc.orEmpty(),
                    modifier = Modifier.padding(end = if (showUserIcon) 42.dp else 8.dp),
                    maxLines = 2
                )
                AppImageLabel(R.drawable.icon_calendar, line.date.orEmpty())
                // Stock is left out for services, matching the stock totals hidden in the header.
                if (isService.not()) AppImageLabel(R.drawable.icon_inventary, line.stock.orEmpty())
            }

            Row(modifier = Modifier
                    .align(Alignment.TopEnd)
                    .clickable { onUserClick?.invoke() }
                    .padding(Dimens.smallPadding), verticalAlignment = Alignment.CenterVertically) {
                // The user id and partner icon appear only when showUserIcon is set.
                if (showUserIcon) {
                    AppText(line.idUser.orEmpty())
                    AppSmallIcon(R.drawable.icon_partner)
                }
            }

            // The colour comes from the line itself, so the view model decides how each amount is
            // tinted.
            AppText(
                line.amount.orEmpty(),
                modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = Dimens.mediumPadding, bottom = Dimens.smallPadding),
                color = line.colorAmountLblHex,
                fontSize = 20.sp
            )
        }
    }
}

/**
 * Previews one non-service row with the badge shown, so the stock line and user id both appear
 * with fixed sample values.
 */
@Preview(showBackground = true, device = "spec:width=593.14dp,height=1280.00dp,dpi=480")
@Composable
fun MovementItemRowPreview() {
    GalreRioTheme {
        MovementItemRow(
            line = ObjectLineMovementList(
                desc = "Product Item",
                amount = "$34.60",
                date = "07/05/2023",
                stock = "56",
                idUser = "P:55",
                colorAmountLblHex = Color.Green)
            ,
            showUserIcon = true,
            isService = false
        )
    }
}
