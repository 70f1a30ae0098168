/*
 * Form for editing an expense type's name, with a note that only the admin user may create or
 * change types.
 */
package com.galrerio.ui.screen.expenses

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppTextField
import com.galrerio.ui.viewmodels.EditTypeExpenseViewModel

@Composable
fun EditTypeExpenseScreen(appState: AppState, viewModel: EditTypeExpenseViewModel) {
    AppColumnScroll {
        AppFormSession(title = stringResource(id = R.string.name)) {
            // The field's text is held in the view model's txtName rather than in this composable,
            // so it outlives recomposition.
            AppTextField(
                hintText = stringResource(id = R.string.type_name),
                state = viewModel.txtName,
            )
            AppDisclaimer(text = stringResource(id = R.string.only_the_admin_user_can_create_or_change_expense_types))
        }
    }
}
