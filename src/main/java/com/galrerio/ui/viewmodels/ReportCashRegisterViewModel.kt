/*
 * Converts a cash-register report result, passed in through app state, into formatted total labels
 * and builds one display item for each movement row. onStart calls onInit only on the first call
 * that has an AppState. onInit unpacks the stored result into totals and list, then derives the
 * label strings and the red-colour flag from totals. getDetailsOfItens is separate from that
 * state: each call takes one row and branches on isExpense. It reads either a HistPay, looking up
 * its Client and Payment records, or an Expense. actionHelp builds help text from string resources
 * and hands it to the AppState.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.SavedStateHandle

import com.galrerio.R
import com.galrerio.enums.EnumMovimentAddType
import com.galrerio.extension.orZero
import com.galrerio.extension.toMoneyCurrency
import com.galrerio.model.Client
import com.galrerio.model.Expense
import com.galrerio.model.HistPay
import com.galrerio.model.Payment
import com.galrerio.model.report.ItemReportCashMoviment
import com.galrerio.model.report.TotalReportCashMoviment
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.HelpObject
import com.galrerio.ui.screen.TextHelpObject
import com.galrerio.ui.theme.secondaryLightColor
import com.galrerio.util.DateUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.application.App

import javax.inject.Inject

@HiltViewModel
public class ReportCashRegisterViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
) : BaseViewModel() {

    /**
     * Null until onInit receives a result; every label derived below falls back to 0.00 while it
     * stays null.
     */
    var totals: TotalReportCashMoviment? = null

    val lblTotalReceived = mutableStateOf("")
    val lblTotalExpenses = mutableStateOf("")
    val lblTotalFinal = mutableStateOf("")
    val lblCancelation = mutableStateOf("")
    /**
     * True when valueTotal is zero or negative, and also when totals is absent, since that case is
     * treated as 0.00.
     */
    val totalColorStateAsRedColor = mutableStateOf(false)

    /**
     * Cleared on the first onStart that carries a non-null AppState, so later starts keep the
     * values already loaded instead of reloading them.
     */
    var executeOnInit = true
    /**
     * Replaced by the result's rows in onInit; it stays empty if no result was passed.
     */
    var list: List<ItemReportCashMoviment> = listOf()

    override fun onStart(appState: AppState?, vararg args: Any?) {
        appState?.let {
            if (executeOnInit) {
                executeOnInit = false
                onInit(appState)
            }
        }
    }

    private fun onInit(pAppState: AppState) {

        // The cast is to a nullable type, so an absent object gives null and leaves totals and
        // list untouched.
        val arg = receiveComplexObject(pAppState, "csh_report_result_arg") as CashRegisterResult?

        arg?.let {
            totals = it.totals
            list = it.list
        }

        totalColorStateAsRedColor.value = (totals?.valueTotal ?: 0.00) <= 0.00

        // The expense total always gets a prefixed minus, e.g. 50.0 becomes "-" followed by the
        // formatted 50.0.
        lblTotalExpenses.value = "-" + FormatterUtil.formaterToMoneyWithSign(totals?.expenseTotal ?: 0.00)
        lblTotalReceived.value = FormatterUtil.formaterToMoneyWithSign(totals?.receivedPositiveTotal ?: 0.00)

        // If totals is null this is 0.00, but the check below compares null with 0.00 and fails,
        // so the else branch runs and no minus is added.
        val negTotal = totals?.receivedNegativeTotal ?: 0.00

        // A zero cancellation total still gets a leading minus sign
        if (totals?.receivedNegativeTotal == 0.00) {
            lblCancelation.value = "-" + FormatterUtil.formaterToMoneyWithSign(negTotal)
        } else {
            lblCancelation.value = FormatterUtil.formaterToMoneyWithSign(negTotal)
        }

        // The final total is formatted with toMoneyCurrency, unlike the other labels, which use
        // formaterToMoneyWithSign.
        lblTotalFinal.value = totals?.valueTotal.orZero().toMoneyCurrency()
    }

    /**
     * Pairs msg2–msg5 with msg6–msg9 in that order as four help entries under the msg1 title.
     */
    private fun getHelpObject(): HelpObject = HelpObject(
        App.getString(R.string.report_cash_register_msg1),
        mutableListOf<TextHelpObject>().apply {
            add(TextHelpObject(App.getString(R.string.report_cash_register_msg2), App.getString(R.string.report_cash_register_msg6)))
            add(TextHelpObject(App.getString(R.string.report_cash_register_msg3), App.getString(R.string.report_cash_register_msg7)))
            add(TextHelpObject(App.getString(R.string.report_cash_register_msg4), App.getString(R.string.report_cash_register_msg8)))
            add(TextHelpObject(App.getString(R.string.report_cash_register_msg5), App.getString(R.string.report_cash_register_msg9)))
        },
        false,
        false
    )

    fun actionHelp(appState: AppState) {
        appState.showHelpScreen(getHelpObject())
    }

    /**
     * Rows whose isExpense is false or null are read as HistPay; the rest are read as Expense.
     */
    fun getDetailsOfItens(itemOfLine: ItemReportCashMoviment): ReportCashRegisterItem {

        val re = Color.Green

        var payTypeDescr = ""
        var name = ""
        var date = ""
        var value = ""
        var instamment = ""
        var isRescrited = false
        var colorMovement: Color

        if (!(itemOfLine.isExpense ?: false)) {
            val pay = itemOfLine.model as? HistPay

            // This default from msg10 stays when the client id is not positive or Client.findByID
            // finds nothing.
            name = App.getString(R.string.report_cash_register_msg10)

            pay!!.client.id
            if (pay.client.id > 0) {
                Client.findByID(pay.client.id)?.let { client ->
                    name = client.name.orEmpty()
                }
            }

            // With a linked payment, the instalment reads like "3/10" from number and numberTotal;
            // without one it is "00/00" and isRescrited is set.
            if (pay.payment.id > 0) {

                val payment = Payment.findAllBy(pay.payment.id)

                instamment = "${payment!!.number!!}/${payment.numberTotal!!}"

                isRescrited = false

            } else {
                instamment = "00/00"
                isRescrited = true
            }

            payTypeDescr = pay.payType?.desc.orEmpty()
            date = DateUtil.formatDateShowTextFieldWithHour(pay.date)
            value = FormatterUtil.formaterToMoneyWithSign(pay.value!!)
            // Positive movements use secondaryLightColor; any other type is red.
            colorMovement = if (pay.type == EnumMovimentAddType.POSITIVE) secondaryLightColor else Color.Red
        } else {
            val pay = itemOfLine.model as? Expense

            // Expense rows keep an empty instalment and isRescrited false; their value is always
            // minus-prefixed and red.
            payTypeDescr = pay!!.name.orEmpty()
            name = ""
            value = "-" + FormatterUtil.formaterToMoneyWithSign(pay.price!!)
            date = DateUtil.formatDateShowTextFieldWithHour(pay.date)
            colorMovement = Color.Red
        }

        return ReportCashRegisterItem(
            lblDesc = payTypeDescr,
            lblDate = date,
            lblValue = value,
            lblInstamment = instamment,
            lblName = name,
            lblInstammentRiscado = isRescrited,
            isExpense = itemOfLine.isExpense ?: false,
            colorValue = colorMovement
        )
    }

}
