/*
 * Shows the clients who owe money, using state from ClientDebtListViewModel: an optional search
 * bar, a total label, and one clickable card per client that opens the installment payment route.
 * The search text lives in a saveable state owned by the screen and shared with the search bar.
 * The bar sends each keystroke, submit and cancel to the view model as a query. When the list is
 * null or empty, the empty-state background appears only if the query is blank, so a search that
 * finds nothing leaves the area empty instead.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.galrerio.R
import com.galrerio.enums.BackgroundTableEnum
import com.galrerio.extension.toMoneyCurrency
import com.galrerio.model.report.ReportDebtItemSession
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppEmptyState
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppGenerateSession
import com.galrerio.ui.components.AppSearchField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.screen.client.ClientInstallmentPayScreenRoute
import com.galrerio.ui.screen.components.AppChevronRight
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.GalreRioTheme
import com.galrerio.ui.viewmodels.ClientDebtListViewModel

@Composable
@Suppress("LongMethod")
fun ClientDebtListScreen(
    appState: AppState,
    viewModel: ClientDebtListViewModel
) {
    // rememberSaveable keeps the typed text across configuration changes, and the same
    // MutableState goes to the search field so the empty-state check below sees what the user
    // entered.
    val query = rememberSaveable { mutableStateOf("") }

    AppDisposableEffect(viewModel, appState)

    val clientListData = viewModel.clientList.value
    // A null list and an empty list are treated the same, so both lead to the else branch.
    val showContent = !clientListData.isNullOrEmpty()

    AppColumnScroll(false) {
        // The bar stays hidden until the view model sets this flag, and cancelling the search
        // clears it again.
        if (viewModel.showSearchBar.value) {
            ShowSearchBarOnScreen(query = query, viewModel = viewModel)
        }
        if (showContent) {
            AppFormSession {
                AppText(
                    text = viewModel.lblValueTotal.value,
                    textAlign = TextAlign.End,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            top = Dimens.mediumPadding,
                            bottom = Dimens.mediumPadding
                        )
                )
            }
            // The let gives a non-null list to iterate; each item is cast to
            // ReportDebtItemSession, so an item of any other type would throw ClassCastException.
            viewModel.clientList.value?.let { clients ->
                AppGenerateSession(list = clients) { item ->
                    val clientReportDebtItem = (item as ReportDebtItemSession).client
                    // A null name shows as an empty string, and the whole client object, not just
                    // its name, is passed to the navigation route.
                    ClientInDebtCard(
                        clientName = clientReportDebtItem.name ?: "",
                        clientDebtAmount = clientReportDebtItem.totalDebt.toMoneyCurrency(),
                        onItemClick = {
                            ClientInstallmentPayScreenRoute.navigate(
                                appState = appState,
                                reportDebtItem = clientReportDebtItem
                            )
                        }
                    )
                }
            }
        } else {
            // Empty state only when no search is active
            if (query.value.trim().isEmpty()) {
                // weight(1f) lets the empty state fill the column's remaining height; a query of
                // only spaces trims to empty, so it still shows.
                AppEmptyState(
                    appState = appState,
                    typeEnum = BackgroundTableEnum.DEBT,
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}

@Composable
@Suppress("LongMethod")
internal fun ClientInDebtCard(
    clientName: String,
    clientDebtAmount: String,
    onItemClick: () -> Unit
) {
    // The entire card is the click target, not only the chevron.
    AppDefaultCard(
        onCardClick = onItemClick
    ) {
        // SpaceBetween keeps the name and amount at the left edge and the chevron at the right,
        // both centred vertically.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Dimens.smallPadding),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AppText(clientName)
                Spacer(Modifier.height(Dimens.smallPadding))
                // The debt amount is drawn in red to set it apart from the name above it.
                AppText(
                    text = clientDebtAmount,
                    color = Color.Red
                )
            }
            AppChevronRight()
        }
    }
}

/**
 * Preview with fixed sample text and a click handler that does nothing.
 */
@Preview(showSystemUi = true)
@Composable
@Suppress("FunctionNaming")
fun ClientInDebtCardPreview() {
    GalreRioTheme {
        ClientInDebtCard(
            clientName = "Cliente Exemplo",
            clientDebtAmount = "R$ 1.150,00",
            onItemClick = { }
        )
    }
}

@Composable
private fun ShowSearchBarOnScreen(query: MutableState<String>, viewModel: ClientDebtListViewModel) {
    // The FocusRequester is remembered so one instance stays attached to the field across
    // recompositions.
    val focusRequester = remember { FocusRequester() }
    // Each text change runs a query, and submit runs it again with the current text. Cancel
    // re-enables swipe, runs an empty query and hides the bar.
    AppSearchField(
        state = query,
        placeHolder = stringResource(R.string.placeholder_search),
        onSearch = { viewModel.executeQuery(query.value) },
        onCancelSearch = {
            viewModel.enableSwipe()
            viewModel.executeQuery("")
            viewModel.showSearchBar(false)
        },
        modifier = Modifier
            .focusRequester(focusRequester),
        onQueryChange = { viewModel.executeQuery(it) }
    )
}
