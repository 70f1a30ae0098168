/*
 * Registers the script-run support screen under "store/settings/adjustment" and connects it to
 * ScriptRunSupportViewModel. GetContent scopes the view model to the given back-stack entry.
 * getActions and getViewModel call hiltViewModel with no owner argument, so they resolve it from
 * the owner of the composition they run in. The top-bar action runs actionExecuteScript with the
 * context captured during composition.
 */
package com.galrerio.ui.screen.storecontroller

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ScriptRunSupportViewModel

object StoreAdjustmentRoute : Routable {
    override val route: String
        get() = "store/settings/adjustment"

    @Composable
    override fun GetContent(
        appState: AppState,
        navStack: NavBackStackEntry
    ) {
        // Passing navStack ties this view model instance to the lifetime of the destination's
        // back-stack entry.
        val viewModel = hiltViewModel<ScriptRunSupportViewModel>(navStack)
        StoreAdjustment(appState, viewModel)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val viewModel: ScriptRunSupportViewModel = hiltViewModel()
        val context = LocalContext.current
        // A one-element list, so execute is the only top-bar action for this route.
        return listOf(
            TopBarAction(
                description = stringResource(id = R.string.execute),
                onClick = {
                    viewModel.actionExecuteScript(context)
                }
            )
        )
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        val viewModel: ScriptRunSupportViewModel = hiltViewModel()
        return viewModel
    }

    override val title: Int
        get() = R.string.script_run_support_title

}
