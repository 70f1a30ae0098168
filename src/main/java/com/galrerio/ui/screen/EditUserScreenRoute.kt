/*
 * Declares the navigation destination for the user edit screen. navigate hands an optional user to
 * AppState and moves to a path that carries an integer id. GetContent reads that id back to pick
 * edit mode before showing EditUserScreen, and the top bar offers a save action on the view model.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType
import androidx.navigation.navArgument

import com.galrerio.R
import com.galrerio.extension.orZero
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.EditUserViewModel
import com.galrerio.ui.viewmodels.UserAux

object EditUserScreenRoute : Routable {
    const val USER_ARG = "user_arg"
    const val NEXT_ID_ARG = "next_id_arg"

    override val routeWithNoArg: String = "edit/user/"
    /**
     * The id placeholder is the only declared argument, and navigate builds its path with the same
     * prefix and separator so the number fills this slot.
     */
    override val route = "${routeWithNoArg}/{${NEXT_ID_ARG}}"
    override val title: Int = R.string.users

    override val argumentList = listOf(
        navArgument(NEXT_ID_ARG) { type = NavType.IntType }
    )

    fun navigate(
        appState: AppState,
        user: UserAux? = null,
        nextId: Int? = null,
    ) {
        // The user object does not travel in the path: it is handed to AppState under USER_ARG
        // before the navigate call, and null is passed on as is.
        appState.sendComplexObject(USER_ARG, user)
        appState.navigate("$routeWithNoArg/${nextId.orZero()}")
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Bundle.getInt returns 0 for a missing key, so nextInt is null only when arguments itself
        // is null.
        val nextInt = navStack.arguments?.getInt(NEXT_ID_ARG)
        val viewModel: EditUserViewModel = hiltViewModel(navStack)

        // Edit mode holds when the id is absent or not positive: a navigated id of 0 gives
        // isEditing = true, while nextId = 5 gives false.
        EditUserScreen(
            appState = appState,
            viewModel = viewModel,
            isEditing = nextInt == null || nextInt <= 0
        )
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<EditUserViewModel>()
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // This is resolved from the current view model store owner, not from navStack, and the
        // save button forwards appState to saveAction.
        val viewModel: EditUserViewModel = hiltViewModel()

        return listOf(
            TopBarAction(
                description = stringResource(id = R.string.top_menu_save_option),
                onClick = { viewModel.saveAction(appState) }
            )
        )
    }
}
