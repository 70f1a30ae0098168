/*
 * The opt-in is required because rememberModalBottomSheetState is an experimental Material3 API.
 * The route hands an optional Store to the store setup screen through AppState and then navigates
 * there. Its content places the controller screen and a take-picture bottom sheet side by side.
 * The two share one visibility flag and one sheet state, so the controller can open the sheet. Two
 * InitialConfigStoreViewModel lookups are made: the sheet's is scoped to the back-stack entry, and
 * the controller's comes from the default owner.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.galrerio.ui.screen

import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.model.Store
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.ModalBottomSheetForTakePicture
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.InitialConfigStoreViewModel

object InitialConfigStoreControllerRoute : Routable {
    const val INITIAL_CONFIG_STORE_CONTROLLER_STORE_ARG: String =
        "initial_config_store_controller_store_arg"

    fun navigate(appState: AppState, store: Store?) {
        // The Store must be stored before navigating so the destination can pick it up; null is
        // allowed.
        appState.sendComplexObject(INITIAL_CONFIG_STORE_CONTROLLER_STORE_ARG, store)
        appState.navigate(route)
    }

    override val route: String = "initial/config/store/controller"

    override val title: Int = R.string.Store

    @Composable
    override fun GetContent(
        appState: AppState,
        navStack: NavBackStackEntry
    ) {
        // A single flag is passed to both composables, so a change from the controller is seen by
        // the sheet.
        val showBottomSheet = remember { mutableStateOf(false) }
        val modalBottomSheetState = rememberModalBottomSheetState()
        // This lookup is explicitly scoped to navStack and is given only to the picture sheet.
        val imageUploadViewModel =
            hiltViewModel<InitialConfigStoreViewModel>(navStack)
        // This lookup resolves against the composition's current ViewModelStoreOwner rather than
        // navStack.
        val viewModel = hiltViewModel<InitialConfigStoreViewModel>()
        InitialConfigStoreController(
            appState,
            viewModel,
            modalBottomSheetState,
            showBottomSheet
        )
        ModalBottomSheetForTakePicture(
            appState = appState,
            viewModel = imageUploadViewModel,
            showBottomSheetState = showBottomSheet,
            modalBottomSheetState = modalBottomSheetState
        )
    }

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<InitialConfigStoreViewModel>()

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> = emptyList()
}
