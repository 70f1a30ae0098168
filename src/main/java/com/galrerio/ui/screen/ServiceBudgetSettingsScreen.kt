/*
 * Builds the budget settings screen as a scrollable column holding a notes section. NotesSession
 * binds its switch and text area straight to state objects owned by BudgetConfigViewModel.
 * Toggling or typing therefore changes the view model's state, and anything reading those states
 * sees the edits.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.components.AppTextArea
import com.galrerio.ui.viewmodels.BudgetConfigViewModel

@Composable
fun ServiceBudgetSettingsScreen(
    appState: AppState,
    viewModel: BudgetConfigViewModel,
) {

    AppColumnScroll {
        NotesSession(viewModel)
    }

}

/**
 * isEnable defaults to true and only controls whether the text area is editable; the switch does
 * not use it.
 */
@Composable
private fun NotesSession(
    viewModel: BudgetConfigViewModel,
    isEnable: Boolean = true
) {
    AppFormSession(title = stringResource(R.string.notes)) {
        // The switch shares the view model's state object, so its value outlives this composable.
        val switchButton = viewModel.swTextRecipt

        AppSwitchButton(
            label = stringResource(R.string.sales_receipt_config_show_in_receipt),
            state = switchButton,
            modifier = Modifier.fillMaxWidth()
        )
        AppTextArea(
            textState = viewModel.txtTextReceipt,
            isEditable = isEnable
        )
        AppDisclaimer(disclaimer = stringResource(R.string.write_here_some_note_about_the_sale))
    }
}
