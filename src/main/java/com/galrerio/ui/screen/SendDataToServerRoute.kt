/*
 * Registers the upload-progress screen as a navigation destination. It supplies the route path,
 * the title string resource and an empty list of top-bar actions, and builds the screen with a
 * Hilt-provided SendDataToServerViewModel.
 */
package com.galrerio.ui.screen

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.SendDataToServerViewModel

object SendDataToServerRoute : Routable {

    override val route: String
        get() = "send/data/to/server"

    @get:StringRes
    override val title: Int
        get() = R.string.sending_data

    @Composable
    override fun getViewModel(): BaseViewModel =
        hiltViewModel<SendDataToServerViewModel>()

    /**
     * Both here and in getViewModel the model comes from hiltViewModel, which resolves against the
     * current ViewModelStoreOwner, so calls under the same owner share one instance.
     */
    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        SendDataToServerScreen(
            appState = appState,
            viewModel = hiltViewModel<SendDataToServerViewModel>(),
        )
    }

    @Composable
    override fun getActions(appState: AppState) : List<TopBarAction> = emptyList()

    const val CLOSE_WINDOWS_RESULT = "close_windows_result"
}
