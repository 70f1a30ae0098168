package com.galrerio.util

import android.print.PdfConverterCallBack
import com.galrerio.R
import com.galrerio.model.Client
import com.galrerio.model.report.ItemBalance
import com.galrerio.model.report.ReportBestBuysItem
import com.galrerio.util.application.App
import java.util.Date

/**
 * A single shared instance acts as the PDF converter callback, so the stored completion action is
 * shared by all callers.
 */
object PDFUtil : PdfConverterCallBack {
    private var onDocWriteFinished: (() -> Unit)? = null


    /**
     * The list order sets the ranking: the first item is printed as 1º. An empty list still yields
     * the title and date filters with no rows.
     */
    fun generateHtmlListOfClients(
        list: List<ReportBestBuysItem>,
        dateInitial: Date,
        dateFinal: Date
    ): String {
        var result =
                "<html> <head> <style>.div-title{width: 100%; height: 30px; border-bottom: 2px solid black;}" +
                ".div-filters{padding-top: 10px; width: 100%; }" +
                ".title{text-align: center;}" +
                ".filters{padding: 5px}" +
                ".filters-obs{padding: 5px;color:gray;font-weight: bold;font-size: 10px;}" +
                ".div-products{width: 100%;}" +
                ".product{ font-size: 14px;padding: 5px; padding-left: 5px; height: 40px;}" +
                ".product-back{background-color: rgb(238, 238, 238)}" +
                ".code-line{}" +
                ".stock{padding-top: 5px;}" +
                ".stock-special{padding-top: 5px;}" +
                "</style> </head> <body>"
        result += "<div class ='div-title'>" +
                "    <h2 class ='title'>${App.getString(R.string.pdf_util_msg99)}</h2>" +
                "</div>"
        result += "<div class ='div-filters'>"

        result += "     <div class ='filters'>" + App.getString(R.string.pdf_util_msg100)
        result += ": " + DateUtil.formatDateShowTextField(dateInitial) + "</div>"
        result += "     <div class ='filters'>" + App.getString(R.string.pdf_util_msg101)
        result += ": " + DateUtil.formatDateShowTextField(dateFinal) + "</div>"

        result += "</div>"

        result += "<div class ='div-title'>"

        result += "    <h3 class ='title'>${App.getString(R.string.pdf_util_msg102)}</h3>"

        result += "</div>"

        // Rows alternate shading, and the first row is always the shaded one.
        var back = true
        result += "<div class ='div-products'>"
        var count = 0
        list.forEach { item ->
            count++
            if (back) {
                result += "<div class ='product product-back' style='height: 55px !important;'>"
                back = false
            } else {
                result += "<div class ='product' style='height: 55px;'>"
                back = true
            }
            result += "<div>"
            result += "    <div style='padding-left: 3px;' >${count}º ${item.name ?: ""}</div>"
            // Missing amount and total are shown as 0 instead of being left out.
            result += "    <div style='padding-left: 3px;padding-top: 3px;' >${App.getString(R.string.pdf_util_msg103)}${item.amount ?: 0} -> ${App.getString(R.string.pdf_util_msg104)}${FormatterUtil.formaterToMoneyWithSign(item.total ?: 0.0)}</div>"
            result += " </div>"
            result += " </div>"

        }
        result += " </div>"
        result += " </body></html>"
        // Every '#' is stripped from the whole page, item names included. That is why this style
        // uses rgb() for the shaded row instead of a hex colour, which would be cut to an invalid
        // value.
        return result.replace("#", "")

    }

    /**
     * Runs the stored completion action when the converter reports the write is done. It does
     * nothing if no action is set.
     */
    override fun onWriteFinished() {
        onDocWriteFinished?.let {
            it.invoke()
        }
    }

    fun generateHtmlListOfClients(
        document: Boolean,
        whatsapp: Boolean,
        telephone: Boolean,
        email: Boolean,
        address: Boolean,
        birth: Boolean,
        onlyWithData: Boolean,
        addressText: String?
    ): String? {
        val clients =
            Client.findAllClients(
                document,
                whatsapp,
                telephone,
                email,
                address,
                birth,
                onlyWithData,
                addressText
            )

        // Returns null, not an empty page, when no client matches the filters. Callers have to
        // handle null.
        if (clients.isEmpty()) {
            return null
        }

        var result =
                "<html> <head> <style>.div-title{width: 100%; height: 30px; border-bottom: 2px solid black;}" +
                ".div-filters{padding-top: 10px; width: 100%; }" +
                ".title{text-align: center;}" +
                ".filters{padding: 5px}" +
                ".filters-obs{padding: 5px;color:gray;font-weight: bold;font-size: 10px;}" +
                ".div-products{width: 100%;}" +
                ".product{ font-size: 14px;padding: 5px; padding-left: 5px; height: 40px;}" +
                ".product-back{background-color: #eee}" +
                ".code-line{}" +
                ".stock{padding-top: 5px;}" +
                ".stock-special{padding-top: 5px;}" +
                "</style> </head> <body>"
        result += "<div class ='div-title'>" +
                "    <h2 class ='title'>${App.getString(R.string.clients)}</h2>" +
                "</div>"
        result += "<div class ='div-filters'>"

        // The count is the number of clients returned for the chosen filters, not all clients.
        result += "    <h4 style ='filters'>${App.getString(R.string.total_of_clients)}:${clients.size}</h4>"

        result += "</div>"
        var back = true
        // Row height grows with each optional field shown
        var heightDefault = if (document) 43 else 23

        if (whatsapp) {
            heightDefault += 20
        }

        if (telephone) {
            heightDefault += 20
        }

        if (email) {
            heightDefault += 20
        }

        if (address) {
            heightDefault += 37
        }

        if (birth) {
            heightDefault += 20
        }

        clients.forEach { client ->
            if (back) {
                result += "<div class ='product product-back' style='height: ${heightDefault}px !important;'>"
                back = false
            } else {
                result += "<div class ='product' style='height: ${heightDefault}px;'>"
                back = true
            }
            result += "<div>"
            // These labels are literal text, unlike the title and count, which come from string
            // resources.
            result += "    <div style='padding-left: 3px;' >Name: ${client.name ?: ""}</div>"

            if (document) {
                result += "    <div style='padding-left: 3px;padding-top: 3px;' >Document: ${client.document ?: ""}</div>"
            }

            if (whatsapp) {
                result += "    <div style='padding-left: 3px;padding-top: 3px;' >Whatsapp: ${client.whatsapp ?: ""}</div>"
            }

            if (telephone) {
                result += "    <div style='padding-left: 3px;padding-top: 3px;' >Telephone: ${client.telephone ?: ""}</div>"
            }

            if (email) {
                result += "    <div style='padding-left: 3px;padding-top: 3px;' >Email: ${client.email ?: ""}</div>"
            }

            if (birth) {
                result += "    <div style='padding-left: 3px;padding-top: 3px;' >Birth Date: ${DateUtil.formatDateShowTextField(client.birthDate) ?: ""}</div>"
            }

            if (address) {
                // Address parts are joined with single spaces, so missing parts leave extra spaces
                // rather than being dropped.
                result += "    <div style='padding-left: 3px;padding-top: 3px;' >Address: ${client.address ?: ""} ${client.addressComplement ?: ""} ${client.neighborhood ?: ""} ${client.city ?: ""} ${client.state ?: ""} ${client.cep ?: ""} ${client.country ?: ""}</div>"
            }

            result += " </div>"
            result += " </div>"

        }
        result += " </div>"
        result += " </body></html>"
        // Unlike the best-buys report, '#' is not stripped here, so the #eee colour in the style
        // stays intact.
        return result

    }

    fun generateHtmlBalanceItens(list: List<ItemBalance>): String {
        // Report totals are read only from the first element. An empty list throws
        // IndexOutOfBoundsException, so callers must pass at least one item.
        var totalAmount = list[0].totalStock.toString()
        var priceCost = FormatterUtil.formaterToMoneyWithSign(list[0].totalCost ?: 0.0)
        var priceSale = FormatterUtil.formaterToMoneyWithSign(list[0].totalProducts ?: 0.0)
        var profitTotal = FormatterUtil.formaterToMoneyWithSign(list[0].totalProfit ?: 0.0)
        var profitAvarage = "${FormatterUtil.formaterToMoney(list[0].averagePercentProfitSale)}%/${
            FormatterUtil.formaterToMoneyWithSign(list[0].averageProfitSale)
        }"
        var priceSaleWholesale = FormatterUtil.formaterToMoneyWithSign(list[0].totalValueWholeSale ?: 0.0)
        var profitTotalWholesale = FormatterUtil.formaterToMoneyWithSign(list[0].totalProfitWholeSale ?: 0.0)
        // Below 0.0001, which includes zero and negative values, the percent part is printed as a
        // fixed 0.00% and only the money part is formatted.
        var profitAvarageWholesale = if (list[0].averageWholeSaleProfit < .0001) {
            "0.00%/${FormatterUtil.formaterToMoneyWithSign(list[0].averageWholeSaleProfit)}"
        } else {
            "${FormatterUtil.formaterToMoney(list[0].averagePercentWholeSaleProfit)}%/${
                FormatterUtil.formaterToMoneyWithSign(list[0].averageWholeSaleProfit)
            }"
        }

        var html =
                "<html> <head> <style>.div-title{width: 100%; height: 30px; border-bottom: 2px solid black;}" +
                ".div-filters{padding-top: 10px; width: 100%; border-bottom: 1px solid gray;}" +
                ".title{text-align: center;}" +
                ".filters{padding: 5px}" +
                ".div-products{width: 100%;}" +
                ".product{ font-size: 9px;padding: 5px; padding-left: 5px; }" +
                ".product-back{background-color: #eee}" +
                ".code-line{}" +
                ".stock{padding-top: 5px;}" +
                ".stock-special{padding-top: 5px;}" +
                "</style> </head> <body>"
        html += "<div class ='div-title'>" +
                "    <h2 class ='title'>${App.getString(R.string.balance_products)}</h2>" +
                "</div>"
        html += "<div class ='div-filters'>"

        html += "     <div class ='filters'>" + App.getString(R.string.date)
        // The date shown is the time the report is generated, not a period of the data.
        html += " : ${DateUtil.formatDateShowTextFieldWithHour(Date())}</div>"
        html += "     <div class ='filters'>" + App.getString(R.string.amount) + ":"
        html += " ${totalAmount}</div>"
        html += "     <div class ='filters'>" + App.getString(R.string.total_cost) + ":"
        html += " ${priceCost}</div>"
        html += "     <div class ='filters'>" + App.getString(R.string.total_sale) + ":"
        html += " ${priceSale}</div>"
        html += "     <div class ='filters'>" + App.getString(R.string.total_profit) + ":"
        html += " ${profitTotal}</div>"
        html += "     <div class ='filters'>" + App.getString(R.string.average_profit) + ":"
        html += " ${profitAvarage}</div>"
        html += "     <div class ='filters'>" + App.getString(R.string.total_sale) + "(" + App.getString(
            R.string.wholesale
        ) + "):"
        html += " ${priceSaleWholesale}</div>"
        html += "     <div class ='filters'>" + App.getString(R.string.total_profit) + "(" + App.getString(
            R.string.wholesale
        ) + "):"
        html += " ${profitTotalWholesale}</div>"
        html += "     <div class ='filters'>" + App.getString(R.string.average_profit) + "(" + App.getString(
            R.string.wholesale
        ) + "):"
        html += " ${profitAvarageWholesale}</div>"

        var back = true
        html += "<div class ='div-products'>"
        list.forEach { item ->
            if (back) {
                html += "<div class ='product product-back'>"
                back = false
            } else {
                html += "<div class ='product'>"
                back = true
            }
            html += "   <div class ='code-line'>${item.categDesc ?: ""} - ${item.typeDesc ?: ""}</div>"
            // The !! on the category fields throws NullPointerException if any of them is null, so
            // every item must have these totals filled in. The category and type names fall back
            // to empty text instead.
            html += "   <div class ='code-line'>${App.getString(R.string.total_stock)}: ${item.estoqCateg!!}</div>"
            html += "   <div class ='code-line'>${App.getString(R.string.total_cost)}: ${FormatterUtil.formaterToMoneyWithSign(item.costCateg!!)}</div>"
            html += "   <div class ='code-line'>${App.getString(R.string.total_sale)}: ${FormatterUtil.formaterToMoneyWithSign(item.valueTotalCateg!!)}</div>"
            html += "   <div class ='code-line'>${App.getString(R.string.total_profit)}: ${FormatterUtil.formaterToMoneyWithSign(item.profitTotalCateg!!)}</div>"
            // A missing percent is shown as 0, while the money value beside it is required to be
            // non-null.
            val profitPercent = FormatterUtil.formaterToMoney(item.profitPercentCateg ?: 0.0)
            html += "   <div class ='code-line'>${App.getString(R.string.average_profit)}: ${profitPercent}% / ${
                FormatterUtil.formaterToMoneyWithSign(
                    item.profitValueCateg!!
                )
            }</div>"
            html += " </div>"
        }
        html += " </div>"
        html += "</body></html>"
        return html
    }
}
