/*
 * Registers the login data download screen under the route "get/data/from/server" for Routable
 * navigation, with the login string as title and no top bar actions. GetContent scopes the Hilt
 * view model to the given back stack entry and passes it to the screen. getViewModel resolves the
 * same view model type from whatever LocalViewModelStoreOwner is current, so both calls return the
 * same instance only when that owner is the same entry.
 */
package com.galrerio.ui.screen

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.GetDataFromServerLoginViewModel

object GetDataFromServerLoginScreenRoute : Routable {
    override val route = "get/data/from/server"

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        val viewModel = hiltViewModel<GetDataFromServerLoginViewModel>(navStack)
        GetDataFromServerLoginScreen(appState, viewModel)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> = emptyList()
    @Composable
    override
    fun getViewModel(): BaseViewModel {
        // checkNotNull throws IllegalStateException with this message when no owner is provided in
        // the current composition.
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        return hiltViewModel<GetDataFromServerLoginViewModel>(viewModelStoreOwner)
    }

    @get:StringRes
    override val title: Int
        get() = R.string.login


}
