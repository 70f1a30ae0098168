package com.galrerio.util

import android.print.PdfConverterCallBack
import com.galrerio.R
import com.galrerio.model.report.ReportBalanceSaleItem
import com.galrerio.model.report.ReportBalanceSaleItemProduct
import com.galrerio.model.report.ReportBalanceSaleItemSale
import com.galrerio.util.application.App
import java.util.Date

class PDFUtil : PdfConverterCallBack {

    // Builds the HTML text of the balance sales report from a report item and the chosen dates and options.
    fun generateHtmlBalanceSales(
        item: ReportBalanceSaleItem,
        dateInitial: Date,
        dateFinal: Date,
        includeAdditionsWithProfit: Boolean,
        includeAdditions: Boolean,
        includeExpense: Boolean,
        includeCost: Boolean,
        firstObs: String,
        secondsObs: String,
    ): String {

        // Cost shows only when includeCost is set, expenses only with includeExpense, and
        // additions when either addition flag is set. Null totals print as 0.
        var html = "<html> <head> <style>" +
                ".div-title{" +
                "width: 100%; " +
                "height: 30px; " +
                "border-bottom: 2px solid black;" +
                "}" +
                ".div-filters{" +
                "padding-top: 10px; " +
                "width: 100%; " +
                "}" +
                ".title{" +
                "text-align: center;" +
                "}" +
                ".filters{" +
                "padding: 5px" +
                "}" +
                ".filters-obs{" +
                "padding: 5px;" +
                "color:gray;" +
                "font-weight: bold;" +
                "font-size: 11px;" +
                "}" +
                ".div-products{" +
                "width: 100%;" +
                "}" +
                ".product{ " +
                "font-size: 14px;" +
                "padding: 5px; " +
                "padding-left: 5px;" +
                "}" +
                ".product-back{" +
                "background-color: rgb(238, 238, 238)" +
                "}" +
                ".code-line{" +
                "}" +
                ".stock{" +
                "padding-top: 5px;" +
                "}" +
                ".stock-special{" +
                "padding-top: 5px;" +
                "}" +
                "</style> </head> <body>" +
                "<div class ='div-title'>" +
                "    <h2 class ='title'>${App.getString(R.string.pdf_util_msg1)}</h2>" +
                "</div>" +
                "<div class ='div-filters'>" +
                "     <div class ='filters'>${App.getString(R.string.pdf_util_msg2)}: ${
                    DateUtil.formatDateShowTextField(
                        dateInitial
                    )
                }</div>" +
                "     <div class ='filters'>${App.getString(R.string.pdf_util_msg3)}: ${
                    DateUtil.formatDateShowTextField(
                        dateFinal
                    )
                }</div>" +
                "     <div class ='filters'>${App.getString(R.string.pdf_util_msg4)}: ${item.totalProduct ?: 0}</div>" +
                "" + (if (includeCost) "     <div class ='filters'>${App.getString(R.string.pdf_util_msg5)}: ${FormatterUtil.formaterToMoneyWithSign(item.totalCost ?: 0.0)}</div>" else "") +
                "     <div class ='filters'>${App.getString(R.string.pdf_util_msg6)}: ${FormatterUtil.formaterToMoneyWithSign(item.totalDiscount ?: 0.0)}</div>" +
                "" + (if (includeExpense) "     <div class ='filters'>${App.getString(R.string.pdf_util_msg7)}: ${FormatterUtil.formaterToMoneyWithSign(item.totalExpenses ?: 0.0)}</div>" else "") +
                "     <div class ='filters'>${App.getString(R.string.pdf_util_msg8)}: ${FormatterUtil.formaterToMoneyWithSign(item.totalSale ?: 0.0)}</div>" +
                "" + (if (includeAdditionsWithProfit || includeAdditions) "     <div class ='filters'>${App.getString(R.string.pdf_util_msg9)}: ${FormatterUtil.formaterToMoneyWithSign(item.totalAdditions ?: 0.0)}</div>" else "") +
                "     <div class ='filters'>${App.getString(R.string.pdf_util_msg10)}: ${FormatterUtil.formaterToMoneyWithSign(item.totalProfit ?: 0.0)}</div>" +
                "     <div class ='filters-obs'>$firstObs</div>" +
                "     <div class ='filters-obs'>$secondsObs</div>" +
                "</div>" +
                "<div class ='div-title'>" +
                "    <h3 class ='title'>${App.getString(R.string.pdf_util_msg105)}</h3>" +
                "</div>" +
                "<div class ='div-products'>"

        // Rows alternate shading and the first row is grey. With three sales, the rows come out
        // grey, plain, grey.
        var flagColorLine = true
        for (itemSale in item.sales) {
            html += if (flagColorLine) {
                flagColorLine = false
                "<div class ='product product-back' style='height: 50px !important;'>"
            } else {
                flagColorLine = true
                "<div class ='product' style='height: 50px;'>"
            }
            html += "<div style='width: 80%;'>"

            // A null idSale prints as "0". The sale value falls back to 0.0 before it is
            // formatted.
            html += "    <div style='padding-left: 3px;' >${App.getString(R.string.pdf_util_msg11)} ${itemSale.idSale ?: "0"} - ${
                DateUtil.formatDateShowTextFieldWithHour(
                    itemSale.date
                )
            } -> ${App.getString(R.string.pdf_util_msg12)}${FormatterUtil.formaterToMoneyWithSign(itemSale.value ?: 0.0)}</div>"
            // A sale with no name shows the msg13 text instead.
            html += "    <div style='padding-left: 3px;padding-top: 3px;' >${itemSale.name ?: App.getString(R.string.pdf_util_msg13)}</div>"
            html += " </div>"

            html += " </div>"
        }
        // Closes the sales list. With no sales, the section title still appears above an empty
        // block.
        html += " </div>"

        // POPULA OS PRODUTOS
        html += "<div class ='div-title'>" +
                "    <h3 class ='title'>${App.getString(R.string.pdf_util_msg14)}</h3>" +
                "</div>" +
                "<div class ='div-products'>"
        // Reset so the product list always starts on a grey row, whatever the number of sales.
        // With one sale the flag is false here and the first product would be plain without this.
        flagColorLine = true
        for (itemProduct in item.products) {
            html += if (flagColorLine) {
                flagColorLine = false
                "<div class ='product product-back' style='height: 50px !important;'>"
            } else {
                flagColorLine = true
                "<div class ='product' style='height: 50px;'>"
            }
            // The two floated columns add up to 100% of the row width.
            html += "<div style='width: 75%;float: left;'>"

            // A null name or code prints as empty text, and a null amount prints as 0.
            html += "    <div style='padding-left: 3px;' >${itemProduct.name ?: ""} -> ${App.getString(R.string.pdf_util_msg15)}${itemProduct.amount ?: 0}</div>"
            html += "    <div style='padding-left: 3px;padding-top: 3px;' >${itemProduct.code ?: ""}</div>"
            html += " </div>"

            // The right column holds only non-breaking spaces, so it takes up its 25% of the row
            // but shows no text.
            html += " <div style='width: 25%;float: right;text-align: end;'>"
            html += "     <div style='padding-right: 10px'>&nbsp;</div>"
            html += "     <div style='padding-right: 10px;padding-top: 3px;'>&nbsp;</div>"
            html += " </div>"

            html += " </div>"
        }
        html += " </div>"
        html += " </body></html>"

        // Every '#' in the finished page is stripped, including any in product names, codes and
        // the two observation texts. The styles above use rgb() rather than hex colors, so they
        // are unaffected.
        return html.replace("#", "")
    }
}
