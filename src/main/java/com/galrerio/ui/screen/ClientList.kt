/*
 * Renders a scrollable client list screen. ClientList registers a disposable effect with the view
 * model and app state, then hands the view model's query state to MainContentScreen. That screen
 * can show a search field, then picks one of two empty states or a list of client cards. Search
 * submit and text changes both go to executeQuery, and cancel goes to clearFilter. Each card's
 * shape and border come from its ItemPosition, and a tap opens client editing only while the view
 * model's canClick flag is true.
 */
package com.galrerio.ui.screen

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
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
import com.galrerio.ui.components.AppNoRememberGenerateSession
import com.galrerio.ui.components.AppSearchField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.objects.ItemPosition
import com.galrerio.ui.components.objects.SessionOrderObject
import com.galrerio.ui.screen.client.ClientEditRoute
import com.galrerio.ui.screen.components.AppChevronRight
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.ClientListViewModel

@Composable
fun ClientList(viewModel: ClientListViewModel, appState: AppState) {
    AppDisposableEffect(viewModel, appState)
    MainContentScreen(viewModel.query, viewModel, appState)
}

@Composable
private fun MainContentScreen(
    clientName: MutableState<String>,
    viewModel: ClientListViewModel,
    appState: AppState
) {
    AppColumnScroll(false) {
        if (viewModel.showSearchBar.value) {
            // This runs on every recomposition of this block while the search bar is visible, not
            // only once when it opens.
            viewModel.enableSwipe(false)
            showSearchBarOnScreen(clientName, viewModel)
        }

        // The no-match state is checked first, so an empty query result shows NO_CLIENT_FOUND even
        // when the generic empty-state condition would also hold.
        if (viewModel.isQueryEmptyResult()) {
            AppEmptyState(state = appState, backgroundTableEnum = BackgroundTableEnum.NO_CLIENT_FOUND)
        } else if (isToShowEmptyState(viewModel)) {
            AppEmptyState(state = appState, backgroundTableEnum = BackgroundTableEnum.CLIENT)
        } else {
            // When clientList is null, this branch renders no cards and no empty state.
            viewModel.clientList.value?.let { clients ->
                AppNoRememberGenerateSession(clients) { it ->
                    val client = (it as ClientSession).client
                    ClientDetailCard(it) {
                        // Guard against repeated taps while navigation is in progress
                        if (viewModel.canClick) {
                            // The flag is cleared before navigating, so a second tap that arrives
                            // before navigation completes is ignored. Nothing in this screen sets
                            // it back to true.
                            viewModel.canClick = false
                            appState.shouldShowAppBar.value = true
                            ClientEditRoute.navigate(
                                appState,
                                client,
                                viewModel
                            )
                        }
                    }
                }
            }

        }
    }
}

/**
 * orFalse turns a null list into false, so the client empty state needs a loaded, empty list and
 * swipe enabled. With an empty list and swipe disabled, control falls to the list branch, which
 * draws nothing.
 */
private fun isToShowEmptyState(viewModel: ClientListViewModel) =
    viewModel.clientList.value?.isEmpty().orFalse() && viewModel.swipeEnabledState.value

@Composable
private fun showSearchBarOnScreen(state: MutableState<String>, model: ClientListViewModel) {
    AppSearchField(
        state = state,
        placeHolder = stringResource(R.string.placeholder_search),
        onSearch = {
            model.executeQuery(state.value)
        },
        onCancelSearch = {
            model.clearFilter()
        },
        onValueChange = {
            model.executeQuery(it)
        }
    )
}

@Composable
private fun ClientDetailCard(
    clientAsSession : SessionOrderObject,
    onCardClick: () -> Unit
) {
    val possition = clientAsSession.itemPosition
    Log.d("CARD_SESSION", "Item possition from CardSession -> ${possition.name}")

    // FIRST rounds the top corners, LAST the bottom, UNIQUE all four, and any other position such
    // as MEDDLE stays square. A run of cards therefore reads as one rounded block.
    val cardShape = when(possition){
        ItemPosition.FIRST -> RoundedCornerShape(topEnd = 12.dp , topStart = 12.dp)
        ItemPosition.LAST -> RoundedCornerShape(bottomEnd = 12.dp , bottomStart = 12.dp)
        ItemPosition.UNIQUE -> RoundedCornerShape(12.dp)
        else -> RectangleShape
    }

    // Only FIRST and MEDDLE cards get showBorder, so LAST and UNIQUE cards are drawn without it.
    val verticalSpace = (possition in listOf(ItemPosition.MEDDLE, ItemPosition.FIRST))

    AppDefaultCard(onClick = { onCardClick() }, shape = cardShape , showBorder = verticalSpace) {
        Row(
            modifier = Modifier
                .padding(start = Dimens.smallPadding)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weights 9 and 1 split the row width so the text takes nine tenths and the
            // chevron one tenth.
            AppText(
                text = clientAsSession.itemToOrder,
                modifier = Modifier.weight(9f),
                style = MaterialTheme.typography.labelMedium
            )
            AppChevronRight(Modifier.weight(1f))
        }
    }
}
