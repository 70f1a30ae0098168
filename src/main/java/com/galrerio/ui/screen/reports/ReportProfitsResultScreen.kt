/*
 * Renders a profits report as one scrolling column of form sections: a header of two icon-and-text
 * rows, then cost figures, product and sales figures, and paid and debit totals. The entry point
 * passes the same non-null result to each private section, and the order of those calls sets their
 * order on screen. A caller-supplied flag only decides whether the cost section includes the
 * expense line.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.ReportProfitsResult

@Composable
fun ReportProfitsResultScreen(
    appState: AppState,
    result: ReportProfitsResult?,
    isToShowExpenses:Boolean
)
{
    // A null result emits nothing at all, not even an empty scroll column.
    result?.let { resultNotNull->
        AppColumnScroll {
            ReportHeader(resultNotNull)
            // The expense flag is passed only to the cost section, which is the only place it is
            // used.
            TotalCostSession(resultNotNull,isToShowExpenses)
            TotalProductSession(resultNotNull)
            TotalSession(resultNotNull)
        }

    }

}

@Composable
private fun TotalSession(resultNotNull: ReportProfitsResult) {
    AppFormSession {

        // The final section holds just the paid and debit totals.
        AppText(resultNotNull.totalPaid)
        AppText(resultNotNull.totalDebit)

    }
}

@Composable
private fun TotalProductSession(resultNotNull: ReportProfitsResult) {
    AppFormSession {

        AppText(resultNotNull.totalProduct)
        AppText(resultNotNull.totalDiscount2)
        AppText(resultNotNull.totalAdd)
        AppText(resultNotNull.totalSales)
        // explain2 closes the product section, after the sales figures.
        AppText(resultNotNull.explain2)


    }
}

@Composable
private fun TotalCostSession(
    resultNotNull: ReportProfitsResult,
    isToShowExpenses:Boolean
) {
    AppFormSession {

        AppText(resultNotNull.totalCost)
        // When the flag is false, the expense line is left out rather than shown blank, so the
        // lines below it move up one slot.
        if (isToShowExpenses)
        {
            // totalExpense may be null, in which case empty text is shown and the line still keeps
            // its slot.
            AppText(resultNotNull.totalExpense?:"")
        }

        AppText(resultNotNull.totalDiscount)
        AppText(resultNotNull.totalProfit)
        AppText(resultNotNull.totalReal)
        // explan1 closes the cost section, after the profit figures.
        AppText(resultNotNull.explan1)


    }
}

@Composable
private fun ReportHeader(resultNotNull:ReportProfitsResult)
{

    AppFormSession {
        Row(
            // Icon followed by its label.
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {


            // contentDescription is null, so accessibility services treat the icon as decorative;
            // weights 1f and 8f split the row space between the icon and its label.
            Image(
                painter = painterResource(R.drawable.icon_profit_product),
                contentDescription = null,
                modifier = Modifier
                    .size(Dimens.smallIconSize)
                    .weight(1f)
                    .padding(
                        top = Dimens.smallPadding,
                        end = Dimens.smallPadding,
                        bottom = Dimens.smallPadding
                    )
            )

            // This label is a fixed string resource, whatever the result holds.
            AppText(stringResource(R.string.profit_for_the_period),
                modifier = Modifier.weight(8f))
        }
        // The second row repeats the first row's layout but uses the calendar icon.
        Row(
            // Icon followed by its label.
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            Image(
                painter = painterResource(R.drawable.icon_calendar),
                contentDescription = null,
                modifier = Modifier
                    .size(Dimens.smallIconSize)
                    .weight(1f)
                    .padding(
                        top = Dimens.smallPadding,
                        end = Dimens.smallPadding,
                        bottom = Dimens.smallPadding
                    )
            )

            // The calendar row shows title1 from the result.
            AppText(resultNotNull.title1,
                modifier = Modifier.weight(8f))

        }

    }
}
