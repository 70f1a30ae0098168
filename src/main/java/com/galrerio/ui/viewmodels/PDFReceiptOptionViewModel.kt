/*
 * Edits the sales-receipt PDF options of the current session store. init copies six integer flags
 * into switch states and then applies the old-receipt rule, which forces four switches and sets
 * four matching Block flags. save writes all six switches back, persists the store and closes the
 * screen. Before that it runs a server check, blocks the buttons and, when needed, tests the
 * server.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.galrerio.extension.toBit
import com.galrerio.model.Store
import com.galrerio.ui.components.AppState
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ParameterUtil
import javax.inject.Inject

@HiltViewModel
class PDFReceiptOptionViewModel @Inject constructor(private val savedSate: SavedStateHandle) : BaseViewModel() {
    /**
     * Shared with ParameterUtil.Session.store. It must be non-null when the view model is created,
     * because init dereferences it.
     */
    val session = ParameterUtil.Session.store

    val swDiscount = mutableStateOf(false)
    val swOldReceipt = mutableStateOf(false)
    val swCompleteClient = mutableStateOf(false)
    val swClienteID = mutableStateOf(false)
    val showInstallment = mutableStateOf(false)
    val swSimpleInstallment = mutableStateOf(false)

    /**
     * Set only by setOptionsOld: all four are false while the old receipt is on, and true
     * otherwise.
     */
    val showInstallmentBlock = mutableStateOf(false)
    val swCompleteClientBlock = mutableStateOf(false)
    val swSimpleInstallmentBlock = mutableStateOf(false)
    val swDiscountBlock = mutableStateOf(false)

    init {
        setFields(session)
        setOptionsOld()
    }

    fun savingTestingServer(appState: AppState){
        if(isPossibleProceedActionWithServer(true, true)){
            Log.d("LogClick","Executou o salvar ")
            blockAllButtons()
            if(isNeedTestServerConnect()){
                // A failed server test frees the buttons and skips the save.
                callRestTestServer(acFailure = { freeAllButtons() }){
                    save(appState)
                }
            }else{
                save(appState)
            }
        }
    }

    private fun save(appState: AppState){
        this.setModel(obj = session)
        DataBaseUtil.save(model = session!!)
        ParameterUtil.Session.store = session!!
        appState.closeScreen()
    }


    fun setModel(obj: Store?) {
        // Each switch maps to one store field; for example, swDiscount maps to
        // hiddenDiscountFields and swClienteID to documentInNewSalesReceipt.
        obj!!.hiddenDiscountFields = this.swDiscount.value.toBit()
        obj.oldSalesReceipt = this.swOldReceipt.value.toBit()
        obj.showInstallmentSalesReceipt = this.showInstallment.value.toBit()
        obj.completeDataClient = this.swCompleteClient.value.toBit()
        obj.simpleInstallment = this.swSimpleInstallment.value.toBit()
        obj.documentInNewSalesReceipt = this.swClienteID.value.toBit()
    }

    fun setFields(obj: Store?) {
        // Only a stored 1 counts as on. Null or any other number reads as off.
        this.swDiscount.value = (obj!!.hiddenDiscountFields ?: 0) == 1
        this.swOldReceipt.value = (obj.oldSalesReceipt ?: 0) == 1
        this.showInstallment.value = (obj.showInstallmentSalesReceipt ?: 0) == 1
        this.swCompleteClient.value = (obj.completeDataClient ?: 0) == 1
        this.swSimpleInstallment.value = (obj.simpleInstallment ?: 0) == 1
        this.swClienteID.value = (obj.documentInNewSalesReceipt ?: 0) == 1
    }

    /**
     * Runs after setFields, so it overrides stored values. With the old receipt on, a store
     * holding hiddenDiscountFields = 1 loads with swDiscount false, and saving without changes
     * writes that false back. swClienteID is never touched.
     */
    fun setOptionsOld() {
        if (this.swOldReceipt.value) {
            this.showInstallment.value = true
            this.swCompleteClient.value = true
            this.swSimpleInstallment.value = true
            this.swDiscount.value = false

            this.showInstallmentBlock.value = false
            this.swCompleteClientBlock.value = false
            this.swSimpleInstallmentBlock.value = false
            this.swDiscountBlock.value = false
        } else {
            this.showInstallmentBlock.value = true
            this.swCompleteClientBlock.value = true
            this.swSimpleInstallmentBlock.value = true
            this.swDiscountBlock.value = true
        }
    }



    override fun onBackPress(appState: AppState) {
        if(isPossibleProceedActionWithServer(false)){
            appState.backPress()
        }
    }

}
