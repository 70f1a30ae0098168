/*
 * Registers the screen for adding or editing a client. The navigate method first checks the create
 * permission for new clients only, then passes the client object through AppState and opens a
 * fixed route with no arguments. GetContent renders ClientEdit with a ClientEditViewModel scoped
 * to the back-stack entry. getActions and getViewModel call hiltViewModel without an owner, so
 * they use the composition's default owner.
 */
package com.galrerio.ui.screen.client

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.model.Client
import com.galrerio.role.PermissionsRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ClientEditViewModel

object ClientEditRoute : Routable {
    override val title: Int
        get() = R.string.client_register_title

    override val route: String
        get() = "client/add/register"

    const val CLIENT_ARG = "client"

    fun navigate(appState: AppState, client: Client? = null, viewModel: BaseViewModel){

        // Creating a new client is allowed unless the store permission is explicitly 0
        if(client == null && (PermissionsRole.getPermissionStore()?.createClients ?: 1) == 0){
            // When creation is blocked, the alert goes to the caller's view model and navigation
            // is skipped. A non-null client, meaning an edit, never reaches this check.
            viewModel.setMsgValidate(PermissionsRole.showAlertMsgNoPermission())
            return
        }

        // The client, which may be null for a new record, is stored under CLIENT_ARG before
        // navigating because the route string carries no arguments.
        appState.sendComplexObject(CLIENT_ARG, client)

        Log.d("ROUTE_IN_CLIENT", route)

        appState.navigate(route)
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {

        val model = hiltViewModel<ClientEditViewModel>(navStack)

        ClientEdit(appState, model)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction>{
        // The single save action calls savingTestingServer on this model when clicked.
        val model = hiltViewModel<ClientEditViewModel>()
        return listOf(
            TopBarAction(
                nameResTop = stringResource(R.string.top_menu_save_option),
                onClick = {
                    model.savingTestingServer(appState)
                }
            )
        )
    }

    @Composable
    override fun getViewModel(): BaseViewModel{
        return hiltViewModel<ClientEditViewModel>()
    }
}
