/*
 * Lists every sales target and closes the screen with a help message when it was opened from a
 * report and nothing is found. isFromReport is read once from saved state in init. Each load on
 * onStart or onRefresh replaces the list and then checks that exit condition. Row icons and labels
 * come from getInfoItemList.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.galrerio.R
import com.galrerio.extension.set
import com.galrerio.model.SalesTarget
import com.galrerio.model.UserLocal
import com.galrerio.ui.components.AppState
import com.galrerio.util.ImageUtil
import com.galrerio.util.application.App

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltViewModel
class ListTargerUserViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle
): BaseViewModel() {

    var initialList = mutableStateListOf<SalesTarget>()

    var isFromReport = false

    init {
        // A missing argument leaves isFromReport false.
        val tempIsFromReport = getParameter(savedStateHandle, "is_from_report_arg") as Boolean?
        tempIsFromReport?.let { isFromReport = it }
    }

    private fun searchInitial(
        appState  : AppState
    ) {
        // The list must be filled before back runs, because back decides from whether it is empty.
        initialList.set(SalesTarget.findAll())
        back(appState)
    }

    // Leaves the screen when opened from a report and there is no target to show
    private fun back(appState  : AppState) {

        fun closeAction() {
            appState.closeScreen()
        }

        // Both callbacks passed to setMsgHelp close the screen.
        if (initialList.isEmpty() && isFromReport) {
            viewModelScope.launch {
                setMsgHelp(appState.stringFromResources(R.string.message_when_no_target_sale_list),
                    { closeAction() },
                    { closeAction() })
            }
        }
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {
        if (appState != null) {
            searchInitial(appState)
        }
    }

    override fun onRefresh(
        appState  : AppState
    ) {
        isRefreshing.value = true
        searchInitial(appState)
        appState.coroutineScope.launch {
            // Keeps the refresh indicator on for half a second after the synchronous reload, then
            // clears it.
            delay(500L)
            isRefreshing.value = false
        }
    }

    /**
     * Same rules as the historic list: store targets (isStore 1) show the store icon and the Store
     * label. Other targets show the matching user's non-blank name, then the email, then an empty
     * string, or the user label when no user has idUser (null is read as 0).
     */
    fun getInfoItemList(appState : AppState, saleTarget: SalesTarget): ItemListTargerUserViewModel {

        var image = ImageUtil.getImageFromResources(appState.resources, R.drawable.icon_partner)
        var content = App.getString(R.string.Store)

        if (saleTarget.isStore != 1) {
            val subjectUser = UserLocal.findByID(saleTarget.idUser ?: 0)
            if (subjectUser == null) {
                content = App.getString(R.string.user)
            }
            else {
                content = ""
                val name = subjectUser.name
                if (name != null && name.trim() != "") {
                    content = name
                }
                else {
                    val mail = subjectUser.email
                    if (mail != null) {
                        content = mail
                    }
                }

            }
        }
        else {
            image = ImageUtil.getImageFromResources(appState.resources, R.drawable.icon_my_store)
        }

        return ItemListTargerUserViewModel(
            img = image,
            desc = content
        )
    }


}
