/*
 * Defines the navigation destination for the list of scheduled appointments: its route string, its
 * title resource, its screen content and its top-bar actions. GetContent gets a
 * ScheduledListViewModel and passes it to ServiceSchedulingListScreen. getActions builds two
 * top-bar entries: an add button that opens the new-scheduling route, and an overflow menu whose
 * single entry starts a date search through the view model.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ScheduledListViewModel

object ServiceSchedulingListScreenRoute : Routable {

    override val route: String = "service/scheduling/list/screen"

    override val title: Int
        get() = R.string.list

    fun navigate(appState: AppState) {
        appState.navigate(route)
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Passing navStack as the owner ties this view model's lifetime to this destination's
        // back-stack entry, so it lasts while the entry stays on the stack.
        val viewModel: ScheduledListViewModel = hiltViewModel(viewModelStoreOwner = navStack)
        ServiceSchedulingListScreen(appState = appState, viewModel = viewModel)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // With no owner given, this view model comes from the composition's current ViewModel
        // store owner rather than from the navStack passed to GetContent.
        val viewModel: ScheduledListViewModel = hiltViewModel()

        fun callNewSchedule() {
            ServiceNewSchedulingScreenRoute.navigate(appState, null, null)
        }

        return buildList {
            add(
                TopBarAction(
                    icon = R.drawable.ic_add,
                    onClick = remember(appState) {
                        { callNewSchedule() }
                    }
                )
            )
            add(
                TopBarAction(
                    icon = R.drawable.ic_vertical_menu,
                    menuState = { viewModel.btnMenu() },
                    items = buildList {
                        add(
                            TopBarAction(
                                description = stringResource(R.string.search_by_date),
                                icon = R.drawable.ic_search,
                                onClick = { viewModel.goSearchByDate(appState) }
                            )
                        )
                    }
                )
            )

        }
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        // This call also resolves against the current composition's owner, not a back-stack entry.
        return hiltViewModel<ScheduledListViewModel>()
    }

}
