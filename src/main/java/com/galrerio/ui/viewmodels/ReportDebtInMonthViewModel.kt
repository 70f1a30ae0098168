/*
 * Backs a monthly report of installments. It keeps the chosen month as a Date and derives the
 * month number, the year and a "name/year" label from it. It loads that month's ReportDebtMonth
 * rows into a Compose state list and sums them into formatted total, paid and pending labels. The
 * init block, the two date buttons and the refresh path all call setVariableDate before
 * searchInitial, since searchInitial reads month and year with !!. Row display, row clicks, PDF
 * export and the help screen all work from the same list.
 */
package com.galrerio.ui.viewmodels

import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import com.galrerio.R
import com.galrerio.extension.adMLSDefault
import com.galrerio.extension.subMLSDefault
import com.galrerio.model.report.ReportDebtItem
import com.galrerio.model.report.ReportDebtMonth
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.HelpObject
import com.galrerio.ui.screen.TextHelpObject
import com.galrerio.ui.theme.latePaymentStatusColor
import com.galrerio.ui.theme.paidStatusColor
import com.galrerio.ui.theme.pendingStatusColor
import com.galrerio.util.DateUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.PDFUtil
import com.galrerio.util.application.App
import com.galrerio.util.roundDefault
import com.galrerio.util.toIntOrNull
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.math.BigDecimal
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ReportDebtInMonthViewModel @Inject constructor(@ApplicationContext val context: Context) : BaseViewModel() {

    /**
     * Both stay null until setVariableDate fills them; searchInitial throws if either is still
     * null.
     */
    var month: Int? = null
    var year: Int? = null

    val list = mutableStateListOf<ReportDebtMonth>()
    val lblDescOfMonth = mutableStateOf("")
    val lblValueTotal = mutableStateOf("")
    val lblValuePaid = mutableStateOf("")
    val lblValuePending = mutableStateOf("")

    /**
     * Starts at construction time, so the report opens on the current month; btnBeforeDate and
     * btnAfterDate shift it, and every shift is followed by a relabel and a reload.
     */
    var currentDate: Date? = Date()

    /**
     * Order matters: searchInitial needs the month and year that setVariableDate derives.
     */
    init {
        this.setVariableDate()
        this.searchInitial()
    }

    /**
     * Replaces the list with the rows for year/month and recomputes the three labels. Example: a
     * paid row with valueFull 100 and an unpaid row with valueFull 100 and value 40 give total
     * 200, pending 40 and paid 160 (100 plus the 60 difference).
     */
    private fun searchInitial() {
        this.list.apply {
            clear()
            addAll(ReportDebtMonth.listByMonth(year!!, month!!))
        }

        // With no rows the three total labels are set to zero.
        if(this.list.isNotEmpty()) {
            var valueTotal = BigDecimal("0")
            var valuePaid = BigDecimal("0")
            var valuePending = BigDecimal("0")

            // A null valueFull or value counts as 0 in every sum.
            this.list.forEach {
                valueTotal = adMLSDefault(valueTotal, BigDecimal(it.valueFull ?: 0.0))
                if(it.paid == 1){
                    valuePaid = adMLSDefault(valuePaid, BigDecimal(it.valueFull ?: 0.0))
                }else{
                    valuePending = adMLSDefault(valuePending, BigDecimal(it.value ?: 0.0))
                    // Only a partially settled unpaid row adds valueFull minus value to paid; when
                    // the two are equal nothing is added.
                    if(BigDecimal(it.value ?: 0.0).compareTo(BigDecimal(it.valueFull ?: 0.0)) != 0){
                        valuePaid =adMLSDefault(valuePaid,subMLSDefault(BigDecimal(it.valueFull ?: 0.0),BigDecimal(it.value ?: 0.0)))
                    }
                }

                // Rounding runs after every row, on the running sums, not once at the end.
                valueTotal = roundDefault(adMLSDefault(valueTotal, BigDecimal("0")))
                valuePaid = roundDefault(adMLSDefault(valuePaid, BigDecimal("0")))
                valuePending = roundDefault(adMLSDefault(valuePending, BigDecimal("0")))
            }

            this.lblValueTotal.value = FormatterUtil.formaterToMoneyWithSign(valueTotal.toDouble())
            this.lblValuePaid.value = FormatterUtil.formaterToMoneyWithSign(valuePaid.toDouble())
            this.lblValuePending.value = FormatterUtil.formaterToMoneyWithSign(valuePending.toDouble())
        } else {
            this.lblValueTotal.value = FormatterUtil.formaterToMoneyWithSign(0.0)
            this.lblValuePaid.value = FormatterUtil.formaterToMoneyWithSign(0.0)
            this.lblValuePending.value = FormatterUtil.formaterToMoneyWithSign(0.0)
        }
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {
        this.searchInitial()
    }

    override fun onRefresh(appState: AppState) {
        // The reload is synchronous; the flag is reset from a coroutine launched on appState's
        // scope after it.
        isRefreshing.value = true
        this.searchInitial()
        appState.coroutineScope.launch { isRefreshing.value = false }
    }

    private fun setVariableDate() {
        // The patterns yield a stand-alone month name, the month number and the year, giving a
        // label such as "name/year".
        val monthName = DateUtil.formatDateToString(currentDate, "LLLL")
        val month = DateUtil.formatDateToString(currentDate, "M")
        // Throws if DateUtil returns null for the formatted month.
        this.month = month!!.toIntOrNull()

        val year = DateUtil.formatDateToString(currentDate, "y")
        this.year = year!!.toIntOrNull()

        this.lblDescOfMonth.value = "${monthName ?: ""}/${this.year!!}"
    }

    fun btnBeforeDate(){
        this.currentDate = DateUtil.addToDate(this.currentDate!!, null, -1, null)
        this.setVariableDate()
        this.searchInitial()
    }

    fun btnAfterDate(){
        this.currentDate = DateUtil.addToDate(this.currentDate!!, null, 1, null)
        this.setVariableDate()
        this.searchInitial()
    }
    
    fun generatePDF(appState: AppState, context: Context) {
        // An empty month shows a validation message instead of producing a PDF.
        if(list.size == 0){
            this.setMsgValidate(App.getString(R.string.there_is_no_installment_for_this_month))
        }else{
            val html = PDFUtil.generateInstallmentByMonth(this.lblDescOfMonth.value, this.list)
            showPDF(appState,"${App.getString(R.string.installments)}.pdf",context,html) { }
        }
    }

    /**
     * Builds one display line. Paid rows show valueFull in the amount label; other rows show
     * valueFull minus value. The status starts as black with no text, and it stays that way for
     * any paid value other than 0 or 1.
     */
    fun getFormatedLine(item: ReportDebtMonth): ReportDebtInMonthResultItem {
        var color = Color.Black
        var description = ""
        val lbl = FormatterUtil.formaterToMoneyWithSign(
            (if (item.paid == 1) BigDecimal(item.valueFull ?: 0.0) else {
                adMLSDefault(BigDecimal("0"), subMLSDefault(BigDecimal(item.valueFull ?: 0.0),BigDecimal(item.value ?: 0.0)))
            }).toDouble()
        )

        if (item.paid == 1) {
            description = context.getString(R.string.paid)
            color = paidStatusColor
        }

        if (item.paid == 0) {
            description = context.getString(R.string.pending)
            color = pendingStatusColor
        }

        // The late check overrides pending. It only reads item.date when paid is 0, so a null date
        // throws only for unpaid rows. The row counts as late once date shifted by addToDate(1, 0,
        // 0) is before now.
        if (item.paid == 0 && DateUtil.addToDate(item.date!!, 1, 0, 0) < Date()) {
            description = context.getString(R.string.late_payment)
            color = latePaymentStatusColor
        }


        // valueFull!! throws on null here, whereas the totals in searchInitial treat a null
        // valueFull as 0.
        return ReportDebtInMonthResultItem("${item.clientName ?:""}",
            DateUtil.formatDateShowTextField(item.date),
            FormatterUtil.formaterToMoneyWithSign(item.valueFull!!), lbl, description, color,
            ReportDebtItem.findByCLient((item.clientId ?:0)))
    }

    /**
     * Any non-zero paid value blocks opening the row and shows the installment-paid message.
     */
    fun actionClickLine(item: ReportDebtMonth): Boolean {
        var open = true
        if (item.paid != 0) {
            open = false
            this.setMsgSuccess(context.getString(R.string.installment_paid))
        }
        return open
    }

    /**
     * The second help text has an empty title.
     */
    private fun getHelpObject(appState: AppState): HelpObject {
        val mgs1 = appState.stringFromResources(R.string.report_message_17)
        val mgs2 = appState.stringFromResources(R.string.report_message_18)
        val txt = TextHelpObject("", mgs2)
        return HelpObject.getHelpObjectDefaultReports(mgs1, null, txt)
    }

    fun showHelpScreen(appState: AppState) {
        appState.showHelpScreen(this.getHelpObject(appState))
    }
}
