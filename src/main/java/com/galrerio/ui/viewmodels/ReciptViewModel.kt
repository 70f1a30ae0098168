/*
 * Collects receipt details (client, amount, date, location, signature switches and free text) and
 * outputs them as a PDF or a thermal ticket. The first start reads optional parameters and
 * restores saved defaults; later starts only pick up a returned client. Both output actions save
 * the defaults, validate, then hand the data to PDFUtil or PrinterUtil.
 */
package com.galrerio.ui.viewmodels

import android.content.Context

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle

import com.galrerio.R
import com.galrerio.extension.orNow
import com.galrerio.extension.orZero
import com.galrerio.extension.parseMoneyToDouble
import com.galrerio.extension.toBit
import com.galrerio.extension.toMoneyCurrency
import com.galrerio.model.Client
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.POSPrinterSelectDeviceScreenRoute
import com.galrerio.util.PDFUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.PreferencesUtil
import com.galrerio.util.PrinterUtil
import com.galrerio.util.application.App

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.Date

import javax.inject.Inject

const val IS_THERMAL_PRINT_AVAILABLE =  true

@HiltViewModel
class ReciptViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
    @ApplicationContext private val context: Context
): BaseViewModel() {

    val selectedClient = mutableStateOf<Client?>(null)
    val txtValue = mutableStateOf(TextFieldValue(""))
    val txtDate = mutableStateOf(Date())
    val txtLocal = mutableStateOf("")
    val swSignatureClient = mutableStateOf(false)
    val swSignatureStore = mutableStateOf(false)
    val swShowText = mutableStateOf(false)
    val txtText = mutableStateOf("")

    /**
     * Cleared on the first start that has an appState, so parameters and defaults load once and
     * later starts keep the user's edits.
     */
    var executeOnlyOnce = true

    private fun onInit(appState: AppState){
        val currObj = receiveComplexObject<ReceiptParameters>(appState, "receipt_parameters_arg")
        if(currObj != null){
            if(currObj.client != null) selectedClient.value = currObj.client
            // A null installment value leaves the amount field empty; otherwise the value is shown
            // formatted as currency.
            currObj.valuePerInstallment?.apply {
                txtValue.value = TextFieldValue(this.toMoneyCurrency())
            }
        }
        setParameters()
    }

    private fun setParameters(){
        val defText = PreferencesUtil.getString(key = ParameterUtil.defaultsKeys.onReceiptDefault)
        // Only the exact stored string "1" turns the switch on; a missing value or anything else
        // leaves it off. Missing text or location keeps the current field value.
        val defShow: Boolean = if(defText != null && defText == "1") true else false
        swShowText.value = defShow
        PreferencesUtil.getString(key = ParameterUtil.defaultsKeys.textReceiptDefault)?.apply {
            txtText.value =  this
        }
        PreferencesUtil.getString(key = ParameterUtil.defaultsKeys.nameLocationReceipt)?.apply {
            txtLocal.value =  this
        }
    }

    private fun setParametersInSesion(){
        // setParameters reads this value back as on only if it equals "1".
        PreferencesUtil.setString(value = swShowText.value.toBit().toString(), key = ParameterUtil.defaultsKeys.onReceiptDefault)
        PreferencesUtil.setString(value = txtText.value, key = ParameterUtil.defaultsKeys.textReceiptDefault)
        PreferencesUtil.setString(value = txtLocal.value, key = ParameterUtil.defaultsKeys.nameLocationReceipt)
    }

    /**
     * Defaults are saved before validation, so even a rejected attempt keeps the edited text,
     * location and switch; nothing is generated unless every check passes.
     */
    fun actionGenerateReceipt(appState: AppState){
        setParametersInSesion()
        if(validateToGenerate()){
            val fileContent = PDFUtil.generateHtml(
                idClient = selectedClient.value?.id.orZero(),
                signatureClient = swSignatureClient.value,
                signatureStore = swSignatureStore.value,
                date = txtDate.value.orNow(),
                local = txtLocal.value,
                value = txtValue.parseMoneyToDouble(0.0).orZero(),
                text = txtText.value )
            showPDF(appState, "${context.getString(R.string.receipt)}.pdf", context, fileContent)
        }
    }

    fun actionGenerateThermal(appState: AppState){
        setParametersInSesion()
        if(validateToGenerate()){
            val printer = PrinterUtil()
            // The ticket is sent under "TICKET_LIST_ARG" before navigating to the printer
            // selection screen.
            appState.sendComplexObject("TICKET_LIST_ARG", printer.printerReceipt57mm(
                idCliente = selectedClient.value?.id.orZero(),
                value = txtValue.parseMoneyToDouble(0.0).orZero(),
                date = txtDate.value.orNow(),
                local = txtLocal.value,
                signatureClient = swSignatureClient.value,
                signatureStore = swSignatureStore.value,
                textShow = txtText.value
            ))
            appState.navigate(POSPrinterSelectDeviceScreenRoute.route)
        }
    }

    /**
     * Checks run in order and stop at the first failure, which sets its own message: first an
     * amount that is not above zero after parsing, then a missing client, then a location that is
     * empty after trimming.
     */
    private fun validateToGenerate(): Boolean{
        if(txtValue.parseMoneyToDouble().orZero() <= 0){
            setMsgValidate(App.getString(R.string.receipt_vm_msg1))
            return false
        }
        if(selectedClient.value == null){
            setMsgValidate(App.getString(R.string.receipt_vm_msg2))
            return false
        }
        if(txtLocal.value.trim() == ""){
            setMsgValidate(App.getString(R.string.receipt_vm_msg3))
            return false
        }
        return true
    }

    private fun getClientResult(appState: AppState): Client?{
        return getResult<Client>(appState, "client_result")
    }

    /**
     * A null appState does nothing and leaves the first-start work pending. After that work, a
     * Client delivered under "client_result" replaces the selection on every start.
     */
    override fun onStart(appState: AppState?, vararg args: Any?) {
        if(appState != null){
            if(executeOnlyOnce){
                executeOnlyOnce = false
                onInit(appState)
            }
            getClientResult(appState)?.apply {
                selectedClient.value = this
            }
        }
    }

}
