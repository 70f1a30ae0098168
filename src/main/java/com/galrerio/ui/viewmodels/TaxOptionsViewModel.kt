/*
 * Edits a store's tax settings through three segmented-control indices and a percent text field.
 * The constructor copies the session store into the controls with setFields. On save, setModel
 * writes them back, the store is persisted, put back as the session store, and the screen closes.
 * Segment index 0 means enabled, T1 or shown, and 1 means disabled, T2 or hidden, so both
 * directions invert the stored 1/0 flags. A null tax type or receipt flag gets a default chosen by
 * whether the device language is "pt". changeAutomation and changeType reset dependent segments
 * after the user flips a control.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.enums.TaxOptionsEnum
import com.galrerio.extension.formatPercentToShowOnText
import com.galrerio.extension.parsePercentToDouble
import com.galrerio.model.Store
import com.galrerio.ui.components.AppState
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.LocalUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.application.App
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class TaxOptionsViewModel
@Inject constructor(private val savedSate: SavedStateHandle) : BaseViewModel() {


    // Read once at construction, so later reassignments of ParameterUtil.Session.store are not
    // seen here; save writes this same object back.
    val session = ParameterUtil.Session.store

    val segEnableTax = mutableStateOf(0)
    val segTypeTax = mutableStateOf(0)
    val segSalesReceiptShow = mutableStateOf(0)

    val txtPercent = mutableStateOf(TextFieldValue(""))


    init {
        setFields(session)
    }

    fun setFields(obj: Store?) {
        // Requires a store; a null throws NullPointerException before any control is set.
        obj!!
        txtPercent.value = obj.taxPercent.formatPercentToShowOnText()
        // isTaxAutomation 1 selects segment 0; any other value, including null, selects 1.
        segEnableTax.value = if (obj.isTaxAutomation == 1) 0 else 1
        val language = LocalUtil.getLanguage()
        // Example: a null tax type with language "pt" selects segment 1, which setModel later
        // stores as T2.
        if (obj.taxType == null) {
            if (language == "pt") {
                segTypeTax.value = 1
            } else {
                segTypeTax.value = 0
            }
        } else if (obj.taxType == TaxOptionsEnum.T1) {
            segTypeTax.value = 0
        } else {
            segTypeTax.value = 1
        }
        if (obj.taxShowReceipt == null) {
            if (language == "pt") {
                segSalesReceiptShow.value = 0
            } else {
                segSalesReceiptShow.value = 1
            }
        } else {
            // taxShowReceipt 1 selects segment 0; any other value selects 1.
            segSalesReceiptShow.value = if (obj.taxShowReceipt == 1) 0 else 1
        }
    }

    fun setModel(obj: Store?) {
        obj!!
        obj.isTaxAutomation = if (segEnableTax.value == 1) 0 else 1
        // Disabling clears type, percent and receipt flag, so a disabled store carries no leftover
        // tax values.
        if (segEnableTax.value == 1) {
            obj.taxType = null
            obj.taxPercent = null
            obj.taxShowReceipt = null
        } else {
            obj.taxType = if (segTypeTax.value == 1) TaxOptionsEnum.T2 else TaxOptionsEnum.T1
            obj.taxPercent = txtPercent.parsePercentToDouble()
            obj.taxShowReceipt = if (segSalesReceiptShow.value == 1) 0 else 1
        }
    }

    fun savingTestingServer(appState: AppState) {
        // Stops before any button is blocked when the guard rejects the action.
        if (!isPossibleProceedActionWithServer(true, true)) return
        Log.d("LogClick", "Executou o salvar ")
        blockAllButtons()
        // The first lambda only re-enables the buttons, the second saves; buttons stay blocked on
        // the save path because the screen closes.
        if (isNeedTestServerConnect())
            callRestTestServer(
                false,
                {
                    freeAllButtons()
                },
                {
                    save(appState)
                }
            )
        else
            save(appState)
    }

    private fun save(appState: AppState) {
        // Copies the controls into the session store first, so the persisted record and the
        // session hold the edited values.
        setModel(session)
        DataBaseUtil.save(session!!)
        ParameterUtil.Session.store = session!!
        appState.closeScreen()
    }

    override fun onBackPress(appState: AppState) {
        if (!isPossibleProceedActionWithServer(false)) return
        appState.backPress()
    }

    fun changeAutomation() {
        // Only when automation is enabled (segment 0): "pt" sets type and receipt to 1, other
        // languages set both to 0.
        if (segEnableTax.value == 0) {
            if (LocalUtil.getLanguage() == "pt") {
                segTypeTax.value = 1
                segSalesReceiptShow.value = 1
            } else {
                segTypeTax.value = 0
                segSalesReceiptShow.value = 0
            }
        }
    }

    fun changeType() {
        // Ties the receipt segment to the type: T1 (0) shows the receipt (0), T2 (1) hides it (1).
        if (segTypeTax.value == 0){
            segSalesReceiptShow.value = 0
        }
        if (segTypeTax.value == 1) segSalesReceiptShow.value = 1
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {
        // A null appState or scope skips setting the help message.
        appState?.coroutineScope?.launch {
            setMsgHelp(App.getString(R.string.tax_option_vm))
        }
    }

}
