/*
 * Renders the addition money field bound to the view model and, unless tax lines are hidden, the
 * tax section beneath it.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.ui.components.AppMoneyTextField
import com.galrerio.ui.viewmodels.ScheduledViewModel

@Composable
fun ColumnScope.AdditionSession(
    viewModel: ScheduledViewModel,
) {
    // The callback's flag marks the edges of an edit: true calls initChangeAddition when editing
    // starts, false calls changeAddition when it ends.
    AppMoneyTextField(
        valorTextField = viewModel.txtAddition,
        isEnabled = !viewModel.txtAdditionIsReadOnly.value,
        placeholder = stringResource(R.string.addition),
        modifier = Modifier.fillMaxWidth(),
        onEditionChange = { if(it) viewModel.initChangeAddition() else viewModel.changeAddition()}
    )

    if(viewModel.linesAboutTaxIsHidden.value.not())
        TaxSession(viewModel)
}
