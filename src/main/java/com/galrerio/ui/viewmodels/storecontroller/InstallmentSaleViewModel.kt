/*
 * Lets the user edit the amounts and dates of one sale's installments and saves them after
 * validation. On creation it reads the sale id, loads that sale's payments into list, stores their
 * unpaid total in valueTotal and computes pendingValue, which drives the pending labels. Edits
 * change the Payment objects in list in place. Saving goes through savingTestingServer, optionally
 * a connection test, then save, which re-validates, writes each payment through DataBaseUtil and
 * closes the screen.
 */
package com.galrerio.ui.viewmodels.storecontroller

import android.content.Context
import android.graphics.Color
import android.util.Log

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.galrerio.R
import com.galrerio.extension.adMLSDefaultScale
import com.galrerio.extension.subMLSDefault
import com.galrerio.model.Payment
import com.galrerio.ui.components.AppState
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateComponents
import com.galrerio.util.DateUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.application.App

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import java.math.BigDecimal
import java.util.Date

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltViewModel
class InstallmentSaleViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
    @ApplicationContext private val context: Context,
) : BaseViewModel() {

    /**
     * Set by calcValuePending; validateSave checks dates and can succeed only when this is exactly
     * 0.0.
     */
    var pendingValue:Double  = 0.00
    val lblDescTInstal   = mutableStateOf("")
    val lblValueTInstall = mutableStateOf("")

    val lblDescTotalPending = mutableStateOf("")
    val lblValuePending     = mutableStateOf("")
    /**
     * False between enterEditValue and changeValue, and while false savingTestingServer refuses to
     * save.
     */
    var okToSave            = true
    /**
     * Payments of the sale, loaded once in init; edits mutate these objects and save persists
     * them.
     */
    var list                = listOf<Payment>()

    /**
     * Unpaid total at load time, the fixed reference that calcValuePending compares the current
     * sum with.
     */
    var valueTotal: BigDecimal = BigDecimal(0.00)

    val lblDescTotalPendingIsHidden = mutableStateOf(false)
    val lblValuePendingIsHidden     = mutableStateOf(false)

    val openAlertInstallmentNotBeChange = mutableStateOf(false)
    val openAlertInstallmentDoNotExist  = mutableStateOf(false)

    var idSale: Int? = null


    init {
        // idSale!! below throws if the argument is missing.
        idSale              = getParameter<Int>(savedSate,"sales_id_arg" )
        list                = Payment.findAllBySale( idSale!! )
        // valueTotal must be set before calcValuePending, which reads it.
        calcValueTotalInitialize()
        calcValuePending()

        if ( !existDeleteByOtherUsers() ){
            viewModelScope.launch {
                delay( 350  )
                openAlertInstallmentNotBeChange.value = true
            }
        }

    }

    override fun onBackPress(appState:AppState   ) {
        // Back navigation is ignored when the base-class check reports it cannot proceed.
        if ( !isPossibleProceedActionWithServer(false) ) return
        appState.backPress( )
    }

    /**
     * Sums valuePerInstallment of every installment whose paid is not 1, with a null paid counted
     * as unpaid and a null value as 0. For example, unpaid 100.00 and 50.00 give 150.00.
     */
    private fun calcValueTotalInitialize(){
        var valueT = BigDecimal("0")
        list.forEach {
            if ( it.paid == null || it.paid != 1)
                valueT  =  valueT.adMLSDefaultScale(BigDecimal(it.valuePerInstallment ?: 0.00 ));
        }
        lblValueTInstall.value = FormatterUtil.formaterToMoneyWithSign( valueT.toDouble() )
        valueTotal  = valueT
    }

    /**
     * Re-sums the unpaid installments as they are now and passes that sum and valueTotal to
     * subMLSDefault to get pendingValue. Both pending labels are hidden when it is exactly 0.0.
     */
    private fun calcValuePending(){

        var txtTotalPendingValue = BigDecimal("0")
        list.forEach {
            if ( it.paid == null || it.paid != 1)
                txtTotalPendingValue = txtTotalPendingValue.adMLSDefaultScale(BigDecimal(it.valuePerInstallment ?: 0.00 ))
        }

        var paidAmount = BigDecimal("0")
        pendingValue = subMLSDefault(txtTotalPendingValue,valueTotal).toDouble()

        if (pendingValue == 0.00){
            lblDescTotalPendingIsHidden.value = true
            lblValuePendingIsHidden.value     = true
        }else {
            lblDescTotalPendingIsHidden.value = false
            lblValuePendingIsHidden.value     = false
            lblValuePending.value = FormatterUtil.formaterToMoneyWithSign( pendingValue )
        }


    }

    /**
     * Writes the amount into both valuePerInstallment and valueChangeOriginal, then refreshes
     * pendingValue so the labels follow the edit.
     */
    private fun setValueChange(index:Int,value: Double  ){
        list[index].valuePerInstallment     = value
        list[index].valueChangeOriginal     = value
        calcValuePending()
    }

    fun setDateChange(index:Int,date: Date  ){
        list[index].date       = date
    }


    /**
     * The steps run in order: server-state check, okToSave check, button lock, validation, then
     * save, either directly or after a connection test. Every exit after the lock frees the
     * buttons.
     */
    fun savingTestingServer( appState:AppState ){
        if ( !isPossibleProceedActionWithServer(true,true ) ) return
        if ( !okToSave ){
            setMsgValidate( context.getString(R.string.you_are_editing_a_value) )
            return
        }

        Log.d("LogClick","Executou o salvar ")

        blockAllButtons(  )

        if ( !validateSave() ){
            freeAllButtons()
            return
        }

        if ( isNeedTestServerConnect() ){
            callRestTestServer( acFailure = {
                freeAllButtons()
            }, acOK = {
                save( appState )
            } )
        }else {
            save( appState  )
        }

    }

    private fun save( appState:AppState ){
        // Validates again because save can run later, from the connection-test callback.
        if ( !validateSave() ){
            freeAllButtons()
            return
        }

        list.forEach {
            DataBaseUtil.save(it)
        }

        appState.closeScreen()

    }

    /**
     * Recomputes pendingValue first so the checks see the latest edits. It fails on changes by
     * other users, on any non-positive amount, or on a nonzero pendingValue.
     */
    fun validateSave():Boolean{
        calcValuePending()

        if (existsChangesOtherUsers()) return false



        list.forEach {
            if ( (it.valuePerInstallment ?: 0.00) <= 0  ) {
                setMsgValidate( context.getString(R.string.all_installments_must_have_a_value_greater_than_zero) )
                return false
            }
        }

        val components = DateComponents( null, null, null, 12, 1, 1 )
        if ( pendingValue == 0.00){
            var num        = 0
            var lastDate: Date? = null
            list.forEach {
                num += 1
                if (num > 1){
                    val currentPaymentDate  = DateUtil.setForADate(
                        components,
                        it.date!!
                    )

                    // Date.compareTo returns 1 only when the current date is later, so equal or
                    // earlier normalised dates fail. For example, installment 3 not after
                    // installment 2 gives a message naming 3 and 2.
                    if ( currentPaymentDate.compareTo( lastDate!! ) != 1 ){
                        setMsgValidate(
                            context.getString(R.string.change_installment_msg_1) + " " +
                            context.getString(R.string.change_installment_msg_2) + " " + num + " " +
                            context.getString(R.string.change_installment_msg_3) + " " + ( num - 1 )  + "."
                        )
                        return false
                    }
                }
                lastDate = DateUtil.setForADate(components,it.date!!)
            }

        }else {
            setMsgValidate( context.getString(R.string.you_have_a_different_amount_than_the_total_divided_between_the_installments) )
            return false
        }


        return true
    }


    /**
     * Reloads each payment by id; a missing row or a paid flag different from the loaded one sets
     * the message and stops the save.
     */
    private fun existsChangesOtherUsers():Boolean{
        list.forEach { payment ->
            val paymentCurrent:Payment? = Payment().findBy( payment.id ) as? Payment
            if ( paymentCurrent == null) {
                setMsgValidate(App.getString(R.string.installment_sale_msg1))
                return true
            }

            if( payment.paid != paymentCurrent.paid  ) {
                setMsgValidate(App.getString(R.string.installment_sale_msg1))
                return true
            }
        }
        return false
    }

    fun existDeleteByOtherUsers():Boolean{
        // An empty list raises the installment-does-not-exist alert.
        if (list.count( ) == 0 ) openAlertInstallmentDoNotExist.value    = true
        return false
    }

    fun enterEditValue(){
        if ( !isPossibleProceedActionWithServer(false) ) return
        okToSave = false
    }

    fun changeValue(index:Int,value:Double){
        calcValuePending()
        setValueChange(index, value)
        okToSave = true
    }

    /**
     * Builds the display cell for one payment. The paid label is msg4 plus msg5 when paid is 1, or
     * msg6 otherwise. number 2 and numberTotal 5 give the counter "2/5", and both must be
     * non-null. Value and date become read-only when paid is 1.
     */
    fun getFormattedLine(item: Payment): InstallmentSaleCell {

        val cell = InstallmentSaleCell()

        cell.date = item.date

        cell.lblPaid = App.getString(R.string.installment_sale_msg4) +
                       if (item.paid == null || item.paid != 1) App.getString(R.string.installment_sale_msg6) else
                           App.getString(R.string.installment_sale_msg5)


        cell.value              = item.valuePerInstallment

        cell.lblAmountInstallment  = "${item.number!!}/${item.numberTotal!!}"

        if ( item.paid != null && item.paid == 0  ){
            if ( DateUtil.addToDate(item.date!!, 1, 0, 0).compareTo( Date() ) < 0 ) {
                cell.backgroundColor = Color.valueOf(Color.WHITE)
            }else {
                cell.backgroundColor = Color.valueOf(Color.WHITE)
            }
        }else {
            cell.backgroundColor = Color.valueOf(Color.WHITE)
        }

        if ( item.paid != null && item.paid == 1  ){
            cell.txtValueReadOnly = true
            cell.txtDateReadOnly =  true
        }

        return cell
    }

}
