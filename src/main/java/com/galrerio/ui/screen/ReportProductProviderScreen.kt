/*
 * Builds the filter form of the provider products report inside a scrolling column. Every field,
 * selector and switch is bound to state held by ReportProductProviderViewModel, so the form keeps
 * no state of its own. Choosing a type calls actionAfterChooseType on the view model. The category
 * selector passes actionBeforeOpenCategory as its onValidate hook.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppSelectField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.components.AppTextField
import com.galrerio.ui.viewmodels.ReportProductProviderViewModel

@Composable
fun ReportProductProviderScreen(
    appState: AppState,
    viewModel: ReportProductProviderViewModel
) {

    AppColumnScroll {
        AppFormSession(
            title = stringResource(R.string.filter)
        ) {
            AppTextField(
                state = viewModel.lblNameProvider,
                label = stringResource(R.string.provider)
            )

            // Both selectors share appState and viewModel, so each one gets its own dynamicKey to
            // keep its result apart from the other's.
            AppSelectField(
                appState = appState,
                viewModel = viewModel,
                label = stringResource(R.string.type),
                items = viewModel.listTypes,
                selectedResultId = viewModel.typeSelected,
                dynamicKey = "type_key",
                onAfterExecute = {
                    viewModel.actionAfterChooseType()
                })

            AppSelectField(
                appState = appState,
                viewModel = viewModel,
                label = stringResource(R.string.category),
                items = viewModel.listCategs.value,
                selectedResultId = viewModel.categSelected,
                dynamicKey = "category_key",
                onValidate = {
                    viewModel.actionBeforeOpenCategory()
                })

            AppSwitchButton(
                stringResource(R.string.only_with_stock),
                isCheck = viewModel.swStock,
                fillMaxWidth = true
            )

            AppSwitchButton(
                stringResource(R.string.include_inactive),
                isCheck = viewModel.swIncludeInactives,
                fillMaxWidth = true
            )

            AppDisclaimer(
                text = stringResource(R.string.provider_filter_disclaimer)
            )
        }
    }
}
