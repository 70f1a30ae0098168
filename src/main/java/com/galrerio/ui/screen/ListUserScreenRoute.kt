package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ListUserViewModel

/**
 * Ruta de navegación para la pantalla de lista de usuarios.
 *
 * Es un @Object que implementa la interfaz De:
 * [Routable] Cumpliendo las siguientes funcionalidaes:
 *   - Devolver una lista de botones alojados en el appbar
 *   - Devolver el contenido de la pantalla con [GetContent]
 *   - Gestionar la vista model particular de estar pantalla
 */
object ListUserScreenRoute : Routable {

    override val title: Int
        get() = R.string.users

    override val route: String = "users/list"

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // Resolved from the current composition's ViewModelStoreOwner, not an explicit entry. It
        // shares GetContent's instance only when that owner is the same entry.
        val model = hiltViewModel<ListUserViewModel>()

        // Help and filter clear the reload flag before leaving the screen. Add leaves the flag
        // untouched.
        return listOf(
            TopBarAction(
                description = stringResource(R.string.help),
                alwaysVisible = true,
                onClick = {
                    model.needReload = false
                    model.redirectToHelp(appState)
                },
            ),
            TopBarAction(
                icon = R.drawable.ic_filter_vertical,
                alwaysVisible = true,
                onClick = {
                    model.needReload = false
                    appState.navigate(PermissionSellerMenuScreenRoute.route)
                },
            ),
            TopBarAction(
                icon = R.drawable.ic_add,
                alwaysVisible = true,
                onClick = {
                    model.addUsers(appState)
                },
            ),
        )
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Scoped to this back stack entry, so the model survives recomposition and is cleared when
        // the entry is popped.
        val model: ListUserViewModel = hiltViewModel(navStack)
        ListUserScreen(appState = appState, viewModel = model)
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        val model = hiltViewModel<ListUserViewModel>()
        return model
    }
}
