/*
 * Builds a scrollable diagnostics screen that shows support parameters and connectivity status
 * from the view model, grouped into three form sections. AppDisposableEffect receives the view
 * model and appState before the content is laid out. Every displayed value is read from the view
 * model during composition.
 */
package com.galrerio.ui.screen.storecontroller

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.AppTextPerValue
import com.galrerio.ui.components.MenuItemDivider
import com.galrerio.ui.viewmodels.SupportParameterViewModel

@Composable
fun StoreTechnicalSupportScreen(
    appState: AppState,
    viewModel: SupportParameterViewModel
){

    AppDisposableEffect(viewModel, appState)

    // ============================================================
    // SCREEN CONTENT
    // ============================================================
    AppColumnScroll(
        content = {

            AppFormSession(
                title = stringResource(R.string.support_parameter_info)
            ) {

                // Each parameter becomes one fixed-height row labeled from one, so index 0 shows
                // as "P1:" and index 2 as "P3:"; an empty list leaves the section with only its
                // title.
                viewModel.parameterList.forEachIndexed { index, item ->
                    AppTextPerValue(label = "P${index.plus(1)}:", value = item.value, modifier = Modifier.height(35.dp))
                    // Only rows before the last get a divider: with three parameters, indices 0
                    // and 1 get one and index 2 does not.
                    val shouldShowMenuDivider = index < viewModel.parameterList.lastIndex
                    MenuItemDivider(showDivider = shouldShowMenuDivider)
                }

            }

            AppFormSession(title = "Internet") {
                AppText("INTERNET_ON -> ${viewModel.lblInternetOnParameter.value}")
                AppText("Internet is reachable -> ${viewModel.lblIsInternetReachable.value}")
                AppText("Internet connect error -> ${viewModel.lblInternetConnectError.value}")
            }

            val isGoogleReachableString = (if(viewModel.lblIsGoogleReachable.value) "OK" else "Failed")

            AppFormSession(title = "Google Services") {
                // The Boolean reachability flag is shown as "OK" or "Failed" rather than true or
                // false.
                AppText("Google service -> $isGoogleReachableString")
            }

        }
    )

}
