/*
 * Lays out the logout form in a scrolling column. Two switches are bound directly to the view
 * model's swLogout and swDeleteStore states, with a deletion disclaimer below them. A
 * danger-styled button hands the AppState to actionLogout. While buttonLoadingState is true, a
 * loading indicator replaces the button, so it cannot be pressed again until the flag turns false.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.enums.TypeButtonEnum
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.components.ButtonLoading
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.LogoutViewModel

@Composable
fun LogoutViewScreen(
    appState: AppState,
    viewModel: LogoutViewModel
) {
    AppColumnScroll {
        AppFormSession(
            title = stringResource(R.string.options),
            content = {
                //logout
                AppSwitchButton(
                    description = stringResource(R.string.logout),
                    checkedState = viewModel.swLogout)
                //delete store
                AppSwitchButton(
                    description = stringResource(R.string.delete_store),
                    checkedState = viewModel.swDeleteStore)
                //delete warning
                AppDisclaimer(
                    title = stringResource(R.string.delete_store_disclaimer),
                )
            })
        // The button and the indicator are mutually exclusive; only one of them is composed at a
        // time.
        if (viewModel.buttonLoadingState.value) {
            ButtonLoading()
        } else {
            //logout button
            AppButton(
                text = stringResource(R.string.logout),
                modifier = Modifier.padding(Dimens.smallPadding),
                type = TypeButtonEnum.DANGER
            ) {
                // Only appState is passed here; the switch choices stay in swLogout and
                // swDeleteStore on this same view model instance.
                viewModel.actionLogout(appState)
            }
        }
    }
}
