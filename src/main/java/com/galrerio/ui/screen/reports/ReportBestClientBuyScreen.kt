/*
 * Lays out the filter form for the best-clients report inside a scrolling column: a period select,
 * initial and final date fields, an order select and a select over listTop. Every field takes its
 * items, selection and date state from the shared ReportBestClientsBuyViewModel, so the form keeps
 * no state of its own.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDateTextField
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppSelectField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.viewmodels.ReportBestClientsBuyViewModel

@Composable
fun ReportBestClientBuyScreen(
    appState: AppState,
    viewModel: ReportBestClientsBuyViewModel,
) {
    // The scroll column keeps all five fields reachable when they do not fit on the screen.
    AppColumnScroll {
        // The two keyed selects each get their own dynamicKey string so they can be told apart.
        // The last select passes no key, label or callback and relies on the parameter defaults.
        AppFormSession(
            title = stringResource(R.string.filters),
            content = {
                AppSelectField(
                    appState = appState,
                    viewModel = viewModel,
                    items = viewModel.periodItems,
                    selectedResultId = viewModel.selectedPeriod,
                    label = stringResource(R.string.period),
                    dynamicKey = "period_key",
                ){
                    // Runs after a period is picked; the choice is held in the view model's
                    // selectedPeriod, which this select was given.
                    viewModel.setSelectedPeriod()
                }

                AppDateTextField(
                    appState = appState,
                    block = viewModel.dateInitialFieldBlock.value,
                    initialDate = viewModel.initialDateState,
                    label = stringResource(R.string.initial_date)
                )

                AppDateTextField(
                    appState = appState,
                    block = viewModel.dateFinalFieldBlock.value,
                    initialDate = viewModel.finalDateState,
                    label = stringResource(R.string.final_date)
                )

                AppSelectField(
                    appState = appState,
                    viewModel = viewModel,
                    items = viewModel.listOrder,
                    selectedResultId = viewModel.orderSelected,
                    label = stringResource(R.string.order_by),
                    dynamicKey = "order_by_key",
                ){
                    viewModel.setSelectedPeriod()
                }


                AppSelectField(
                    appState = appState,
                    viewModel = viewModel,
                    items = viewModel.listTop,
                    selectedResultId = viewModel.topSelected,
                )
            }
        )
    }
}
