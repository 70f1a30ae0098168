package com.galrerio.util

import android.print.PdfConverterCallBack
import com.galrerio.R
import com.galrerio.extension.adMLSDefault
import com.galrerio.extension.adMLSDefaultScale
import com.galrerio.extension.orZero
import com.galrerio.extension.subMLSDefault
import com.galrerio.extension.subMLSDefaultScale
import com.galrerio.model.Expense
import com.galrerio.model.report.ReportProfitItem
import com.galrerio.model.report.ReportProfitProductsItem
import com.galrerio.util.DateUtil.formatDateShowTextField
import com.galrerio.util.FormatterUtil.formaterToMoneyWithSign
import com.galrerio.util.application.App
import java.math.BigDecimal
import java.util.Date

object PDFUtil : PdfConverterCallBack {

    fun generateHtmlProfit(dateInitial: Date, dateFinal: Date, includeExpenses: Boolean): String {

        val profit = ReportProfitItem.findByDate(dateInitial, dateFinal, null, emptyList())

        val expenses = Expense.listByDate(dateInitial, dateFinal, true, 0)

        profit.run {

            // tProfit is written back onto the report item before anything else, because
            // totalProfit and totalResultProfit below read profit.tProfit. A null tSales or tCost
            // counts as zero here.
            profit.tProfit = BigDecimal(tSales ?: 0.0).subMLSDefault(BigDecimal(tCost ?: 0.0)).roundDefault().toDouble()

            var totalExpense = BigDecimal("0")

            expenses.forEach {
                // Each running sum is rounded, so the total is built from rounded partial sums. An
                // expense with a null price adds zero. The total is always computed, but it only
                // affects the output when includeExpenses is true.
                totalExpense = totalExpense.adMLSDefault(BigDecimal(it.price.orZero())).roundDefault()
            }

            // tDiscount must be non-null here, or the report throws before any HTML is built.
            // BigDecimal(Double) takes the exact binary value of the double, for example 0.1
            // becomes 0.1000000000000000055…, so later scale and rounding steps decide what is
            // shown.
            val totalProfit = BigDecimal(profit.tProfit.orZero()).adMLSDefaultScale(BigDecimal(tDiscount!!))
                .subMLSDefaultScale(BigDecimal(tTax ?: 0.0))

            // This starts from tProfit alone, with no discount or tax. It is the base for the net
            // profit and the profit without tax.
            val totalResultProfit = BigDecimal(profit.tProfit.orZero()).roundDefault()

            // Expenses are only deducted when they are part of the report
            val totalNetProfit = if (includeExpenses) totalResultProfit.subMLSDefaultScale(totalExpense) else totalResultProfit

            // Tax is taken from the net figure, so when includeExpenses is true both the expenses
            // and the tax are deducted.
            val totalProfitNoTax = totalNetProfit.subMLSDefaultScale(BigDecimal(tTax.orZero()))

            // The sale is tSales combined with the discount through adMLSDefault and with the
            // additions through subMLSDefault. It is shown as a separate line next to tSales.
            val totalSale = BigDecimal(tSales.orZero()).adMLSDefault(BigDecimal(tDiscount.orZero()))
                .subMLSDefault(BigDecimal(tAdditions.orZero()))

            // tCost, tDiscount, tAdditions, tSales, tPayNow and tDebit must all be non-null, or
            // building the string throws. The expenses line is left out entirely when
            // includeExpenses is false.
            val html = "<html> <head> <style>.div-title{width: 100%; height: 30px; border-bottom: 2px solid black;}" +
                ".div-filters{padding-top: 10px; width: 100%; }.title{text-align: center;}.title-result{text-align: left;}" +
                ".filters{padding: 5px}.div-products{width: 100%;}.product{ font-size: 14px;padding: 5px; padding-left: 5px; height: 40px;}" +
                ".product-back{background-color: #eee}.code-line{}.stock{padding-top: 5px;}.stock-special{padding-top: 5px;}" +
                ".div-title-sub{width: 100%; height: 30px; border-bottom: 2px solid black;}</style>" +
                " </head> <body>" +
                "<div class ='div-title'>" +
                "    <h2 class ='title'>${App.getString(R.string.profits)}</h2>" +

                "</div>" +
                "<div class ='div-filters'>" +
                "     <div class ='filters'>${App.getString(R.string.initial_date)}: ${formatDateShowTextField(dateInitial)}</div>" +
                "     <div class ='filters'>${App.getString(R.string.final_date)}: ${formatDateShowTextField(dateFinal)}</div>" +
                "</div>" +

                "<div class ='div-title-sub'>" +
                "    <h2 class ='title-result'>${App.getString(R.string.totals)}</h2>" +

                "</div>" +
                "<div class ='div-filters'>" +
                "     <div class ='filters'>${App.getString(R.string.total_cost)}: ${formaterToMoneyWithSign(tCost!!)}</div>" +

                if(includeExpenses) {
                    "     <div class ='filters'>${App.getString(R.string.total_expenses)}: ${formaterToMoneyWithSign(totalExpense.toDouble())}</div>"
                }else {
                    ""
                } +

                "     <div class ='filters'>${App.getString(R.string.total_discount)}: ${formaterToMoneyWithSign(tDiscount!!)}</div>" +
                "     <div class ='filters'>${App.getString(R.string.report_profit_msg6)} ${formaterToMoneyWithSign(totalProfit.toDouble())}</div>" +
                "     <div class ='filters'>${App.getString(R.string.report_profit_msg7)} ${formaterToMoneyWithSign(totalProfitNoTax.toDouble())}</div>" +
                "</div>" +

                "<div class ='div-title-sub'>" +
                "    <h2 class ='title-result'>${App.getString(R.string.detail)}</h2>" +

                "</div>" +
                "<div class ='div-filters'>" +
                "     <div class ='filters'>${App.getString(R.string.report_profit_msg10)} ${formaterToMoneyWithSign(totalSale.toDouble())}</div>" +
                "     <div class ='filters'>${App.getString(R.string.total_discount)}: ${formaterToMoneyWithSign(tDiscount!!)}</div>" +
                "     <div class ='filters'>${App.getString(R.string.total_additions)}: ${formaterToMoneyWithSign(tAdditions!!)}</div>" +
                "     <div class ='filters'>${App.getString(R.string.total_sale)}: ${formaterToMoneyWithSign(tSales!!)}</div>" +
                "</div>" +

                "<div class ='div-title-sub'>" +
                "    <h2 class ='title-result'>${App.getString(R.string.payments)}</h2>" +

                "</div>" +
                "<div class ='div-filters'>" +
                "     <div class ='filters'>${App.getString(R.string.report_profit_msg15)}${formaterToMoneyWithSign(tPayNow!!)}</div>" +
                "     <div class ='filters'>${App.getString(R.string.report_profit_msg16)}${formaterToMoneyWithSign(tDebit!!)}</div>" +
                "</div>" +

                " </body></html>"

            // run is inline, so this return leaves generateHtmlProfit itself.
            return html

        }

    }

    fun generateHtmlProfitByProduct(
        list: List<ReportProfitProductsItem>,
        dateInitial: Date,
        dateFinal: Date
    ): String {

        var html = "<html> <head> <style>.div-title{width: 100%; height: 30px; border-bottom: 2px solid black;}" +
            ".div-filters{padding-top: 10px; width: 100%; }.title{text-align: center;}.title-sub{text-align: left;}" +
            ".filters{padding: 5px}.div-products{width: 100%;}.product{ font-size: 14px;padding: 5px; padding-left: 5px; height: 40px;}" +
            ".product-back{background-color: #eee}.code-line{}.stock{padding-top: 5px;}.stock-special{padding-top: 5px;}</style>" +
            " </head> <body>" +
            "<div class ='div-title'>" +
            "    <h2 class ='title'>${App.getString(R.string.profit_by_product)}</h2>" +

            "</div>" +
            "<div class ='div-filters'>" +
            "     <div class ='filters'>${App.getString(R.string.initial_date)}: ${formatDateShowTextField(dateInitial)}</div>" +
            "     <div class ='filters'>${App.getString(R.string.final_date)}: ${formatDateShowTextField(dateFinal)}</div>" +
            "</div>" +

            "<div class ='div-title'>" +
            "    <h2 class ='title-sub'>${App.getString(R.string.products)}</h2>" +

            "</div>" +
            "<div class ='div-products'>"

        // Alternates the background of the product rows
        var odd = true

        var code: String
        var name: String

        for ((index, product) in list.withIndex()) {

            // The first row, index 0, gets the grey product-back style, and rows then alternate.
            html += if (odd) {
                odd = false

                "<div class ='product product-back' style='height: 130px !important;'>"

            } else {
                odd = true

                "<div class ='product' style='height: 130px;'>"
            }

            // Numbering starts at 1, so index 0 shows as "1º : " followed by the code. code must
            // be non-null.
            code = "${index + 1}º : ${product.code!!}"

            // A null name renders as an empty line, not as "null".
            name = product.name ?: ""

            // amount, totalCost, totalSell and totalProfit must be non-null, or the whole list
            // fails to render.
            html += "    <div style='padding-left: 3px;padding-top: 3px;' >$code</div>" +
                "    <div style='padding-left: 3px;padding-top: 3px;' >$name</div>" +
                "    <div style='padding-left: 3px;padding-top: 3px;' >${App.getString(R.string.amount)}: ${product.amount?.toString()!!}</div>" +
                "    <div style='padding-left: 3px;padding-top: 3px;' >${App.getString(R.string.total_cost)}: ${formaterToMoneyWithSign(product.totalCost!!)}</div>" +
                "    <div style='padding-left: 3px;padding-top: 3px;' >${App.getString(R.string.total_sale)}: ${formaterToMoneyWithSign(product.totalSell!!)}</div>" +
                "    <div style='padding-left: 3px;padding-top: 3px;' >${App.getString(R.string.total_profit)}: ${formaterToMoneyWithSign(product.totalProfit!!)}</div>" +
                " </div>"
        }

        // Closes the div-products container opened before the loop. An empty list still yields a
        // valid page with no rows.
        html += " </div>" +
            "</body></html>"

        return html
    }
}
