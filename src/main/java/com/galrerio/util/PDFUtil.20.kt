package com.galrerio.util

import android.content.Context
import android.print.PdfConverterCallBack
import com.galrerio.R
import com.galrerio.enums.EnumMovimentAddType
import com.galrerio.model.Client
import com.galrerio.model.Expense
import com.galrerio.model.HistPay
import com.galrerio.model.Payment
import com.galrerio.model.report.ItemReportCashMoviment
import com.galrerio.model.report.TotalReportCashMoviment
import com.galrerio.util.application.App
import java.util.Date

class PDFUtil : PdfConverterCallBack {

    companion object {
        /**
         * Shared by every instance because it lives in the companion.
         */
        private var onDocWriteFinished: (() -> Unit)? = null
    }

    // Builds the HTML of the cash movement report: filter header, totals and one block per movement.
    fun generateCashMoviment(dateInitial: Date, dateFinal: Date, totals: TotalReportCashMoviment, list: List<ItemReportCashMoviment>): String {
        val close = "</div>"
        val div = "<div class ='%s'>"
        var html = "<html> <head> <style>.div-title{width: 100%; height: 30px; border-bottom: 2px solid gray;}.div-filters{padding-top: 10px; width: 100%; border-bottom: 1px solid gray;}.title{text-align: center;}.filters{padding: 5px}.div-list{width: 100%; border-bottom: 2px solid black;}.line{ font-size: 12px;padding: 5px; padding-left: 5px; }.line-back{background-color: #eee}.code-line{}.code-line-big{font-weight: bold;}.red{color: red;}.stock{padding-top: 5px;}.stock-special{padding-top: 5px;} .negative{color:red}.positive{color:green} .txtR{text-align: right;} .bigger{font-size: medium; !importante;}</style> </head> <body>"

        html += div.format("div-title") + "    <h2 class ='title'>" + App.getString(R.string.cash_register_movement) + "</h2>"
        html += close
        html += div.format("div-filters")

        html += "     <div class ='filters'>" + App.getString(R.string.date)
        // A range is shown only when the dates fall on different days; otherwise only the start
        // date appears.
        if(DateUtil.verifyIfDayIsDiferent(dateInitial,dateFinal)){
            // This close ends the "filters" div opened above.
            html += " : " + DateUtil.formatDateShowTextField(dateInitial) + " " + App.getString(R.string.and) + " " + DateUtil.formatDateShowTextField(dateFinal) + close
        }else{
            html += " : " + DateUtil.formatDateShowTextField(dateInitial) + close
        }

        html += "     " + div.format("filters positive") + App.getString(R.string.received) + ": " + FormatterUtil.formaterToMoneyWithSign(totals.receivedPositiveTotal ?: 0.0) + close
        html += "     " + div.format("filters negative") + App.getString(R.string.expenses) + ": " + "-" + FormatterUtil.formaterToMoneyWithSign(totals.expenseTotal ?: 0.0) + close
        // A null total fails this check and prints without the dash; only an exact 0.0 gets the
        // literal "-" prefix, and any other value is printed exactly as formatted.
        html += if(totals.receivedNegativeTotal ==0.0){
            "     " + div.format("filters negative") + App.getString(R.string.cancellation) + ": " + "-" + FormatterUtil.formaterToMoneyWithSign(totals.receivedNegativeTotal ?: 0.0) + close
        }else{
            "     " + div.format("filters negative") + App.getString(R.string.cancellation) + ": " + FormatterUtil.formaterToMoneyWithSign(totals.receivedNegativeTotal ?: 0.0) + close
        }

        // Null or zero totals fall to the red branch, so a balance of exactly 0 shows as negative.
        html += if((totals.valueTotal?:0.0)>0){
            "     " + div.format("filters positive") + App.getString(R.string.total_final) + ": " + FormatterUtil.formaterToMoneyWithSign(totals.valueTotal ?: 0.0) + close
        } else{
            "     " + div.format("filters negative") + App.getString(R.string.total_final) + ": " + FormatterUtil.formaterToMoneyWithSign(totals.valueTotal ?: 0.0) + close
        }

        html += close

        html += div.format("div-list")

        // Rows alternate shading starting with the first, so rows 1, 3, 5 get the grey background.
        var isLineOne = true

        for(item in list){
            if (isLineOne) {
                html += div.format("""line line-back""")
                isLineOne = false
            } else{
                html += div.format("""line""")
                isLineOne = true
            }

            var paymentS = ""
            // A null isExpense counts as a received movement, so its model must then be a HistPay
            // or the cast throws.
            if(!(item.isExpense ?: false)){

                val hist = item.model as HistPay

                var clientN = App.getString(R.string.client)
                val pye = hist.payType?.desc
                val date = App.getString(R.string.date) + ": " + DateUtil.formatDateShowTextFieldWithHour(hist.date)
                // Throws if the movement has no value.
                val value = FormatterUtil.formaterToMoneyWithSign(hist.value!!)

                // An id of 0 or less, or a client that is not found, leaves just the bare label.
                if(hist.client.id > 0){
                    val client = Client.findByID(hist.client.id)
                    if(client != null){
                        clientN += ": " + (client.name ?: "")
                    }
                }

                if(hist.payment.id > 0){
                    val payment = Payment.findAllBy(hist.payment.id)
                    // Throws if the payment is not found or its numbers are null; toInt() keeps
                    // the whole part, so installment 2 of 5 reads "2/5".
                    paymentS += App.getString(R.string.installment) + ": " + payment!!.number!!.toInt() + "/" + payment.numberTotal!!.toInt()
                }

                html+="   " + div.format("code-line") + (pye ?: "") + close
                html+="   " + div.format("code-line") + clientN + close
                html+="   " + div.format("code-line") + date + close

                if(paymentS.isNotEmpty()){
                    html+="   " + div.format("code-line") + paymentS + close
                }

                // Any type other than POSITIVE, null included, is shown in red.
                html+=if(hist.type == EnumMovimentAddType.POSITIVE){
                    "   " + div.format("""code-line txtR positive bigger""") + value + close
                }else{
                    "   " + div.format("""code-line txtR negative bigger""") + value + close
                }


            }else{
                val expense = item.model as Expense
                val name = expense.name
                val date = App.getString(R.string.date) + ": " +DateUtil.formatDateShowTextFieldWithHour(expense.date)
                val value = FormatterUtil.formaterToMoneyWithSign(expense.price!!)

                html+="   " + div.format("code-line") + (name ?: "") + close
                html+="   " + div.format("code-line") + date + close
                html+="   " +div.format("""code-line negative txtR bigger""") + " - " + value + close
            }
            // Closes the row div opened at the start of the loop.
            html+=" " + close
        }

        // Closes the div-list container.
        html += " " + close
        
        
        html += "</body></html>"

        return html
    }

    fun convertHtmlToPdfFile(context: Context, htmlAsString: String, fileDestinationPath: String, fileDestinationName: String, onDocWriteFinished: (() -> Unit)?) {
    }

}
