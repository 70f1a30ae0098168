/*
 * Builds the commission report screen from the view model's state, with a search section always
 * shown and a commission list below it. The month and year fields read their values from the view
 * model and call changeValueTxtDate on each edit. The view model decides through showSectionUsers
 * whether the list appears. When it does, each item in its list is turned by getLineDetail into a
 * name and detail pair, and each pair is drawn as a card.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppNumberTextField
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.AppTextPerValue
import com.galrerio.ui.viewmodels.ComissionReportViewModel

@Composable
fun ComissionReportScreen(
    appState: AppState,
    viewModel: ComissionReportViewModel
) {
    AppColumnScroll {
        SearchOptionSession(viewModel)
        // The list section is composed only while showSectionUsers() returns true. Otherwise only
        // the search options are shown.
        if (viewModel.showSectionUsers())
            UsersSession(viewModel)
    }
}


@Composable
private fun UsersSession(viewModel: ComissionReportViewModel) {
    AppFormSession(stringResource(R.string.commissions)) {
        for (comission in viewModel.list) {
            val lineDetail = viewModel.getLineDetail(comission)
            AppDefaultCard(minHeight = 38.dp) {
                // A null name or detail is passed as an empty string, so a missing field shows as
                // blank text.
                AppTextPerValue(lineDetail.name ?: "", lineDetail.detail ?: "")
            }
        }
    }
}


@Composable
private fun SearchOptionSession(viewModel: ComissionReportViewModel) {
    AppFormSession(stringResource(R.string.search_options)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weights 1f here and 2f on the inner row give the label one third of the row width
            // and the date fields two thirds.
            AppText(stringResource(R.string.month) + ":", modifier = Modifier.weight(1f))
            Row(
                modifier = Modifier.weight(2f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // In this inner row, weights of 3, 1 and 3 split the width into sevenths: each
                // field gets 3/7 and the slash gets 1/7.
                AppNumberTextField(
                    value = viewModel.txtMonth,
                    modifier = Modifier.weight(3f),
                    placeholder = stringResource(R.string.month_mm),
                    maxLength = 2,
                    textAlign = TextAlign.End,
                    onValueChange = { viewModel.changeValueTxtDate() }
                )
                AppText("/", modifier = Modifier.weight(1f),textAlign = TextAlign.Center)
                AppNumberTextField(
                    value = viewModel.txtYear,
                    modifier = Modifier.weight(3f),
                    placeholder = stringResource(R.string.year_yyyy),
                    maxLength = 4,
                    textAlign = TextAlign.End,
                    onValueChange = { viewModel.changeValueTxtDate() }
                )
            }
        }

        AppDisclaimer(text = stringResource(R.string.enter_the_month_and_search_for_the_commission_history))
    }
}
