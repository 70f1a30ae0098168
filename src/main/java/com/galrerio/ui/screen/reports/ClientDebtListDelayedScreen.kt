/*
 * Shows a scrollable list of delayed client debts, with an optional search bar above it. The view
 * model holds all the state: the list, whether the search bar is visible, and the text line for
 * each client. The screen reads that state and sends search text back through executeQuery.
 * Tapping a card opens the installment payment screen for that client and asks it to refresh.
 * While the search bar is visible, swipe is turned off; cancelling the search turns it back on,
 * clears the filter and hides the bar.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.galrerio.R
import com.galrerio.extension.orFalse
import com.galrerio.model.report.ReportDebtItemSession
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppGenerateSession
import com.galrerio.ui.components.AppSearchField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.objects.SessionOrderObject
import com.galrerio.ui.screen.client.ClientInstallmentPayScreenRoute
import com.galrerio.ui.screen.components.AppChevronRight
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.ClientDebtListDelayedViewModel
import com.galrerio.ui.viewmodels.ReportDebtItemLine

@Composable
fun ClientDebtListDelayedScreen(
    appState: AppState,
    viewModel: ClientDebtListDelayedViewModel,
) {
    AppDisposableEffect(viewModel = viewModel, appState = appState)

    AppColumnScroll(false) {
        // rememberSaveable keeps the typed text through configuration changes, and it is declared
        // outside the if, so the text is kept while the bar is hidden.
        val query = rememberSaveable { mutableStateOf("") }
        if (viewModel.showSearchBar.value) {
            // This runs on every recomposition while the bar is visible, not just once; the cancel
            // handler later restores swipe by calling enableSwipe with its default argument.
            viewModel.enableSwipe(false)
            showSearchBarOnScreen(query, viewModel)
        }
        // If the list is null or empty, nothing is drawn below the search bar.
        viewModel.clientList.value?.let { itemsEntries ->
            if (itemsEntries.isNotEmpty().orFalse()) {
                AppGenerateSession(
                    list = itemsEntries, content = {
                        val client = (it as ReportDebtItemSession).client
                        DetailCard(itemLine = viewModel.getInfoLine(client = client)) {
                            ClientInstallmentPayScreenRoute.navigate(appState = appState,
                                reportDebtItem = client,
                                isNeedRefresh = true)
                        }
                    }
                )
            }
        }
    }
}

@Composable
private fun showSearchBarOnScreen(
    query: MutableState<String>,
    viewModel: ClientDebtListDelayedViewModel,
) {
    // remember keeps the same FocusRequester across recompositions, so the search field stays tied
    // to a single requester.
    val focusSearch = remember {
        FocusRequester()
    }
    AppSearchField(
        query = query,
        placeHolder = stringResource(R.string.placeholder_search),
        onSearch = {
            viewModel.executeQuery(query = query.value)
        },
        onCancelSearch = {
            viewModel.enableSwipe()
            viewModel.executeQuery(query = "")
            viewModel.showSearchBar(false)
        },
        modifier = Modifier.focusRequester(focusSearch),
        onValueChange = {
            viewModel.executeQuery(query = it)
        }
    )
}

@Composable
private fun DetailCard(
    itemLine: ReportDebtItemLine,
    onClick: (() -> Unit)? = null,
) {
    AppDefaultCard(onClick = onClick) {
        Row(
            modifier = Modifier
                .padding(start = Dimens.smallPadding)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weights of 9 and 1 split the row so the text column takes nine tenths of the width
            // and the chevron takes one tenth.
            Column(
                modifier = Modifier
                    .padding(end = 12.dp)
                    .fillMaxWidth()
                    .weight(9f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The name is cut to one line with an ellipsis, while the red details text below
                // has no line limit and may wrap.
                AppText(
                    text = itemLine.name,
                    style = MaterialTheme.typography.labelMedium,
                    maxLines = 1,
                    textOverflow = TextOverflow.Ellipsis,
                )
                AppText(text = itemLine.details, color = Color.Red)
            }
            AppChevronRight(modifier = Modifier.weight(1f))
        }
    }
}
