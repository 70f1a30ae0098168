/*
 * Plugs the admin settings screen into the app's routing by supplying its route string, title
 * resource, content, top bar actions and view model. Each composable member calls hiltViewModel,
 * so all of them use the AdminSettingsViewModel scoped to the current view model store owner. The
 * top bar gets an Execute action only while the model reports a logged-in user viewing the
 * reset-login-date page.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.AdminSettingsViewModel
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.EnumTypeOfView

object AdminSettingsScreenRoute : Routable {
    override val route: String get() {
        return "admin/menu/options/and/login"
    }

    override val title: Int
        get() = R.string.settings

    @Composable
    override fun GetContent(appState: AppState, navStack : NavBackStackEntry) {
        val model = hiltViewModel<AdminSettingsViewModel>()
        AdminSettingsScreen(appState, model)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val model = hiltViewModel<AdminSettingsViewModel>()

        // Reading these state values inside a composable makes the actions recompose when login
        // status or view type changes.
        if (!model.isLoggedState.value) {
            return listOf()
        } else if (model.typeOfViewState.value == EnumTypeOfView.RESET_LOGIN_DATE) {
            // remember(model) keeps one onClick lambda across recompositions and rebuilds it only
            // if the model instance changes.
            return listOf(TopBarAction(
                description = "Execute",
                onClick = remember(model) {
                    { model.asyncRequestResetLoginDate() }
                }
            ))
        }

        return listOf()
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<AdminSettingsViewModel>()
    }
}
