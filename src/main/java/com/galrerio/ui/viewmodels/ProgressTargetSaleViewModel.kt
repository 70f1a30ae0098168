/*
 * Drives a screen that shows the progress of active sales targets. `onStart` reads the navigation
 * arguments once. It then either closes the screen, when another screen has left a delete result,
 * or reloads the report list. An empty list leads back out, or to a delayed prompt offering to
 * configure targets, or to a help message. Actions open the history screen or the target
 * configuration, and `getFieldsLine` turns each report item into display text and an icon.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.galrerio.R
import com.galrerio.enums.TypeUserEnum
import com.galrerio.extension.orFalse
import com.galrerio.model.SalesTarget
import com.galrerio.model.report.ItemReportTargetProgress
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.ProgressTargetSaleHistoricScreenRoute
import com.galrerio.ui.screen.SalesTargetRoute
import com.galrerio.util.ImageUtil
import com.galrerio.util.LoginUtil

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltViewModel
class ProgressTargetSaleViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
    @ApplicationContext private val context: Context,
) : BaseViewModel() {

    /**
     * Set on each appearance from the delete result; true only when the list came back empty and
     * that result was present.
     */
    var isDeleted: Boolean? = null
    /**
     * Guard so `onInit` runs once per ViewModel instance, even though `onStart` runs on every
     * appearance.
     */
    var executeInitMethod: Boolean = true
    var isFromMenu: Boolean = false
    var selected: SalesTarget? = null
    var list: List<ItemReportTargetProgress> = emptyList()
    /**
     * Null is treated like false, so the create-target prompt is shown.
     */
    var notAskCreateTarget: Boolean? = null


    private fun onInit(appState: AppState) {
        // If no object arrives under this key, `selected` keeps its current value.
        val receivedSalesTarget = receiveComplexObject<SalesTarget>(appState, "sales_target_arg")

        if (receivedSalesTarget != null) {
            this.selected = receivedSalesTarget as SalesTarget
        }

        // A missing argument becomes false through `orFalse`.
        isFromMenu = getParameter<Boolean>(savedSate, "from_menu_arg").orFalse()

        notAskCreateTarget = getParameter(savedSate, "not_ask_create_target_arg")
    }


    private fun executeWhenWindowAppear(appState: AppState) {
        viewModelScope.launch {
            if (isFromMenu) {
                // From the menu, `selected` is replaced on every appearance by this lookup, so a
                // passed-in target is not used.
                selected = SalesTarget.find(isStore = 1, null)
            }

            // With no selection, both filters are passed as null.
            list = ItemReportTargetProgress.listGetAllActiveTarget(selected?.isStore, idUser = selected?.idUser)

            // Result left by another screen after a delete operation
            isDeleted = (getResult(appState,
                "delete_result_key") as String?)
                .equals("delete_result_value", ignoreCase = true
            )

            if (list.isNullOrEmpty()) {
                // After a delete that left no targets, the screen just goes back with no prompt.
                if (isDeleted.orFalse()) {
                    back(appState)
                } else {

                    val askCreate = !(notAskCreateTarget ?: false)

                    if (askCreate) {
                        // Buttons are blocked before the 350 ms wait, and both dialog answers free
                        // them again.
                        blockAllButtons()

                        // Runs in a separate coroutine, so the dialog appears 350 ms after this
                        // point.
                        viewModelScope.launch {
                            delay(350)
                            val title = context.getString(R.string.help)
                            val msg = context.getString(R.string.you_have_no_active_sales_targets_do_you_want_to_activate_them_now)
                            var dismiss: () -> Unit = {
                                back(appState)
                                freeAllButtons()
                            }
                            var confirm: () -> Unit = {
                                redirectConfig(appState)
                                freeAllButtons()
                            }
                            setMsgAlertYesNo(msg, title, onCancel = dismiss, onConfirm = confirm)
                        }

                    } else {
                        // The help message only offers going back, and the buttons are not blocked
                        // on this path.
                        viewModelScope.launch {
                            delay(350)
                            val msg = context.getString(R.string.your_user_has_no_registered_sales_targets)

                            val actionHelp: (() -> Unit) = {
                                back(appState)
                            }

                            setMsgHelp(msg, onConfirm = actionHelp)
                        }
                    }
                }

            } else {
                // A non-empty list clears the flag, even if a delete result was read.
                isDeleted = false
            }
        }
    }

    /**
     * Does nothing when `appState` is null.
     */
    override fun onStart(appState: AppState?,vararg args: Any?) {

        appState?.let {
            if (executeInitMethod) {
                executeInitMethod = false
                onInit(it)
            }

            // The delete result is read before the list is reloaded, so a screen reached by
            // navigation can close at once.
            val getAvailableResultKey =
                getResultAsString(it, "delete_result_key")

            // Check if we need to back, after a delete operation executed in another screen, if result
            // of delete operation was send correctly
            if (!isFromMenu && getAvailableResultKey.trim() == "delete_result_value") {
                // The result is cleared before closing, so it is not read again later. From the
                // menu this branch is skipped and the list reloads.
                clearResult<Any>(it, "delete_result_key")
                it.closeScreen()
            } else {
                executeWhenWindowAppear(it)
            }
        }
    }


    fun send(appState: AppState) {
        // With the check failing, nothing happens.
        if (!isPossibleProceedActionWithServer(false)) {
            return
        }

        val routeHistoric = ProgressTargetSaleHistoricScreenRoute.getRoute(
            selected,
        )

        appState.navigate(routeHistoric)
    }


    fun actionConfig(appState: AppState) {
        if (!isPossibleProceedActionWithServer(false)) {
            return
        }

        // A logged-in vendor gets a permission message instead of the configuration screen.
        if (LoginUtil.isLogged() && LoginUtil.getTypeUserLoggged() == TypeUserEnum.VENDOR) {
            setMsgPermission()
        } else {
            redirectConfig(appState)
        }
    }

    fun back(appState: AppState) {
        appState.backPress()
    }

    /**
     * Shared by `actionConfig` and the confirm action of the empty-list prompt, passing `selected`
     * to the route.
     */
    private fun redirectConfig(appState: AppState) {
        val route = SalesTargetRoute.getRoute(
            appState,selected
        )

        appState.navigate(route)
    }

    fun getFieldsLine(item: ItemReportTargetProgress, appState: AppState) : LineItemReportTargetProgress {
        // Set default icon and status
        var icon = ImageUtil.getImageFromResources(appState.resources, R.drawable.icon_no_debt)
        var status = context.getString(R.string.you_have_reached_your_target)

        // A null `completed` counts as not reached, so it shows the no-sale icon.
        if(item.completed.orFalse().not()) {
            status = context.getString(R.string.you_haven_t_reached_the_target_yet)
            icon = ImageUtil.getImageFromResources(appState.resources, R.drawable.icon_no_sale)
        }

        // For example, current "500" and percent "50%" give "500/50%". With null fields the text
        // is just "/".
        return LineItemReportTargetProgress(
            title = item.desc.orEmpty(),
            target = item.targetFmt.orEmpty(),
            current = "${item.currentFmt.orEmpty()}/${item.percentCurrentFmt.orEmpty()}",
            pending = "${item.pendingFmt.orEmpty()}/${item.percentPendingFmt.orEmpty()}",
            image = icon,
            msg = status
        )
    }


}
