/*
 * Shows the stored replication error log and lets the user clear it. The list is loaded from
 * LogReplication at construction and again on every start. The back action depends on a flag from
 * saved state that tells whether the screen was opened from a notification. Deleting asks for a
 * yes/no confirmation, removes all records, then goes back.
 */
package com.galrerio.ui.viewmodels

import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.extension.set
import com.galrerio.model.LogReplication
import com.galrerio.model.Store
import com.galrerio.ui.components.AppState
import com.galrerio.util.DateUtil
import com.galrerio.util.LoginUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@HiltViewModel
class LogListViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    @ApplicationContext private val context: Context
) : BaseViewModel() {
    val list = mutableStateListOf<LogReplication>()
    /**
     * Stays true when the saved-state argument is absent.
     */
    var isOpenedFromNotification = true

    init {
        onInit()
    }

    private fun onInit() {
        getParameter<Boolean>(savedStateHandle, "is_open_from_notification_arg")?.let {
            isOpenedFromNotification = it
        }
        search()
    }

    private fun search() {
        list.set(LogReplication.findAll())
    }

    override fun onBackPress(appState: AppState) {
        if(isOpenedFromNotification) {
            // From a notification, the app is entered only if a store exists and no earlier login
            // attempt is left unfinished; otherwise the user is sent to store creation.
            if(Store.findAll().isNotEmpty() && LoginUtil.isTryLoginBeforeAndNotFinish().not()) {
                appState.redirectToApp()
            }
            else {
                appState.navigateToCreateStore()
            }
        }
        else {
            appState.backPress()
        }
    }

    fun deleteAll(appState: AppState) {
        // An empty list shows only a validation message and no confirmation.
        if(list.isNotEmpty()) {
            setMsgAlertYesNo(
                msg = context.getString(R.string.delete_errors_only_if_our_support_has_already_solved_your_problems),
                title = context.getString(R.string.warning)
            ) {
                executeDeleteAll(appState)
            }
        }
        else {
            setMsgValidate(context.getString(R.string.you_don_t_have_any_error_log_records_to_be_deleted))
        }
    }

    private fun executeDeleteAll(appState: AppState) {
        // Deletes the stored records and leaves the screen without refreshing the list in memory.
        LogReplication.deleteAll()
        appState.backPress()
    }

    fun getDataToLine(log: LogReplication) : LogToLogListViewModel {
        // Example: a codError of X gives the error string followed by " -> X"; the date is
        // formatted with its hour.
        return LogToLogListViewModel(
            desc = "${context.getString(R.string.error)} -> ${log.codError}",
            date = DateUtil.formatDateShowTextFieldWithHour(log.date)
        )
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {
        // Refreshes only when appState is non-null, so records added while away are shown on
        // return.
        appState?.let {
            search()
        }
    }
}
