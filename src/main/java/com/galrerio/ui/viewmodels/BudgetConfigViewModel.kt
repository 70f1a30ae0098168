/*
 * Edits the budget note setting of a ConfigStoreAux. Init loads the scheduled config and copies it
 * into two Compose states for the screen to edit. savingTestingServer writes those states back,
 * saves and closes the screen, but only after the base class's proceed check and, when one is
 * required, a server test, with buttons blocked in between.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle

import com.galrerio.model.ConfigStoreAux
import com.galrerio.ui.components.AppState
import com.galrerio.util.DataBaseUtil

import javax.inject.Inject

@HiltViewModel
class BudgetConfigViewModel @Inject constructor(
        private val savedSate : SavedStateHandle
): BaseViewModel() {

    // Propriedades dos campos
    var txtTextReceipt = mutableStateOf("")
    var swTextRecipt = mutableStateOf(false)
    var configStore: ConfigStoreAux? = null

    init {
        configStore = ConfigStoreAux.getConfigForScheduled()
        setFields()
    }

    /**
     * Buttons are freed only in the failure callback; the success path goes to saveAction, which
     * ends with backPress.
     */
    fun savingTestingServer(appState: AppState, ) {
        val possibleProceed = isPossibleProceedActionWithServer(true, true)
        if (!possibleProceed) return
        blockAllButtons()
        if (isNeedTestServerConnect()) {
            // TEST SERVER
            callRestTestServer(acFailure = {
                freeAllButtons()
            }, acOK = {
                saveAction(appState)
            })
        } else {
            saveAction(appState)
        }
    }

    private fun saveAction(appState: AppState) {
        configStore?.enableObsShowBudget = if (swTextRecipt.value) 1 else 0
        configStore?.textObsBudget = txtTextReceipt.value

        // configStore must be non-null here; if init found none, the safe calls above do nothing
        // and this !! throws.
        DataBaseUtil.save(configStore!!)
        appState.backPress()
    }

    fun setFields() {
        // A null config or null flag leaves the switch off; any non-zero stored value turns it on.
        swTextRecipt.value= (configStore?.enableObsShowBudget ?: 0) != 0
        // When the stored text is null, the field keeps its empty default.
        if (configStore?.textObsBudget != null) {
            txtTextReceipt.value = configStore?.textObsBudget ?: ""
        }
    }

    override fun onBackPress(appState: AppState) {
        val possibleProceed = isPossibleProceedActionWithServer(false)
        if (!possibleProceed) return
        appState.backPress()
    }

}
