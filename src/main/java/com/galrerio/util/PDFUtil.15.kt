package com.galrerio.util

import android.print.PdfConverterCallBack
import com.galrerio.R
import com.galrerio.extension.adMLSDefaultScale
import com.galrerio.model.ShSalesProduct
import com.galrerio.model.ShSalesProductCategory
import com.galrerio.model.report.ReportDebtMonth
import com.galrerio.util.application.App
import java.math.BigDecimal
import java.util.Date

class PDFUtil : PdfConverterCallBack {

    // Builds the HTML for the monthly installment report: totals first, then one block per installment.
    fun generateInstallmentByMonth(descMonth: String, list: List<ReportDebtMonth>): String {
        var html = "" +
            "<html>" +
            " <head> " +
            "<style>" +
            ".div-title{" +
            "width: 100%; height: 30px; border-bottom: 2px solid black;" +
            "}" +
            ".div-filters{" +
            "padding-top: 10px; width: 100%; border-bottom: 1px solid gray;" +
            "}" +
            ".title{" +
            "text-align: center;" +
            "}" +
            ".filters{" +
            "padding: 5px" +
            "}" +
            ".div-list{" +
            "width: 100%;" +
            "}" +
            ".line{ font-size: 12px;" +
            "padding: 5px; padding-left: 5px; " +
            "}" +
            ".line-back{" +
            "background-color: #eee" +
            "}" +
            ".code-line{" +
            "}" +
            ".code-line-big{" +
            "font-weight: bold;" +
            "}" +
            ".red{" +
            "color: red;" +
            "}" +
            ".stock{" +
            "padding-top: 5px;" +
            "}" +
            ".stock-special{" +
            "padding-top: 5px;" +
            "}" +
            "</style> " +
            "</head> " +
            "<body>" +
            "<div class ='div-title'>" +
            "    <h2 class ='title'>" + App.getString(R.string.installment) + "</h2>" +
            "</div>"

        // This block stays open so the three totals below land inside it. It is closed after
        // pending.
        html += "<div class ='div-filters'>"
        html += "     <div class ='filters'>" + App.getString(R.string.date) + ": " + descMonth + "</div>"

        var valueTotal = BigDecimal("0")
        var valuePending = BigDecimal("0")
        var valuePaid = BigDecimal("0")

        for (item in list) {
            // Each installment counts at valueChangeOriginal when that is non-null and non-zero,
            // otherwise at valueFull; a null valueFull then counts as zero.
            valueTotal = if (item.valueChangeOriginal ?: 0.0 == 0.0) valueTotal.add(BigDecimal(item.valueFull ?: 0.0)) else valueTotal.add(
                BigDecimal(
                    item.valueChangeOriginal
                        ?: 0.0
                )
            )

            if (item.paid == 1) {
                valuePaid = if (item.valueChangeOriginal ?: 0.0 == 0.0) valuePaid.add(BigDecimal(item.valueFull ?: 0.0)) else valuePaid.add(
                    BigDecimal(
                        item.valueChangeOriginal
                            ?: 0.0
                    )
                )
            } else {
                // An unpaid installment adds its partial valuePay to the paid total, and only the
                // rest goes to pending. For example, an amount of 100 with valuePay 30 adds 30 to
                // paid and 70 to pending.
                valuePaid = valuePaid.add(BigDecimal(item.valuePay ?: 0.0))
                valuePending = if (item.valueChangeOriginal ?: 0.0 == 0.0) valuePending.add(BigDecimal(item.valueFull ?: 0.0)) else valuePending.add(
                    BigDecimal(
                        item.valueChangeOriginal
                            ?: 0.0
                    )
                )
                valuePending = valuePending.subtract(BigDecimal(item.valuePay ?: 0.0))
            }

            // The running totals are rescaled after every item, not once after the loop, so each
            // later sum starts from the rescaled value.
            valueTotal = valueTotal.adMLSDefaultScale(BigDecimal(0))
            valuePending = valuePending.adMLSDefaultScale(BigDecimal(0))
            valuePaid = valuePaid.adMLSDefaultScale(BigDecimal(0))
        }

        html += "     <div class ='filters'>" + App.getString(R.string.total) + ": "
        html += FormatterUtil.formaterToMoneyWithSign(valueTotal.toDouble()) + "</div>"

        html += "     <div class ='filters'>" + App.getString(R.string.paid) + ": "
        html += FormatterUtil.formaterToMoneyWithSign(valuePaid.toDouble()) + "</div>"

        html += "     <div class ='filters'>" + App.getString(R.string.pending) + ": "
        html += FormatterUtil.formaterToMoneyWithSign(valuePending.toDouble()) + "</div>"

        html += "</div>"

        // Rows alternate between shaded and plain backgrounds, starting with a shaded row.
        var stripped = true

        html += "<div class ='div-list'>"
        for (item in list) {
            val backColor = stripped

            if (backColor) {
                html += "<div class ='line line-back'>"
                stripped = false
            } else {
                html += "<div class ='line'>"
                stripped = true
            }

            var codeLine = BigDecimal("0")

            if (item.paid == 1) {
                codeLine = codeLine.add(
                    if (item.valueChangeOriginal ?: 0.0 == 0.0) BigDecimal(
                        item.valueFull
                            ?: 0.0
                    ) else BigDecimal(item.valueChangeOriginal ?: 0.0)
                )
            } else {
                codeLine = codeLine.add(BigDecimal(0))
                codeLine = codeLine.add(if (item.valueChangeOriginal ?: 0.0 == 0.0) BigDecimal(item.valueFull ?: 0.0) else BigDecimal(item.valueChangeOriginal ?: 0.0))
                // For an unpaid installment, the figure shown is its amount minus item.value, not
                // minus valuePay.
                codeLine = codeLine.subtract(BigDecimal(item.value ?: 0.0))
            }

            html += "   <div class ='code-line'>" + (item.clientName?:"") + "</div>"
            html += "   <div class ='code-line'>" + App.getString(R.string.date) + ": " + DateUtil.formatDateShowTextField(item.date) + "</div>"
            html += "   <div class ='code-line'>" + App.getString(R.string.paid) + ": " + FormatterUtil.formaterToMoneyWithSign(codeLine.toDouble()) + "</div>"

            if (item.valueChangeOriginal ?: 0.0 == 0.0) {
                // Here valueFull must be non-null whenever valueChangeOriginal is null or zero, or
                // this throws.
                html += "   <div class ='code-line-big'>" + App.getString(R.string.total) + ": " + FormatterUtil.formaterToMoneyWithSign(item.valueFull!!) + "</div>"
            } else {
                html += "   <div class ='code-line-big'>" + App.getString(R.string.total) + ": " + FormatterUtil.formaterToMoneyWithSign(item.valueChangeOriginal!!) + "</div>"
            }

            when {
                item.paid == 1 -> html += "   <div class ='code-line'>" + App.getString(R.string.status) + ": " + App.getString(R.string.paid) + "</div>"
                // This branch is reached only when paid is 0, and then date must be non-null or
                // this throws. An installment is late once the date shifted by addToDate is before
                // now. A paid value other than 0 or 1 writes no status line.
                item.paid == 0 && DateUtil.addToDate(item.date!!, 1, 0, 0).before(Date()) -> html += "   <div class ='code-line'>" + App.getString(R.string.status) + ": " + App.getString(R.string.late_payment) + "</div>"
                item.paid == 0 -> html += "   <div class ='code-line'>" + App.getString(R.string.status) + ": " + App.getString(R.string.pending) + "</div>"
            }

            html += " </div>"
        }
        html += " </div>"

        html += "</body></html>"

        return html
    }

    /**
     * Returns a new list in the order of all, which is empty when nothing matches.
     */
    fun getListShSalesProductCategory(product: ShSalesProduct, all: List<ShSalesProductCategory>): List<ShSalesProductCategory> {
        val listFiltered = mutableListOf<ShSalesProductCategory>()

        for (item in all) {
            // A category with no salesProduct compares as id 0, so it matches only a product whose
            // id is 0.
            if (item.salesProduct?.id ?: 0 == product.id) {
                listFiltered.add(item)
            }
        }

        return listFiltered
    }

}
