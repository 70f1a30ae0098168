/*
 * Renders the result of a balance-of-sale report: a blocking loading dialog, a lifecycle effect
 * and a lazy list, all driven by one ReportBalanceSaleDetailsViewModel. The list shows a summary
 * of totals, then a two-option selector that rebuilds the item list from the view model's sales or
 * products, then one card per item. Tapping a product card clears the stock list, opens the bottom
 * sheet and fills the detail stock list for the filter's date range. The caller owns the sheet
 * state and its visibility flag, and these composables only set them.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrerio.R
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppLazyColumn
import com.galrerio.ui.components.AppLoadingBlockingDialog
import com.galrerio.ui.components.AppSelectOneMenu
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.AppTextPerValue
import com.galrerio.ui.components.SelectOneMenuItem
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.salesColor
import com.galrerio.ui.theme.textMaterialGray
import com.galrerio.ui.viewmodels.ItemDescription
import com.galrerio.ui.viewmodels.ReportBalanceSaleDetailsViewModel
import com.galrerio.ui.viewmodels.TypeOfItemBalance
import com.galrerio.ui.viewmodels.asItemDescriptionList
import com.galrerio.ui.viewmodels.toItemDescriptionList
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReportBalanceSaleResultScreen(
    appState: AppState,
    viewModel: ReportBalanceSaleDetailsViewModel,
    modalBottomSheetState: SheetState,
    showBottomSheetState: MutableState<Boolean>,
) {
    // The dialog's visibility follows viewModel.showLoadingState, so any code that sets that state
    // shows or hides it while the report PDF is generated.
    AppLoadingBlockingDialog(
        message = stringResource(R.string.generating_pdf_report),
        state = viewModel.showLoadingState,
    )

    // Hands the same view model and app state to the shared disposable-effect helper, so its setup
    // and teardown follow this screen's time in the composition.
    AppDisposableEffect(
        viewModel = viewModel,
        appState = appState
    )

    MainContent(
        viewModel = viewModel,
        modalBottomSheetState = modalBottomSheetState,
        showBottomSheetState = showBottomSheetState,
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MainContent(
    viewModel: ReportBalanceSaleDetailsViewModel,
    modalBottomSheetState: SheetState,
    showBottomSheetState: MutableState<Boolean>,
) {
    AppLazyColumn(
        modifier = Modifier.padding(start = Dimens.smallPadding, end = Dimens.smallPadding)
    ) {
        item {
            TopSummaryView(viewModel)
        }

        item {
            // The selector reads and writes viewModel.segment, and this callback replaces the
            // whole item list on each change.
            AppSelectOneMenu(
                modifier = Modifier.padding(Dimens.mediumPadding),
                idOptionState = viewModel.segment,
                onValueChange = {
                    if (it == 0) {
                        viewModel.reportBalanceSaleItemSaleListState.value =
                            viewModel.item?.sales?.toItemDescriptionList()?.sortedBy {
                                // Sorting uses plain String ordering, so it is case-sensitive:
                                // descriptions "b", "A", "a" come out as "A", "a", "b".
                                it.description
                            } ?: emptyList()
                    } else {
                        viewModel.reportBalanceSaleItemSaleListState.value =
                            viewModel.item?.products?.asItemDescriptionList()?.sortedBy {
                                it.description
                            } ?: emptyList()
                    }
                },
                items = listOf(
                    SelectOneMenuItem(0, stringResource(R.string.sale)),
                    SelectOneMenuItem(1, stringResource(R.string.product)),
                ),
            )
        }

        // Reading the state's value here makes the list recompose whenever a new list is assigned.
        // Rows have no key, so they are identified by position.
        items(
            viewModel.reportBalanceSaleItemSaleListState.value,
        ) { description ->
            CardItem(
                item = description,
                modalBottomSheetState = modalBottomSheetState,
                viewModel = viewModel,
                showBottomSheetState = showBottomSheetState,
            )
        }

    }
}


@Composable
internal fun TopSummaryView(viewModel: ReportBalanceSaleDetailsViewModel) {
    // One shared height keeps every summary row the same size.
    val tagSize = 20.dp
    AppFormSession {
        AppTextPerValue(
            description = stringResource(R.string.total_product),
            value = viewModel.txtProduct.value,
            height = tagSize,
        )

        AppTextPerValue(
            description = stringResource(R.string.average_ticket),
            value = viewModel.txtAverageTicket.value,
            height = tagSize,
        )

        // Cost, expenses and additions each pass a separate isDeleted flag from the view model,
        // and the other rows never pass one.
        AppTextPerValue(
            description = stringResource(R.string.total_cost),
            value = viewModel.txtCost.value,
            isDeleted = viewModel.isTxtConstDeletedState.value,
            height = tagSize,
        )

        AppTextPerValue(
            description = stringResource(R.string.total_discount),
            value = viewModel.txtDiscount.value,
            height = tagSize,
        )

        AppTextPerValue(
            description = stringResource(R.string.total_expenses),
            value = viewModel.txtExpenses.value,
            isDeleted = viewModel.isTxtExpenseDeletedState.value,
            height = tagSize,
        )

        // The sale label gets one asterisk and the profit label gets two. The text shown in the
        // disclaimer below comes from lblDescProfit.
        AppTextPerValue(
            description = stringResource(R.string.total_sale) + "*",
            value = viewModel.txtSale.value,
            height = tagSize,
        )

        AppTextPerValue(
            description = stringResource(R.string.total_additions),
            value = viewModel.txtAdditions.value,
            isDeleted = viewModel.isTxtAdditionDeletedState.value,
            height = tagSize,
        )

        AppTextPerValue(
            description = stringResource(R.string.total_profit) + "**",
            value = viewModel.txtProfit.value,
            height = tagSize,
        )

        // The disclaimer title is whatever the view model holds in lblDescProfit when the summary
        // composes.
        AppDisclaimer(
            title = viewModel.lblDescProfit.value,
        )

    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun CardItem(
    item: ItemDescription,
    modalBottomSheetState: SheetState,
    viewModel: ReportBalanceSaleDetailsViewModel,
    showBottomSheetState: MutableState<Boolean>,
) {

    // The scope is remembered per card and is needed because SheetState.show() is a suspend
    // function.
    val scope = rememberCoroutineScope()

    AppDefaultCard(
        shape = RoundedCornerShape(28.dp),
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(Dimens.smallPadding)
                    .clickable {
                        // The stock list is cleared on every tap, including taps on sale cards,
                        // which open no sheet.
                        viewModel.listOfStock.clear()
                        // Only PRODUCT items open the sheet and load stock details.
                        if (item.type == TypeOfItemBalance.PRODUCT) {
                            scope.launch {
                                // The visibility flag is set before show() so the caller can
                                // compose the sheet before it animates. show() then suspends until
                                // the sheet is shown.
                                showBottomSheetState.value = true
                                modalBottomSheetState.show()
                            }
                            // This assignment runs right after the coroutine is launched, so the
                            // detail list is filled without waiting for the sheet animation. It
                            // requires objectFromFilters and both of its dates to be set before a
                            // product card is tapped.
                            viewModel.reportBalanceSaleDetailStockList.value =
                                viewModel.calculateDetailsToAnotherViewModel(
                                    item.productID, viewModel.objectFromFilters?.dateInitial!!,
                                    viewModel.objectFromFilters?.dateFinal!!
                                )
                        }
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {

                    // The first row holds only the description, aligned to the start.
                    AppText(
                        text = item.description,
                        fontSize = 12.sp
                    )
                }

                // SpaceBetween pushes the sub-description to the start and the value to the end of
                // the row.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    AppText(
                        text = item.subDescription,
                        fontSize = 12.sp,
                        color = textMaterialGray
                    )

                    // The value is drawn slightly larger than the other texts, in the sales
                    // colour, so it stands out from the grey sub-description.
                    AppText(
                        text = item.value,
                        fontSize = 13.sp,
                        color = salesColor
                    )

                }
            }
        }
    )
}
