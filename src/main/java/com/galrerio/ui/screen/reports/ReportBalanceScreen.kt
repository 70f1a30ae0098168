/*
 * Renders a scrollable balance report in two sections: a summary of products in stock, then one
 * card per category. The summary reads eight preformatted strings from the view model's txt
 * fields, and three of them are marked with an asterisk. The category section walks the view
 * model's list and asks the view model to format each entry before handing it to BalanceCardItem,
 * so this screen does no number formatting of its own.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.AppTextPerValue
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.textMaterialGray
import com.galrerio.ui.viewmodels.FormatedFieldsReportBalance
import com.galrerio.ui.viewmodels.ReportBalanceViewModel

@Composable
fun ReportBalanceScreen(
    appState: AppState,
    viewModel: ReportBalanceViewModel
) {
    AppColumnScroll {
        AppFormSession(title = stringResource(id = R.string.summation_about_products_in_stock)) {
            AppTextPerValue(
                title = stringResource(id = R.string.amount),
                value = viewModel.txtStock.value,
                lineSpacingExtra = 24.dp
            )
            AppTextPerValue(
                title = stringResource(id = R.string.total_cost),
                value = viewModel.txtCost.value,
                lineSpacingExtra = 24.dp
            )
            AppTextPerValue(
                title = stringResource(id = R.string.total_sale),
                value = viewModel.txtProduct.value,
                lineSpacingExtra = 24.dp
            )
            AppTextPerValue(
                title = stringResource(id = R.string.total_profit),
                value = viewModel.txtProfit.value,
                lineSpacingExtra = 24.dp
            )
            AppTextPerValue(
                title = stringResource(id = R.string.average_profit),
                value = viewModel.txtProfitAverage.value,
                lineSpacingExtra = 24.dp
            )
            // Entries marked with "*" refer to sales at the wholesale price
            AppTextPerValue(
                title = stringResource(id = R.string.total_sale) + "*",
                value = viewModel.txtWholeSale.value,
                lineSpacingExtra = 24.dp
            )
            // The starred rows reuse the same string resources as the plain rows above and only
            // append "*" to the title, so the plain and starred rows share their translated
            // labels.
            AppTextPerValue(
                title = stringResource(id = R.string.total_profit) + "*",
                value = viewModel.txtWholeSaleProfit.value,
                lineSpacingExtra = 24.dp
            )
            // Only this last starred row carries the disclaimer. Its text is prefixed with the
            // same "*" so it pairs with the three starred titles, and its spacing is 38 dp against
            // 24 dp on every other row.
            AppTextPerValue(
                title = stringResource(id = R.string.average_profit) + "*",
                value = viewModel.txtWholeSaleProfitAverage.value,
                disclaimer = "*" + stringResource(id = R.string.sales_with_wholesale_price),
                lineSpacingExtra = 38.dp
            )
        }

        AppFormSession(title = stringResource(id = R.string.by_category)) {
            // Each element is formatted through getFormated during composition, so it is converted
            // again whenever this block recomposes. An empty list leaves the section with no
            // cards.
            viewModel.list.forEach {
                BalanceCardItem(item = viewModel.getFormated(it))
            }
        }
    }
}

/**
 * Draws one category card: the category description, then the type description in smaller gray
 * text, then five labelled totals that the item already holds as formatted strings.
 */
@Composable
private fun BalanceCardItem(item: FormatedFieldsReportBalance) {
    AppDefaultCard {
        Column(
            modifier = Modifier.padding(Dimens.smallPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AppText(text = item.categDesc)
            AppText(
                text = item.typeDesc,
                textColor = textMaterialGray,
                fontSize = 12.sp,
            )
            // The stock row uses the total_stock label rather than the summary's amount label. The
            // other four rows reuse the summary's cost, sale, profit and average labels.
            AppTextPerValue(
                title = stringResource(id = R.string.total_stock),
                value = item.stockTotal,
                lineSpacingExtra = 24.dp
            )
            AppTextPerValue(
                title = stringResource(id = R.string.total_cost),
                value = item.costTotal,
                lineSpacingExtra = 24.dp
            )
            AppTextPerValue(
                title = stringResource(id = R.string.total_sale),
                value = item.valueTotal,
                lineSpacingExtra = 24.dp
            )
            AppTextPerValue(
                title = stringResource(id = R.string.total_profit),
                value = item.profitTotal,
                lineSpacingExtra = 24.dp
            )
            AppTextPerValue(
                title = stringResource(id = R.string.average_profit),
                value = item.profitAverage,
                lineSpacingExtra = 24.dp
            )
        }
    }
}
