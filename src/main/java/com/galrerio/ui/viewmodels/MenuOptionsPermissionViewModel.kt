/*
 * Holds the menu permission options that a seller may access, changes them in memory as the
 * switches toggle, and writes them to the database on save. At construction the list is loaded
 * from stored options; if none are stored, the vendor defaults from PermissionsRole are used
 * instead. Saving blocks the buttons and may test the server first. It then saves every option and
 * closes the screen. If the test fails, the buttons are freed and nothing is saved.
 */
package com.galrerio.ui.viewmodels

import android.content.Context
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.galrerio.R
import com.galrerio.enums.EnumOptionPermitions
import com.galrerio.model.PermissionOptions
import com.galrerio.role.PermissionsRole
import com.galrerio.ui.components.AppState
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ImageUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class MenuOptionsPermissionViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
    @ApplicationContext private val context: Context
) : BaseViewModel() {

    /**
     * onChangeValue changes entries in this list in place, and nothing is persisted until save
     * runs.
     */
    var list: List<PermissionOptions> = emptyList()

    init {
        loadListInitial()
        viewModelScope.launch {
            setMsgHelp(context.getString(R.string.select_the_menu_options_that_your_seller_will_be_able_to_access))
        }
    }

    private fun loadListInitial() {
        list = PermissionOptions.findAllFromStoreMenuOptionsToConfigure()
        // An empty stored result means nothing has been configured yet, so the defaults take its
        // place.
        if (this.list.count() == 0) {
            this.list = PermissionsRole.getAllMenuOptionsVendor()
        }
    }

    fun savingTestingServer(appState: AppState) {
        if (isPossibleProceedActionWithServer(true, true)) {
            Log.d("LogClick", "Executou o salvar ")
            blockAllButtons()
            // On the success path the buttons stay blocked, because save closes the screen. They
            // are freed only when the server test fails.
            if (isNeedTestServerConnect()) {
                callRestTestServer(
                    acFailure = { freeAllButtons() },
                    acOK = { save(appState) })
            } else {
                save(appState)

            }
        }
    }

    private fun save(appState: AppState) {
        list.forEach {
            saveValue(it)
        }
        appState.closeScreen()
    }

    private fun saveValue(it: PermissionOptions) {
        DataBaseUtil.save(it)
    }

    override fun onBackPress(
        appState: AppState
    ) {
        // Goes back only when isPossibleProceedActionWithServer(false) allows it. Otherwise the
        // press is ignored.
        if (isPossibleProceedActionWithServer(false)) {
            appState.backPress()
        }
    }

    fun getPermissionOfRowsInSection(
        appState: AppState,
        permission: PermissionOptions
    ): DataToLinePermissionMenuViewModel {
        var desc = permission.option?.desc ?: ""
        // Throws if option is null. When optionsNotPermitedChange returns false, the label is
        // marked, so "Sales" becomes "Sales***".
        if (!PermissionsRole.optionsNotPermitedChange(permission.option!!)) {
            desc += "***"
        }
        val data = DataToLinePermissionMenuViewModel()
        with(data) {
            this.desc = desc
            image = ImageUtil.getImageFromResources(
                appState.resources,
                permission.option?.getIdImage() ?: 0
            )
            // The stored permission is an Int: 1 means on, and any other value means off.
            this.isPermited = permission.isPermited == 1
            obje = permission
        }
        return data
    }

    /**
     * Returns the value the switch should show. When optionsNotPermitedChange is true, the new
     * value is kept and copied into the list. Otherwise a message is shown and the opposite value
     * is returned, so switching a locked option on returns false.
     */
    fun onChangeValue(
        permission: PermissionOptions,
        valueAfterChangeSw: Boolean
    ): Boolean {
        if (PermissionsRole.optionsNotPermitedChange(permission.option!!)) {
            setOptionInList(permission.option!!, valueAfterChangeSw)
            return valueAfterChangeSw
        } else {
            setMsgValidate(context.getString(R.string.this_option_cannot_be_changed))
            return !valueAfterChangeSw
        }
    }

    private fun setOptionInList(option: EnumOptionPermitions, isPermited: Boolean) {
        // Every entry with the same option is updated, storing 1 for true and 0 for false.
        list.forEach {
            if (it.option == option) {
                it.isPermited = if (isPermited) 1 else 0
            }
        }
    }
}
