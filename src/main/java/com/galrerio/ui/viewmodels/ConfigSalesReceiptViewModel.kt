/*
 * Edits the thermal receipt print options of the store held in ParameterUtil.Session. At
 * construction the store's integer flags are copied into Compose boolean states, which the screen
 * toggles. When saving, an optional server connection test runs first. Then the switches are
 * written back into the same store object, it is persisted through DataBaseUtil and put back into
 * the session before the screen closes.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.galrerio.database.DAOProtocol
import com.galrerio.extension.toBit
import com.galrerio.model.Store
import com.galrerio.ui.components.AppState
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ParameterUtil
import javax.inject.Inject

@HiltViewModel
class ConfigSalesReceiptViewModel @Inject constructor(
    private val savedSate: SavedStateHandle
) : BaseViewModel() {
    /**
     * Read once when the view model is created, so later changes to Session.store are not seen
     * here; a null store makes init throw inside setFields.
     */
    val session = ParameterUtil.Session.store

    // Thermal ----------------------------------------------------------------------------------->
    val swShowInstallmentThermal: MutableState<Boolean> = mutableStateOf(false)
    val swSimpleInstallmentThermal: MutableState<Boolean> = mutableStateOf(false)
    val swClientAddress: MutableState<Boolean> = mutableStateOf(false)
    val swSignatureSpace: MutableState<Boolean> = mutableStateOf(false)
    val swAccentuation: MutableState<Boolean> = mutableStateOf(false)
    val swDoublePrint: MutableState<Boolean> = mutableStateOf(false)
    val swPrintNotes: MutableState<Boolean> = mutableStateOf(false)
    val swClientPhone: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Must come after the state fields above, since Kotlin runs initialisers in declaration order
     * and setFields assigns their values.
     */
    init {
        setFields(this.session)
    }

    fun savingTestingServer(appState: AppState) {
        // Stops here when the check fails; otherwise buttons are blocked before either path, and
        // only the test's failure callback is given freeAllButtons.
        if (!isPossibleProceedActionWithServer(true, true)) return
        blockAllButtons()
        if (isNeedTestServerConnect()) {
            callRestTestServer(
                acFailure = ::freeAllButtons, acOK = { save(appState) })

        } else save(appState)
    }

    private fun save(appState: AppState) {
        // Mutates the session store in place, so the object persisted and the one reassigned to
        // Session.store are the same instance.
        setModel(this.session)
        DataBaseUtil.save(session!! as DAOProtocol)
        ParameterUtil.Session.store = session!!
        appState.closeScreen()
    }

    /**
     * Mirror of setFields: each switch is turned back into a stored flag through toBit.
     */
    fun setModel(obj: Store?) {
        obj!!
        obj.showInstallmentThermal = swShowInstallmentThermal.value.toBit()
        obj.simpleInstallmentThermal = swSimpleInstallmentThermal.value.toBit()
        obj.addressClientInThermalReceipt = swClientAddress.value.toBit()
        obj.signatureClienteInThermalReceipt = swSignatureSpace.value.toBit()
        obj.accentuationOfWordsInThermalReceipt = swAccentuation.value.toBit()
        obj.printNotesThermal = swPrintNotes.value.toBit()
        obj.doublePrint = swDoublePrint.value.toBit()
        obj.telephoneThermal = swClientPhone.value.toBit()
    }

    fun setFields(obj: Store?) {
        obj!!
        // A null flag counts as 0, and the switch is on only for exactly 1; for example, null or 2
        // both give false.
        swShowInstallmentThermal.value = (obj.showInstallmentThermal ?: 0) == 1
        swSimpleInstallmentThermal.value = (obj.simpleInstallmentThermal ?: 0) == 1
        swClientAddress.value = (obj.addressClientInThermalReceipt ?: 0) == 1
        swSignatureSpace.value = (obj.signatureClienteInThermalReceipt ?: 0) == 1
        swAccentuation.value = (obj.accentuationOfWordsInThermalReceipt ?: 0) == 1
        swDoublePrint.value = (obj.doublePrint ?: 0) == 1
        swPrintNotes.value = (obj.printNotesThermal ?: 0) == 1
        swClientPhone.value = (obj.telephoneThermal ?: 0) == 1
    }

    override fun onBackPress(appState: AppState) {
        if (!isPossibleProceedActionWithServer(false)) return
        appState.backPress()
    }

}
