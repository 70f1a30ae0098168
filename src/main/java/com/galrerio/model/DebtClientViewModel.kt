/*
 * Backs the screen where one client's outstanding debt is shown and paid: it loads the client's
 * ReportDebtItem and installment Payments, keeps Compose state for the labels, the amount field,
 * the pending-only switch and the table rows, and writes payment changes to the database. A
 * lump-sum payment goes from clickButtonPay through payAction to pay. Before changing anything,
 * pay counts the touched installments with calculateHowManyParc, then spreads the amount over open
 * installments and, after those, over debt sales that have no installments. A single table row is
 * toggled paid or unpaid through actionPayLine and actionPayFunc. Both paths queue HistPay records
 * through createPay and flush them with savePendingPays, record PaymentSale rows and expenses
 * through adjustPaymentTable, and first check with verifyChangeInList against openList and with
 * verifyConflicts. After a receipt screen returns, needRecalc makes onStart reload the lists and
 * totals.
 */
package com.galrerio.model

import android.content.Context
import android.graphics.Color
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.galrerio.R
import com.galrerio.enums.EnumMovimentAddType
import com.galrerio.enums.EnumTypeConflict
import com.galrerio.enums.PaymentStatusHist
import com.galrerio.extension.adMLSCalc
import com.galrerio.extension.adMLSDefault
import com.galrerio.extension.adMLSDefaultScale
import com.galrerio.extension.clear
import com.galrerio.extension.multiMLSCalc
import com.galrerio.extension.onlyNumbers
import com.galrerio.extension.orZero
import com.galrerio.extension.parseMoneyToDouble
import com.galrerio.extension.set
import com.galrerio.extension.subMLSCalc
import com.galrerio.model.aux.ItemSaleList
import com.galrerio.model.report.ReportDebtItem
import com.galrerio.role.ExpenseRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.ReceiptScreenRoute
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.ui.screen.sales.SalesProductRoute
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ReceiptParameters
import com.galrerio.util.CountryInfoUtil
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.PDFUtil
import com.galrerio.util.UserUtil
import com.galrerio.util.roundDefault
import dagger.hilt.android.qualifiers.ApplicationContext
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Hilt supplies the SavedStateHandle, which is read only for the need_refresh_arg parameter, and
 * the application Context, which is used for string resources and report generation.
 */
@HiltViewModel
class DebtClientViewModel @Inject constructor(private val savedSate: SavedStateHandle,@ApplicationContext private val context: Context) : BaseViewModel() {

    /**
     * Debt summary of the client on screen. onInit sets it from the navigation argument and
     * refreshDebts replaces it. Most methods dereference it with !!, so it must be set before any
     * action runs.
     */
    var item: ReportDebtItem? = null

    /**
     * Formatted debt left after the amount typed in txtPay; calcDebtLeft shows zero here whenever
     * the typed amount exceeds the total.
     */
    val lblDebtLeft = mutableStateOf("")
    val lblName = mutableStateOf("")
    /**
     * Amount field. parseMoneyToDouble reads it in payAction and calcDebtLeftAction, and pay
     * clears it once the payment is saved.
     */
    val txtPay = mutableStateOf(TextFieldValue(""))
    /**
     * Formatted totalDebt, set by setFields.
     */
    val lblDebtTotal = mutableStateOf("")
    /**
     * Rounded copy of item.totalDebt set by setFields; payAction rejects any payNow above it.
     */
    var totalDebt : BigDecimal? = null
    var histExpensePending : MutableList<Expense>? = null
    /**
     * Queue of HistPay records built by createPay during one operation. savePendingPays saves them
     * after all installment and sale rows are written, then resets the queue to null.
     */
    var histSavePending : MutableList<HistPay>? = null
    /**
     * Amount of the last single-row payment, passed to the receipt. refreshDebts resets it to
     * null, after which redirectToReciptSw falls back to selectedPayment.valuePerInstallment.
     */
    var valuePayNowInstallment : Double? = null
    var selectedPayment : Payment? = null

    /**
     * When true, the installment queries load only pending installments; changePendingOnly reruns
     * the query and flips the switch back if the change is refused.
     */
    val swPendentOnly = mutableStateOf(true)

    /**
     * Sale ids checked by verifyConflicts: the sales of the loaded installments plus the client's
     * debt sales. Ids are only ever added, and a payment without a sale adds 0.
     */
    var idsSalesInDebt : MutableList<Int> = ArrayList()

    /**
     * Installments shown in the table, loaded with the pending flag taken from swPendentOnly.
     */
    var list = mutableStateListOf<Payment>()

    /**
     * Snapshot that verifyChangeInList compares with a fresh query. After each load it is the same
     * state-list object as list; refreshOriginalInstallments replaces it with a new query result.
     */
    var openList : List<Payment> = emptyList()

    /**
     * Rounded amount being paid now, read by calcDebtLeft, pay and calculateHowManyParc;
     * redirectToRecipt resets it to zero after handing it to the receipt.
     */
    var payNow : BigDecimal = BigDecimal(0.0)
    /**
     * Result of calcDebtLeft. It can be negative; only the label is clamped.
     */
    var debtLeft : BigDecimal = BigDecimal(0.0)

    /**
     * Picker entries for every TypePayment that findAllWithoutDebt returns. The TypePayment itself
     * is kept in the picker's any field, which adjustPaymentTable reads back.
     */
    var listTypePayment = TypePayment.findAllWithoutDebt().map { ObjectGenericPicker(it.desc ?: "",it.id, it) }
    /**
     * Chosen payment type. onInit preselects the money type, and adjustPaymentTable falls back to
     * money when this is null or does not hold a TypePayment.
     */
    var typePaymentSelected = mutableStateOf<ObjectGenericPicker?>(null)

    /**
     * Set from need_refresh_arg; setFields uses it once and reloads the debt from the database.
     */
    var needRefresh : Boolean = false

    /**
     * Makes sure onInit runs only once, so a screen that reappears does not reload its arguments
     * or reset the list. The first onStart call with a non-null AppState clears it.
     */
    private var executeOnlyOneTime = true

    /**
     * True while actionPayLine waits for the server test; both outcomes reset it.
     */
    val showLoadingState = mutableStateOf(false)


    /**
     * Initialises once, then handles the recalculation flags on every start. With a null AppState,
     * only freeAllButtons runs. freeAllButtons comes last, so buttons blocked by an earlier action
     * are released when the screen reappears.
     */
    override fun onStart(appState: AppState?, vararg args: Any?) {
        appState?.let {
            if(executeOnlyOneTime){
                executeOnlyOneTime = false
                onInit(appState)
            }

            executeOnWindowAppeared(appState)
        }

        freeAllButtons()
    }

    /**
     * Order matters here: item must be set before setFields and the Payment query use it, and list
     * must be filled before addIdsSalesInDebt reads sale ids from it. If no item argument arrives
     * while item is still null, item!! throws.
     */
    private fun onInit(appState: AppState) {
        val itemReceived = receiveComplexObject(
            appState,
            "report_debt_item_arg"
        ) as ReportDebtItem?
        if(itemReceived != null){
            item = itemReceived
        }

        // need_refresh_arg is read before setFields because setFields acts on needRefresh.
        val parameterNeedRefresh = getParameter(savedSate,"need_refresh_arg") as Boolean?
        if(parameterNeedRefresh != null){
            needRefresh = parameterNeedRefresh
        }

        setFields(appState)

        list.clear()
        list.addAll(Payment.findAllBy(item!!.id ?: 0,swPendentOnly.value,true))

        addIdsSalesInDebt()

        // openList points at the same list, so a later verifyChangeInList compares against what is
        // displayed.
        openList = list


        // The money type is preselected; object_!! throws if TypePayment.findMoney returns null.
        val object_ = TypePayment.findMoney()
        typePaymentSelected.value = ObjectGenericPicker(object_?.desc ?: "",object_?.id.orZero(), object_!!)
    }

    /**
     * Collects distinct sale ids in two passes: first the sales of the loaded installments, then
     * every debt sale from Sales.findByClientWithDebt, skipping ids already present. Example:
     * installments on sales 4, 4 and 7 plus debt sales 7 and 9 give 4, 7, 9.
     */
    private fun addIdsSalesInDebt(){
        for(payment in list){
            val sale = payment.sale
            if(idsSalesInDebt.filter { it == (sale?.id ?: 0) }.any()){
                continue
            }

            idsSalesInDebt.add(payment.sale?.id ?: 0)
        }

        val clientId = item?.id ?: 0
        val res = Sales.findByClientWithDebt(clientId)

        // The loop variable shadows the item field; inside the loop, item is a Sales.
        for(item in res){
            if(idsSalesInDebt.filter { it == item.id }.any()){
                continue
            }

            idsSalesInDebt.add(item.id)
        }
    }

    /**
     * Back navigation is ignored when isPossibleProceedActionWithServer(false) returns false.
     */
    override fun onBackPress(appState: AppState) {
        if(! isPossibleProceedActionWithServer(false)){
          return
        }

        appState.backPress()
    }

    /**
     * Refreshes the labels from item, whose totalDebt must be non-null. calcDebtLeft runs with the
     * current payNow, so the left label keeps following any typed amount.
     */
    fun setFields(appState: AppState){
        val totalDebtTemp = BigDecimal(item?.totalDebt!!)
        totalDebt = totalDebtTemp.roundDefault()

        lblDebtTotal.value = FormatterUtil.formaterToMoneyWithSign(totalDebt?.toDouble() ?: 0.0)

        lblName.value = item?.name ?: ""

        calcDebtLeft()

        if(needRefresh){
            // Cleared before refreshDebts because refreshDebts calls setFields again; without
            // this, the two would recurse without end.
            needRefresh = false

            refreshDebts(appState)
        }
    }

    /**
     * Both operands are rounded with roundDefault and combined by subMLSCalc at scale 2 with
     * RoundingMode.DOWN. A null totalDebt gives a debtLeft of 0.
     */
    private fun calcDebtLeft(){
        val valueBef = totalDebt?.roundDefault()
        val valuePayNowBef = BigDecimal(payNow.toDouble()).roundDefault()
        val valueCalc = valueBef?.subMLSCalc(valuePayNowBef,2, RoundingMode.DOWN)
        debtLeft = BigDecimal(valueCalc?.toDouble() ?: 0.0)
        // An amount above the total leaves debtLeft negative. Only the shown label is clamped to
        // zero; payAction blocks such payments separately.
        if(debtLeft.toDouble() < 0.0){
            lblDebtLeft.value = FormatterUtil.formaterToMoneyWithSign(0.0)
        }
        else {
            lblDebtLeft.value = FormatterUtil.formaterToMoneyWithSign(debtLeft.toDouble())
        }
    }

    /**
     * Validates the typed amount before pay. A zero or unparsable amount (parsed with default 0.0)
     * shows help and frees the buttons; an amount above totalDebt shows a validation message. When
     * isNeedTestServerConnect is true, pay runs only in the acOK callback of callRestTestServer,
     * and the failure callback just frees the buttons.
     */
    private fun payAction(appState: AppState){
        val valuePayNowDouble = txtPay.parseMoneyToDouble(0.0)

        if(valuePayNowDouble == 0.0){
            setMsgHelp(context.getString(R.string.help_pay))
            freeAllButtons()
            return
        }

        // The field is read again and rounded into payNow, so calcDebtLeft and pay use the same
        // value.
        payNow = BigDecimal(txtPay.parseMoneyToDouble() ?: 0.0).roundDefault()
        calcDebtLeft()


        // Equal to the total is allowed: a debt of 100.00 accepts 100.00 but rejects 100.01.
        // totalDebt must be set, or !! throws.
        if(payNow.toDouble() <= totalDebt?.toDouble()!!){
            if(isNeedTestServerConnect()){
                callRestTestServer(
                    acFailure = {
                        freeAllButtons()
                    },
                    acOK = {
                        pay(appState)
                    })
            }
            else {
                pay(appState)
            }
        }
        else {
            setMsgValidate(context.getString(R.string.the_payment_amount_can_not_be_greater_than_the_debit_amount))
            freeAllButtons()
        }

    }

    /**
     * Asks for a full or simple report, but only after the server check and the list-change check
     * pass. Confirm builds the full report and cancel the simple one; the context parameter is
     * used only for the dialog strings.
     */
    fun executeReport(context: Context,appState: AppState){
        if(!isPossibleProceedActionWithServer(false)) {
            return
        }

        if(verifyChangeInList()){
            return
        }


        setMsgAlertYesNo(
            "",
            context.getString(R.string.what_type_of_report_do_you_want),
            context.getString(R.string.full),
            context.getString(R.string.simple),
            false,
            onCancel = {
                rediredctToGenerateReportSimple(appState)
            },
            onConfirm = {
                rediredctToGenerateReport(appState)
            },
        )
    }
    /**
     * Full report: generateHtml with isSimple false, using the injected application context rather
     * than a caller's.
     */
    fun rediredctToGenerateReport(appState: AppState) = generateHtml(
        context,
        appState,
        false
    )

    /**
     * Simple report, built through PDFUtil.generateHtmlDebtsClientSimple.
     */
    fun rediredctToGenerateReportSimple(appState: AppState) = generateHtml(
        context,
        appState,
        true
    )

    fun close(appState: AppState){
        appState.backPress()
    }

    /**
     * Spreads payNow over the client's pending installments in the order Payment.findAllBy returns
     * them, then spreads any remainder over debt sales without installments. Each covered part
     * updates the Payment or Sales row, queues a HistPay, and records a PaymentSale and expense
     * through adjustPaymentTable; the queued history is saved at the end. The guards run first, so
     * stale data or replication conflicts stop the payment before any write.
     */
    private fun pay(appState: AppState){


        if(verifyChangeInList()){
            freeAllButtons()
            return
        }

        if(verifyConflicts()){
            freeAllButtons()
            return
        }

        // Counted before any row changes, because calculateHowManyParc replays the same
        // distribution from the current database state. The count is passed as totalInstal to
        // every adjustPaymentTable call below.
        val qtdParc = calculateHowManyParc()


        // Queried with the pending flag true, so only unpaid installments receive money, whatever
        // filter the table shows.
        val resPayments = Payment.findAllBy(item!!.id ?: 0,true,true)

        var payRemaining = payNow.roundDefault()
        for(payment in resPayments){
            val valuePerInstallmentObj = BigDecimal(payment.valuePerInstallment!!).roundDefault()
            val valuePay = BigDecimal(payment.valuePay!!).roundDefault()


            // Partial branch: the remaining amount is smaller than this installment, for example
            // installment 50 and payRemaining 30. The installment stays unpaid,
            // valuePerInstallment takes the subMLSCalc result of the two, valuePay is combined
            // with payRemaining through adMLSDefaultScale, and the loop ends because nothing is
            // left.
            if(valuePerInstallmentObj > payRemaining){
                //Pagar parcial
                val paymentType = PaymentStatusHist.PAY_INSTALLMENT_PARCIAL

                val valueCalc = valuePerInstallmentObj.subMLSCalc(payRemaining,2, RoundingMode.DOWN)

                val diffValue = valuePay.adMLSDefaultScale(payRemaining)

                payment.valuePay = diffValue.toDouble()
                payment.valuePerInstallment = valueCalc.toDouble()

                DataBaseUtil.save(payment)

                createPay(null,
                    paymentType,
                    EnumMovimentAddType.POSITIVE,
                    payRemaining.toDouble(),
                    payment,
                    Date()
                )

                // The sale is re-read by id and updated through adjustSale with createPayment
                // false, so no second HistPay is queued for the same amount.
                val sale = Sales.findByID(payment.sale!!.id)

                adjustSale(sale!!,payRemaining, createPayment = false)

                // isLast is true because distribution stops here.
                adjustPaymentTable(
                    sale,
                    payRemaining,
                    EnumMovimentAddType.POSITIVE,
                    payment,
                    qtdParc,
                    true
                )

                payRemaining = BigDecimal("0")
                break
            }

            else if(valuePerInstallmentObj < payRemaining){

                // Full branch with money left over, for example installment 30 and payRemaining
                // 50: the installment is marked paid and the loop goes on with the remainder. The
                // history type is PAY_INSTALLMENT only when valuePerInstallment still equals
                // originalValue, meaning nothing was paid on it before.
                var previusType = PaymentStatusHist.PAY_INSTALLMENT_PARCIAL
                if(payment.valuePerInstallment == payment.originalValue) {
                    previusType = PaymentStatusHist.PAY_INSTALLMENT
                }

                val sale = Sales.findByID(payment.sale!!.id)

                adjustSale(sale!!,valuePerInstallmentObj, createPayment = false)


                payment.valuePay = valuePay.adMLSCalc(valuePerInstallmentObj,2, RoundingMode.DOWN).toDouble()
                // valuePerInstallment is set to the accumulated valuePay, so a paid row shows the
                // total paid on it.
                payment.valuePerInstallment = payment.valuePay

                payment.paid = 1

                DataBaseUtil.save(payment)

                payRemaining = payRemaining.subMLSCalc(valuePerInstallmentObj,2, RoundingMode.DOWN)

                createPay(
                    null,
                    previusType,
                    EnumMovimentAddType.POSITIVE,
                    valuePerInstallmentObj.toDouble(),
                    payment,
                    Date()
                )

                // isLast is false because later installments or sales may still receive money.
                adjustPaymentTable(
                    sale,
                    valuePerInstallmentObj,
                    EnumMovimentAddType.POSITIVE,
                    payment,
                    qtdParc,
                    false
                )
            }
            else if(valuePerInstallmentObj.compareTo(payRemaining) == 0){
                // Exact match, for example installment 40 and payRemaining 40. compareTo treats
                // 40.00 and 40.0 as equal regardless of scale. The installment is closed and the
                // loop stops with isLast true.
                payment.paid = 1
                payment.valuePay = valuePay.adMLSDefaultScale(valuePerInstallmentObj).toDouble()
                payment.valuePerInstallment = payment.valuePay
                DataBaseUtil.save(payment)

                createPay(null,
                    PaymentStatusHist.PAY_INSTALLMENT,
                    EnumMovimentAddType.POSITIVE,
                    payRemaining.toDouble(),
                    payment,
                    Date()
                )

                val sale = Sales.findByID(payment.sale!!.id)

                adjustSale(sale!!,payRemaining, createPayment = false)

                adjustPaymentTable(
                    sale,
                    payRemaining,
                    EnumMovimentAddType.POSITIVE,
                    payment,
                    qtdParc,
                    true
                )

                payRemaining = BigDecimal("0")
                break
            }
        }

        // Any amount left after all installments goes to debt sales. Sales that have any Payment
        // rows are skipped, because their debt was handled as installments above.
        if(payRemaining.toDouble() > 0){
            var sales = Sales.findByClientWithDebt(item!!.id ?: 0)
            for(sale in sales){
                val paymentsSale = Payment.findAllBySale(sale.id)
                if(paymentsSale.count() > 0){
                    continue
                }
                else {
                    val totalSale = BigDecimal(sale.total!!).roundDefault()
                    val payNowBef = BigDecimal(sale.payNow!!).roundDefault()
                    val debtLeft = totalSale.subMLSCalc(payNowBef,2, RoundingMode.DOWN)

                    // The sale's open amount exceeds what remains, for example open 80 and
                    // remaining 25: payNow takes the remainder through adMLSCalc, and distribution
                    // ends.
                    if(debtLeft > payRemaining){
                        sale.payNow = BigDecimal(sale.payNow!!).roundDefault().adMLSCalc(payRemaining,2, RoundingMode.DOWN).roundDefault().toDouble()


                        DataBaseUtil.save(sale)

                        createPay(sale,PaymentStatusHist.SALE_PAY_ADD,
                            EnumMovimentAddType.POSITIVE,
                            payRemaining.toDouble(),
                            null,
                            Date()
                        )

                        adjustPaymentTable(
                            sale,
                            payRemaining,
                            EnumMovimentAddType.POSITIVE,
                            null,
                            qtdParc,
                            true
                        )

                        break
                    }
                    else {
                        // Otherwise the sale is settled: payNow becomes total, and payRemaining is
                        // reduced by the sale's open amount through subMLSCalc. The loop goes on
                        // only while payRemaining stays above zero, and isLast is true exactly
                        // when this sale used up the amount.
                        payRemaining = payRemaining.subMLSCalc(debtLeft,2, RoundingMode.DOWN).roundDefault()
                        sale.payNow = sale.total


                        DataBaseUtil.save(sale)

                        createPay(sale,PaymentStatusHist.SALE_PAY_ADD,
                            EnumMovimentAddType.POSITIVE,
                            debtLeft.toDouble(),
                            null,
                            Date()
                        )

                        adjustPaymentTable(
                            sale,
                            debtLeft,
                            EnumMovimentAddType.POSITIVE,
                            null,
                            qtdParc,
                            payRemaining.compareTo(BigDecimal("0")) != 1
                        )

                        if(payRemaining.compareTo(BigDecimal("0")) != 1){
                            break
                        }
                    }
                }
            }
        }

        // History is written only here, after all installment and sale rows are saved.
        savePendingPays()

        txtPay.clear()

        // Confirm opens the receipt; cancel leaves the screen.
        val title = context.getString(R.string.payment_made_do_you_want_to_generate_a_receipt)
        setMsgAlertYesNo(title,
            onCancel = {
                close(appState)
            },
            onConfirm = {
                redirectToRecipt(appState)
            }
        )
    }

    /**
     * Applies an amount to a sale's payNow, limited by the open amount that subMLSCalc derives
     * from total and payNow. If the open amount is larger, payNow takes the amount through
     * adMLSCalc; otherwise payNow becomes total. With createPayment true, it also queues a
     * SALE_PAY_ADD HistPay for the amount applied. Example: total 100, payNow 90 and amount 20
     * take the else branch, set payNow to 100 and record the open amount.
     */
    fun adjustSale(sale: Sales, valueOfPayRemainingArgument : BigDecimal, createPayment : Boolean){

        val valueOfPayRemainig = valueOfPayRemainingArgument.roundDefault()

        val total = BigDecimal(sale.total!!).roundDefault()
        val payNow = BigDecimal(sale.payNow!!).roundDefault()
        val debtLeft = total.subMLSCalc(payNow,2, RoundingMode.DOWN)

        if(debtLeft > valueOfPayRemainig){
            val sumPayDouble = BigDecimal(sale.payNow!!).roundDefault().adMLSCalc(valueOfPayRemainig,2, RoundingMode.DOWN).roundDefault().toDouble()
            sale.payNow = sumPayDouble


            DataBaseUtil.save(sale)

            if(createPayment) {
                createPay(
                    sale, PaymentStatusHist.SALE_PAY_ADD,
                    EnumMovimentAddType.POSITIVE,
                    valueOfPayRemainig.toDouble(),
                    null,
                    Date()
                )
            }
        }
        else {
            sale.payNow = sale.total

            DataBaseUtil.save(sale)

            if(createPayment) {
                createPay(
                    sale, PaymentStatusHist.SALE_PAY_ADD,
                    EnumMovimentAddType.POSITIVE,
                    debtLeft.toDouble(),
                    null,
                    Date()
                )
            }
        }
    }

    // Simulates how the payment would be spread, counting the covered installments that use the new payment format
    private fun calculateHowManyParc() : Int{
        // Mirrors the distribution in pay without saving anything. It walks the same installments
        // and debt sales and counts each one the payment would touch, leaving out sales flagged
        // createBeforeNewPaymentFormat == 1. A partial or exact cover returns at once. Example:
        // pending new-format installments of 30 and 50 with payNow 60 count 2, since the first is
        // fully covered and the second partly.
        val resPayments = Payment.findAllBy(item!!.id ?: 0,true,true)

        var payRemaining = payNow.roundDefault()

        var counter = 0

        for(payment in resPayments){
            // A payment without a sale looks up id 0. A missing sale counts as new format, since
            // isOldIntallmet is then false.
            val sale = Sales.findByID(payment.sale?.id ?: 0)
            val isOldIntallmet = sale?.createBeforeNewPaymentFormat == 1

            val valuePerInstallmentObj = BigDecimal(payment.valuePerInstallment!!).roundDefault()
            val valuePay = BigDecimal(payment.valuePay!!).roundDefault()


            if(valuePerInstallmentObj > payRemaining){
                //Pagar parcial
                val valueCalc = valuePerInstallmentObj.subMLSCalc(payRemaining,2, RoundingMode.DOWN)
                val diffValue = valuePay.adMLSDefaultScale(payRemaining)

                payment.valuePay = diffValue.toDouble()
                payment.valuePerInstallment = valueCalc.toDouble()

                payRemaining = BigDecimal("0")

                if(!isOldIntallmet) {
                    counter++
                }

                return  counter
            }

            else if(valuePerInstallmentObj < payRemaining){
                payRemaining = payRemaining.subMLSCalc(valuePerInstallmentObj,2, RoundingMode.DOWN)

                if(!isOldIntallmet) {
                    counter++
                }

            }
            else if(valuePerInstallmentObj.compareTo(payRemaining) == 0){
                payment.paid = 1
                payment.valuePay = valuePay.adMLSDefaultScale(valuePerInstallmentObj).toDouble()

                payRemaining = BigDecimal(0)

                if(!isOldIntallmet) {
                    counter++
                }

                return  counter
            }
        }

        // Same skip rule as pay: sales with installments were already handled above. Here
        // item.id!! throws if the id is null.
        if(payRemaining.toDouble() > 0) {
            var sales = Sales.findByClientWithDebt(item!!.id!!)

            for (sale in sales) {
                val isOldIntallmet = sale.createBeforeNewPaymentFormat == 1
                val paymentsSale = Payment.findAllBySale(sale.id)
                if (paymentsSale.count() > 0) {
                    continue
                } else {
                    val valueCalc = BigDecimal(sale.total!!).roundDefault().subMLSCalc(BigDecimal(sale.payNow!!).roundDefault(),2, RoundingMode.DOWN)

                    if (valueCalc > payRemaining) {
                        sale.payNow = BigDecimal(sale.payNow!!).roundDefault().adMLSCalc(payRemaining,2, RoundingMode.DOWN).roundDefault().toDouble()

                        if(!isOldIntallmet) {
                            counter++
                        }

                        break
                    } else {
                        payRemaining = payRemaining.subMLSCalc(valueCalc,2, RoundingMode.DOWN).roundDefault()
                        sale.payNow = sale.total

                        if(!isOldIntallmet) {
                            counter++
                        }

                        if (payRemaining.compareTo(BigDecimal("0")) != 1) {
                            break
                        }
                    }
                }
            }
        }

        return counter
    }

    /**
     * payNow is captured, then zeroed. needRecalc makes executeOnWindowAppeared reload the lists
     * and totals when this screen appears again.
     */
    private fun redirectToRecipt(appState: AppState){
        val payNowBef = payNow
        payNow = BigDecimal.ZERO

        sendComplexObject(
            appState,
            "receipt_parameters_arg",
            ReceiptParameters(Client.findByID(item?.id!!),payNowBef.toDouble())
        )

        needRecalc = true


        appState.navigate(
            ReceiptScreenRoute.route
        )
    }

    /**
     * Reacts after a single row is toggled. An unpaid result shows the cancellation help. A paid
     * result stores the amount for the receipt and offers one; declining refreshes the debts.
     */
    private fun actionPaidController(selectedPayment : Payment, valuePay: Double,appState: AppState) {
       this.selectedPayment = selectedPayment
        if(selectedPayment.paid != 1){
            val msg = context.getString(R.string.cancel_installment_payment)
            setMsgHelp(msg,onConfirm = {
                freeAllButtons()
            })
        }
        else
        {
            valuePayNowInstallment = valuePay
            val msg = context.getString(R.string.payment_made_do_you_want_to_generate_a_receipt)
            setMsgAlertYesNo(msg,
                onCancel = {
                    refreshDebts(appState)
                    freeAllButtons()
                },
                onConfirm = {
                    redirectToReciptSw(appState)
                    freeAllButtons()
                }
            )
        }

    }
    private fun redirectToReciptSw(appState: AppState) {
        // The stored amount wins; once refreshDebts has cleared it, the selected installment's
        // current valuePerInstallment is used.
        val valuePayNowInstallmentEff = valuePayNowInstallment ?: selectedPayment?.valuePerInstallment

        sendComplexObject(
            appState,
            "receipt_parameters_arg",
            ReceiptParameters(Client.findByID(item?.id!!),valuePayNowInstallmentEff)
        )

        needRecalc = true

        appState.navigate(
            ReceiptScreenRoute.route
        )
    }

    /**
     * Reloads the client's debt summary. A null result means no debt is left, so a message is
     * shown and confirming it closes the screen; otherwise setFields updates the labels.
     */
    private fun refreshDebts(appState: AppState){
        valuePayNowInstallment = null
        item = ReportDebtItem.findByCLient(item!!.id!!)
        if(item == null){
            setMsgValidate(msg = context.getString(R.string.the_client_has_paid_all_his_debt),
                onConfirm = {
                    close(appState)
                }
            )


        }
        else {
            setFields(appState)
        }
    }

    /**
     * Runs after the switch has already flipped, so when the server check or the change check
     * fails, the switch is flipped back. The change check passes the previous value, so the
     * displayed list is compared with a query that uses the same filter.
     */
    fun changePendingOnly() {
        if(! isPossibleProceedActionWithServer(false)) {
            swPendentOnly.value = !swPendentOnly.value
            return
        }

        if(verifyChangeInList(!swPendentOnly.value)){
            swPendentOnly.value = !swPendentOnly.value
            return
        }



        // Reloads with the new filter; openList becomes the new snapshot.
        list.clear()
        list.addAll(Payment.findAllBy(item!!.id ?: 0,swPendentOnly.value,true))

        openList = list

    }

    /**
     * When true, the next appearance of the screen closes it.
     */
    var needBack = false
    /**
     * Set before navigating to a receipt; consumed by executeOnWindowAppeared.
     */
    var needRecalc = false
    /**
     * Runs on every onStart with an AppState. After a receipt, it reloads the installments with
     * list.set, adds any new sale ids, resets the snapshot and refreshes the totals.
     */
    private fun executeOnWindowAppeared(appState: AppState) {
        if (needRecalc) {
            needRecalc = false

            list.set(Payment.findAllBy(item!!.id ?: 0,swPendentOnly.value,true))

            addIdsSalesInDebt()

            openList = list


            refreshDebts(appState)
        }

        if (needBack) {
            close(appState)
        }
    }

    /**
     * For a POSITIVE move, saves a PaymentSale with the selected payment type and creates the
     * matching expense through ExpenseRole, passing totalInstal and isLast. The type falls back to
     * money when none is selected, or to an empty TypePayment when no money type exists. For any
     * other move, it deletes the PaymentSale rows of that sale and installment. If there are none,
     * it reduces the first row from findBySaleAndNotPayment and saves it only when the value stays
     * above 0.000001. Finally it deletes the installment's expenses.
     */
    private fun adjustPaymentTable(sale: Sales?, value : BigDecimal,type : EnumMovimentAddType, payment: Payment?, totalInstal: Int?, isLast : Boolean){
        if(type == EnumMovimentAddType.POSITIVE){
            var paymentSale = PaymentSale()
            paymentSale.sale = sale
            paymentSale.payment = typePaymentSelected.value?.any as? TypePayment
            if(paymentSale.payment == null) {
                val payment = TypePayment.findMoney()
                if (payment == null) {
                    paymentSale.payment = TypePayment()
                }
                else {
                    paymentSale.payment = payment
                }
            }
            paymentSale.value = value.toDouble()
            // Sale-only payments get a new empty Payment, and ExpenseRole gets an empty Sales when
            // none is given.
            paymentSale.paymentParc = payment ?: Payment()

            DataBaseUtil.save(paymentSale)

            ExpenseRole.createExpenseBy(
                paymentSale,
                sale ?: Sales(),
                true,
                false,
                totalInstal,
                isLast
            )
        }
        else {
            val list = PaymentSale.findBySale(sale?.id ?: 0,payment?.id ?: 0)
            if(list.count() > 0){
                for(item in list){
                    DataBaseUtil.delete(item)
                }
            }
            else {
                val listSale = PaymentSale.findBySaleAndNotPayment(sale?.id ?: 0)
                if(listSale.count() > 0){
                    val calcValue = BigDecimal( listSale[0].value ?: 0.0).subMLSCalc(value,2, RoundingMode.DOWN)

                    if(calcValue.toDouble() > 0.000001){

                        listSale[0].value = calcValue.toDouble()

                        DataBaseUtil.save(listSale[0])
                    }
                }
            }

            if(payment != null){
                ExpenseRole.deleteExpenseFromPayment(payment)
            }
        }
    }

    /**
     * Builds a HistPay for the current client without saving it. It is appended to
     * histSavePending, which is created on first use, and saved later by savePendingPays. The sale
     * falls back to the installment's sale, then to an empty Sales. Client.findByID must find the
     * client or !! throws, and a non-numeric seq user becomes 0.
     */
    private fun createPay(
        sale: Sales?,
        status: PaymentStatusHist,
        type: EnumMovimentAddType,
        value : Double,
        payment : Payment?,
        date : Date
    ) : HistPay{
        val pay = HistPay()
        pay.client = Client.findByID(item?.id ?: 0)!!
        pay.date = date
        pay.value = value
        pay.type = type
        pay.sale = sale ?: payment?.sale ?: Sales()
        pay.payType = status
        pay.payment = payment ?: Payment()
        pay.idSeqUser = LoginUtil.getSeqUser().toIntOrNull() ?: 0

        if(histSavePending != null){
            histSavePending?.add(pay)
        }
        else {
            histSavePending = mutableListOf(pay)
        }

        return pay
    }

    /**
     * Saves the queued records in insertion order and clears the queue; nothing happens when none
     * are queued.
     */
    private fun savePendingPays(){
        histSavePending?.let {
            for(item in it){
                DataBaseUtil.save(item)
            }

            histSavePending = null
        }
    }

    /**
     * Applies only with multiple users. Any unresolved DUPLICATE_PAYMENT_EXCEED_TOTAL conflict on
     * a sale in idsSalesInDebt blocks payment: the method shows a message and returns true at the
     * first hit.
     */
    private fun verifyConflicts(): Boolean {
        if(UserUtil.isMultipleUsers()){
            for(id in idsSalesInDebt){
                val listConflict = ConflictReplication.findNotSolvedBy(id.toString(),EnumTypeConflict.DUPLICATE_PAYMENT_EXCEED_TOTAL)
                if(listConflict.count() > 0){
                    setMsgValidate(context.getString(R.string.one_of_this_customer_s_pending_sales_is_in_conflict_and_payment_cannot_be_made))
                    return true
                }
            }
        }

        return false
    }

    /**
     * Returns true, after showing a message, when the client's data differ from what this screen
     * loaded: the total debt changed, the installment count differs from openList, or a pair at
     * the same index differs in id, value, paid flag, date, original value or valuePay. The
     * comparison goes by position, so the query must return rows in a stable order. onlyOpen
     * overrides the pending filter for the fresh query.
     */
    private fun verifyChangeInList(onlyOpen : Boolean? = null): Boolean {
        val booleanPending = (onlyOpen ?: swPendentOnly.value)

        if(! isPossibleProceedActionWithServer(false)) {
            return false
        }

        val itemTemp = ReportDebtItem.findByCLient(item!!.id ?: 0)
        if((itemTemp?.totalDebt ?: 0) != item?.totalDebt){
            val msg = context.getString(R.string.a_installment_payment_or_a_change_in_this_customer_s_debts_by_another_user_was_detected_moments_ago_please_exit_this_screen_for_the_system_to_reload_this_customer_s_data)
            setMsgValidate(msg)
            return true
        }


        val resAllBefCount = openList.count()


        val listAfter = Payment.findAllBy(item!!.id ?: 0,booleanPending,true)
        val resAllAfterCount = listAfter.count()

        if(resAllBefCount != resAllAfterCount){
            val msg = context.getString(R.string.a_installment_payment_or_a_change_in_this_customer_s_debts_by_another_user_was_detected_moments_ago_please_exit_this_screen_for_the_system_to_reload_this_customer_s_data)
            setMsgValidate(msg)
            return true
        }

        // The counts are equal here, so indexing both lists up to resAllAfterCount stays in range.
        for(index in 0 until resAllAfterCount){
            val itemBef = openList[index]
            val itemAfter = listAfter[index]

            if(itemBef.id != itemAfter.id ||
                itemBef.valuePerInstallment != itemAfter.valuePerInstallment ||
                itemBef.paid != itemAfter.paid ||
                itemBef.date != itemAfter.date ||
                itemBef.originalValue != itemAfter.originalValue ||
                itemBef.valuePay != itemAfter.valuePay){

                val msg = context.getString(R.string.a_installment_payment_or_a_change_in_this_customer_s_debts_by_another_user_was_detected_moments_ago_please_exit_this_screen_for_the_system_to_reload_this_customer_s_data)
                setMsgValidate(msg)

                return true

            }
        }


        return false
    }

    /**
     * Refreshes the snapshot after a row toggle, so the next verifyChangeInList compares against
     * the saved state instead of the rows before the toggle.
     */
    private fun refreshOriginalInstallments() {
        openList = Payment.findAllBy(item?.id ?: 0,swPendentOnly.value,true)
    }
    /**
     * Builds the client's report HTML, full or simple, and shows it as a PDF. The file name is the
     * extract string plus the client's name, with slashes and backslashes removed from the whole
     * title. Example: name A/B gives the extract text followed by " - AB.pdf". A blank name leaves
     * only the extract text.
     */
    fun generateHtml(context: Context, appState: AppState, isSimple : Boolean) {
        var html = ""
        if(isSimple) {
            html = PDFUtil.generateHtmlDebtsClientSimple(item?.id!!, context)
        }else{
            html = PDFUtil.generateHtmlDebtsClient(item?.id!!)
        }
        var title = context.getString(R.string.extract)
        val t = item?.name ?: ""
        if (t.trim() != "") {
            title += " - $t"
            title = title.replace("/", "").replace("\\", "")
        }

        title += ".pdf"

        showPDF(
            appState,
            fileDestinationName = title,
            context = context,
            html = html
        )
    }

    /**
     * Composes a reminder for one installment with its value, due date and purchase date. It adds
     * a late notice when the installment is unpaid and DateUtil.addToDate(date, 1, 0, 0) is
     * already past. The phone number is the phone code of the client's WhatsApp country followed
     * by the digits of the stored number.
     */
    fun whatsapp(item: Payment) {
        if(! isPossibleProceedActionWithServer(false)) {
            return
        }


        val sale = Sales.findByID(item.sale!!.id)
        val client = Client.findByID(sale?.client!!.id)

        val value = FormatterUtil.formaterToMoneyWithSign(item.valuePerInstallment ?: 0.0)
        val dateIns = DateUtil.formatDateShowTextField(item.date)
        var txt = "" + context.getString(R.string.you_have_an_installment_of) + " "+ value + " " + context.getString(R.string.due_on) + " " + dateIns
        txt += " " + context.getString(R.string.for_the_purchase_made_on) + " " + DateUtil.formatDateShowTextField(sale?.date) + "."

        if(item.paid == 0){
            if(DateUtil.addToDate(item.date!!,1,0,0) < Date()){
                txt += " " + context.getString(R.string.this_installment_is_late_please_remember_to_make_the_payment)
            }
        }

        val txtFinal = txt

        if(client?.whatsapp == null || client?.whatsapp?.trim() == ""){
            setMsgValidate(context.getString(R.string.client_has_no_registered_whatsapp))
            return
        }
        else {
            val code = CountryInfoUtil.getCountryByCountryCode(context, client!!.countryWhatsappCode ?: "")?.phoneCode ?: ""
            val number = "${code}${(client.whatsapp ?: "").onlyNumbers()}"

            // A parse failure leaves 0, so an empty or overflowing number is rejected by the check
            // below.
            var numberVal = 0L

            try{
                numberVal = number.toLong()
            }
            catch (e : Exception){

            }

           if(numberVal == 0L) {
               setMsgValidate(context.getString(R.string.client_does_not_have_a_valid_whatsapp_registered))
               return
           }
           else {
               redirectToWhatsapp(number.toLong(),txtFinal,isToCheckIfUserHasWhatsappInstalled = true)
           }
        }
    }

    /**
     * Maps an installment to a table row. The label shows the sale's originalID, or the sale id
     * when originalID is null or 0, then number/numberTotal, for example Sale:12 - Instl:2/5 with
     * the localized words. A missing sale shows 0. Unpaid rows past the addToDate threshold get a
     * red background; valuePerInstallment, number and numberTotal must be non-null.
     */
    fun getObjectToTable(item: Payment) : ItemDebtClienteTable {
        val swPay = item.paid == 1

        val  date = DateUtil.formatDateShowTextField(item.date)
        val valueStr = FormatterUtil.formaterToMoneyWithSign(item.valuePerInstallment!!)
        val sale = Sales.findByID(item.sale?.id ?: 0)
        var saleID : String = "0"
        if(sale != null){
            var saleIDInt = sale.originalID
            if(saleIDInt == null || saleIDInt == 0){
                saleIDInt = sale.id
            }
            saleID = saleIDInt.toString()
        }

        val txtSale = context.getString(R.string.sale)
        val instl = context.getString(R.string.instl)
        val infoIsnt = item.number!!
        val infoIsntTotal = item.numberTotal!!
        val infoInstallment = "${txtSale}:${saleID} - ${instl}:${infoIsnt}/${infoIsntTotal}"
        val backgroundColor = if(item.paid == 0) {
            var inf = item.date!!
           if(DateUtil.addToDate(inf,1,0,0) < Date()){
                Color.valueOf(Color.RED)
            }
            else {
                null
            }
        }
        else {
            null
        }

        return ItemDebtClienteTable(
            swPay,
            date ?: "",
            infoInstallment,
            valueStr ?: "",
            "",
            backgroundColor,
            false,
            item.sale,
            item.id
        )
    }

    /**
     * Toggles one installment from the table. onResultFailed receives true when the action did not
     * happen, so the caller can restore its switch. With a server test, the work starts in a
     * coroutine on Dispatchers.IO, and on both outcomes the loading flags are reset inside
     * viewModelScope.launch, which runs on the main dispatcher. Without a test, actionPayFunc runs
     * directly.
     */
    fun actionPayLine(
        payment: ItemDebtClienteTable,
        appState: AppState,
        showLoadingStateSwitchButton: MutableState<Boolean>,
        onResultFailed: ((isFailed : Boolean) -> Unit)? = null
    ){

        val isPossible = isPossibleProceedActionWithServer(true,true)
        Log.d("TAG_SERVER","isPossibleProceedActionWithServer -> ${isPossible}")
        if(! isPossible) {
            onResultFailed?.invoke(true)
            return
        }

        Log.d("LogClick","Executou o click na parcela ")

        blockAllButtons()

        if(isNeedTestServerConnect()) {
            showLoadingStateSwitchButton.value = true
            this.showLoadingState.value = true

            viewModelScope.launch(Dispatchers.IO) {
                callRestTestServer(
                    acFailure = {
                        freeAllButtons()

                        viewModelScope.launch {
                            onResultFailed?.invoke(true)

                            showLoadingStateSwitchButton.value = false
                            this@DebtClientViewModel.showLoadingState.value = false
                        }
                    },
                    acOK = {

                        val resultPay = actionPayFunc(payment, appState = appState)

                        viewModelScope.launch {
                            showLoadingStateSwitchButton.value = false
                            this@DebtClientViewModel.showLoadingState.value = false

                            onResultFailed?.invoke(!resultPay)
                        }
                    }
                )
            }
        }
        else {
            val res = actionPayFunc(payment, appState = appState)
            onResultFailed?.invoke(!res)
        }
    }
    /**
     * Applies a row toggle after the same guards as pay, returning false only when a guard stops
     * it. Paying updates the sale's payNow through adMLSDefault with the installment value, queues
     * PAY_INSTALLMENT history and a PaymentSale plus expense with totalInstal 1, and marks the row
     * paid with valuePay combined through adMLSCalc. Unpaying updates payNow through subMLSCalc,
     * zeroes valuePay, queues a NEGATIVE CANCEL_PAYMENT_INSTALLMENT record holding the
     * multiMLSCalc result with -1, and removes the PaymentSale and expenses.
     */
    private fun actionPayFunc(payment: ItemDebtClienteTable, appState: AppState) : Boolean{
        if(verifyChangeInList()){
            freeAllButtons()
            return false
        }

        if(verifyConflicts()) {
            freeAllButtons()
            return false
        }

        val paymentRes = Payment.findAllBy(payment.id.orZero())

        val sale = payment.sale!!

        val saleRes = Sales.findByID(sale.id)!!

        val payNow = BigDecimal(saleRes.payNow!!.toString()).roundDefault()

        val valueOfTheParc = BigDecimal(paymentRes!!.valuePerInstallment!!.toString()).roundDefault()
        val valuePay = BigDecimal(paymentRes.valuePay!!).roundDefault()
        var valuePaid = BigDecimal("0")

        if(payment.swPay){
            saleRes.payNow = payNow.adMLSDefault(valueOfTheParc).roundDefault().toDouble()
            createPay(saleRes, PaymentStatusHist.PAY_INSTALLMENT,
                EnumMovimentAddType.POSITIVE,
                valueOfTheParc.toDouble(),
                paymentRes,
                Date()
            )

            adjustPaymentTable(
                saleRes, valueOfTheParc, EnumMovimentAddType.POSITIVE, paymentRes, 1, true
            )

            // valuePaid stays 0 when unpaying, so actionPaidController receives 0 in that case.
            valuePaid = BigDecimal(valueOfTheParc.toDouble())

            val valuePayCalc = valueOfTheParc.adMLSCalc(valuePay, 2, RoundingMode.DOWN)

            DataBaseUtil.save(saleRes)


            paymentRes.valuePay = valuePayCalc.toDouble()
            paymentRes.valuePerInstallment = valuePayCalc.toDouble()
            paymentRes.paid = 1
            DataBaseUtil.save(paymentRes)
        }
        else {
            saleRes.payNow = payNow.subMLSCalc(valueOfTheParc, 2, RoundingMode.DOWN).toDouble()

            DataBaseUtil.save(saleRes)


            paymentRes.paid = 0
            paymentRes.valuePay = 0.0

            DataBaseUtil.save(paymentRes)


            var valueOfTheParcInverse = BigDecimal(valueOfTheParc.toDouble()).multiMLSCalc(BigDecimal("-1"), 2, RoundingMode.DOWN)
            createPay(saleRes, PaymentStatusHist.CANCEL_PAYMENT_INSTALLMENT,
                EnumMovimentAddType.NEGATIVE,
                valueOfTheParcInverse.toDouble(),
                paymentRes,
                Date()
            )

            adjustPaymentTable(
                saleRes, valueOfTheParc, EnumMovimentAddType.NEGATIVE, paymentRes, 1, true
            )

        }


        // History is saved only after the sale and installment rows are saved.
        savePendingPays()

        actionPaidController(paymentRes, valuePay = valuePaid.toDouble(), appState)


        // The snapshot and the visible row's paid flag are updated without reloading list, so the
        // next verifyChangeInList matches the new state.
        refreshOriginalInstallments()

        val find = list.find { it.id == paymentRes.id }
        if(find != null) {
            find.paid = paymentRes.paid
        }

        // Only unpaying refreshes here. After paying, refreshDebts runs when the receipt offer is
        // declined, or after returning from the receipt through needRecalc.
        if(!payment.swPay) {
            refreshDebts(appState)
        }

        return true
    }
    /**
     * Recomputes the left label from the field while the user types; an unparsable field counts as
     * 0.
     */
    fun calcDebtLeftAction(){
        payNow = BigDecimal(txtPay.parseMoneyToDouble() ?: 0.0).roundDefault()
        calcDebtLeft()
    }

    /**
     * Buttons are blocked before payAction; the early exits of payAction and pay free them, and
     * onStart frees them when the screen reappears.
     */
    fun clickButtonPay(appState: AppState){
        if(!isPossibleProceedActionWithServer(true,true)) {
            return
        }

        Log.d("LogClick","Executou o Pay ")
        blockAllButtons()
        payAction(appState)

    }

    /**
     * Opens the sale of the tapped installment in SalesProductRoute; a payment without a sale
     * passes a null idSale.
     */
    fun clickLineOfTable(appState: AppState,payment : Payment){
        if(!isPossibleProceedActionWithServer(false)) {
            return
        }

        val itemPayment = ItemSaleList()
        itemPayment.idSale = payment.sale?.id

        SalesProductRoute.navigate(appState,itemPayment,true,true)
    }
}
