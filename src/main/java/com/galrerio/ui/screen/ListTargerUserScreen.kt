/*
 * Declares the sales target list screen as a route with one Boolean path argument, along with the
 * composables that draw it. getRoute fills the placeholder in route, and argumentList declares its
 * type, so both must use IS_FROM_REPORT_ARG. GetContent gets a view model scoped to the back stack
 * entry and hands it to the screen. The screen shows an empty state when the view model's
 * initialList is empty. Otherwise it shows one card per SalesTarget, and tapping a card opens that
 * target's progress route.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.galrerio.R
import com.galrerio.enums.BackgroundTableEnum
import com.galrerio.model.SalesTarget
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppEmptyState
import com.galrerio.ui.components.AppMediumIcon
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.screen.components.AppChevronRight
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ListTargerUserViewModel

object ListTargerUserScreen : Routable {
    const val IS_FROM_REPORT_ARG = "is_from_report_arg"
    override val routeWithNoArg: String get() = "sales/target/users/"
    /**
     * The pattern is "sales/target/users/{is_from_report_arg}", which the navigator matches
     * against concrete routes from getRoute.
     */
    override val route: String get() = routeWithNoArg + "{$IS_FROM_REPORT_ARG}"
    /**
     * Kotlin turns the Boolean into "true" or "false" in the string, so getRoute(true) gives
     * "sales/target/users/true", which NavType.BoolType can parse back.
     */
    fun getRoute(isFromReport: Boolean): String = routeWithNoArg + isFromReport

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<ListTargerUserViewModel>()
    }

    override val title: Int get() = R.string.sales_target

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val action = TopBarAction(
            icon = R.drawable.ic_add,
            onClick = { appState.navigate(SalesTargetRoute.getRoute(appState, null)) },
        )
        return listOf(action)
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // View model scoped to this back stack entry
        ListTargerUserScreen(appState, hiltViewModel<ListTargerUserViewModel>(navStack))
    }

    override val argumentList: List<NamedNavArgument> get() {
        // The argument name must match the placeholder in route, or the value in the path will not
        // be bound to IS_FROM_REPORT_ARG.
        return listOf(navArgument(IS_FROM_REPORT_ARG) { type = NavType.BoolType })
    }
}

@Composable
fun ListTargerUserScreen(appState: AppState, viewModel: ListTargerUserViewModel) {
    AppDisposableEffect(viewModel, appState)

    AppColumnScroll {
        // initialList is read again on each recomposition, so the choice between the empty state
        // and the list follows its current contents.
        val initialList = viewModel.initialList
        if (initialList.isEmpty()) {
            AppEmptyState(
                appState,
                modifier = Modifier.weight(1f),
                BackgroundTableEnum.SALES_TARGET
            )
        } else {
            ListOfContent(initialList, viewModel, appState)
        }
    }
}

@Composable
private fun ListOfContent(
    list: List<SalesTarget>,
    model: ListTargerUserViewModel,
    state: AppState
) {
    list.forEach {
        // The card's icon and text are built again for each target every time this composable
        // recomposes, since nothing is remembered.
        val infoItem = model.getInfoItemList(state, it)
        AppDefaultCard(
            onClick = {
                state.navigate(SalesTargetProgressScreenRoute.getRoute(state, it))
            }
        ) {
            // SpaceBetween keeps the icon and text group at the start and pushes the chevron to
            // the end of the full-width row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppMediumIcon(
                        imageBitmap = infoItem.img.asImageBitmap(),
                        modifier = Modifier.padding(Dimens.smallPadding),
                    )

                    AppText(text = infoItem.desc)
                }

                AppChevronRight()
            }
        }
    }
}
