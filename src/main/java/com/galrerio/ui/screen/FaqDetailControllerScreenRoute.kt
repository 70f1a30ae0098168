/*
 * Defines the FAQ detail destination, whose route carries a Faq encoded as JSON in a single path
 * segment. Callers build the concrete path with getRoute, and GetContent binds a
 * FaqDetailViewController to the matching back stack entry before drawing
 * FaqDetailControllerScreen.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.extension.toJson
import com.galrerio.role.Faq
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.FaqDetailViewController

object FaqDetailControllerScreenRoute : Routable {
    /**
     * Placeholder name in the route pattern, so route resolves to menu/faq/detail/{faq_arg} and
     * the text after the prefix arrives under this key.
     */
    const val FAQ_ARG = "faq_arg"
    override val route: String get() {
        return "${routeWithNoArg}{$FAQ_ARG}"
    }

    override val title: Int get() {
        return R.string.faq
    }

    override val routeWithNoArg: String get() {
        return "menu/faq/detail/"
    }

    /**
     * Appends the faq's toJson text to the prefix, giving a path that matches the route pattern
     * with the JSON as the faq_arg value.
     */
    fun getRoute(faq: Faq? = null): String {
        return routeWithNoArg + faq.toJson()
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<FaqDetailViewController>()
    }

    @Composable
    override fun GetContent(
        appState: AppState,
        navStack: NavBackStackEntry,
    ) {
        // Scoped to the back stack entry so the arguments of this destination reach the view model
        val viewModel = hiltViewModel<FaqDetailViewController>(navStack)
        FaqDetailControllerScreen(appState, viewModel)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        return listOf()
    }
}
