/*
 * Renders the provider list screen, which shows either a "no provider found" empty state, a
 * general provider empty state, or one tappable card per provider. On each recomposition,
 * ProviderListScreen reads the view model's search-bar flag and provider list and copies the bar
 * visibility into the shared AppState. The search field sends every edit, submit and cancel to the
 * view model's executeQuery. Tapping a card navigates to the edit route with the provider,
 * serialized to JSON, appended to it.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource

import com.galrerio.R
import com.galrerio.enums.BackgroundTableEnum
import com.galrerio.extension.orTrue
import com.galrerio.extension.toJson
import com.galrerio.model.ProviderSession
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppEmptyState
import com.galrerio.ui.components.AppGenerateSession
import com.galrerio.ui.components.AppSearchField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.screen.components.AppChevronRight
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.ProviderListViewModel

@Composable
fun ProviderListScreen(
    appState: AppState,
    viewModel: ProviderListViewModel
) {

    // rememberSaveable keeps the typed query across configuration changes. It starts empty, so the
    // no-result branch below stays off until the user types.
    val query = rememberSaveable {
        mutableStateOf("")
    }

    AppDisposableEffect(viewModel = viewModel,appState = appState)

    // These assignments run during composition, so every recomposition re-syncs the bars: while
    // the search bar is open, the bottom bar and the app bar are both hidden.
    appState.hideBottomBar.value = viewModel.showSearchBar.value
    appState.shouldShowAppBar.value = !viewModel.showSearchBar.value

    AppColumnScroll(false) {

        ScreenSearchBar(
            model = viewModel,
            state = query)

        // Both the view model's no-result flag and a non-blank query are needed here. A query of
        // only spaces skips this branch and falls through to the list checks.
        if (viewModel.isQueryWithNoResult() && query.value.trim().isNotEmpty()) {
            AppEmptyState(
                appState = appState,
                bte =BackgroundTableEnum.NO_PROVIDER_FOUND
            )
        }else if(viewModel.providerList.value?.isEmpty().orTrue()){
            AppEmptyState(
                appState = appState,
                bte =BackgroundTableEnum.PROVIDER
            )
        }
        else {

            MainContentListProviders(
                model = viewModel,
                appState = appState
            )
        }
    }

}

@Composable
private fun ScreenSearchBar(
    model: ProviderListViewModel,
    state: MutableState<String>,
    modifier: Modifier = Modifier
) {
    if (model.showSearchBar.value) {
        // Swipe is disabled on every composition while the bar is open. Only the cancel callback
        // below turns it back on.
        model.enableSwipe(isEnabled = false)
        ShowSearchBarOnScreen(
            state = state,
            model = model,
            modifier = modifier
        )
    }
}

@Composable
private fun MainContentListProviders(
    model: ProviderListViewModel,
    appState: AppState
){

    // Nothing is drawn when the list is null.
    model.providerList.value?.let {

        // Each element is cast to ProviderSession, so an element of any other type throws a
        // ClassCastException.
        AppGenerateSession(
            list = it,
        ) { obj ->

            val item=(obj as ProviderSession)
            val provider= item.provider
            provider.apply {
                // The click turns the app bar back on, since the search bar may have hidden it,
                // and then navigates to routeWithNoArg with the provider JSON added to the end.
                AppDefaultCard(
                    onClick = {
                        appState.shouldShowAppBar.value = true
                        appState.navigate(
                            route = ProviderEditScreenRoute.routeWithNoArg +
                                    provider.toJson()
                        )
                    }
                ){

                    Row(
                        modifier = Modifier.padding(start = Dimens.smallPadding)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically){
                        // A null provider name shows as an empty label.
                        AppText(
                            text = name ?:"",
                            style = MaterialTheme.typography.labelMedium
                        )

                        AppChevronRight()

                    }
                }


            }
        }
    }
}

@Composable
private fun ShowSearchBarOnScreen(
    state: MutableState<String>,
    model: ProviderListViewModel,
    modifier: Modifier = Modifier
) {

    // remember keeps the same FocusRequester instance across recompositions of the field.
    val focusRequester = remember {
        FocusRequester()
    }

    // Edits and submit both pass the current text to executeQuery. Cancel re-enables swipe, runs
    // an empty query and hides the bar, in that order.
    AppSearchField(
        query = state,
        label = stringResource(id = R.string.placeholder_search),
        modifier = modifier.focusRequester(focusRequester),
        onSearchSearchAction = {
            model.executeQuery(state.value)
        },
        onCancelSearch = {
            model.enableSwipe()
            model.executeQuery("")
            model.showSearchBar(false)
        },
        onValueChange = {
            model.executeQuery(it)
        }
    )
}
