/*
 * Registers the scheduling screen as a navigation destination and supplies its content, top-bar
 * actions and view model. A caller first goes through navigate, which stores the sale item and
 * screen properties in AppState under string keys and then pushes the route. The destination then
 * builds ServiceNewSchedulingScreen with a ScheduledViewModel scoped to its back-stack entry. The
 * top bar offers a save action plus an overflow menu, and each menu entry forwards to a
 * ScheduledViewModel method, mostly together with appState and the current Android context.
 */
package com.galrerio.ui.screen

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.model.report.ItemShSaleList
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.TypeOfBottomAction
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ScheduleScreenProperties
import com.galrerio.ui.viewmodels.ScheduledViewModel

object ServiceNewSchedulingScreenRoute : Routable {
    override val route: String = "service/new/scheduling/screen"

    @StringRes
    override val title: Int = R.string.scheduling

    /**
     * Both objects are stored before appState.navigate is called, so they are already in AppState
     * when the route opens. A null obj is skipped entirely, while scheduleScreenProperties is
     * stored even when it is null.
     */
    fun navigate(appState: AppState, obj: ItemShSaleList?, scheduleScreenProperties: ScheduleScreenProperties?) {
        obj?.let { appState.sendComplexObject("sales_list_item_arg", it) }
        appState.sendComplexObject("bar_button_disable_arg", scheduleScreenProperties)
        appState.navigate(route)
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Passing navStack scopes the view model to this back-stack entry, so it lives as long as
        // the destination stays on the stack.
        val viewModel = hiltViewModel<ScheduledViewModel>(navStack)
        ServiceNewSchedulingScreen(appState, viewModel)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // With no explicit owner, Hilt resolves the view model against whichever
        // ViewModelStoreOwner is current where the top bar is composed, unlike GetContent, which
        // names the back-stack entry.
        val model = hiltViewModel<ScheduledViewModel>()
        val context = LocalContext.current

        // The save action is enabled exactly when the view model does not mark the save button as
        // hidden.
        val vBtnSaveVal = !model.btnSaveIsHidden.value
        return listOf(
            TopBarAction(
                onClick = {
                    model.savingTestingServer(appState,context)
                },
                description = stringResource(R.string.top_menu_save_option),
                enabled = vBtnSaveVal,
            ),
            TopBarAction(
                icon = R.drawable.ic_vertical_menu,
                options = listOf(
                    TopBarAction (
                        onClick = {
                            model.action1(appState,context)
                        },
                        description = stringResource(R.string.open),
                        icon = R.drawable.ic_open_box,
                    ),
                    TopBarAction (
                        onClick = {
                            model.optGenerateSale(appState,context)
                        },
                        description = stringResource(R.string.generate_sale),
                        icon = R.drawable.ic_arrow_liked_option,
                    ),
                    TopBarAction (
                        onClick = {
                            model.createAlertShowReceiptOptionButton()
                        },
                        description = stringResource(R.string.receipt),
                        icon = R.drawable.ic_receipt_cupon,
                    ),
                    TopBarAction (
                        onClick = {
                            model.actionOptionsDelete(appState,context)
                        },
                        description = stringResource(R.string.delete),
                        icon = R.drawable.ic_trash_outline,
                        typeAction = TypeOfBottomAction.DANGER,
                    ),
                ),
                onShowOptions ={
                    model.actionOptions()
                },
            ),
        )

    }
    @Composable
    override fun getViewModel(): BaseViewModel? {
        return hiltViewModel<ScheduledViewModel>()
    }
}
