/*
 * Renders a scrollable single-choice list from OneChoiceParameters, with an optional "all" row
 * followed by one card per item. A remembered integer state holds the selected id and is shared by
 * every row. It starts from the preselected item's id or, when there is none, from
 * ifNoChoiceWasMade. Choosing a row writes its id to that state and to viewModel.choiceId, then
 * calls sendChoiceBack with appState, so choiceId is already set when sendChoiceBack runs.
 */
package com.galrerio.ui.screen.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.galrerio.R
import com.galrerio.extension.orFalse
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppIconToggleButton
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.navigation.OneChoiceParameters
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.components.CHOICE_SELECTED_ALL
import com.galrerio.ui.viewmodels.components.NO_CHOICE_SELECTED
import com.galrerio.ui.viewmodels.components.OneChoiceViewModel

@Composable
fun OneChoiceScreen(
    appState: AppState,
    viewModel: OneChoiceViewModel,
    parameters: OneChoiceParameters?
) {
    // remember computes this only on first composition, so later changes to parameters do not
    // reset the selection. For example, with no preselected item and canSelectAll true, the state
    // starts at CHOICE_SELECTED_ALL.
    val selected = remember { mutableStateOf(parameters?.selected?.id ?: ifNoChoiceWasMade(parameters)) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The "all" row is built here with id CHOICE_SELECTED_ALL and an empty-string payload. Its
        // label falls back to the R.string.all resource when no placeholder is supplied.
        if (parameters?.canSelectAll.orFalse()) {
            ItemView(
                selectedValue = selected,
                item = ObjectGenericPicker(
                    description = parameters?.canSelectAllPlaceholder ?: stringResource(id = R.string.all),
                    id = CHOICE_SELECTED_ALL,
                    any = ""
                ),
                viewModel = viewModel,
                appState = appState
            )
        }
        // When parameters or its items list is null, no item rows are drawn.
        parameters?.items?.forEach {
            ItemView(
                selectedValue = selected,
                item = it,
                viewModel = viewModel,
                appState = appState
            )
        }
    }
}

/**
 * Picks the initial selection when no item is preselected, preferring the "all" id if that row is
 * shown.
 */
private fun ifNoChoiceWasMade(parameters: OneChoiceParameters?): Int {
    return if (parameters?.canSelectAll.orFalse()) CHOICE_SELECTED_ALL else NO_CHOICE_SELECTED
}

@Composable
private fun ItemView(
    selectedValue: MutableState<Int>,
    item: ObjectGenericPicker,
    viewModel: OneChoiceViewModel,
    appState: AppState
) {
    // The card click sets the shared state first, so the check mark moves to this row, and then
    // stores and sends the id.
    AppDefaultCard(
        onClick = {
            selectedValue.value = item.id
            viewModel.choiceId = item.id
            viewModel.sendChoiceBack(appState, item.id)
        }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(Dimens.largeSize),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(Dimens.smallPadding))
            // checked compares the shared state with this row's id, so only rows whose id equals
            // the current value appear checked. onItemCheck repeats the choiceId write and the
            // sendChoiceBack call without assigning selectedValue itself.
            AppIconToggleButton(
                checked = selectedValue.value == item.id,
                selectedValue = selectedValue,
                item = item,
                onItemCheck = {
                    viewModel.choiceId = item.id
                    viewModel.sendChoiceBack(appState, item.id)
                }
            )
            Spacer(modifier = Modifier.width(Dimens.smallPadding))
            AppText(
                modifier = Modifier.fillMaxWidth(),
                text = item.description,
                textAlign = TextAlign.Start
            )
        }
    }
}
