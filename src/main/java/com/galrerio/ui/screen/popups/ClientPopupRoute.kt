/*
 * Defines the client picker popup destination. GetContent shows ClientPopupScreen with a
 * ClientPopupViewModel scoped to the back stack entry. getActions builds three toolbar buttons:
 * add, which opens ClientEditRoute and passes the view model; search, which calls freeClick and
 * then shows the search bar; and import, which brings in a phone contact. Import first checks
 * READ_CONTACTS. If it is granted, the system contact picker opens and the bottom sheet closes;
 * otherwise the permission is requested, and the grant callback continues along the same path. The
 * chosen contact URI goes to getContactPhoneByUri.
 */
package com.galrerio.ui.screen.popups

import android.Manifest
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.galrerio.R
import com.galrerio.enums.IconTypeEnum
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.screen.client.ClientEditRoute
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ClientPopupViewModel
import com.galrerio.util.ParameterUtil

object ClientPopupRoute : Routable {
    override val route = "client/result/popup"
    override val title: Int = R.string.clients

    const val CLIENT_RESULT = "client_result"

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        val clientPopupViewModel: ClientPopupViewModel = hiltViewModel(navStack)

        ClientPopupScreen(appState, clientPopupViewModel)
    }

    @OptIn(ExperimentalPermissionsApi::class)
    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val clientPopupViewModel: ClientPopupViewModel = hiltViewModel()
        val iconType = IconTypeEnum.VECTOR
        val context = LocalContext.current

        // The launcher must be registered during composition, before any click can use it. If the
        // picker is cancelled, the uri is null and nothing is done.
        val pickContactLauncher = rememberLauncherForActivityResult(ActivityResultContracts.PickContact()) { uri ->
            if (uri != null)
                // The context was captured from LocalContext at composition, so the view model can
                // resolve the contact URI.
                clientPopupViewModel.getContactPhoneByUri(context, uri)
        }

        // Once the permission is granted, continue straight to the contact picker
        val permissionRequest = rememberPermissionState(Manifest.permission.READ_CONTACTS) { granted ->
            if (granted) {
                // This path runs only after the user grants the permission. A denial opens
                // nothing.
                pickupContactAndCloseBottomSheet(pickContactLauncher, appState)
            }
        }

        val actions = listOf(
            TopBarAction(icon = R.drawable.ic_add, iconType = iconType) {
                ClientEditRoute.navigate(appState, viewModel = clientPopupViewModel)
            },
            TopBarAction(icon = R.drawable.ic_search, iconType = iconType) {
                ParameterUtil.Block.freeClick()
                clientPopupViewModel.showSearchBar()
            },
            TopBarAction(
                icon = R.drawable.ic_download,
                iconType = iconType,
                iconDescription = stringResource(R.string.import_from_contacts),
            ) {
                // If permission is already granted, the prompt is skipped. Otherwise the system
                // dialog is shown, and the callback registered above resumes the flow.
                if (permissionRequest.status.isGranted) {
                    pickupContactAndCloseBottomSheet(pickContactLauncher, appState)
                } else {
                    permissionRequest.launchPermissionRequest()
                }
            }
        )

        return actions
    }

    private fun pickupContactAndCloseBottomSheet(
        pickContactLauncher: ManagedActivityResultLauncher<Void?, Uri?>,
        appState: AppState
    ) {
        // PickContact takes no input, so null is passed. The result arrives later in the launcher
        // callback, so the sheet closes right away without waiting for a choice.
        pickContactLauncher.launch(null)
        appState.closeBottomSheet()
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<ClientPopupViewModel>()
    }
}
