/*
 * Registers the notification settings screen under "store/settings/notifications", backed by
 * NotificationUsersViewModel. GetContent obtains the view model scoped to the back-stack entry and
 * passes it, with appState, to StoreNotificationSettingsScreen. getActions gets its view model
 * through getViewModel, which uses the default owner. It offers one save action that calls
 * savingTestingServer with appState.
 */
package com.galrerio.ui.screen.storecontroller

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.NotificationUsersViewModel

object StoreNotificationSettingsRoute : Routable {
    override val route: String
        get() = "store/settings/notifications"

    @Composable
    override fun GetContent(
        appState: AppState,
        navStack: NavBackStackEntry
    ) {
        val viewModel = hiltViewModel<NotificationUsersViewModel>(navStack)
        StoreNotificationSettingsScreen(appState = appState, viewModel = viewModel)
    }

    @Composable
    override fun getViewModel(): NotificationUsersViewModel {
        val viewModel: NotificationUsersViewModel = hiltViewModel()
        return viewModel
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val viewModel = getViewModel()
        return listOf(
            TopBarAction(
                description = stringResource(id = R.string.top_menu_save_option),
                onClick = {
                    viewModel.savingTestingServer(appState)
                }
            )
        )
    }

    override val title: Int
        get() = R.string.notifications_settings_title

}
