/*
 * Defines the color picker destination, whose route carries a result key chosen by the caller as
 * its last path segment. GetContent reads that key from the back stack arguments and hands it to
 * AppColorPickerScreen, which stores the color the user picks in AppState under that same key.
 */
package com.galrerio.ui.screen.components

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel

object AppColorPickerScreenRoute : Routable {
    const val SELECTED_COLOR_RESULT_KEY = "selected_color_result_key"
    const val SELECTED_COLOR_ARG = "selected_color_arg"

    /**
     * This is a getter, so routeWithNoArg is read only when the route is asked for; as a stored
     * value it would be set before routeWithNoArg below has a value.
     */
    override val route get() = routeWithNoArg + "{$SELECTED_COLOR_RESULT_KEY}"

    /**
     * For example, getRoute("bg") gives "color/picker/screen/bg", which fills the placeholder in
     * route.
     */
    fun getRoute(keyResult: String) = routeWithNoArg + keyResult

    override val title = R.string.result

    override val routeWithNoArg = "color/picker/screen/"

    @Composable
    override fun getViewModel(): BaseViewModel? = null

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // 1. Recibimos la clave para el resultado desde la navegación.
        val keyResult = navStack.arguments?.getString(SELECTED_COLOR_RESULT_KEY)

        // 2. Llamamos simplemente a la función Composable que contiene la UI.
        AppColorPickerScreen(
            keyResult = keyResult ?: "",
            appState = appState
        )
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> =
        listOf()
}
