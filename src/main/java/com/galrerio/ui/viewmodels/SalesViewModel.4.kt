package com.galrerio.ui.viewmodels

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import com.galrerio.R
import com.galrerio.database.DAOProtocol
import com.galrerio.enums.EnumMovimentAddType
import com.galrerio.enums.PaymentStatusHist
import com.galrerio.enums.TaxOptionsEnum
import com.galrerio.extension.adMLSDefaultScale
import com.galrerio.extension.orZero
import com.galrerio.extension.parseMoneyToDouble
import com.galrerio.extension.parsePercentToDouble
import com.galrerio.extension.subMLSCalc
import com.galrerio.extension.subMLSDefaultScale
import com.galrerio.extension.toBit
import com.galrerio.model.Client
import com.galrerio.model.Payment
import com.galrerio.model.Sales
import com.galrerio.model.TypePayment
import com.galrerio.role.ExpenseRole
import com.galrerio.role.PermissionsRole
import com.galrerio.ui.components.AppState
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.ValidateSignatureUtil
import com.galrerio.util.roundDefault
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SalesViewModel : BaseViewModel() {
    private lateinit var context: Context
    private var isEditSale : Boolean = false
    private var isPendingDiscountPrcent : Boolean = false
    private var isPendingDiscountValue : Boolean = false
    private var isPendingAddition : Boolean = false
    private var isPendingPaid : Boolean = false
    private var typePaymentSelected: TypePayment? = null
    private var client: Client? = null
    private var sale: Sales? = null
    private var isOpenSale : Boolean = false
    private var blockSaveButton : Boolean = false
    private var createFrom: Int? = null
    private var originalID : Int = 0
    private var valueTotal: Double = 0.0
    private var discountValue : Double = 0.0
    private var taxType : TaxOptionsEnum?  = null
    private var taxPercent : Double?  = null
    private var addition : Double = 0.0
    private var blockAlertInstallmentButtonClick : Boolean = false


    private lateinit var addActual: BigDecimal
    private lateinit var txtDate: MutableState<Date>
    private lateinit var txtTotalPaid: MutableState<TextFieldValue>
    private lateinit var listPaymentMethod: SnapshotStateList<com.galrerio.model.PaymentSale>
    private lateinit var swShowReceipt: MutableState<Boolean>
    private lateinit var txtNotes: MutableState<String>
    private lateinit var list: SnapshotStateList<com.galrerio.model.SalesProduct>
    private lateinit var txtDiscountPercent: MutableState<TextFieldValue>

    /**
     * Validates the sale, then either updates the payments of an existing sale
     * or builds a new sale and saves it.
     */
    fun save(appState: AppState) {
        // Applies any field edit still waiting to be committed, so validation and totals use what
        // was last typed. Only the first pending flag in this order is applied.
        if (isPendingDiscountPrcent) {
            auxChangePercentDiscount()
        }else if(isPendingDiscountValue) {
            auxchangeDiscountValue()
        }else if (isPendingAddition) {
            auxChangeAddition()
        }else if(isPendingPaid) {
            setChange()
            setValueEqualsPayFields(null, true)
        }

        val valid = ValidateSignatureUtil.isValidSale()
        if (!valid.isValid) {
            // Every rejection below resets blockSaveButton and frees the buttons so the user can
            // try again.
            setMsgValidate(valid.msg ?: "") {
                redirectPay(appState)
            }
            freeAllButtons()
            blockSaveButton = false
            return
        }

        if(!validadeMethodTotalEqualsPayNow()) {
            freeAllButtons()
            blockSaveButton = false
            return
        }

        if(!isValidateOthersUsersNewSale()){
            freeAllButtons()
            blockSaveButton = false
            return

        }

        if (isEditSale) {
            // A sale with client id 0 must be paid in full, checked after rounding both values.
            if(sale!!.client.id == 0) {
                if (BigDecimal(parseMoneyToDouble(txtTotalPaid) ?: 0.0).roundDefault().compareTo(BigDecimal(sale!!.total ?: 0.0).roundDefault()) == -1) {
                    setMsgValidate(context.getString(R.string.in_order_to_be_able_to_pay_less_than_the_total_value_of_the_sale))
                    freeAllButtons()
                    blockSaveButton = false
                    return
                }
            }

            sale?.status = getStatus()

            val installments = calculateHowManyParcPayNow()
            // Must be computed before payNow is overwritten below: it is the typed amount minus
            // the payNow stored so far. For example, 150 typed over a stored 100 gives 50 to
            // spread over pending installments.
            var RDiff = BigDecimal(parseMoneyToDouble(txtTotalPaid).orZero()).roundDefault()
                .subMLSCalc(BigDecimal(sale?.payNow ?: 0.0).roundDefault(), 2, RoundingMode.DOWN)
            if (payHasChange()) {
                sale?.payNow = valueTotal;
            } else {
                sale?.payNow = parseMoneyToDouble(txtTotalPaid).orZero()
            }
            val payments = Payment.findAllBySale(sale!!.id)

            // Read before the save below, so it still holds the previous payNow that the edit is
            // compared against.
            val saleDatabase = Sales.findByID(sale?.id ?: 0)
            // Once installment payments exist, payNow may not go below the stored value.
            if (payments.size > 0) {
                if (BigDecimal(saleDatabase?.payNow ?: 0.0).roundDefault().compareTo(BigDecimal(sale?.payNow ?: 0.0).roundDefault()) == 1) {
                    setMsgValidate(context.getString(R.string.you_cannot_decrease_the_amount_paid_when_the_sale_has_installments))
                    freeAllButtons()
                    blockSaveButton = false
                    return
                }
            }

            // Lowering payNow is also rejected when the first payment method generates an
            // automatic expense.
            if (listPaymentMethod.size > 0) {
                val payment = TypePayment.findByID(listPaymentMethod[0].payment?.id ?: 0)
                if (payment?.generateExpense == 1) {
                    if (BigDecimal(saleDatabase?.payNow ?: 0.0).roundDefault().compareTo(BigDecimal(sale?.payNow ?: 0.0).roundDefault()) == 1) {
                        setMsgValidate(context.getString(R.string.this_method_of_payment_used_has_automatic_expense))
                        freeAllButtons()
                        blockSaveButton = false
                        return
                    }
                }
            }

            sale?.showInReceipt = swShowReceipt.value.toBit()
            DataBaseUtil.save(sale!! as DAOProtocol)
            val receivables = Payment.findAllByPending(sale?.id!!)
            // Used only when nothing is pending. The change in payNow is recorded as an extra
            // payment or a subtraction. For example, 120 against a stored 100 records +20 and a
            // payment-method entry with its expense.
            if(receivables.size == 0) {
                val RDiffExtraPayment = BigDecimal(sale?.payNow ?: 0.0).roundDefault()
                    .subMLSDefaultScale(BigDecimal(saleDatabase!!.payNow ?: 0.0))
                if(RDiffExtraPayment.compareTo(BigDecimal.ZERO) == 1) {
                    createPay(sale!!, PaymentStatusHist.SALE_PAY_ADD, EnumMovimentAddType.POSITIVE, RDiffExtraPayment.toDouble(), null, Date())
                    //insert extra payment when exist in moviment
                    val pays = insertPaymentSale(null, listPaymentMethod[0].payment ?: TypePayment(), RDiffExtraPayment.toDouble())
                    ExpenseRole.createExpenseBy(pays, sale ?: Sales(), true, false, 1, true)
                }else if( RDiffExtraPayment.compareTo(BigDecimal.ZERO) == -1) {
                    createPay(sale!!, PaymentStatusHist.SALE_PAY_SUB, EnumMovimentAddType.NEGATIVE, RDiffExtraPayment.toDouble(), null, Date())
                    updateMethodPayment()
                }
            }

            // Spreads the extra amount over pending installments in the order returned. A larger
            // installment takes all of it and the loop stops. A smaller one is settled and the
            // rest carries on. An equal one is settled and the loop stops.
            if (RDiff.compareTo(BigDecimal.ZERO) == 1) {
                for (pendingPayment in receivables) {

                    val pay =  BigDecimal(pendingPayment.valuePerInstallment!!).roundDefault()
                    val originalPay = BigDecimal(pendingPayment.valuePay!!).roundDefault()
                    // Partial payment. For example, 80 still owed with RDiff 50 leaves 30 owed and
                    // adds 50 to valuePay.
                    if(pay.compareTo(RDiff) == 1) {
                        val calcDiff = pay.subMLSCalc(RDiff, 2, RoundingMode.DOWN)
                        pendingPayment.valuePay = originalPay.adMLSDefaultScale(RDiff).toDouble()
                        pendingPayment.valuePerInstallment = calcDiff.toDouble()
                        DataBaseUtil.save(pendingPayment)
                        createPay(sale!!, PaymentStatusHist.PAY_INSTALLMENT_PARCIAL, EnumMovimentAddType.POSITIVE, RDiff.toDouble(), pendingPayment, Date())
                        //insert payment if there is only one method
                        if(listPaymentMethod.size == 1) {
                            val pays = insertPaymentSale(pendingPayment, listPaymentMethod[0].payment ?: TypePayment(), RDiff.toDouble())
                            ExpenseRole.createExpenseBy(pays, sale ?: Sales(), true, false, installments, true)
                        }
                        break;
                    }else if(pay.compareTo(RDiff) == -1){
                        // Counts as a full installment payment only if nothing had been paid on it
                        // before, meaning the remaining value still equals the original.
                        val paymentStatusHist : PaymentStatusHist = if((pendingPayment.valuePerInstallment == pendingPayment.originalValue)) {
                            PaymentStatusHist.PAY_INSTALLMENT
                        }else{
                            PaymentStatusHist.PAY_INSTALLMENT_PARCIAL
                        }
                        pendingPayment.valuePay = originalPay.adMLSDefaultScale(pay).toDouble()
                        pendingPayment.valuePerInstallment = pendingPayment.valuePay
                        pendingPayment.paid = 1
                        DataBaseUtil.save(pendingPayment)
                        // Whatever is left after settling this installment goes on to the next
                        // one.
                        RDiff = RDiff.subMLSCalc(pay, 2, RoundingMode.DOWN)
                        createPay(sale!!, paymentStatusHist, EnumMovimentAddType.POSITIVE, pay.toDouble(), pendingPayment, Date())

                        //insert payment if there is only one method
                        if(listPaymentMethod.size == 1) {
                            val pays  = insertPaymentSale(pendingPayment, listPaymentMethod[0].payment ?: TypePayment(), pay.toDouble())
                            ExpenseRole.createExpenseBy(pays, sale ?: Sales(), true, false, installments, false)
                        }
                    } else {
                        pendingPayment.paid = 1
                        DataBaseUtil.save(pendingPayment)
                        pendingPayment.valuePay = originalPay.adMLSDefaultScale(pay).toDouble()
                        createPay(sale!!, PaymentStatusHist.PAY_INSTALLMENT, EnumMovimentAddType.POSITIVE, RDiff.toDouble(), pendingPayment, Date())

                        //insert payment if there is only one method
                        if(listPaymentMethod.size == 1) {
                            val pays = insertPaymentSale(pendingPayment, listPaymentMethod[0].payment ?: TypePayment(), RDiff.toDouble())
                            ExpenseRole.createExpenseBy(pays, sale ?: Sales(), true, false, installments, true)
                        }
                        break
                    }
                }
            }
            savePendingPays(sale!!)

            // Runs on the main dispatcher after the payments above have been written.
            viewModelScope.launch(Dispatchers.Main) {
                saveDeferred(appState)
            }
        } else {
            sale = Sales();
            client?.let { sale?.client = it }
            sale?.createFrom = createFrom
            sale?.store = ParameterUtil.Session.store!!
            sale?.date = txtDate.value
            sale?.status = getStatus()
            sale?.originalID = originalID
            sale?.discountValue = discountValue
            sale?.taxType = taxType
            sale?.taxPercent = taxPercent
            sale?.createBeforeNewPaymentFormat = 0
            sale?.discountPercent = parsePercentToDouble(txtDiscountPercent)
            // The addition without tax is kept apart from addActual, which is what gets stored as
            // addition.
            sale?.additionWithoutTax = addition
            sale?.addition = addActual.toDouble()
            sale?.payment = typePaymentSelected ?: TypePayment.findMoney()

            // When the amount paid gives change, only the sale total counts as paid now. Otherwise
            // the typed amount counts.
            if (payHasChange()) {
                sale?.payNow = valueTotal;
            } else {
                sale?.payNow = parseMoneyToDouble(txtTotalPaid).orZero()
            }

            sale?.total = valueTotal
            sale?.showInReceipt = swShowReceipt.value.toBit()
            sale?.notes = txtNotes.value
            // Expense for a single installment, based on the sale total and the percent and fixed
            // expense of the chosen payment type.
            sale?.expense = ExpenseRole.calcExpense(sale!!.total!!, sale?.payment?.percentExpense.orZero(), sale?.payment?.valueExpense.orZero(),1 ,false).valueOfExpense
            if (LoginUtil.isLogged()) {
                // Sales made while not logged in are stored with user 0.
                sale?.idSeqUser = LoginUtil.getSeqUser().toInt()
            } else {
                sale?.idSeqUser = 0
            }
            if (payHasDebt()) {
                // With no permission data the default is 1, which allows it. Only 0 blocks a sale
                // with an amount still pending.
                val maxAllowed = PermissionsRole?.permissionStore?.salePendingPayment ?: 1
                if (maxAllowed == 0) {
                    setMsgValidate(context.getString(R.string.your_user_is_not_allowed_to_make_sales_with_the_amount_paid_less_than_the_total_amount_of_the_sale))
                    blockSaveButton = false
                    freeAllButtons()
                    return
                }
            }

            if (existDiscount()) {
                // Same rule for discounts: only an explicit 0 blocks them.
                val maxAllowed = PermissionsRole?.permissionStore?.allowDiscountSale ?: 1
                if (maxAllowed == 0) {
                    setMsgValidate(context.getString(R.string.your_user_is_not_allowed_to_give_discounts))
                    blockSaveButton = false
                    freeAllButtons()
                    return
                }
            }

            val maxDiscountAllowed = PermissionsRole?.permissionStore?.maxPercentDiscountSale ?: 100
            if (exceedDiscountMax(maxDiscountAllowed)) {
                // A limit of 100, or no limit set, never blocks, even if exceedDiscountMax reports
                // an excess.
                if (PermissionsRole?.permissionStore?.maxPercentDiscountSale ?: 100 != 100) {
                    val maxDiscountAllowedFinal = PermissionsRole?.permissionStore?.maxPercentDiscountSale ?: 100
                    setMsgValidate(PermissionsRole.showAlertMsgMaximumDiscount(maxDiscountAllowedFinal))
                    blockSaveButton = false
                    freeAllButtons()
                    return
                }
            }

            if (validateSave()) {
                // A reopened sale is logged as SALE_REOPENED and originalID is reset to 0.
                // Otherwise the sale is logged as closed.
                if (isOpenSale) {
                    createPay(sale!!, PaymentStatusHist.SALE_REOPENED)
                    originalID = 0
                } else {
                    createPay(sale!!, PaymentStatusHist.SALE_PAY_CLOSE)
                }
                if (payHasDebt()) {
                    if (validateSave()) {
                        val dialogTitle = context.getString(R.string.help)
                        val dialogText = context.getString(R.string.do_you_want_to_create_installments_for_the_amount_pending_receipt)
                        // The first lambda saves without installments and the second opens the
                        // installment flow. The flag lets only the first tap on either button take
                        // effect, so repeated taps cannot save twice.
                        setMsgAlertYesNo(dialogText, dialogTitle, null, null, false, false,  {
                            if (blockAlertInstallmentButtonClick == false) {
                                Log.d("TAG_BLOCK_ALERT", "on Cancel dialog will run")
                                blockAlertInstallmentButtonClick = true
                                saveInDatabase(appState)
                            }else{
                                Log.d("TAG_BLOCK_ALERT", "on Cancel dialog IS BLOCKED")
                            }
                        },{
                            if (blockAlertInstallmentButtonClick == false) {
                                Log.d("TAG_BLOCK_ALERT", "on COnfirm dialog will run")
                            blockAlertInstallmentButtonClick = true
                                sendToInstallment(appState)
                                freeAllButtons()
                                blockSaveButton = false
                            }else{
                                Log.d("TAG_BLOCK_ALERT", "on COnfirm dialog IS BLOCKED")
                            }
                        },)
                    }
                } else {
                    saveInDatabase(appState)
                }
            } else {
                blockSaveButton = false
                freeAllButtons()
            }
        }
    }
}
