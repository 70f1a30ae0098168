/*
 * Shows a scrollable list of single-choice rows and reports the picked item id back through the
 * view model. The selected id lives in a remembered MutableState. It starts as the parameters'
 * selected item id, or as the fallback from ifNoChoiceWasMade when nothing is selected. Each row
 * compares its own id with that state to show its toggle as checked. Picking a row stores the id
 * in the view model's choiceId and then calls sendChoiceBack. An optional select-all row is placed
 * before the regular items.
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.galrerio.R
import com.galrerio.extension.orFalse
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppIconToggleButton
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.navigation.OneChoiceParameters
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.components.CHOICE_SELECTED_ALL
import com.galrerio.ui.viewmodels.components.NO_CHOICE_SELECTED
import com.galrerio.ui.viewmodels.components.OneChoiceWithNewOptionViewModel

/**
 * OneChoiceScreenWithNewOption
 *
 * The idea of the screen is to allow the user to choice an item
 */
@Composable
fun OneChoiceScreenWithNewOption(
    appState: AppState,
    viewModel: OneChoiceWithNewOptionViewModel
) {
    val oneChoiceWithNewOptionViewModel = viewModel as BaseViewModel
    // The view model goes to AppDisposableEffect as a BaseViewModel, together with appState.
    AppDisposableEffect(oneChoiceWithNewOptionViewModel, appState)

    // remember has no keys, so this initial id is worked out only on the first composition; later
    // changes to parameters do not reset the selection.
    val choiceChoosen = remember {
        mutableStateOf(
            viewModel.parameters.value?.selected?.id ?: ifNoChoiceWasMade(viewModel.parameters.value)
        )
    }

    OneChoiceMainContent(
        viewModel = viewModel,
        parameters = viewModel.parameters.value,
        choiceChoosen = choiceChoosen,
        appState = appState
    )
}

@Composable
private fun OneChoiceMainContent(
    viewModel: OneChoiceWithNewOptionViewModel,
    parameters: OneChoiceParameters?,
    choiceChoosen: MutableState<Int>,
    appState:AppState
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (parameters?.canSelectAll.orFalse()) {
            // This row is built on the spot rather than taken from items: its id is
            // CHOICE_SELECTED_ALL, its text is the custom placeholder or else the R.string.all
            // resource, and its third argument is an empty string.
            val selectAll = ObjectGenericPicker(
                parameters?.canSelectAllPlaceholder ?: stringResource(R.string.all),
                CHOICE_SELECTED_ALL,
                ""
            )
            ItemView(
                choiceChoosen,
                selectAll,
                viewModel,
                appState
            )
        }
        // Items are drawn in list order below the optional select-all row; if parameters or items
        // is null, the safe call draws none.
        parameters?.items?.forEach { item ->
            ItemView(
                choiceChoosen,
                item,
                viewModel,
                appState
            )
        }
    }

}

// Id preselected when nothing was chosen: the select-all entry (-10) if allowed, otherwise -9
private fun ifNoChoiceWasMade(oneChoiceParameters: OneChoiceParameters?) =
    if(oneChoiceParameters?.canSelectAll.orFalse()) CHOICE_SELECTED_ALL else NO_CHOICE_SELECTED

@Composable
private fun ItemView(
    choiceChoosen: MutableState<Int>,
    item: ObjectGenericPicker,
    viewModel: OneChoiceWithNewOptionViewModel,
    appState: AppState
) {
    // Tapping the card updates the local state first, so the highlight moves at once, and then
    // hands the id to the view model.
    AppDefaultCard(
        onClick = {
            choiceChoosen.value = item.id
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
            Spacer(modifier= Modifier.width(Dimens.smallPadding))
            // The toggle shows as checked only for the row whose id equals choiceChoosen; its
            // callback sets choiceId and sends the id back, the same view model steps as the card
            // click.
            AppIconToggleButton(
                choiceChoosen.value == item.id,
                choiceChoosen,
                item
            ) {
                viewModel.choiceId = item.id
                viewModel.sendChoiceBack(appState, item.id)
            }
            Spacer(modifier=  Modifier.width(Dimens.smallPadding))
            // The description takes the width left after the toggle and its spacers, aligned to
            // the start.
            AppText(
                item.description,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Start
            )
        }
    }
}
