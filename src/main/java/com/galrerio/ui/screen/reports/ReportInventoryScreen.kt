/*
 * Builds the inventory report screen as a scrollable form whose selections are bound to
 * ReportInventaryViewModel fields. A blocking loading dialog, driven by the view model's
 * showLoadingState, is composed alongside the form. The filter section chains the type, category
 * and provider pickers through view model hooks. Of the three menus below it, only the ordering
 * menu calls back into the view model when its value changes.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppLoadingBlockingDialog
import com.galrerio.ui.components.AppSelectField
import com.galrerio.ui.components.AppSelectOneMenu
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.SelectOneMenuItem
import com.galrerio.ui.viewmodels.ReportInventaryViewModel

@Composable
fun ReportInventoryScreen(appState: AppState, viewModel: ReportInventaryViewModel) {

    // The dialog is composed outside the scroll column, so scrolling the form does not affect it;
    // whether it shows follows showLoadingState.
    AppLoadingBlockingDialog(stringResource(R.string.generating_pdf_report),
        true, viewModel.showLoadingState)
    AppColumnScroll {
        FilterSession(appState, viewModel)

        AppFormSession(stringResource(R.string.stock)){
            AppSelectOneMenu(viewModel.segStock, listOf(
                SelectOneMenuItem(0, stringResource(R.string.all)),
                SelectOneMenuItem(1, stringResource(R.string.available)),
                SelectOneMenuItem(2, stringResource(R.string.unavailable))
            ))
        }

        AppFormSession(stringResource(R.string.status)){
            AppSelectOneMenu(viewModel.segStatus, listOf(
                SelectOneMenuItem(0, stringResource(R.string.all)),
                SelectOneMenuItem(1, stringResource(R.string.active)),
                SelectOneMenuItem(2, stringResource(R.string.inactive))
            ))
        }

        AppFormSession(stringResource(R.string.order_by)){
            // The ordering menu is the only one given onValueChange, so a new sort choice runs
            // changeOrder with the AppState, while the stock and status menus pass no callback.
            AppSelectOneMenu(viewModel.segOrder, listOf(
                SelectOneMenuItem(0, stringResource(R.string.name)),
                SelectOneMenuItem(1, stringResource(R.string.product_register_code))
            ),
                onValueChange = { viewModel.changeOrder(appState) })
        }
    }

}

@Composable
private fun FilterSession(appState: AppState, viewModel: ReportInventaryViewModel){
    AppFormSession(stringResource(R.string.filters)) {
        // Each picker gets its own dynamicKey string; after a type is picked,
        // executeAfterSelectedType runs.
        AppSelectField(
            appState, viewModel,
            viewModel.listTypes, viewModel.typeSelectedGeneric,
            dynamicKey = "type_key", fieldLabel = stringResource(R.string.type),
            enabled = true,
            onAfterExecute = { viewModel.executeAfterSelectedType() }
        )

        // Category is the only picker with both hooks: onValidate runs
        // executeBeforeOpenCategoryOptions with the AppState, and onAfterExecute runs after a
        // category is picked.
        AppSelectField(
            appState, viewModel,
            viewModel.listCateg, viewModel.categSelectedGeneric,
            dynamicKey = "category_key", fieldLabel = stringResource(R.string.category),
            enabled = true,
            onValidate = { viewModel.executeBeforeOpenCategoryOptions(appState) },
            onAfterExecute = { viewModel.executeAfterSelectACategory() }
        )

        // Provider has an onValidate hook but no onAfterExecute, so picking a provider triggers no
        // follow-up view model call here.
        AppSelectField(
            appState, viewModel,
            viewModel.listProvider, viewModel.providerSelected,
            dynamicKey = "provider_key", fieldLabel = stringResource(R.string.provider),
            enabled = true,
            onValidate = { viewModel.executeBeforeOpenProviderOptions(appState) }
        )

        AppDisclaimer(stringResource(R.string.provider_filter_disclaimer))

    }
}
