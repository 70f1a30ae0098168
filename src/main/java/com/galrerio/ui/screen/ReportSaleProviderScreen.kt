/*
 * Builds the sales-by-provider report screen from shared UI components and takes every value it
 * shows from ReportSaleProviderViewModel. It composes four validation alerts first. It then
 * composes a scrolling column with a filter section followed by a totals-simulation section. User
 * input goes into view-model fields that are passed straight to the components. Only the two
 * select fields call back into the view model.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.ui.components.AlertValidation
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppSelectField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.components.AppDateTextField
import com.galrerio.ui.viewmodels.ReportSaleProviderViewModel

/**
 * Composición visual de la pantalla de reporte de ventas por
 * proveedor. Alertas globales y dos secciones (filtros y totales
 * simulados) construidas con componentes reutilizables.
 */
@Composable
fun ReportSaleProviderScreen(
    appState: AppState,
    viewModel: ReportSaleProviderViewModel
) {
    // The alerts are composed before and outside the scroll column, so they do not scroll with the
    // form.
    ReportProviderScreenAlertsArea(viewModel)

    // The filter section is composed above the simulation section, which fixes their order on
    // screen.
    AppColumnScroll {
        // Sección: filtros de búsqueda.
        FiltersSession(appState, viewModel)
        // Sección: simulación de totales por tipo de precio.
        SimulateTotalsSession(viewModel)
    }
}

/** Área de alertas globales de la pantalla. */
@Composable
private fun ReportProviderScreenAlertsArea(
    model: ReportSaleProviderViewModel
) {
    // Each alert pairs a fixed string resource with its own view-model state, so the four can be
    // driven independently.
    AlertValidation(
        text = stringResource(id = R.string.report_sale_provider_msg1),
        stateToOpen = model.youDontHaveSalesOpenState
    )
    AlertValidation(
        text = stringResource(id = R.string.report_sale_provider_msg2),
        stateToOpen = model.selectPeriodOpenState
    )
    AlertValidation(
        text = stringResource(id = R.string.report_sale_provider_msg3),
        stateToOpen = model.selectProviderOpenState
    )
    // This alert's state shares the openProvider naming with the onValidate callback of the
    // provider select below.
    AlertValidation(
        text = stringResource(id = R.string.you_have_no_registered_providers_dot_they_can_be_registered_in_the_app_menu),
        stateToOpen = model.openProviderOpenState
    )
}

/** Sección 1 — filtros del reporte. */
@Composable
private fun FiltersSession(
    appState: AppState,
    viewModel: ReportSaleProviderViewModel
) {
    AppFormSession(
        sessionName = stringResource(id = R.string.filter)
    ) {
        // The provider picker reads its items from listProvider and keeps the chosen id in
        // providerSelected. Its onValidate hands the check to openProvider() instead of handling
        // it here.
        AppSelectField(
            appState = appState,
            viewModel = viewModel,
            label = stringResource(id = R.string.provider),
            items = viewModel.listProvider,
            selectedResultId = viewModel.providerSelected,
            dynamicKey = "key_provider",
            onValidate = { viewModel.openProvider() }
        )

        // The period picker calls setSelectedPeriod() through onAfterExecute rather than
        // onValidate. Its dynamicKey differs from the provider select's, so each select gets its
        // own key string.
        AppSelectField(
            appState = appState,
            viewModel = viewModel,
            label = stringResource(id = R.string.period),
            items = viewModel.periodItems,
            selectedResultId = viewModel.selectedPeriod,
            dynamicKey = "key_period",
            onAfterExecute = { viewModel.setSelectedPeriod() }
        )

        // Each date field gets its own state object for its text. It also gets the current value
        // of a separate validation block, read during composition.
        AppDateTextField(
            appState = appState,
            state = viewModel.initialDateState,
            validationState = viewModel.dateInitialFieldBlock.value,
            label = stringResource(id = R.string.initial_date)
        )

        AppDateTextField(
            appState = appState,
            state = viewModel.finalDateState,
            validationState = viewModel.dateFinalFieldBlock.value,
            label = stringResource(id = R.string.final_date)
        )

        // The switch writes straight into swShowPrices; no change callback is attached.
        AppSwitchButton(
            label = stringResource(id = R.string.show_prices),
            checked = viewModel.swShowPrices,
            fillMaxWidth = true
        )
    }
}

/** Sección 2 — totales simulados según el tipo de precio. */
@Composable
private fun SimulateTotalsSession(viewModel: ReportSaleProviderViewModel) {
    AppFormSession(
        sessionName = stringResource(id = R.string.simulate_totals)
    ) {
        // The three price switches bind to independent fields, swCost, swSale and swWholeSale, and
        // nothing in this section makes them mutually exclusive.
        AppSwitchButton(
            label = stringResource(id = R.string.cost_price),
            checked = viewModel.swCost,
            fillMaxWidth = true
        )
        AppSwitchButton(
            label = stringResource(id = R.string.sales_price),
            checked = viewModel.swSale,
            fillMaxWidth = true
        )
        AppSwitchButton(
            label = stringResource(id = R.string.wholesale_price),
            checked = viewModel.swWholeSale,
            fillMaxWidth = true
        )
        // The disclaimer is composed last, below the three switches, closing the section.
        AppDisclaimer(
            text = stringResource(id = R.string.simulate_totals_disclaimer)
        )
    }
}
