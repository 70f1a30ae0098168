/*
 * Edits the receipt options of the store held in ParameterUtil.Session. init copies its fields
 * into Compose state, and the screen edits that state. Saving copies the state back, persists the
 * store through DataBaseUtil, puts it back in the session and closes the screen. When
 * isNeedTestServerConnect is true, saving runs only inside the success callback of a server test.
 */
package com.galrerio.ui.viewmodels

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.galrerio.extension.orZero
import com.galrerio.extension.toBit
import com.galrerio.extension.trimOrNull
import com.galrerio.model.Store
import com.galrerio.ui.components.AppState
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ParameterUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SalesReceiptConfigGeneralViewModel @Inject constructor(
    private val savedSate : SavedStateHandle,
) : BaseViewModel() {

    /**
     * Read once at construction and then changed in place; setFields and save both use !!, so a
     * null session store throws.
     */
    val session = ParameterUtil.Session.store
    val swShowSaleReceipt = mutableStateOf(false)
    val swShowReceipt = mutableStateOf(false)
    val txtTextReceipt = mutableStateOf("")
    val segmentTypeValue = mutableStateOf(0)
    val txtAdditionalName = mutableStateOf("")

    init {
        setFields(session)
    }

    fun savingTestingServer(appState: AppState){
        if(!isPossibleProceedActionWithServer(true, true))
            return

        Log.d("LogClick", "Executou o salvar ")

        blockAllButtons()
        if(isNeedTestServerConnect()){
            // blockAllButtons ran before this test, and only the failure path calls
            // freeAllButtons; on success the screen closes instead.
            callRestTestServer(acFailure = {freeAllButtons()}, acOK = {
                save(appState)
            })
        }else
            save(appState)
    }

    private fun save(appState: AppState){
        // This must come before DataBaseUtil.save, or the stored record would keep the old values.
        setModel(session)
        DataBaseUtil.save(session!!)
        ParameterUtil.Session.store = session!!
        appState.closeScreen()
    }

    fun setModel(obj : Store?){
        obj!!.showNumberSale = swShowSaleReceipt.value.toBit()
        obj.showTextOnReceipt = swShowReceipt.value.toBit()
        obj.textDefaultToReceipt = txtTextReceipt.value.trimOrNull()
        obj.installmentTypeValue = segmentTypeValue.value
        obj.nameAdditionSalesReceipt = txtAdditionalName.value.trimOrNull()
    }

    fun setFields(obj : Store?){
        segmentTypeValue.value = obj!!.installmentTypeValue.orZero()
        txtTextReceipt.value = obj.textDefaultToReceipt ?: ""
        swShowReceipt.value = (obj.showTextOnReceipt ?: 0) == 1
        // A missing flag reads as off for the receipt text but as on for the sale number, so a
        // store with neither set shows the number only.
        swShowSaleReceipt.value = (obj.showNumberSale ?: 1) == 1
        txtAdditionalName.value = obj.nameAdditionSalesReceipt ?: ""
    }

    override fun onBackPress(appState: AppState) {
        if(!isPossibleProceedActionWithServer(false))
            return
        appState.backPress()
    }
}
