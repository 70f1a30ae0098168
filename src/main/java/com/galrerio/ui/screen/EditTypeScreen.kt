/*
 * Draws the product type form and binds every control to state held in EditTypeViewModel. A yes/no
 * dialog tied to alertDeleteState guards deletion. A scrolling column holds a name field and a
 * product/service selector in one section, and a special stock switch in another. User changes go
 * back to the view model through its callbacks, and AppState is passed along for those calls.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.galrerio.R
import com.galrerio.ui.components.AlertYesNo
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppSelectOneMenu
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.components.AppTextField
import com.galrerio.ui.components.SelectOneMenuItem
import com.galrerio.ui.viewmodels.EditTypeViewModel

@Composable
fun EditTypeScreen(appState: AppState, viewModel: EditTypeViewModel) {

    // The dialog follows viewModel.alertDeleteState, which the top bar delete action sets; only
    // confirming runs deleteTestingServer.
    AlertYesNo(
        stringResource(R.string.product_type_delete_question),
        viewModel.alertDeleteState
    ) {
        viewModel.deleteTestingServer(appState)
    }

    AppDisposableEffect(viewModel, appState)

    AppColumnScroll(modifier = Modifier.fillMaxSize()) {

        AppFormSession(stringResource(R.string.information)) {

            AppTextField(viewModel.txtName, stringResource(R.string.product_type_name))

            // The selected option id goes into segType: 0 for product and 1 for service. After a
            // selection, changeType is called with appState.
            AppSelectOneMenu(
                idOptionState = viewModel.segType,
                listItem = listOf(
                    SelectOneMenuItem(0, stringResource(R.string.product)),
                    SelectOneMenuItem(1, stringResource(R.string.service))
                )
            ) {
                viewModel.changeType(appState)
            }

            AppDisclaimer(stringResource(R.string.the_difference_between_types_is))

        }

        AppFormSession(stringResource(R.string.stock_type)) {

            //Active special stock
            AppSwitchButton(
                description = stringResource(R.string.product_type_special_stock),
                checkedState = viewModel.swSpecialStock,
                enabled = true,
                modifier = Modifier.fillMaxWidth(),
            ){
                // The new switch value it reaches onChangeSwitch only when changeSpecialStock
                // returns true. If it returns false, that value is dropped and onChangeSwitch is
                // not called.
                if(viewModel.changeSpecialStock(appState)){
                    viewModel.onChangeSwitch(it)
                }
            }

            AppDisclaimer(stringResource(R.string.product_type_disclaimer))

        }

    }

}
