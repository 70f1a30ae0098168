package com.galrerio.util

import android.print.PdfConverterCallBack
import com.galrerio.R
import com.galrerio.extension.adMLSDefaultScale
import com.galrerio.model.CategoryValue
import com.galrerio.model.Client
import com.galrerio.model.Product
import com.galrerio.model.ShSalesProduct
import com.galrerio.model.ShSalesProductCategory
import com.galrerio.model.Shsale
import com.galrerio.model.Store
import com.galrerio.model.TypeProduct
import com.galrerio.model.report.ReportSellCategoryItem
import com.galrerio.util.application.App
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Date

/**
 * Builds HTML strings for sale receipts and reports that are later turned into PDFs. Methods read
 * related records through the model finders while building.
 */
class PDFUtil : PdfConverterCallBack {

    fun clientHtmlAppointmentList(
        store: Store,
        sale: Shsale,
        client: Client?,
        clientFull: Boolean,
        isUniqueDay: Boolean
    ): String {
        // A missing client becomes a placeholder with id 0, so the client block below is skipped
        // and only the date and total are rendered.
        val client: Client = if (client == null) {
            val c = Client()
            c.id = 0
            c
        } else client
        var html = ""

        val dtNotFormated = DateUtil.formatDateOnlyHourSimpleWithoutSeconds(sale.date)
        // On a single-day listing only the hour is shown, since the day is already implied.
        val dt =
            if (!isUniqueDay) DateUtil.formatDateShowTextFieldWithHour(sale.date) else dtNotFormated
        html += "<div class='content-box'  style='width: 100% !important;'>" +
                "<div class ='header-title' style='width: 100% !important;border-radius: 16px;'> " +
                "   <div class ='content-loja-title' style='text-align: right;width: 55%'>"+
                "<div style='padding-left: 1px'>" + dt + "</div>" +
                "</div>"

        // A null total counts as zero; zero or negative totals leave the cell empty instead of
        // printing a value.
        val total: String = if ((sale.total ?: 0.00) > 0)
            FormatterUtil.formaterToMoneyWithSign((sale.total ?: 0.00)) else ""

        html += "    <div class ='content-loja-title' style='text-align: right;width: 45%'><div style='padding-right: 10px;padding-right: 3px'>" + total + " </div>" +
                "</div>"

        // Closes the header-title div; content-box stays open until the end.
        html += "</div>"
        if (client.id != 0) {
            html += "<div id='idCliente' class='margin-tb' style='width: 100% !important;'>"

            html += "<span class='content-label'>${App.getString(R.string.client)}:</span>"

            var clientDesc = client.name ?: App.getString(R.string.uninformed)
            // The document is prefixed only when the client has a non-empty one and the store flag
            // is exactly 1.
            if ((client.document ?: "") != "" && store.documentInNewSalesReceipt != null && store.documentInNewSalesReceipt == 1) {
                clientDesc = "${client.document ?: ""} - $clientDesc"
            }

            html += "<span class='content-value' style='width: 100% !important;'>${clientDesc}</span>"
            html += "</div>"
            // Contact and address rows are added only for the full layout, with empty text for
            // null fields.
            if (clientFull) {
                html += "<div id='idTelefone' class='margin-tb'>"
                html += "<span class='content-label'>${App.getString(R.string.phone)}:</span>"
                html += "<span class='content-value'>${client.telephone ?: ""}</span>"
                html += "</div>"
                html += "<div id='idWhatsapp' class='margin-tb'>"
                html += "<span class='content-label'>${App.getString(R.string.whatsapp)}:</span>"
                html += "<span class='content-value'>${client.whatsapp ?: ""}</span>"
                html += "</div>"
                html += "<div id='idEndereco' class='margin-tb'>"
                html += "<span class='content-label'>${App.getString(R.string.address)}:</span>"
                html += "<span class='content-value'>${client.address ?: ""}</span>"
                html += "</div>"
                html += "<div id='idComplemento' class='margin-tb'>"
                html += "<span class='content-label'>${App.getString(R.string.complement)}:</span>"
                html += "<span class='content-value'>${client.addressComplement ?: ""}</span>"
                html += "</div>"
                html += "<div id='idBairro' class='margin-tb'>"
                html += "<span class='content-label'>${App.getString(R.string.neighborhood)}:</span>"
                html += "<span class='content-value'>${client.neighborhood ?: ""}</span>"
                html += "</div>"
                html += "<div id='idCep' class='margin-tb'>"
                html += "<span class='content-label'>${App.getString(R.string.zip_code)}:</span>"
                html += "<span class='content-value'>${client.cep ?: ""}</span>"
                html += "</div>"
                html += "<div id='idCidade' class='margin-tb'>"
                html += "<span class='content-label'>${App.getString(R.string.city)}:</span>"
                html += "<span class='content-value'>${client.city ?: ""}</span>"
                html += "</div>"
                html += "<div id='idEstado' class='margin-tb'>"
                html += "<span class='content-label'>${App.getString(R.string.state)}:</span>"
                html += "<span class='content-value'>${client.state ?: ""}</span>"
                html += "</div>"
            }
        }
        html += "</div>"
        return html
    }


    fun generateHtmlListOfBudget(
        list: List<Shsale>,
        dateInitial: Date,
        dateFinal: Date,
        complete: Boolean
    ): String {
        var html = ""
        // Cabecalho
        html += "<html>" +
                " <head>" +
                " <style>" +
                ".div-title{" +
                "width: 100%; " +
                "height: 30px; " +
                "border-bottom: 2px solid black;" +
                "}" +
                ".div-filters{" +
                "padding-top: 10px; " +
                "width: 100%; " +
                "border-bottom: 1px solid gray;" +
                "}" +
                ".title{" +
                "text-align: center;" +
                "}" +
                ".filters{" +
                "padding: 5px" +
                "}" +
                ".div-products{" +
                "width: 100%;" +
                "}" +
                ".product{" +
                " font-size: 14px;" +
                "padding: 5px; " +
                "padding-left: 5px; " +
                "height: 40px;" +
                "}" +
                ".product-back{" +
                "background-color: #eee" +
                "}" +
                ".code-line{" +
                "" +
                "}" +
                ".stock{" +
                "padding-top: 5px;" +
                "}" +
                ".stock-special{" +
                "padding-top: 5px;" +
                "}" +
                "</style>" +
                " </head>" +
                " <body>"
        // imprimir o Nome do relatório
        html += "<div class ='div-title'>" +
                "    <h2 class ='title'>${App.getString(R.string.list_of_budget)}</h2>"
        html += "</div>"

        // Cabecalho - de datas
        html += "<div class ='div-filters'>"
        html += "     <div class ='filters'>${App.getString(R.string.initial_date)}: ${
            DateUtil.formatDateShowTextField(
                dateInitial
            )
        }</div>"
        html += "     <div class ='filters'>${App.getString(R.string.final_date)}: ${
            DateUtil.formatDateShowTextField(
                dateFinal
            )
        }</div>"

        var totalSale = BigDecimal(0)
        list.forEach {
            // A null sale total counts as zero in the running sum.
            totalSale = totalSale.adMLSDefaultScale(BigDecimal(it.total ?: 0.00))
        }
        html += "    <div class ='filters'>${App.getString(R.string.total_sales)}: ${
            FormatterUtil.formaterToMoneyWithSign(
                totalSale.toDouble()
            )
        }" +
                "&nbsp;&nbsp;"
        html += "</div>"

        // filtros ( data inicial / data final )
        html += "</div>"

        html += "<div class ='div-products'>"

        // impressao da lista de itens
        var i = 1
        list.forEach { item ->
            // ver quantos produtos tem esse sale
            val listSh: List<ShSalesProduct> = if (complete)
                // Line items are loaded only for the complete report. Otherwise the empty list
                // keeps rows at the minimum height with no product lines.
                ShSalesProduct.findBySale(item.id).toMutableList()
            else
                ArrayList()

            val height = if (listSh.isNotEmpty())
                // Fixed row height: 20 for the header lines, 20 per product line and 25 of slack;
                // e.g. 3 products gives 105px. Rows without products stay at 40px.
                20 + (listSh.size * 20) + 25
            else
                40
            // i alternates between 1 and 0 so rows get a striped background, starting with the
            // shaded style on the first row.
            if (i != 0) {
                html += "<div class ='product product-back' style='height: ${height}px !important;'>"
                i = 0
            } else {
                html += "<div class ='product' style='height: ${height}px;'>"
                i = 1
            }

            // dados do produto
            html += "<div style='width: 75%;float: left;'>"
            // id
            val orig = item.originalID
            // && binds tighter than ||, so this reads as "orig is null or 0". Then the sale's own
            // id is shown, otherwise originalID; e.g. orig = 0 with id 57 prints 57, orig = 12
            // prints 12.
            val idItem = if (orig != null && orig == 0 || orig == null) item.id else orig

            html += "    <div style='padding-left: 3px;' >" + App.getString(R.string.budget) + " " + idItem + " - " +
                    DateUtil.formatDateShowTextFieldWithHour(item.date) +
                    "</div>"

            // cliente
            var clientDesc: String = App.getString(R.string.client)
            // A client id of 0 or less, or an id with no record, leaves the generic client label.
            // A found client with a null name prints empty.
            if (item.client.id > 0) {
                val client = Client.findByID(item.client.id)
                if (client != null)
                    clientDesc = client.name ?: ""
            }

            html += "    <div style='padding-left: 3px;padding-top: 3px;' >" +
                    clientDesc +
                    "</div>"

            // produtos
            listSh.forEach { itemShSale ->
                val prod = Product.find(itemShSale.product.id) ?: Product()
                val typeProd = TypeProduct.findByID(prod.type?.id ?: 0) ?: TypeProduct()
                // varre os extras se tiver
                var extras = ""
                // Category values are listed only when the product type flag is exactly 1. A
                // missing product or type falls back to empty defaults, which skip this.
                if (typeProd.withValueCateg != null && typeProd.withValueCateg == 1) {
                    val listShCateg =
                        ShSalesProductCategory.findByProductSale(itemShSale.id).toMutableList()
                    var countCateg = 1
                    listShCateg.forEach { itemShSaleCateg ->
                        // valor da categoria
                        val categVal = CategoryValue.findByID(itemShSaleCateg.categoryValue!!.id)
                        // Every entry after the first is joined with " , ", except the last, which
                        // uses the localized "and"; e.g. A, B, C becomes "A , B and C".
                        if (extras != "") {
                            if (countCateg == listShCateg.size)
                                extras += " ${App.getString(R.string.and)} "
                            else
                                extras += " , "
                        }
                        // Entries lacking a description or amount add nothing but are still
                        // counted, so the "and" rule uses the full list size.
                        if (categVal != null && categVal.desc != null && itemShSaleCateg.amount != null)
                            extras += categVal.desc!! + " -> ${App.getString(R.string.qty)}:" + itemShSaleCateg.amount!!
                        countCateg += 1
                    }
                }
                if (extras != "") {
                    extras = " ( " + extras + " ) "
                }
                // qtd
                if (typeProd.withValueCateg != null && typeProd.withValueCateg == 0) {
                    extras = if (itemShSale.amount == null) ""
                    else
                        " ${App.getString(R.string.qty)}:${itemShSale.amount!!}"

                }
                // line 1
                val lengthCode = if ((extras as CharSequence).length < 27 ?: 0)
                    61 - (extras as CharSequence).length
                else
                    35
                // The code and description are cut first so the extras are appended after them,
                // then the whole line is capped at 62. Long extras can still lose their tail at
                // that cap.
                val line1 = (
                    "${prod.code ?: "00"} - ${prod.description ?: App.getString(R.string.pdf_util_msg64)}"
                        .trunc(lengthCode) + extras
                    ).trunc(62)
                html += "    <div style='padding-left: 3px;padding-top: 3px' >" + line1 +
                        "&nbsp;" + FormatterUtil.formaterToMoneyWithSign(itemShSale.totalValue ?: 0.00) +
                        "</div>"
            }

            html += " </div>"
            // imprime o total do sale
            html += " <div style='width: 25%;float: right;text-align: end;'>" +
                    "     <div style='padding-right: 10px;padding-top: 3px;'>" +
                    App.getString(R.string.total_value) + ":" +
                    FormatterUtil.formaterToMoneyWithSign(item.total ?: 0.00) +
                    "</div>"
            html += " </div>"

            html += " </div>"
        }
        html += " </div>"

        html += "</body>" +
                "</html>"

        return html
    }


    fun generateHtmlSalesByCategory(
        list: List<ReportSellCategoryItem>,
        dateInitial: Date,
        dateFinal: Date,
        swStockOptions: Boolean
    ): String {
        var html = ""
        // Cabecalho
        html += "<html>" +
                " <head>" +
                " <style>" +
                ".div-title{" +
                "width: 100%; " +
                "height: 30px; " +
                "border-bottom: 2px solid black;" +
                "}" +
                ".div-filters{" +
                "padding-top: 10px; " +
                "width: 100%; " +
                "border-bottom: 1px solid gray;" +
                "}" +
                ".title{" +
                "text-align: center;" +
                "}" +
                ".filters{" +
                "padding: 5px" +
                "}" +
                ".div-products{" +
                "width: 100%;" +
                "}" +
                ".product{" +
                " font-size: 14px;" +
                "padding: 5px; " +
                "padding-left: 5px; " +
                "height: 40px;" +
                "}" +
                ".product-back{" +
                "background-color: #eee" +
                "}" +
                ".code-line{" +
                "" +
                "}" +
                ".stock{" +
                "padding-top: 5px;" +
                "}" +
                ".stock-special{" +
                "padding-top: 5px;" +
                "}" +
                "</style>" +
                " </head>" +
                " <body>"
        // imprimir o Nome do relatório
        html += "<div class ='div-title'>" +
                "    <h2 class ='title'>${App.getString(R.string.sales_by_category)}</h2>"
        html += "</div>"

        // Cabecalho - de datas
        html += "<div class ='div-filters'>"
        html += "     <div class ='filters'>${App.getString(R.string.initial_date)}: ${
            DateUtil.formatDateShowTextField(
                dateInitial
            )
        }</div>"
        html += "     <div class ='filters'>${App.getString(R.string.final_date)}: ${
            DateUtil.formatDateShowTextField(
                dateFinal
            )
        }</div>"
        // filtros ( data inicial / data final )
        html += "</div>"

        html += "<div class ='div-products'>"

        // impressao da lista de itens
        var i = 1
        // 1-based rank printed before each category name, e.g. "1º".
        var counter = 1
        list.forEach { item ->

            // ver quantos grupos de amounts tem isso
            val listSales = if (swStockOptions) {
                // Stock-option groups are queried per category over the same date range, with a
                // null category id treated as 0.
                ReportSellCategoryItem.findByDateStockOptions(
                    dateInitial,
                    dateFinal,
                    item.idCategory ?: 0
                )
            } else
                emptyList()

            var height: Int = 110
            if (swStockOptions) {
                // faz a distribuicao do height
                if (listSales.isNotEmpty())
                    // Base 110px covers the five fixed lines; each stock-option group adds 19px,
                    // e.g. 4 groups gives 186px.
                    height += (listSales.size * 19)
            }

            // Same striping as the budget list: the first row is shaded, then rows alternate.
            if (i != 0) {
                html += "<div class ='product product-back' style='height: ${height}px !important;'>"
                i = 0
            } else {
                html += "<div class ='product' style='height: ${height}px;'>"
                i = 1
            }

            // typeName and name must be present or this throws.
            val idItemName = "$counter" + "º : ${item.typeName!!} - ${item.name!!}"

            // A null amount throws here rather than printing a placeholder.
            val idAmount = "${App.getString(R.string.total_amount)}: ${item.amount?.toString()!!}"
            // imprime os valores
            var idGroupAmount: String = ""
            if (swStockOptions) {
                var firstElement = true
                listSales.forEach {
                    // Only groups after the first get a line break, so the block starts without a
                    // blank line.
                    val firstPosition = if (firstElement)
                        ""
                    else "</br>"
                    idGroupAmount += "$firstPosition${it.name ?: "U"} -> ${App.getString(R.string.sold)}: ${
                        it.amount ?: 0
                    }"
                    firstElement = false
                }
            }

            // totalCost, totalSell and totalProfit must be non-null; each throws otherwise.
            val idTotalCost =
                "${App.getString(R.string.total_cost)}: ${FormatterUtil.formaterToMoneyWithSign(item.totalCost!!)}"

            val idTotalSale =
                "${App.getString(R.string.total_sale)}: ${FormatterUtil.formaterToMoneyWithSign(item.totalSell!!)}"

            val idTotalProfit =
                "${App.getString(R.string.total_profit)}: ${FormatterUtil.formaterToMoneyWithSign(item.totalProfit!!)}"

            // dados do produto
            html += "    <div style='padding-left: 3px;padding-top: 3px;' >" + idItemName + "</div>"
            html += "    <div style='padding-left: 3px;padding-top: 3px;' >" + idAmount + "</div>"
            if (swStockOptions)
                html += "    <div style='padding-left: 3px;padding-top: 3px;' >" + idGroupAmount + "</div>"

            html += "    <div style='padding-left: 3px;padding-top: 3px;' >" + idTotalCost + "</div>"
            html += "    <div style='padding-left: 3px;padding-top: 3px;' >" + idTotalSale + "</div>"
            html += "    <div style='padding-left: 3px;padding-top: 3px;' >" + idTotalProfit + "</div>"

            html += " </div>"
            counter += 1
        }
        html += " </div>"

        html += "</body>" +
                "</html>"

        return html
    }


}
