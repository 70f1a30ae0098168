package com.galrerio.util

import android.print.PdfConverterCallBack
import com.galrerio.R
import com.galrerio.extension.adMLSDefault
import com.galrerio.extension.adMLSDefaultScale
import com.galrerio.extension.subMLSDefaultScale
import com.galrerio.model.Client
import com.galrerio.model.Expense
import com.galrerio.model.HistPay
import com.galrerio.model.Payment
import com.galrerio.model.TypeExpense
import com.galrerio.model.UserLocal
import com.galrerio.model.report.ItemReportSaleTypePayment
import com.galrerio.model.report.ReportBestSellersItem
import com.galrerio.util.DateUtil.addToDate
import com.galrerio.util.DateUtil.formatDateShowTextField
import com.galrerio.util.DateUtil.formatDateShowTextFieldWithHour
import com.galrerio.util.DateUtil.verifyIfDayIsDiferent
import com.galrerio.util.FormatterUtil.formaterToMoneyWithSign
import com.galrerio.util.application.App
import java.math.BigDecimal
import java.util.Date

class PDFUtil : PdfConverterCallBack {

    /**
     * The sale, client and user ids only label the filter header. The list is shown and summed
     * exactly as given, with no filtering here.
     */
    fun generateHtmlPayments(dateInitial: Date, dateFinal: Date, sale: Int?, client: Int?, user: Int?, list: List<HistPay>): String {

        val cli = client?.let { Client.findByID(it) }
        val nameClient = cli?.name;


        val userLocal = user?.let { UserLocal.findByID(it) }
        // The name is preferred. The email is used only when the name is null.
        val nameUser = userLocal?.name ?: userLocal?.email;



        // The running total goes through roundDefault after every addition, not once at the end.
        // Null values add 0.
        val valueTotal:BigDecimal = list.fold(BigDecimal(0.0)) { result, item ->
            roundDefault(adMLSDefault(result,  BigDecimal(item.value?.toDouble() ?: 0.0)))
        }

        var HTML_REPORT = "<html> <head> <style>.div-title{width: 100%; height: 30px; border-bottom: 2px solid black;}.div-filters{padding-top: 10px; width: 100%; border-bottom: 1px solid gray;}.title{text-align: center;}.filters{padding: 5px}.div-products{width: 100%;}.product{ font-size: 9px;padding: 5px; padding-left: 5px; }.product-back{background-color: #eee}.code-line{}.code-line-big{font-weight: bold;}.red{color: red;}.stock{padding-top: 5px;}.stock-special{padding-top: 5px;}</style> </head> <body>"

        HTML_REPORT += "<div class ='div-title'>"
        HTML_REPORT += "    <h2 class ='title'>${App.getString(R.string.payments)}</h2>"
        HTML_REPORT += "</div>"

        HTML_REPORT += "<div class ='div-filters'>"
        HTML_REPORT += "     <div class ='filters'>${App.getString(R.string.date)}"

        // When the check is true, both dates are shown joined by R.string.and. Otherwise only the
        // initial date is shown.
        HTML_REPORT += if (verifyIfDayIsDiferent(dateInitial, dateFinal)) {
            " : ${formatDateShowTextField(dateInitial)} ${App.getString(R.string.and)} ${formatDateShowTextField(dateFinal)}</div>"
        } else {
            " : ${formatDateShowTextField(dateInitial)}</div>"
        }
        if (sale != null) {
            HTML_REPORT += "     <div class ='filters'>${App.getString(R.string.sale)}:"
            HTML_REPORT += " : ${sale?.toLong()}</div>"
        }
        if (nameUser != null) {
            HTML_REPORT += "     <div class ='filters'>${App.getString(R.string.user)}:"
            HTML_REPORT += " : $nameUser</div>"
        }
        if (nameClient != null) {
            HTML_REPORT += "     <div class ='filters'>${App.getString(R.string.client)}:"
            HTML_REPORT += " : $nameClient</div>"
        }
        HTML_REPORT += "     <div class ='filters'>${App.getString(R.string.total)}:"
        HTML_REPORT += " : ${formaterToMoneyWithSign(valueTotal.toDouble())}</div>"

        HTML_REPORT += "<div class ='div-products'>"
        // alternates the row background
        var index = true
        // The first row always gets the shaded product-back class, and the shading then
        // alternates.
        list?.map { item ->
            if(index) {
                HTML_REPORT += "<div class ='product product-back'>"
                index = false
            }else{
                HTML_REPORT += "<div class ='product'>"
                index = true
            }
            HTML_REPORT += "   <div class ='code-line'>${item.payType?.desc ?: ""}</div>"
            // Ids of 0 or less mean no client and print R.string.no_client. A client that is found
            // but has a null name prints an empty line instead.
            val nameClientItem = if (item.client.id > 0) Client.findByID(item.client.id)?.let { it.name ?: "" } else null
            HTML_REPORT += "   <div class ='code-line'>${nameClientItem ?: App.getString(R.string.no_client)}</div>"
            HTML_REPORT += "   <div class ='code-line'>${App.getString(R.string.date)}:${formatDateShowTextFieldWithHour(item.date)}</div>"
            // Elvis binds tighter than the comparison, so this reads (id ?: 0) > 0. Payments
            // without an id, or with id 0, print no installment line.
            if(item.payment?.id ?: 0 > 0){
                // Any positive payment id must resolve to a payment with number and numberTotal
                // set, or the report throws.
                val payment = Payment.findAllBy(item.payment?.id ?: 0)!!
                HTML_REPORT += "   <div class ='code-line'>${App.getString(R.string.installment)}:${payment.number!!}/${payment.numberTotal!!}</div>"
            }
            // Zero and negative values take the red class. Example: a value of 0 prints in red.
            if ((item.value?.toDouble() ?: 0.0) > 0) {
                HTML_REPORT += "   <div class ='code-line-big'>${App.getString(R.string.value)}:${formaterToMoneyWithSign(item.value?.toDouble() ?: 0.0)}</div>"
            } else {
                HTML_REPORT += "   <div class ='code-line-big red'>${App.getString(R.string.value)}:${formaterToMoneyWithSign(item.value?.toDouble() ?: 0.0)}</div>"
            }

            HTML_REPORT += " </div>"
        }
        HTML_REPORT += " </div>"

        // The extra closing div ends div-filters, which is opened above and stays open around the
        // product list.
        HTML_REPORT += " </div></body></html>"

    return HTML_REPORT
    }

    fun generateBestSalesProducts(dateInitial: Date, dateFinal: Date, list: List<ReportBestSellersItem>): String {

        var HTML_REPORT = "<html> <head> <style>.div-title{width: 100%; height: 30px; border-bottom: 2px solid black;}.div-filters{padding-top: 10px; width: 100%; border-bottom: 1px solid gray;}.title{text-align: center;}.filters{font-size: 22px; padding: 5px}.div-list{width: 100%;}.line{ font-size: 12px;padding: 5px; padding-left: 5px; }.line-back{background-color: #eee}.code-line{}.code-line-big{font-weight: bold;}.red{color: red;}.stock{padding-top: 5px;}.stock-special{padding-top: 5px;}</style> </head> <body>"

        HTML_REPORT += "<div class ='div-title'>"
        HTML_REPORT += "    <h2 class ='title'>${App.getString(R.string.best_sellers)}</h2>"
        HTML_REPORT += "</div>"

        HTML_REPORT += "<div class ='div-filters'>"
        HTML_REPORT += "     <div class ='filters'>${App.getString(R.string.date)}"

        HTML_REPORT += if (verifyIfDayIsDiferent(dateInitial, dateFinal)) {
            " : ${formatDateShowTextField(dateInitial)} ${App.getString(R.string.and)} ${formatDateShowTextField(dateFinal)}</div>"
        } else {
            " : ${formatDateShowTextField(dateInitial)}</div>"
        }
        HTML_REPORT += "</div>"

        HTML_REPORT += "<div class ='div-list'>"
        var colorLine = true
        // Rank starts at 1 and follows list order, so the list must arrive already ordered.
        var numberItem = 1
        list?.map { item ->
            if(colorLine) {
                HTML_REPORT += "<div class ='line line-back'>"
                colorLine = false
            }else{
                HTML_REPORT += "<div class ='line'>"
                colorLine = true
            }
            HTML_REPORT += "   <div class ='code-line'>${numberItem}º : ${item.code ?: ""}</div>"
            HTML_REPORT += "   <div class ='code-line'>${item.desc ?: ""}</div>"
            HTML_REPORT += "   <div class ='code-line-big'>${App.getString(R.string.report_best_seller_msg4)} : ${item.amount ?: 0}</div>"

            HTML_REPORT += " </div>"

            numberItem += 1
        }
        HTML_REPORT += " </div>"

        HTML_REPORT += " </div></body></html>"

        return HTML_REPORT
    }


   fun generateSalesByPayment(dateInitial: Date, dateFinal: Date): String {

       // Rows and the header totals come from two separate queries over the same dates.
       val listPayments = ItemReportSaleTypePayment.findByDateFromPaymentSale(dateInitial, dateFinal).list
       val totalsPayments = ItemReportSaleTypePayment.findByDate(dateInitial, dateFinal).totals

       var HTML_REPORT = "<html> <head> <style>.div-title{width: 100%; height: 30px; border-bottom: 2px solid black;}.div-filters{padding-top: 10px; width: 100%; border-bottom: 1px solid gray;}.title{text-align: center;}.filters{padding: 5px}.div-list{width: 100%;}.line{ font-size: 12px;padding: 5px; padding-left: 5px; }.line-back{background-color: #eee}.code-line{}.code-line-big{font-weight: bold;}.red{color: red;}.stock{padding-top: 5px;}.stock-special{padding-top: 5px;}</style> </head> <body>"

       HTML_REPORT += "<div class ='div-title'>"
       HTML_REPORT += "    <h2 class ='title'>${App.getString(R.string.sales_by_payment)}</h2>"
       HTML_REPORT += "</div>"

       HTML_REPORT += "<div class ='div-filters'>"
       HTML_REPORT += "     <div class ='filters'>${App.getString(R.string.date)}"

       HTML_REPORT += if (verifyIfDayIsDiferent(dateInitial, dateFinal)) {
           " : ${formatDateShowTextField(dateInitial)} ${App.getString(R.string.and)} ${formatDateShowTextField(dateFinal)}</div>"
       } else {
           " : ${formatDateShowTextField(dateInitial)}</div>"
       }
       // A null total prints as zero money.
       HTML_REPORT += "     <div class ='filters'>${App.getString(R.string.paid)} : ${formaterToMoneyWithSign(totalsPayments.valueNowTotal?.toDouble() ?: 0.0)}</div>"
       HTML_REPORT += "     <div class ='filters'>${App.getString(R.string.pending)} : ${formaterToMoneyWithSign(totalsPayments.valueToReceiptTotal?.toDouble() ?: 0.0)}</div>"
       HTML_REPORT += "     <div class ='filters'>${App.getString(R.string.total)} : ${formaterToMoneyWithSign(totalsPayments.valueTotal?.toDouble() ?: 0.0)}</div>"
       HTML_REPORT += "</div>"

       HTML_REPORT += "<div class ='div-list'>"
       var colorLine = true
       listPayments?.map { item ->
           if(colorLine) {
               HTML_REPORT += "<div class ='line line-back'>"
               colorLine = false
           }else{
               HTML_REPORT += "<div class ='line'>"
               colorLine = true
           }
           HTML_REPORT += "   <div class ='code-line'>${item.desc ?: ""}</div>"
           HTML_REPORT += "   <div class ='code-line code-line-big'>${formaterToMoneyWithSign(item.value?.toDouble() ?: 0.0)}</div>"

           HTML_REPORT += " </div>"
       }
       HTML_REPORT += " </div>"

       HTML_REPORT += " </div></body></html>"

       return HTML_REPORT
    }


   fun generateExpenses(dateInitial: Date, dateFinal: Date, onlyPaid: Int, typeSelected: TypeExpense?, list: List<Expense>): String {

       // Null prices add 0 to every total.
       val totalExpense = list.fold(BigDecimal(0)) { result, item ->
           adMLSDefaultScale(result, BigDecimal(item?.price?.toDouble() ?: 0.0))
       }
       val totalExpensePending = list.fold(BigDecimal(0)) { result, item ->
           if(item.paid ?: 0 == 0) {
               adMLSDefaultScale(result, BigDecimal(item?.price?.toDouble() ?: 0.0))
           }else{
               result
           }
       }
       // Paid is derived rather than summed, so any paid value other than 0 or null counts as
       // paid. Example: prices 10 and 5 unpaid plus 3 with paid=1 give total 18, pending 15, paid
       // 3.
       val totalExpensePaid = subMLSDefaultScale(totalExpense, totalExpensePending)

       var HTML_REPORT = "<html> <head> <style>.div-title{width: 100%; height: 30px; border-bottom: 2px solid gray;}.div-filters{padding-top: 10px; width: 100%; border-bottom: 1px solid gray;}.title{text-align: center;}.filters{padding: 5px}.div-list{width: 100%; border-bottom: 2px solid black;}.line{ font-size: 12px;padding: 5px; padding-left: 5px; }.line-back{background-color: #eee}.code-line{}.code-line-big{font-weight: bold;}.red{color: red;}.stock{padding-top: 5px;}.stock-special{padding-top: 5px;}</style> </head> <body>"

       HTML_REPORT += "<div class ='div-title'>"
       HTML_REPORT += "    <h2 class ='title'>${App.getString(R.string.expenses)}</h2>"
       HTML_REPORT += "</div>"

       HTML_REPORT += "<div class ='div-filters'>"
       HTML_REPORT += "     <div class ='filters'>${App.getString(R.string.date)}"

       HTML_REPORT += if (verifyIfDayIsDiferent(dateInitial, dateFinal)) {
           " : ${formatDateShowTextField(dateInitial)} ${App.getString(R.string.and)} ${formatDateShowTextField(dateFinal)}</div>"
       } else {
           " : ${formatDateShowTextField(dateInitial)}</div>"
       }
       // A null type is labelled with R.string.all.
       HTML_REPORT += "     <div class ='filters'>${App.getString(R.string.type)} : ${typeSelected?.desc ?: App.getString(R.string.all)}</div>"
       HTML_REPORT += "     <div class ='filters'>${App.getString(R.string.total)} : ${formaterToMoneyWithSign(totalExpense.toDouble() ?: 0.0)}</div>"
       HTML_REPORT += "     <div class ='filters'>${App.getString(R.string.paid)} : ${formaterToMoneyWithSign(totalExpensePaid.toDouble() ?: 0.0)}</div>"
       HTML_REPORT += "     <div class ='filters'>${App.getString(R.string.pending)} : ${formaterToMoneyWithSign(totalExpensePending.toDouble() ?: 0.0)}</div>"
       HTML_REPORT += "</div>"

       HTML_REPORT += "<div class ='div-list'>"
       var colorLine = true
       list?.map { item ->
           if(colorLine) {
               HTML_REPORT += "<div class ='line line-back'>"
               colorLine = false
           }else{
               HTML_REPORT += "<div class ='line'>"
               colorLine = true
           }
           HTML_REPORT += "   <div class ='code-line'>${App.getString(R.string.description)}:${item.name ?: ""}</div>"
           HTML_REPORT += "   <div class ='code-line'>${App.getString(R.string.date)}:${formatDateShowTextField(item.date)}</div>"


           // Branch order matters: paid wins, then late, then plain pending. A null paid prints no
           // status line.
           if(item.paid != null && item.paid == 1){
               HTML_REPORT += "   <div class ='code-line'>${App.getString(R.string.status_paid)}</div>"
           }else if(item.paid != null && item.paid == 0 && addToDate(item.date!!, 1, 0, 0).compareTo(Date()) <= -1) {
               HTML_REPORT += "   <div class ='code-line'>${App.getString(R.string.status_late_payment)}</div>"
           }else if(item.paid != null && item.paid == 0){
               HTML_REPORT += "   <div class ='code-line'>${App.getString(R.string.status_pending)}</div>"
           }

            // Each row needs a price. The totals above treat a null price as 0, but this line does
            // not.
            HTML_REPORT += "   <div class ='code-line-big'>${App.getString(R.string.value)}:${formaterToMoneyWithSign(item.price!!)}</div>"

           HTML_REPORT += " </div>"
       }
       HTML_REPORT += " </div>"

       HTML_REPORT += " </div></body></html>"

       return HTML_REPORT
    }


}
