/*
 * Shows a scrollable client picker for a popup screen, rendering an optional search bar and then
 * either an empty state or grouped client cards. The view model drives it: showSearchBar toggles
 * the field, clientList supplies the session items and swipeEnabledState decides whether an empty
 * list shows the empty state. Each keystroke and each submit goes to executeQuery, and cancelling
 * undoes the search. Tapping a card stores the client in the previous back-stack entry's saved
 * state under "client_result" and closes the screen.
 */
package com.galrerio.ui.screen.popups

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galrerio.R
import com.galrerio.enums.BackgroundTableEnum
import com.galrerio.extension.orFalse
import com.galrerio.model.ClientSession
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppEmptyState
import com.galrerio.ui.components.AppGenerateSession
import com.galrerio.ui.components.AppSearchField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.objects.ItemPosition
import com.galrerio.ui.components.objects.SessionOrderObject
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.textMaterialGray
import com.galrerio.ui.viewmodels.ClientPopupViewModel

@Composable
fun ClientPopupScreen(
    appState: AppState,
    viewModel: ClientPopupViewModel
) {

    AppDisposableEffect(viewModel, appState)

    // rememberSaveable keeps the typed text across configuration changes, so the field is not
    // cleared on rotation.
    val query = rememberSaveable { mutableStateOf("") }

    AppColumnScroll(false) {

        if (viewModel.showSearchBar.value) {
            // Swipe is turned off on every composition while the bar is shown; only the cancel
            // action turns it back on.
            viewModel.enableSwipe(false)
            showSearchBarOnScreen(query, viewModel)
        }

        if (isToShowEmptyState(viewModel))
            AppEmptyState(appState, bte = BackgroundTableEnum.CLIENT)
        else {
            // A null list renders nothing, neither cards nor the empty state.
            viewModel.clientList.value?.let { clientList ->
                AppGenerateSession(
                    list = clientList,
                    content = {
                        ClientDetailCard(it, appState, viewModel)
                    }
                )
            }
        }
    }
}

/**
 * True only when the list is non-null, empty and swipe is enabled. A null list gives false through
 * orFalse. While searching, swipe is off, so an empty result shows a blank area instead of the
 * empty state.
 */
private fun isToShowEmptyState(viewModel: ClientPopupViewModel): Boolean =
    viewModel.clientList.value?.isEmpty().orFalse() && viewModel.swipeEnabledState.value

@Composable
private fun showSearchBarOnScreen(query: MutableState<String>, model: ClientPopupViewModel) {
    val focusRequester = remember { FocusRequester() }

    AppSearchField(
        query = query,
        label = stringResource(R.string.placeholder_search),
        onSearch = { model.executeQuery(query.value) },
        onCancelSearch = {
            model.enableSwipe()
            model.executeQuery("")
            model.showSearchBar(false)
        },
        modifier = Modifier
            .focusRequester(focusRequester),
        onValueChange = { model.executeQuery(it) }
    )
}

@Composable
fun ClientDetailCard(
    clientAsSession: SessionOrderObject,
    state: AppState,
    model: ClientPopupViewModel,
) {
    // Any SessionOrderObject that is not a ClientSession makes this cast throw ClassCastException.
    val session = clientAsSession as ClientSession
    val client = session.client
    val itemPosition = session.itemPosition

    Log.d("CARD_SESSION", "Item possition from CardSession -> " + itemPosition.name)

    // Only the first card gets rounded top corners and only the last gets rounded bottom corners,
    // so adjacent cards read as one block; a lone card is rounded on all sides.
    val shape = when (itemPosition) {
        ItemPosition.FIRST -> RoundedCornerShape(12.dp, 12.dp, 0.dp, 0.dp)
        ItemPosition.LAST -> RoundedCornerShape(0.dp, 0.dp, 12.dp, 12.dp)
        ItemPosition.UNIQUE -> RoundedCornerShape(12.dp)
        else -> RectangleShape
    }

    // The border appears only on cards that have another card below them, which acts as the
    // divider between rows.
    val addDivider = itemPosition in listOf(ItemPosition.FIRST, ItemPosition.MEDDLE)

    AppDefaultCard(shape = shape,
        showBorder = addDivider,
        onClick = {
            if (model.canClick) {
                // Clearing canClick before navigating stops a second tap during the close from
                // writing the result twice. It is never set back to true here.
                model.canClick = false
                state.shouldShowAppBar.value = true
                // Hand the picked client back to the previous screen
                state.navController.previousBackStackEntry?.savedStateHandle?.set("client_result", client)
                state.closeScreen()
            }
        }) {
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .padding(start = Dimens.smallPadding)
                .fillMaxWidth()
        ) {
            // The 9 to 1 weights give the label nine tenths of the row width and the chevron the
            // rest.
            AppText(text = clientAsSession.itemToOrder,
                style = MaterialTheme.typography.labelMedium,
                modifier = Modifier.weight(9f))

            Icon(
                painter = painterResource(R.drawable.ic_chevron_right),
                contentDescription = null,
                modifier = Modifier.weight(1f),
                tint = textMaterialGray,
            )
        }
    }
}
