package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource

import com.github.mikephil.charting.data.PieEntry
import com.galrerio.R
import com.galrerio.chart.ChartDataOptions
import com.galrerio.enums.BackgroundTableEnum
import com.galrerio.extension.orFalse
import com.galrerio.model.report.ItemReportTargetProgress
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppEmptyState
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppMediumIcon
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.AppTextPerValue
import com.galrerio.ui.components.DrawPieChart
import com.galrerio.ui.components.LegendHorizontalAlignment
import com.galrerio.ui.components.LegendOrientation
import com.galrerio.ui.components.LegendVerticalAlignment
import com.galrerio.ui.components.PieChartLegendOptions
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.LineItemReportTargetProgress
import com.galrerio.ui.viewmodels.ProgressTargetSaleViewModel

/**
 * A composable screen that displays a scrollable column of sales targets.
 *
 * This screen uses a [ProgressTargetSaleViewModel] to manage the state of the sales target
 * data and a [AppState] to manage the application's global state.
 *
 * @param appState The application's global state.
 * @param viewModel The view model that manages the list of sales targets.
 */
@Composable
fun SalesTargetProgressScreen(
    appState: AppState,
    viewModel: ProgressTargetSaleViewModel
) {
    AppDisposableEffect(viewModel = viewModel, appState = appState)

    AppColumnScroll(
        showContent = viewModel.list.isNotEmpty()
    ) {
        // When the list is empty the screen shows the sales-target empty state in place of any
        // target sections.
        if (viewModel.list.isNotEmpty()) {
            ShowContentTarget(model = viewModel, state = appState)
        } else {
            AppEmptyState(
                appState = appState,
                bte = BackgroundTableEnum.SALES_TARGET
            )
        }
    }
}

/**
 * A private composable function that displays a list of sales targets.
 *
 * It iterates over the list of [ItemReportTargetProgress] from the provided [ProgressTargetSaleViewModel]
 * and calls [AppSalesTarget] to render each individual target.
 *
 * @param model The view model containing the list of sales targets.
 * @param state The global application state.
 */
@Composable
private fun ShowContentTarget(
    model: ProgressTargetSaleViewModel,
    state: AppState
) {
    // Each target becomes its own form section, in list order. Its display fields are rebuilt from
    // the item and the app state on every recomposition.
    model.list.forEach { itemReportTargetProgress ->
        val lineItem = model.getFieldsLine(
            item = itemReportTargetProgress,
            appState = state
        )
        AppSalesTarget(
            lineItem = lineItem,
            itemReportTargetProgress = itemReportTargetProgress
        )
    }
}

/**
 * A private composable function that displays a single sales target as a form entry.
 *
 * It presents the target's title, target value, current progress, and pending progress.
 * If the target is marked as "completed", it displays a special message; otherwise, it
 * renders a pie chart to visualize the progress.
 *
 * @param lineItem The line item containing the formatted data for the sales target.
 * @param itemReportTargetProgress The original data object for the sales target, used for logic.
 */
@Composable
private fun AppSalesTarget(
    lineItem: LineItemReportTargetProgress,
    itemReportTargetProgress: ItemReportTargetProgress
) {
    AppFormSession(
        title = lineItem.title
    ) {
        AppTextPerValue(
            label = stringResource(R.string.target),
            value = lineItem.target)
        AppTextPerValue(
            label = stringResource(R.string.current),
            value = lineItem.current)
        AppTextPerValue(
            label = stringResource(R.string.pending),
            value = lineItem.pending)

        // A null completed flag counts as not completed, so a target with no completion status
        // still gets a progress chart rather than the completion message.
        val isCompleted = itemReportTargetProgress.completed.orFalse()
        if (isCompleted) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The stored bitmap is converted to a Compose ImageBitmap so it can be drawn
                // beside the message.
                AppMediumIcon(imageBitmap = lineItem.image.asImageBitmap())
                AppText(
                    text = lineItem.msg,
                    modifier = Modifier.padding(start = Dimens.smallPadding)
                )
            }
        }

        // This branch is the exact opposite of the one above, so each target shows either the
        // completion message or the chart, never both and never neither.
        if (!isCompleted) {
            // Only this single target is passed in, so every chart built here describes this
            // target alone and not the whole list.
            val chartDataOptions = ChartDataOptions.ProgressTargetSales(
                itemAux = mutableListOf(itemReportTargetProgress)
            )
            chartDataOptions.dataChartList.forEach { dataChart ->
                val listPie = dataChart.dataChartPie?.map { item ->
                    PieEntry(item.value.toFloat(), item.label)
                }
                // A missing or empty slice list draws no chart at all, which leaves the section
                // showing only its three text rows.
                if (listPie != null && listPie.isNotEmpty()) {
                    DrawPieChart(
                        entries = listPie,
                        options = PieChartLegendOptions(
                            verticalAlignment = LegendVerticalAlignment.TOP,
                            horizontalAlignment = LegendHorizontalAlignment.RIGHT,
                            orientation = LegendOrientation.VERTICAL
                        )
                    )
                }
            }
        }
    }
}
