/*
 * Defines the navigation destination for the payment type list: its route string, a Hilt-provided
 * view model, screen content wrapped in pull-to-refresh, one top-bar add action that navigates to
 * EditTypePaymentRoute, and a title string resource.
 */
package com.galrerio.ui.screen

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ListTypePaymentModelView

object ListTypePaymentRoute : Routable {
    override val route: String get() = "menu/list/payment/type"

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<ListTypePaymentModelView>()

    @Composable
    override fun GetContent(state: AppState, entry: NavBackStackEntry) {
        // hiltViewModel scopes to the current owner, so under the same back stack entry this is
        // the instance getViewModel returns.
        val viewModel: ListTypePaymentModelView = hiltViewModel()
        // The indicator follows isRefreshing, and a null holder counts as not refreshing; pulling
        // down passes the shared AppState to onRefresh.
        SwipeRefresh(
            state = rememberSwipeRefreshState(viewModel.isRefreshing?.value ?: false),
            onRefresh = { viewModel.onRefresh(state) },
            modifier = Modifier.fillMaxSize(),
            content = { ListTypePaymentScreen(state, viewModel) }
        )
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // remember keyed on appState keeps one click lambda across recompositions until appState
        // changes.
        return listOf(
            TopBarAction(
                icon = R.drawable.ic_add,
                description = stringResource(id = R.string.payment_type_list_add_menu),
                onClick = remember(appState) { { EditTypePaymentRoute.navigate(appState) } }
            )
        )
    }

    @get:StringRes
    override val title: Int get() = R.string.payment_type_list_title

}
