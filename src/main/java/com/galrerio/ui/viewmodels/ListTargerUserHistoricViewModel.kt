/*
 * Lists every sales target in a Compose state and builds the icon and label for each row. The list
 * loads in init and again on onStart and onRefresh, and init also shows a warning when no target
 * exists.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import androidx.compose.runtime.mutableStateOf

import com.galrerio.R
import com.galrerio.model.SalesTarget
import com.galrerio.model.UserLocal
import com.galrerio.ui.components.AppState
import com.galrerio.util.ImageUtil
import com.galrerio.util.application.App

import javax.inject.Inject

import kotlinx.coroutines.launch

@HiltViewModel
class ListTargerUserHistoricViewModel @Inject constructor(
): BaseViewModel() {

    var initialList = mutableStateOf<List<SalesTarget>>(listOf())

    private fun searchInitial() {
        initialList.value = SalesTarget.findAll()
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {
        searchInitial()
    }

    override fun onRefresh(
        appState  : AppState
    ) {
        isRefreshing.value = true
        searchInitial()
        // isRefreshing goes back to false once this coroutine runs, after the synchronous reload
        // above.
        appState.coroutineScope.launch {
            isRefreshing.value = false
        }
    }

    init {
        searchInitial()
        if (initialList.value.count() == 0) {
            setMsgValidate(App.getString(R.string.list_targetUser_msg1),
                App.getString(R.string.warning)) { }
        }
    }

    /**
     * Store targets (isStore 1) get the store icon and the Store label. Other targets get the
     * partner icon and the user's non-blank name, else the email, else an empty string. When no
     * user matches idUser (null is read as 0), they get the generic user label.
     */
    fun getInfoItemList(appState : AppState, saleTarget: SalesTarget): ItemListTargerUserHistoricViewModel {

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

        return ItemListTargerUserHistoricViewModel(
            img = image,
            desc = content
        )
    }


}
