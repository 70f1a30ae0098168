/*
 * Drives the store-naming screen. On construction it clears the database and resets the user
 * count. On confirm it validates the typed name, rebuilds the local database off the main thread
 * and navigates to the terms route with the new store as JSON. Buttons stay blocked during
 * creation and are released only when validation fails or the screen starts. Login and backup
 * redirects pass the same server-readiness check before navigating.
 */
package com.galrerio.ui.viewmodels.storecontroller

import android.content.Context
import android.util.Log

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.galrerio.R
import com.galrerio.extension.toJson
import com.galrerio.model.Store
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.BackupScreenRoute
import com.galrerio.ui.screen.OptionsLoginScreenRoute
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ImageCacheUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.UserUtil
import com.galrerio.util.VersionUtil
import com.galrerio.util.application.App

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class NameStoreViewModel @Inject constructor(
   @ApplicationContext val context: Context,
) : BaseViewModel() {

    /**
     * Set true while the database rebuild runs, and reset on the main scope just before
     * navigation.
     */
    val isLoadingState = mutableStateOf(false)
    val restoreDialogMessage = mutableStateOf(App.getString(R.string.store_name_restore_dialog_message))

    init {
        VersionUtil.clearDatabase()
        UserUtil.resetNumberOfUsers()
    }

    /**
     * Clears the image cache, deletes the local database, empties the session parameters, opens a
     * new connection and runs the version updates with backup disabled, in that order, before
     * building the Store. The returned Store is filled in memory only and is not saved here.
     */
    private fun createStoreWithName(storeName: String) : Store {
        ImageCacheUtil.clearCache()
        DataBaseUtil.deleteDatabaseLocal()
        ParameterUtil.SessionParameters.setParameterInSession(ArrayList())
        ParameterUtil.Database.setDbConnection(DataBaseUtil.openDatabaseLocal(App.getInstance()))
        VersionUtil.executeAllUpdateDatabaseVersion(
            allowBackup = false, onSuccessCallBack = null
        )
        val store = Store().apply {
            this.name = storeName
            this.oldSalesReceipt = 0
            this.showTextOnReceipt = 0
            this.showInstallmentSalesReceipt = 1
            this.textDefaultToReceipt = ""
            this.completeDataClient = 0
            this.simpleInstallment = 0
        }
        return store

    }

    fun actionCreateStore(appState: AppState, storeName: String) {
        if (!isPossibleProceedActionWithServer(true, true)) {
            return
        }
        Log.d("LogClick", "Executou o botao ")
        blockAllButtons()
        // On a failed check the buttons are released so the user can retry; on success they stay
        // blocked until onStart runs.
        if (!validate(storeName)) {
            freeAllButtons()
            return
        }
        this.isLoadingState.value = true
        // The local database is rebuilt off the main thread; navigation happens back on the main scope
        viewModelScope.launch(Dispatchers.IO) {
            val store = createStoreWithName(storeName.trim())
            viewModelScope.launch {
                isLoadingState.value = false
                // The whole store travels to the next screen as JSON inside the route path.
                appState.navigate("store/terms/" + store.toJson())
            }
        }
    }

    private fun validate(storeName: String): Boolean {
        // A name of only spaces, such as "   ", trims to empty and fails.
        if (storeName.trim().isEmpty() || storeName.trim().isBlank()) {
            setMsgValidate(context.getString(R.string.fill_the_field_with_the_name_of_your_store))
            return false
        }
        return true
    }

    /**
     * True when at least one stored Store exists.
     */
    fun hasAStore(): Boolean {
      return Store.findAll().isNotEmpty()
    }

    override fun onRefresh(appState: AppState) {}

    /**
     * Re-enables the buttons that actionCreateStore left blocked.
     */
    override fun onStart(appState: AppState?, vararg args: Any?) {
        freeAllButtons()
    }

    fun actionRedirectToLogin(appState: AppState) {
        // Unlike store creation, this check passes false as its first argument.
        if (!isPossibleProceedActionWithServer(false, true)) {
            return
        }
        appState.navigate(OptionsLoginScreenRoute.route)
    }

    fun actionRedirectToBackup(appState: AppState) {
        if (!isPossibleProceedActionWithServer(false, true)) {
            return
        }
        appState.navigate(BackupScreenRoute.route)
    }

    override fun onStop(appState: AppState?, vararg args: Any?) {}
}
