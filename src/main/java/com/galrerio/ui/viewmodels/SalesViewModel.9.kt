package com.galrerio.ui.viewmodels

import android.content.Context
import android.util.Log

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue

import com.galrerio.R
import com.galrerio.database.DAOProtocol
import com.galrerio.enums.CodeTypeExpenseEnum
import com.galrerio.enums.StatusSaleEnum
import com.galrerio.enums.TaxOptionsEnum
import com.galrerio.extension.adMLSDefaultScale
import com.galrerio.extension.orZero
import com.galrerio.extension.toBit
import com.galrerio.extension.toFormatMoney
import com.galrerio.extension.parseMoneyToDouble
import com.galrerio.model.Client
import com.galrerio.model.Expense
import com.galrerio.model.HistPay
import com.galrerio.model.Payment
import com.galrerio.model.PaymentSale
import com.galrerio.model.Sales
import com.galrerio.model.SalesProduct
import com.galrerio.model.TypeExpense
import com.galrerio.model.TypePayment
import com.galrerio.role.ExpenseRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.client.ClientEditRoute
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.roundDefault
import com.galrerio.util.FormatterUtil
import com.galrerio.util.ParameterUtil

import java.math.BigDecimal

class SalesViewModel(private val context: Context) : BaseViewModel() {

    private var sale: Sales? = null
    private var client: Client? = null
    private var isEditSale: Boolean = false
    private var blockSaveButton = false
    private var taxType: TaxOptionsEnum? = null

    // dialog open states
    private lateinit var openSalesFinishDialogState: MutableState<Boolean>

    private lateinit var openSalesGenerateReceiptDialogState: MutableState<Boolean>
    private lateinit var swShowReceipt: MutableState<Boolean>
    private lateinit var txtNotes: MutableState<String>

    private lateinit var swShowReceiptReadOnly: MutableState<Boolean>
    private lateinit var txtNotesReadOnly: MutableState<Boolean>

    private lateinit var segmentStatus: MutableState<Int>
    private val segmentStatusReadOnly =  mutableStateOf(value = false)

    private val btnPaymentIsHidden  =  mutableStateOf(value = false)
    private val btnChangeTypePaymentIsHidden  =  mutableStateOf(value = false)
    private val btnRemoveTypePaymentIsHidden  =  mutableStateOf(value = false)

    private lateinit var listPaymentMethod: SnapshotStateList<PaymentSale>
    private lateinit var txtTotalPaid: MutableState<TextFieldValue>

    /**
     * Picks the default payment type: the most used one when the store's methodAutomatic is 1,
     * otherwise the store's idMethodAut. Money is the fallback, and an empty TypePayment is the
     * last resort.
     */
    fun getPaymentDefault(): TypePayment {
        var toReturn = TypePayment.findMoney()
        if((ParameterUtil.Session.store?.methodAutomatic ?: 0) == 1) {
            val getOfPayment = Payment.findMoreUsed()
            if (getOfPayment != null) {
                toReturn = getOfPayment
            }
        }else{
            val getPayment = TypePayment.findByID(ParameterUtil.Session.store?.idMethodAut ?: -1)
            if(getPayment!=null){
                toReturn = getPayment
            }
        }
        // An id of 0 is treated the same as not found, so a blank record never becomes the
        // default.
        if(toReturn==null || toReturn.id == 0){
            toReturn = TypePayment.findMoney()
        }
        return toReturn ?: TypePayment()
    }

    /**
     * Changes are only persisted for a sale being edited. In that mode, sale must be non-null.
     */
    private fun executeUpdateShowReceipt() {
        if(isEditSale){
            this.sale?.showInReceipt = swShowReceipt.value.toBit()
            DataBaseUtil.save(this.sale!! as DAOProtocol)
        }
    }

    private fun executeUpdateNotes() {
        if(isEditSale){
            this.sale?.notes = txtNotes.value
            DataBaseUtil.save(this.sale!! as DAOProtocol)
        }
    }

    fun changeShow(){
        executeUpdateShowReceipt()
    }

    /**
     * Segment index 0 is pending, 1 is process and 2 is closed. Any other index reads as closed.
     */
    private fun getStatus(): StatusSaleEnum {
        if (segmentStatus.value == 0) {
            return StatusSaleEnum.PENDING
        } else if (segmentStatus.value == 1) {
            return StatusSaleEnum.PROCESS
        } else if (segmentStatus.value == 2) {
            return StatusSaleEnum.CLOSED
        }
        return StatusSaleEnum.CLOSED
    }

    /**
     * A null status selects the closed segment.
     */
    private fun setStatus(status: StatusSaleEnum?) {
        if (status == null) {
            segmentStatus.value = 2
        } else if (status == StatusSaleEnum.PENDING) {
            segmentStatus.value = 0
        } else if (status == StatusSaleEnum.PROCESS) {
            segmentStatus.value = 1
        } else if (status == StatusSaleEnum.CLOSED) {
            segmentStatus.value = 2
        }
    }

    private fun createExpense(type: TypePayment?, sale: Sales?, value: Double?, listOfProduct: List<SalesProduct>){

        // A tax expense is only generated under T2 and only when the sale has products. A null
        // taxValue counts as 0.
        if (sale != null && listOfProduct.size > 0 && taxType == TaxOptionsEnum.T2) {

            var taxCalculated: BigDecimal = BigDecimal(0)
            listOfProduct.forEach({ item ->
                taxCalculated = taxCalculated.adMLSDefaultScale(BigDecimal(item.taxValue ?: 0.0))
            })

            // A zero total adds no expense row. For example, products taxed 1.50 and 2.25 give one
            // expense of 3.75.
            if (taxCalculated > BigDecimal(0)) {
                val newTax: Expense = Expense()
                newTax.date = sale.date
                newTax.paid = 1
                newTax.name = context.getString(R.string.tax)
                newTax.notes = context.getString(R.string.tax_generated_for_the_sale_x, sale.id.orZero().toString())
                newTax.notes = (newTax.notes ?: "") + context.getString(R.string.tax_generated_according_to_the_percentages_registered_in_the_store_and_on_the_products)
                newTax.sale = sale
                newTax.price = taxCalculated.toDouble()
                newTax.calculateProfit = 1
                newTax.typeExpense = TypeExpense.findByCode(CodeTypeExpenseEnum.TAX.idEnum)

                DataBaseUtil.save(newTax as DAOProtocol)
            }
        }

        // type and value only gate this step. The expenses come from listPaymentMethod.
        if (type != null && sale != null && value != null) {
            createExpenseByListPayment(sale)
        }
    }

    private fun createExpenseByListPayment(sale: Sales){
        listPaymentMethod.forEach({ payment ->
            if ((payment.value ?: 0.0) > 0.0) {
                ExpenseRole.createExpenseBy(paymentSale = payment, sale = sale, isPaid = true, insertIfExist = true, partner = null, cancel = false)
            }
        })
    }

    private fun deleteHistPay(idSale: Int) {
        // Ids of 0 or below are skipped, so a sale that was never saved deletes nothing.
        if (idSale > 0) {
            DataBaseUtil.execScriptNoSelectLocal(
                "delete from " + HistPay().nameTableInDatabase + " where sale = " + idSale,
                "executado", true, null
            )
        }
    }

    private fun deleteExpense(idSale: Int) {
        if (idSale > 0) {
            DataBaseUtil.execScriptNoSelectLocal(
                "delete from expense where sale = $idSale", "executado",
                true, null
            )
        }
    }

    private var valueTotal: Double = 0.0 // total value of the sale

    /*
    * Blocks the "save" button and asks about showing the receipt
    * */
    private fun createAlertShowReceiptOptionAfterSave() {
        // The save button is blocked before the dialog opens so the sale cannot be saved twice.
        blockSaveButton = true
        openSalesFinishDialogState.value = true
    }

    fun createAlertShowReceiptOptionButton() {
        openSalesGenerateReceiptDialogState.value = true
    }

    private lateinit var txtTotalPaidReadOnly : MutableState<Boolean>

    /**
     * Fields are locked rather than removed, so the values stay visible.
     */
    private fun removeAndBlockOnlyShow(){
        txtTotalPaidReadOnly.value = true
        segmentStatusReadOnly.value = true
        swShowReceiptReadOnly.value = true
        txtNotesReadOnly.value  = true
    }

    fun clickImageBeforeNameClient(appState: AppState){
        // Only a stored client, one with a non-zero id, opens the edit screen.
        if(client!=null && (client?.id ?: 0)!=0){
            client?.let { ClientEditRoute.navigate(appState = appState,model = it, viewModel = this) }
        }
    }

    private val linesAboutTaxIsHidden = mutableStateOf(false)
    fun setHiddenTaxFields(){
        // Tax lines are shown only under T1.
        if(taxType == TaxOptionsEnum.T1){
            linesAboutTaxIsHidden.value = false
        } else {
            linesAboutTaxIsHidden.value = true
        }
    }

    private fun isOnlyOnePaymentMethod(): Boolean = listPaymentMethod.size == 1
    /**
     * A single method cannot be removed. While editing, adding, changing and removing methods are
     * all hidden.
     */
    private fun adjustPaymentCell(){
        val onlyOne = isOnlyOnePaymentMethod()
        if(onlyOne){
            btnRemoveTypePaymentIsHidden.value = true
        } else {
            btnRemoveTypePaymentIsHidden.value = false
        }

        // payment methods cannot be changed while editing a sale
        if(isEditSale){
            btnRemoveTypePaymentIsHidden.value = true
            btnChangeTypePaymentIsHidden.value = true
            btnPaymentIsHidden.value = true
        } else {
            btnChangeTypePaymentIsHidden.value = false
            btnPaymentIsHidden.value = false
        }
    }
    /**
     * Lists the payment types not already used by a payment method, but keeps the selected one so
     * it can stay chosen. With removeSelected false, the full list is returned.
     */
    private fun getListPaymentOptions(selected: TypePayment?, removeSelected: Boolean = true): List<TypePayment> {
        val idxToRemove: MutableList<Int> = arrayListOf()
        val toReturn: MutableList<TypePayment> = TypePayment.findAllWithoutDebt().toMutableList()
        var index = 0
        for (item in toReturn) {
            listPaymentMethod.forEach { payment ->
                val typePayment = payment.payment
                if (typePayment != null && (item.id == typePayment.id)) {
                    idxToRemove.add(index)
                }
            }
            index++
        }
        if (removeSelected) {
            // Indices are removed from the last one backward so the earlier ones stay valid. For
            // example, [1, 3] removes 3 first, then 1.
            while (true) {
                if (idxToRemove.size > 0) {
                    if ((selected == null) || (selected.id != toReturn[idxToRemove[idxToRemove.size - 1]].id)) {
                        // remove unless it is the selected one
                        toReturn.removeAt(idxToRemove[idxToRemove.size - 1])
                    }
                    idxToRemove.removeAt(idxToRemove.size - 1)
                } else {
                    break
                }
            }
        }
        return toReturn
    }
    /**
     * Example: a sale total of 100 with 120 typed as paid sets the single method to 100. Typing 80
     * sets it to 80.
     */
    private fun setValueEqualsPayFields(txtField: MutableState<TextFieldValue>?, reload: Boolean) {
        // With a single payment method, its value follows the total paid,
        // capped at the sale total, and the text field shows that value.
        if (listPaymentMethod.size == 1) {

            // Both sides are rounded first, so cent-level float noise does not decide the cap.
            val valueMethodaa: BigDecimal = BigDecimal(txtTotalPaid.parseMoneyToDouble().orZero()).roundDefault()
            val valueSalesPayNow: BigDecimal = BigDecimal(valueTotal).roundDefault()

            if (valueMethodaa > valueSalesPayNow) {

                if (listPaymentMethod.size == 0) {
                    listPaymentMethod[0] = getMoneyPaymentWithValue(
                        typePayment = null,
                        value = valueSalesPayNow.toDouble()
                    )
                } else {
                    listPaymentMethod[0] = getMoneyPaymentWithValue(
                        typePayment = listPaymentMethod[0].payment,
                        value = valueSalesPayNow.toDouble()
                    )
                }
                txtField?.value = valueSalesPayNow.toDouble().toFormatMoney()
            } else {

                if (listPaymentMethod.size == 0) {
                    listPaymentMethod[0] = getMoneyPaymentWithValue(
                        typePayment = null,
                        value = valueMethodaa.toDouble()
                    )
                } else {
                    listPaymentMethod[0] = getMoneyPaymentWithValue(
                        typePayment = listPaymentMethod[0].payment,
                        value = valueMethodaa.toDouble()
                    )
                }

                txtField?.value = valueMethodaa.toDouble().toFormatMoney()
            }
        }
    }
    private fun getMoneyPaymentWithValue(typePayment: TypePayment?, value: Double): PaymentSale{
        val toReturn = PaymentSale()
        toReturn.payment = typePayment?: TypePayment.findMoney()
        toReturn.value = value
        return toReturn
    }

    /**
     * When more is paid than the sale total, the methods must add up to the sale total. Otherwise
     * they must add up to the total paid field. For example, with a total of 50 and 60 paid, the
     * methods must sum to 50. With 40 paid, they must sum to 40.
     */
    private fun validadeMethodTotalEqualsPayNow(): Boolean {
        var totalMethod = BigDecimal(0).roundDefault()
        val toCompareLeft = BigDecimal(txtTotalPaid.parseMoneyToDouble().orZero()).roundDefault()
        val toCompareRight = BigDecimal(valueTotal).roundDefault()
        listPaymentMethod.forEach({ item ->
            totalMethod = totalMethod.adMLSDefaultScale(BigDecimal(item.value ?: 0.0))
        })

        if (toCompareLeft > toCompareRight ) {
            val toCompareRightWithDefaultRound = BigDecimal( toCompareRight.toDouble() ).roundDefault()
            if ( toCompareRightWithDefaultRound.compareTo(totalMethod) != 0 ) {
                setMsgValidate(
                    context.getString(
                        R.string.the_sum_of_payment_methods_must_equal_the_total_sale_x,
                        toCompareRight.toDouble().let { value -> FormatterUtil.formaterToMoneyWithSign(value) })
                )
                return false
            }

        } else {
            val toCompareLeftWithDefaultRound = BigDecimal( toCompareLeft.toDouble()).roundDefault()
            val toCompareRightWithDefaultRound = BigDecimal( totalMethod.toDouble() ).roundDefault()

            Log.d("SalesViewModel", "totalMethod -> " + totalMethod.toDouble())
            Log.d("SalesViewModel", "toCompareLeft -> " + toCompareLeftWithDefaultRound.toDouble())

            if ( toCompareLeftWithDefaultRound.compareTo(toCompareRightWithDefaultRound) != 0 ) {
                setMsgValidate(
                    context.getString(
                        R.string.the_sum_of_the_payment_methods_must_be_equal_to_the_total_paid_field_x,
                        toCompareLeft.toDouble().let { value -> FormatterUtil.formaterToMoneyWithSign(value) })
                )
                return false
            }
        }
        return true
    }

    /**
     * Replaces every stored method of the sale with one record. That record holds payNow and uses
     * the first method's type, or money when the list is empty.
     */
    private fun updateMethodPayment() {
        // delete all the method payment of the sale...
        PaymentSale.findBySale( sale?.id ?: 0 ).forEach(
            {
                payment ->
                DataBaseUtil.delete(payment as DAOProtocol)
            }
        )

        // sale is the view model's field, not the record's, so it is qualified with
        // this@SalesViewModel.
        PaymentSale().apply {
            this.value = this@SalesViewModel.sale?.payNow
            this.sale = this@SalesViewModel.sale
            this.payment = if(listPaymentMethod.size > 0) listPaymentMethod[0].payment else TypePayment.findMoney()
            DataBaseUtil.save(this as DAOProtocol)
        }

    }

    /**
     * Saves right away and returns the saved record. paymentParc is only set when a Payment is
     * given.
     */
    private fun insertPaymentSale(payment: Payment?, typePayment: TypePayment?, value: Double): PaymentSale {
        val paymentSale = PaymentSale()
        paymentSale.payment = typePayment
        paymentSale.sale = sale
        paymentSale.value = value
        if (payment != null) {
            paymentSale.paymentParc = payment
        }
        DataBaseUtil.save(paymentSale as DAOProtocol)
        return paymentSale
    }
}
