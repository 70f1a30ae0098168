/*
 * Shows a list of payment history entries received through navigation, with their summed total,
 * per-row display fields and a PDF export. onStart reads the PaymentListDetail argument, copies
 * its histPay entries into the observable list and computes txtTotal from them. setFields maps one
 * entry to a PaymentReportItem, and generateAction builds the PDF from the same list plus the
 * detail's dates and filters. paymentListDetail is set only in onStart, so generateAction throws
 * unless an argument with both dates was received first.
 */
package com.galrerio.ui.viewmodels

import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.enums.EnumMovimentAddType
import com.galrerio.extension.adMLSDefaultScale
import com.galrerio.model.Client
import com.galrerio.model.HistPay
import com.galrerio.model.Payment
import com.galrerio.model.UserLocal
import com.galrerio.ui.components.AppState
import com.galrerio.ui.theme.secondaryLightColor
import com.galrerio.util.DateUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.PDFUtil
import com.galrerio.util.UserUtil
import com.galrerio.util.application.App
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.math.BigDecimal
import javax.inject.Inject

@HiltViewModel
class PaymentReportListViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
    @ApplicationContext private val context: Context
) : BaseViewModel() {
    var paymentListDetail: PaymentListDetail? = null
    val txtTotal = mutableStateOf("")
    val list = mutableStateListOf<HistPay>()

    /**
     * Makes onStart read the argument only once; otherwise each later onStart would append the
     * entries again and double the total.
     */
    var isToCallAsInit = true

    override fun onStart(appState: AppState?, vararg args: Any?) {
        appState?.let { nav ->
            if (isToCallAsInit) {
                isToCallAsInit = false
                receiveComplexObject<PaymentListDetail>(nav, "history_pay_arg").also {
                    it?.apply {
                        // A null histPay leaves the list empty and the total formats as zero.
                        list.addAll(histPay ?: listOf())
                        paymentListDetail = this
                        setTotalsPayment()
                    }
                }
            }
        }
    }

    /**
     * Folds each entry's value into a running total from zero through adMLSDefaultScale; an entry
     * with a null value throws.
     */
    private fun setTotalsPayment() {
        var total = "0".toBigDecimal()
        list.forEach { payment ->
            total = total.adMLSDefaultScale(BigDecimal(payment.value!!))
        }
        txtTotal.value = FormatterUtil.formaterToMoneyWithSign(total.toDouble())
    }

    fun setFields(item: HistPay): PaymentReportItem {
        // Falls back to the generic client label when no client is linked or found
        var client = App.getString(R.string.client)
        if (item.client.id > 0) {
            Client.findByID(item.client.id)?.let { client = it.name ?: "" }
        }
        val colorByType = if (item.type == EnumMovimentAddType.POSITIVE)
            secondaryLightColor else Color.Red
        // A payment id of zero or less marks an entry with no installment: the label becomes
        // "00/00" and the installment field is flagged; otherwise number 2 of numberTotal 5 gives
        // "2/5".
        val isValParcel = item.payment.id <= 0
        val txtParcel = if (!isValParcel) {
            val parcelPay = Payment.findAllBy(item.payment.id)!!
            "${parcelPay.number!!}/${parcelPay.numberTotal!!}"
        } else "00/00"
        return PaymentReportItem(
            lblInstallment = txtParcel,
            lblDesc = item.payType?.desc ?: "",
            lblName = client,
            lblDate = DateUtil.formatDateShowTextFieldWithHour(item.date),
            lblValue = FormatterUtil.formaterToMoneyWithSign(item.value!!),
            lblIdUser = UserUtil.adjustCodeToShowFromDatabase(item.idSeqUser ?: 0),
            showCodeUser = UserUtil.isMultipleUsers(),
            colorLblValue = colorByType,
            tracoNoCampoLblInstallment = isValParcel
        )
    }

    fun showMessage(item: HistPay) {
        // A null idSeqUser looks up sequence 0; the message shows the user's name, else the email,
        // else nothing.
        val user = UserLocal.findByIdSeq(item.idSeqUser ?: 0)
        setMsgHelp("${context.getString(R.string.payment_report_list_user)} ${user?.name ?: user?.email.orEmpty()}")
    }

    fun generateAction(appState: AppState) {
        showPDF(
            appState,
            "payment_list_report.pdf",
            context,
            PDFUtil.generateHtmlPayments(
                paymentListDetail?.initialDate!!,
                paymentListDetail?.finalDate!!,
                paymentListDetail?.sale,
                paymentListDetail?.client,
                paymentListDetail?.user,
                list
            )
        ) {}
    }

}
