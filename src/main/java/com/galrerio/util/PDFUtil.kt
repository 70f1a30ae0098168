package com.galrerio.util

import android.content.Context
import android.graphics.Bitmap
import android.print.MyLojaHtmlToPdf
import android.print.PdfConverterCallBack
import android.util.Log
import androidx.compose.ui.graphics.toArgb
import com.galrerio.R
import com.galrerio.enums.EnumMovimentAddType
import com.galrerio.enums.OptionsFontsEnum
import com.galrerio.enums.PaymentStatusEnum
import com.galrerio.enums.StatusSaleEnum
import com.galrerio.enums.TaxOptionsEnum
import com.galrerio.extension.adMLSDefault
import com.galrerio.extension.adMLSDefaultScale
import com.galrerio.extension.divMLSDefault
import com.galrerio.extension.divMLSDefaultScale
import com.galrerio.extension.inverseToBit
import com.galrerio.extension.multiMLSDefault
import com.galrerio.extension.orZero
import com.galrerio.extension.round2
import com.galrerio.extension.subMLSDefault
import com.galrerio.extension.subMLSDefaultScale
import com.galrerio.extension.toBit
import com.galrerio.model.Category
import com.galrerio.model.CategoryValue
import com.galrerio.model.Client
import com.galrerio.model.EntranceProductCategory
import com.galrerio.model.Expense
import com.galrerio.model.HistPay
import com.galrerio.model.ItemProductEntrance
import com.galrerio.model.Payment
import com.galrerio.model.PaymentSale
import com.galrerio.model.Photo
import com.galrerio.model.Product
import com.galrerio.model.Provider
import com.galrerio.model.Sales
import com.galrerio.model.SalesProduct
import com.galrerio.model.SalesProductCategory
import com.galrerio.model.ShSalesProduct
import com.galrerio.model.ShSalesProductCategory
import com.galrerio.model.Shsale
import com.galrerio.model.Store
import com.galrerio.model.TypeExpense
import com.galrerio.model.TypePayment
import com.galrerio.model.TypeProduct
import com.galrerio.model.UserLocal
import com.galrerio.model.aux.ItemDate
import com.galrerio.model.aux.PaymentGroupSale
import com.galrerio.model.aux.StockType
import com.galrerio.model.report.ItemBalance
import com.galrerio.model.report.ItemReportCashMoviment
import com.galrerio.model.report.ItemReportInventary
import com.galrerio.model.report.ItemReportSaleTypePayment
import com.galrerio.model.report.ItemSalesProvider
import com.galrerio.model.report.ReportBalanceSaleItem
import com.galrerio.model.report.ReportBalanceSaleItemProduct
import com.galrerio.model.report.ReportBalanceSaleItemSale
import com.galrerio.model.report.ReportBestBuysItem
import com.galrerio.model.report.ReportBestSellersItem
import com.galrerio.model.report.ReportDebtMonth
import com.galrerio.model.report.ReportProfitItem
import com.galrerio.model.report.ReportProfitProductsItem
import com.galrerio.model.report.ReportSellCategoryItem
import com.galrerio.model.report.TotalReportCashMoviment
import com.galrerio.ui.theme.ColorCatalog
import com.galrerio.util.DateUtil.addToDate
import com.galrerio.util.DateUtil.formatDateShowTextField
import com.galrerio.util.DateUtil.formatDateShowTextFieldWithHour
import com.galrerio.util.DateUtil.verifyIfDayIsDiferent
import com.galrerio.util.FormatterUtil.formaterToMoneyWithSign
import com.galrerio.util.ParameterUtil.Session
import com.galrerio.util.application.App
import com.galrerio.util.application.App.Companion.getString
import java.io.File
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Date
import java.util.Locale


const val TAG_PDF_DEBUG = "TAG_PDF_DEBUG"
/**
 * Written in CSS rgb() syntax, for use inside HTML style text.
 */
const val PRODUCT_BACKGROUND_COLOR = "rgb(238, 238, 238)"

/**
 * Every occurrence of target in this text replaced by replacement (as NSString's
 * replacingOccurrences(of:with:)); used to swap the no-break spaces of money texts and the
 * "<enter>" marks of notes.
 */
fun String.replacingOccurrences(target: String, replacement: String): String = replace(target, replacement)

@JvmName("replacingOccurrencesOf") fun replacingOccurrences(text: String, target: String, replacement: String): String = text.replacingOccurrences(target, replacement)

/**
 * Builds the HTML of every PDF the app produces (receipts, reports, catalog, goods orders) and
 * receives the end of an HTML-to-PDF conversion.
 */
@Suppress("RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
object PDFUtil : PdfConverterCallBack {

    // Run once the converter reports the document written (see onWriteFinished).
    var onDocWriteFinished: (() -> Unit)? = null

    // Holds the document-finished callback slot and builds the HTML for goods orders,
    // optionally with cost totals.
    fun generateHtmlGoodsOrder(itens: List<ItemProductEntrance>, categorys: List<EntranceProductCategory>, provider: Provider?, notes: String, costs: Boolean): String {

        // Filled only when costs is true, and then always before the header, which prints it. It
        // is the sum of the same rounded per-row values shown beside each product, so the header
        // total matches the rows.
        var totalCost= BigDecimal(0.0)
        if(costs) {
            for (itItemEntrance in itens) {
                Product.find(itItemEntrance.product.id)
                // A product with no cost counts as zero.
                val cost = BigDecimal(itItemEntrance.product.cost ?: 0.0)
                var sumAmount = 0

                for (itEntranceCateg in categorys) {
                    if (itItemEntrance.product.id == itEntranceCateg.entranceProductItem.product.id) {
                        // A null amount counts as 0, so amounts 3 and null sum to 3. Categories
                        // are matched by product id, so two items with the same product each sum
                        // every category of that product.
                        sumAmount += itEntranceCateg.amount?:0
                    }
                }
                totalCost = adMLSDefault(totalCost, multiMLSDefault(cost, BigDecimal(sumAmount) ).roundDefault()).roundDefault()
            }
        }

        // For the store and the provider, WhatsApp comes first, then email or telephone after " /
        // ". Either one is shown alone when the other is empty. Both empty leaves the line blank
        // after its label.
        var html =
            "<html> " +
                    "<head> " +
                    "<style>" +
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
                    " font-size: 15px;" +
                    "padding: 5px; " +
                    "padding-left: 5px; " +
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
                    "</style> " +
                    "</head> " +
                    "<body>" +
                    "<div class ='div-title'>" +
                    "    <h2 class ='title'>${App.getString(R.string.pdf_generateHtmlGoodsOrder_text1)}</h2>" +
                    "</div>" +
                    "<div class ='div-filters'>" +
                    "     <div class ='filters'>${App.getString(R.string.pdf_generateHtmlGoodsOrder_text2)} : ${ParameterUtil.Session.store?.name ?:""}</div>" +
                    "     <div class ='filters'>${App.getString(R.string.pdf_generateHtmlGoodsOrder_text3)}${if((ParameterUtil.Session.store?.whatsapp ?:"")=="") (ParameterUtil.Session.store?.email ?:"") else (ParameterUtil.Session.store?.whatsapp ?:"") + (if((ParameterUtil.Session.store?.email ?:"")=="") "" else " / "+(ParameterUtil.Session.store?.email ?:""))}</div>" +
                    "     <div class ='filters'>${App.getString(R.string.date)} : ${DateUtil.formatDateShowTextFieldWithHour(Date())}</div>" +
                    "     <div class ='filters'>${App.getString(R.string.provider)} : ${provider?.name ?: App.getString(R.string.uninformed)}</div>" +
                    "     <div class ='filters'>${App.getString(R.string.pdf_generateHtmlGoodsOrder_text4)}${if((provider?.whatsapp ?:"")=="") provider?.telephone ?:"" else (provider?.whatsapp ?:"") + (if((provider?.telephone ?:"")=="") "" else " / "+( provider?.telephone ?:""))}</div>" +
                    (if(costs) "    <div class ='filters'>${App.getString(R.string.totals)}: : ${FormatterUtil.formaterToMoneyWithSign(totalCost.toDouble())}</div>" else "") +
                    "    <div class ='filters'>${App.getString(R.string.notes)} : $notes</div>" +
                    "</div>" +
                    "<div class ='div-products'>"

        // Rows alternate, starting with the gray product-back style on the first item.
        var back = true

        for (itItemEntrance in itens) {
            // A missing product shows an empty code and description, and its type lookup uses id
            // 0.
            val itemProduct = Product.find(itItemEntrance.product.id)

            if(back) {
                val divProductsPart =
                    "<div class ='product product-back'>" +
                            "   <div class ='code-line'>" +
                            "${itemProduct?.code ?:""} - ${itemProduct?.description ?:""}" +
                            (if (costs) {
                                val cost = BigDecimal(itItemEntrance.product.cost ?: 0.0)
                                var sumAmount = 0

                                for (itEntranceCateg in categorys) {
                                    if (itItemEntrance.product.id == itEntranceCateg.entranceProductItem.product.id) {
                                        sumAmount += itEntranceCateg.amount ?: 0
                                    }
                                }

                                // Same cost and amount rule as the header total, rounded the same
                                // way, so each row equals its share of that total.
                                var cost1 = adMLSDefault(multiMLSDefault(cost, BigDecimal(sumAmount)), BigDecimal(0.0))
                                cost1 = cost1.roundDefault()
                                " - ${App.getString(R.string.total_cost)}:"+" : "+FormatterUtil.formaterToMoneyWithSign(cost1.toDouble())
                            } else {
                                ""
                            }) +
                            "</div>" +
                            "   <div class ='stock'>"

                back = false
                html += divProductsPart
            } else{
                val divProductsPart1 =
                    "<div class ='product'>" +
                            "   <div class ='code-line'>" +
                            "${itemProduct?.code ?:""} - ${itemProduct?.description ?:""}" +
                            (if (costs) {
                                val cost = BigDecimal(itItemEntrance.product.cost ?: 0.0)
                                var sumAmount = 0

                                for (itEntranceCateg in categorys) {
                                    if (itItemEntrance.product.id == itEntranceCateg.entranceProductItem.product.id) {
                                        sumAmount += itEntranceCateg.amount ?: 0
                                    }
                                }
                                var cost1 = adMLSDefault(multiMLSDefault(cost, BigDecimal(sumAmount)), BigDecimal(0.0))
                                cost1 = cost1.roundDefault()
                                " - ${App.getString(R.string.total_cost)}:"+" : "+FormatterUtil.formaterToMoneyWithSign(cost1.toDouble())
                            } else {
                                ""
                            }) +
                            "</div>" +
                            "   <div class ='stock'>"

                back = true
                html += divProductsPart1
            }

            // The first shown category value is preceded by a space and each later one by "/ ".
            // The counter also rises when only the amount is shown.
            var bar = 1
            for (itEntranceCateg in categorys) {
                if(itItemEntrance.product.id == itEntranceCateg.entranceProductItem.product.id){
                    val included = TypeProduct().findBy(itemProduct?.type?.id?:0) as? TypeProduct

                    // The category value is shown unless the product type is known and doesn't use category values
                    if(included == null || included.withValueCateg == 1) {
                        val categVal = CategoryValue.findByID(itEntranceCateg.categoryValue.id)

                        if(bar==1){
                            // The category value must exist and the amount must be non-null here.
                            // Otherwise the !! throws, unlike the totals, which treat a null
                            // amount as 0.
                            html+= " ${categVal!!.desc?:""} - ${App.getString(R.string.pdf_generateHtmlGoodsOrder_text5)}${itEntranceCateg.amount!!}"
                        }else{
                            html+= "/ ${categVal!!.desc?:""} - ${App.getString(R.string.pdf_generateHtmlGoodsOrder_text5)}${itEntranceCateg.amount!!}"
                        }
                        bar+=1
                    }else{
                        html+= "${App.getString(R.string.pdf_generateHtmlGoodsOrder_text5)}${itEntranceCateg.amount!!}"
                        bar+=1
                    }
                }
            }

                // Closes the stock div and the product div opened for this row.
                html+=
                    "</div>" +
                    " </div>"
        }

        html +=
            " </div>" +
                    "</body>" +
                    "</html>"

        // Strips every "#" from the whole document, including ones in notes, store, provider and
        // product text.
        html = html.replace("#", "")
        return html
    }

    /**
     * Gera o html para os dados de sales Provider
     */
    fun generateHtmlSalesProvider(
        provider: Provider,
        dateInitial: Date,
        dateFinal: Date,
        showPrices: Boolean,
        sCost: Boolean,
        sSale: Boolean,
        sWholeSale: Boolean
    ) : String {
        val listSales = ItemSalesProvider.find(provider, dateInitial, dateFinal)
        // Colours are written as rgb() because hex notation would lose its '#' when the final
        // markup is cleaned.
        val styles = "<style>" +
                ".div-title{width: 100%; height: 30px; border-bottom: 2px solid black;}" +
                ".div-filters{padding-top: 10px; width: 100%; border-bottom: 1px solid gray;}" +
                ".title{text-align: center;}" +
                ".filters{padding: 5px}" +
                ".div-products{width: 100%;}" +
                ".product{ font-size: 12px;padding: 5px; padding-left: 5px; }" +
                ".product-back{background-color: rgb(238, 238, 238)}" +
                ".code-line{}" +
                ".stock{padding-top: 5px;}" +
                ".stock-special{padding-top: 5px;}" +
                "</style>"
        var htmlSales = "<html>" +
                " <head> $styles </head>" +
                " <body>" +
                "<div class ='div-title'>" +
                "    <h2 class ='title'>${App.getString(R.string.pdf_sales_provider_text1)}</h2>" +
                "</div>" +
                "<div class ='div-filters'>" +
                "     <div class ='filters'>${App.getString(R.string.provider)} : ${provider.name.orEmpty()}</div>" +
                "     <div class ='filters'>${App.getString(R.string.date)} : ${DateUtil.formatDateShowTextField(dateInitial)} ${App.getString(R.string.to)} ${DateUtil.formatDateShowTextField(dateFinal)}</div>"
        var totalCost = BigDecimal(0)
        var totalSale = BigDecimal(0)
        var totalWholeSale = BigDecimal(0)
        // The first pass only accumulates grand totals, because they are printed in the filter
        // header before any product row. The second pass looks each product up again to render it.
        for (itemSaleProvider in listSales) {

            // A code with no matching product gives zero prices. The item is still listed, but it
            // adds nothing to the totals.
            val product = Product.findBy(itemSaleProvider.code.orEmpty())
            // BigDecimal(Double) keeps the exact binary value, so 0.1 becomes a long expansion.
            // The result is rounded after multiplying.
            val cost = BigDecimal(product?.cost ?: 0.0)
            val sale = BigDecimal(product?.sale ?: 0.0)
            val wholeSale = BigDecimal(product?.wholeSale ?: 0.0)
            // A missing amount counts as zero units.
            val total = itemSaleProvider.amountTotal ?: 0
            val costTotal = multiMLSDefault(cost, BigDecimal(total)).roundDefault()
            val saleTotal = multiMLSDefault(sale, BigDecimal(total)).roundDefault()
            val wholeSaleTotal = multiMLSDefault(wholeSale, BigDecimal(total)).roundDefault()

            // Rounding after each addition keeps the running total at the default scale instead of
            // growing digits per item.
            totalCost = adMLSDefault(totalCost, costTotal).roundDefault()
            totalSale = adMLSDefault(totalSale, saleTotal).roundDefault()
            totalWholeSale = adMLSDefault(totalWholeSale, wholeSaleTotal).roundDefault()
        }

        if (sCost)
            htmlSales += "     <div class ='filters'>${App.getString(R.string.pdf_sales_provider_text2)}<b>${FormatterUtil.formaterToMoneyWithSign(totalCost.toDouble())}</b></div>"
        if (sSale)
            htmlSales += "     <div class ='filters'>${App.getString(R.string.pdf_sales_provider_text3)}<b>${FormatterUtil.formaterToMoneyWithSign(totalSale.toDouble())}</b></div>"
        if (sWholeSale)
            htmlSales += "     <div class ='filters'>${App.getString(R.string.pdf_sales_provider_text4)}<b>${FormatterUtil.formaterToMoneyWithSign(totalWholeSale.toDouble())}</b></div>"

        htmlSales += "</div>"
        htmlSales += "<div class ='div-products'>"
        // The first row gets the shaded background, and the rows then alternate.
        var back = true
        for (itemSaleProvider in listSales) {
            val product = Product.findBy(itemSaleProvider.code.orEmpty())
            val cost = BigDecimal(product?.cost ?: 0.0)
            val sale = BigDecimal(product?.sale ?: 0.0)
            val wholeSale = BigDecimal(product?.wholeSale ?: 0.0)
            val total = itemSaleProvider.amountTotal ?: 0
            val costTotal = multiMLSDefault(cost, BigDecimal(total)).roundDefault()
            val saleTotal = multiMLSDefault(sale, BigDecimal(total)).roundDefault()
            val wholeSaleTotal = multiMLSDefault(wholeSale, BigDecimal(total)).roundDefault()

            // Lógica para cor de fundo
            if (back) {
                htmlSales += "<div class ='product product-back'>"
                back = false
            } else {
                htmlSales += "<div class ='product'>"
                back = true
            }

            // Lógica para preços
            var valueLine = ""
            // Unit prices appear only when showPrices is set and the product exists. Zero or
            // negative prices are left out.
            if (showPrices && product != null) {
                if ((product.cost ?: 0.0) > 0.0)
                    valueLine += (if (valueLine.trim().isEmpty()) "/" else "") + " ${App.getString(R.string.pdf_sales_provider_text5)}${FormatterUtil.formaterToMoneyWithSign(product.cost ?: 0.0)}"
                if ((product.sale ?: 0.0) > 0.0)
                    valueLine = (if (valueLine.trim().isEmpty()) "/" else valueLine) + " ${App.getString(R.string.pdf_sales_provider_text6)}${FormatterUtil.formaterToMoneyWithSign(product.sale ?: 0.0)}"
                if ((product.wholeSale ?: 0.0) > 0.0)
                    valueLine = (if (valueLine.trim().isNotEmpty()) valueLine else "/") + " ${App.getString(R.string.pdf_sales_provider_text7)}${FormatterUtil.formaterToMoneyWithSign(product.wholeSale ?: 0.0)}"
            }

            // Linha com código e descrição
            htmlSales += "   <div class ='code-line'>"
            htmlSales += itemSaleProvider.code.orEmpty()

            // Only when a price line follows is the text cut to 70 characters, counting the " - "
            // prefix. For example, an 80-character name becomes 83 characters and keeps its first
            // 67. Without prices, the full name is shown.
            if (valueLine.isNotEmpty()) {
                val description = (" - " + itemSaleProvider.name.orEmpty())
                htmlSales += if (description.length > 70) { // ajuste o valor inteiro "70" para a quantidade de caracteres que achar mais conveniente
                    description.substring(0, 70) + valueLine + "</div>"
                } else {
                    description + valueLine + "</div>"
                }
            } else {
                htmlSales += " - " + itemSaleProvider.name.orEmpty() + "</div>"
            }

            // Linha com vendas por estoque especial
            htmlSales += "   <div class ='stock'>"
            // "/" goes between special-stock entries, never before the first. An empty list leaves
            // an empty div.
            var needPlus = false
            for (special in itemSaleProvider.listSpecial) {
                if (needPlus) {
                    htmlSales += "/"
                } else {
                    needPlus = true
                }
                htmlSales += " ${special.desc} - ${App.getString(R.string.sales)}:${special.amount}"
            }
            htmlSales += "</div>"

            // Linha com custo, preço de venda e preço atacado
            if (sCost || sSale || sWholeSale) {
                htmlSales += "<div class ='stock'>"
                htmlSales += App.getString(R.string.pdf_sales_provider_text8)
                if (sCost)
                    htmlSales += "${App.getString(R.string.pdf_sales_provider_text9)}${FormatterUtil.formaterToMoneyWithSign(costTotal.toDouble())}&nbsp;&nbsp;&nbsp;"
                if (sSale)
                    htmlSales += "${App.getString(R.string.pdf_sales_provider_text10)}${FormatterUtil.formaterToMoneyWithSign(saleTotal.toDouble())}&nbsp;&nbsp;&nbsp;"
                if (sWholeSale)
                    htmlSales += "${App.getString(R.string.pdf_sales_provider_text11)}${FormatterUtil.formaterToMoneyWithSign(wholeSaleTotal.toDouble())}"
                htmlSales += "</div>"
            }

            htmlSales += " </div>"
        }
        htmlSales += " </div></body></html>"
        // Every '#' in the finished document is removed, including any in product names,
        // descriptions and formatted values. This is why the styles use rgb() rather than hex
        // colours.
        htmlSales = htmlSales.replace("#", "")
        return htmlSales
    }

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

	// Builds the HTML receipt for a sale from its client, store, products and payments.
	fun generateHtml(idSale: Int) : ReturnObjectPDFS
	{
		val sales = Sales.findByID(idSale)
		val products = SalesProduct.findBySale(idSale)
		// When the sale has no client, the lookup is made with id 0.
		val client = Client.findByID(sales?.client?.id ?: 0)
		val store = ParameterUtil.Session.store

		var html = ""
		html += "<html><head>"
		html += " <style>"

		html += "*{margin: 0; padding: 0 ;}"
		html += "body{margin: 0 auto; width: 90vw;}"
		html += ".logo{padding-top: 8px;float: left;height:29.27px;width:156.48px; }"
		html += ".logoLoja{float: left;height: 35px;width: 35px; }"
		html += ".nmLoja{float: right;padding-top: 5px;padding-left: 10px;}"
		html += ".contetn-header > h2{position: relative; top: 6px; float: right; font-size: 1.5em ;}"
		html += ".contetn-header > h3{position: relative; top: 10px; left: 10px; float: left; font-size: 1.5em;}"
		html += ".contetn-header{margin-top: 10px; border-bottom: 2px solid rgb(0, 0, 0); min-height: 3.5em;}"
		html += ".content-box{display: flex; flex-wrap: wrap; justify-content: space-around; margin-top: 1em; margin-bottom: 1em;}"
		html += ".content-label{flex-grow: 0; font-weight: bold;}"
		html += ".content-value{padding-left: 0.5em; flex-grow: 1; display: inline-block; border-bottom: 1px solid rgb(0, 0, 0) ;}"
		html += ".content-box > div{display: flex;}"
		html += ".header-margin{margin-bottom: 0.3em; margin-top: 0.3em;}"
		html += ".idNumeroVenda{min-width: 50%}"
		html += ".idData{min-width: 50%}"
		html += ".idCliente{min-width: 100%}"
		html += ".idTelefone{min-width: 50%;}"
		html += ".idWhatsapp{min-width: 50%;}"
		html += ".idEndereco{min-width: 100%;}"
		html += ".idComplemento{min-width: 75%;}"
		html += ".idCidade{min-width: 33.33%;}"
		html += ".idEstado{min-width: 33.33%;}"
		html += ".idPais{min-width: 33.33%;}"
		html += ".idCep{min-width: 25%;}"
		html += ".table-content{width:100%;border-collapse:collapse; border-spacing:0; display:table; margin-top: 1em; margin-bottom: 1em;}"
		html += " .table-footer{float: right;border-collapse:collapse; border-spacing:0; display:table; margin-top: 1em; margin-bottom: 1em;}"
		html += ".table-content td, .table-content th{border: 1px solid rgb(0, 0, 0); padding-bottom: 0.3em; padding-top: 0.3em;}"
		html += ".table-content-code, .title-code{word-wrap: break-word;min-width: 100px; max-width: 100px; width: 100px;}"
		html += ".table-content-produtct, .title-product{word-wrap: anywhere;width: 50%;}"
		html += ".table-content-amount, .title-amount{min-width: 60px !important; max-width: 60px !important; width: 60px !important; text-align: center;}"
		html += ".table-content-discount, .title-discount, .table-content-total, .title-total{min-width: 100px; max-width: 100px; width: 100px;}"
		html += ".table-content-code, .title-code, .table-content-produtct, .title-product .table-content-amount, .title-amount, .table-content-discount, .title-discount, .table-content-total, .title-total{text-align: center;}"
		html += ".table-content-code, .table-content-produtct, .table-content-amount, .table-content-discount, .table-content-total, .tbody-footer tr td{font-size: 12px; font-family: 'Arial, Helvetica, sans-serif':}"
		html += ".product-label{text-align: center; border-bottom: 2px solid rgb(0, 0, 0); margin-bottom: 1em;}"
		html += ".value-footer{width: 10em; display: table-cell; text-align: center; vertical-align: middle; border: 1px solid rgb(0, 0, 0);}"
		html += ".label-footer{text-align: right; padding-right: 1em;}"
		html += ".label-footer::after{content: ':';}"
		html += ".margin-tb{margin-top: 5px; margin-bottom: 5px;}"
		html += ".noneStyle{text-decoration:none !important}"
		html += ".tbody-footer tr{line-height: 20px;}"
		html += ".title-code, .title-product, .title-amount, .title-discount, .title-total{font-size: 14px;}"
		html += ".table-content-header{background-color: rgb(217, 217, 217) !important;}"
		html += "/*th,td{border: 1px solid black;}*/"
		html += " /*.cn-code{width:120px}.cn-desc{width:200px}.cn-amount{width:80px}.cn-discount{width:98px}"
		html += ".cn-final{width:98px}*/"

		html += " </style>"
		html += "</head>"
		html += "<body>"
		html += "<div class='contetn-header'>"
		html += "<div style = 'float: right;'>"
		html += "<figure>"
		// Both logos are embedded as base64 data URIs, so the page references no separate image
		// files.
		html += "<img class='logo' src='data:image/png;base64," + ParameterUtil.Image.LOGO_BASE_64 + "'>"
		html += "</figure>"
		html += "</div>"
		html += "<div style='float: left;'>"
		html += "<h3 class='nmLoja'>" + ParameterUtil.Session.store?.name + "</h2>"
		html += "<img class='logoLoja' src='data:image/png;base64,"+ ParameterUtil.Session.store?.getLogoFromStore() + "'>"
		html += "</div>"
		html += "</div>"
		html += "<div class='content-box'>"
		html += "<div id='idNumeroVenda' class='margin-tb idNumeroVenda '>"
		html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg16) + "</span>"

		html += "<span class='content-value'>"
		// A null originalID also falls back to the sale id.
		html += (sales?.originalID.takeIf { it != 0 } ?: sales?.id) // Use the original ID if it is available
		html += "</span>"
		html += "</div>"
		html += "<div id='idData' class='margin-tb idData'>"
		html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg17) + "</span>"
		html += "<span class='content-value'>"
		html += (DateUtil.formatDateShowTextField(sales?.date))
		html += "</span>"
		html += "</div>"

		// A client id of 0 marks a sale without a client, so every field is printed with its label
		// and an empty value. A missing sale does not match this test and goes to the other
		// branch.
		if(sales?.client?.id == 0){
			html += "<div id='idCliente' class='margin-tb idCliente'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg18) + "</span>"
			html += "<span class='content-value'></span>"
			html += "</div>"

			html += "<div id='idTelefone' class='margin-tb noneStyle idTelefone'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg20) + "</span>"
			html += "<span class='content-value'></span>"
			html += "</div>"

			html += ""
			html += "<div id='idWhatsapp' class='margin-tb noneStyle idWhatsapp'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg21) + "</span>"
			html += "<span class='content-value'></span>"
			html += "</div>"

			html += ""
			html += "<div id='idEndereco' class='margin-tb noneStyle idEndereco'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg22) + "</span>"
			html += "<span class='content-value'></span>"
			html += "</div>"

			html += ""
			html += "<div id='idComplemento' class='margin-tb idComplemento'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg23) + "</span>"
			html += "<span class='content-value'></span>"
			html += "</div>"

			html += ""
			html += "<div id='idCep' class='margin-tb noneStyle idCep'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg24) + "</span>"
			html += "<span class='content-value'></span>"
			html += "</div>"

			html += ""
			html += "<div id='idCidade' class='margin-tb idCidade'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg26) + "</span>"
			html += "<span class='content-value'></span>"
			html += "</div>"

			html += ""
			html += "<div id='idEstado' class='margin-tb idEstado'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg27) + "</span>"
			html += "<span class='content-value'></span>"
			html += "</div>"

			html += ""
			html += "<div id='idPais' class='margin-tb idPais'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg25) + "</span>"
			html += "<span class='content-value'></span>"
			html += "</div>"

		}else{
			html += "<div id='idCliente' class='margin-tb idCliente'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg18) + "</span>"
			var clientInfo = ""
			// When there is no client record or name, a fallback string is used instead of the
			// name.
			clientInfo = client?.name ?: App.getString(R.string.pdf_util_msg19)
			val document = client?.document ?: ""
			// The document is prefixed only when it is non-empty and the store's
			// documentInNewSalesReceipt is exactly 1. For example, the result is "123 - Name".
			if(document != "" && store != null){
				if(store.documentInNewSalesReceipt != null && store.documentInNewSalesReceipt!! == 1){
					clientInfo = "${client?.document ?: ""} - $clientInfo"
				}
			}
			html += "<span class='content-value'>"
			html += (clientInfo)
			html += "</span>"
			html += "</div>"

			html += ""
			html += "<div id='idTelefone' class='margin-tb idTelefone'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg20) + "</span>"
			html += "<span class='content-value'>"
			html += (client?.telephone)
			html += "</span>"
			html += "</div>"

			html += ""
			html += "<div id='idWhatsapp' class='margin-tb idWhatsapp'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg21) + "</span>"
			html += "<span class='content-value'>"
			html += (client?.whatsapp)
			html += "</span>"
			html += "</div>"

			html += ""
			html += "<div id='idEndereco' class='margin-tb idEndereco'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg22) + "</span>"
			html += "<span class='content-value'>"
			html += (client?.address ?: "")
			html += "</span>"
			html += "</div>"

			html += ""
			html += "<div id='idComplemento' class='margin-tb idComplemento'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg23) + "</span>"
			html += "<span class='content-value'>"
			html += (client?.addressComplement ?: "")
			html += "</span>"
			html += "</div>"

			html += ""
			html += "<div id='idCep' class='margin-tb idCep'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg24) + "</span>"
			html += "<span class='content-value'>"
			html += (client?.cep ?: "")
			html += "</span>"
			html += "</div>"

			html += ""
			html += "<div id='idPais' class='margin-tb idPais'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg25) + "</span>"
			html += "<span class='content-value'>"
			html += (client?.neighborhood ?: "")
			html += "</span>"
			html += "</div>"

			html += ""
			html += "<div id='idCidade' class='margin-tb idCidade'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg26) + "</span>"
			html += "<span class='content-value'>"
			html += (client?.city ?: "")
			html += "</span>"
			html += "</div>"

			html += ""
			html += "<div id='idEstado' class='margin-tb idEstado'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg27) + "</span>"
			html += "<span class='content-value'>"
			html += (client?.state ?: "")
			html += "</span>"
			html += "</div>"
		}
		html += ""

		html += "</div>"
		html += "<div class='product-label'>"
		html += "<h4>" + App.getString(R.string.pdf_util_msg106) + "</h4>"
		html += "</div>"
		html += "<table class='table-content'>"
		html += "<thead class='table-content-header'>"
		html += "<th class='title-code'>" + App.getString(R.string.pdf_util_msg28) + "</th>"
		html += "<th class='title-product'>" + App.getString(R.string.pdf_util_msg29) + "</th>"
		html += "<th class='title-amount'>" + App.getString(R.string.pdf_util_msg30) + "</th>"
		html += "<th class='title-discount'>" + App.getString(R.string.pdf_util_msg31) + "</th>"
		html += "<th class='title-total'>" + App.getString(R.string.pdf_util_msg32) + "</th>"
		html += "</thead>"
		html += "<tbody>"

		var totalDiscount = BigDecimal(0)
		var totalFinal = BigDecimal(0)
		// The items table is padded to at least 14 rows. For example, 3 products add 11 blank
		// rows, and 14 or more products add none.
		var verificaList = 14 - products.size
		var amountTotal = 0

		for (item in products){
			// Each sale item needs a non-null amount, discountValue and totalValue, and its
			// product must still exist, or the receipt fails with an exception.
			amountTotal += item.amount!!
			val dbProdcut = Product.find(item.product.id)!!

			html += "<tr>"
			html += "<td  class='table-content-code''>" + dbProdcut.code + "</td>"
			html += "<td  class='table-content-produtct'>" + dbProdcut.description + "</td>"
			html += "<td  class='table-content-amount'>" + item.amount + "</td>"
			html += "<td  class='table-content-discount'>" + FormatterUtil.formaterToMoneyWithSign(item.discountValue!!) + "</td>"
			html += "<td  class='table-content-total'>" + FormatterUtil.formaterToMoneyWithSign(item.totalValue!!) + "</td>"
			html += "</tr>"
			totalDiscount = adMLSDefault(totalDiscount, BigDecimal(item.discountValue!!.toDouble()))
			totalFinal = adMLSDefault(totalFinal, BigDecimal(item.totalValue!!.toDouble()))
		}

		if(verificaList > 0){
			while (verificaList > 0) {
				html += "<tr>"
				html += "<td  class='table-content-code'></td>"
				html += "<td  class='table-content-produtct'>&nbsp;&nbsp;&nbsp;&nbsp;</td>"
				html += "<td  class='table-content-amount'></td>"
				html += "<td  class='table-content-discount'></td>"
				html += "<td  class='table-content-total'></td>"
				html += "</tr>"
				verificaList--
			}
		}

		html += "</tbody>"
		html += "</table>"
		// This step needs a non-null sale with a non-null discountValue, and throws otherwise,
		// even though the earlier lines tolerate a missing sale. The sale-level discount is
		// combined with the summed item discounts here.
		var discountTotal = BigDecimal(sales?.discountValue!!)
		discountTotal = adMLSDefault(discountTotal, totalDiscount)
		html += "<table class='table-footer'>"
		html += "<tbody class='tbody-footer'>"
		html += "<tr>"
		html += "<td class='label-footer'>" + App.getString(R.string.pdf_util_msg33) + "</td>"
		html += "<td class='value-footer'>" + amountTotal + "</td>"
		html += "</tr>"
		html += "<tr>"
		html += "<td class='label-footer'>" + App.getString(R.string.pdf_util_msg34) + "</td>"
		// This row shows only the item discounts, while the next row shows the figure combined
		// with the sale-level discount.
		html += "<td class='value-footer'>" + FormatterUtil.formaterToMoneyWithSign(totalDiscount.toDouble()) + "</td>"
		html += "</tr>"
		html += "<tr >"
		html += "<td class='label-footer'>" + App.getString(R.string.pdf_util_msg35) + "</td>"
		html += "<td class='value-footer'>" + FormatterUtil.formaterToMoneyWithSign(discountTotal.toDouble()) + "</td>"
		html += "</tr>"
		html += "<tr>"

		// The store's own label for the addition row is used when it is set and not blank.
		// Otherwise the default string is shown.
		html += "<td class='label-footer'>" +
				(if(ParameterUtil.Session.store?.nameAdditionSalesReceipt != null && ParameterUtil.Session.store?.nameAdditionSalesReceipt?.trim().toString() != "")
					ParameterUtil.Session.store?.nameAdditionSalesReceipt
				else App.getString(R.string.pdf_util_msg36)) +
				"</td>"

		html += "<td class='value-footer'>"
		html += (FormatterUtil.formaterToMoneyWithSign(sales?.addition ?: 0.0))
		html += "</td>"
		html += "</tr>"
		html += "<tr >"
		html += "<td class='label-footer'>" + App.getString(R.string.pdf_util_msg37) + "</td>"
		html += "<td class='value-footer'> "
		html += (FormatterUtil.formaterToMoneyWithSign(sales?.total ?: 0.0))
		html += "</td>"
		html += "</tr>"
		html += ""
		html += "<tr >"
		html += "<td class='label-footer'>" + App.getString(R.string.pdf_util_msg38) + "</td>"
		html += "<td class='value-footer'> "
		html += (FormatterUtil.formaterToMoneyWithSign(sales?.payNow ?: 0.0))
		html += "</td>"
		html += "</tr>"
		html += ""
		html += "</tbody>"
		html += "</table>"

		val payments = Payment.findAllBySale(idSale)

		// Only the count and the first payment's originalValue are shown. For example, 3 payments
		// print "3 X " followed by the first value.
		if (payments.size > 0){
			html += "<div style='float: left;'>"
			html += "<div style='font-weight: bold;padding-bottom: 7px !important;'>" + App.getString(R.string.pdf_util_msg39) + "</div>"
			html += "<span>${payments.size} X ${FormatterUtil.formaterToMoneyWithSign(payments[0].originalValue ?: 0.0)}</span>"
			html += "</div>"
		}

		// Notes appear only when showInReceipt is 1 and the trimmed notes are non-empty. "<enter>"
		// markers in the notes become HTML line breaks.
		if ( sales?.showInReceipt != null && sales?.notes != null && sales?.showInReceipt != null && sales?.showInReceipt == 1 && sales?.notes!!.trim() != "") {
			html += "<div style='float: left;clear: both;'>"
			html += "<div style='font-weight: bold;padding-bottom: 7px !important;'>Notes</div>"
			html += "<span>${sales?.notes!!.trim().replace("<enter>", "<br/>")}</span>"
			html += "</div>"
		}


		html += ""
		html += "</body>"
		html += "</html>"


		// listCount is never above 14. When there are fewer than 14 products, the padding loop
		// leaves verificaList at 0, so listCount equals products.size. From 14 products up,
		// verificaList stays at 14 - size. For example, 5 products give 5, and 20 products give 14
		// + (-6) + 6 = 14. Every '#' is removed from the whole page, including product and client
		// text, which is why the styles above use rgb() instead of hex colors.
		return ReturnObjectPDFS(html = html.replace("#", ""), obje = verificaList + products.size)
	}

    // HTML builders for the receipt and for the product catalog.
    /**
     * Builds the payment receipt HTML for one client, with an optional signature line for the
     * client and one for the store.
     */
    fun generateHtml(
        idClient: Int,
        signatureClient: Boolean,
        signatureStore: Boolean,
        date: Date,
        local: String,
        value: Double,
        text: String
    ): String {

        // The client may not be found. The client signature line below falls back to an empty
        // name.
        var client = Client.findByID(idClient)
        var html = "<html>"
        html += "<head>"
        html += "<style>*{ margin: 0; padding: 0 ;}body{margin: 0 auto;width: 90vw;}.logo{padding-top: 8px;float: left;" +
                "height:29.27px;width:156.48px; }.logoLoja{float: left;height: 40px;width: 40px; }.nmLoja{float: " +
                "right;padding-top: 5px;padding-left: 10px;}.contetn-header > h2 {position: relative;top: 10px;float: right;font-size: 1.5em ;}" +
                ".contetn-header > h3 { position: relative;top: 10px;left: 10px;float: left;font-size: 1.5em;  }" +
                ".contetn-header{margin-top: 10px;border-bottom:  2px solid rgb(0, 0, 0); " +
                "min-height: 3.5em; }.content-box{ display: flex;flex-wrap: wrap;/*justify-content: space-around;*/margin-top: 1em; margin-bottom:1em;  width: 80%;margin: 0 auto; }.content-label {flex-grow: 0;font-weight: bold;}" +
                ".content-value {padding-left: 0.5em;flex-grow: 1;display: inline-block;border-bottom: 1px solid rgb(0, 0, 0) ;}" +
                ".content-box > div{display: flex;}.header-margin{margin-bottom: 0.3em;margin-top: 0.3em;}" +
                ".space-signature{text-align: center;border-top: 2px solid rgb(0, 0, 0);margin-top: 1em;width: 60%;margin: 0 auto; }.title-receipt{text-align: center;font-weight: bold;}" +
                ".title-value{text-align: right;font-weight: bold;margin-right: 1em;}</style>"
        html += "</head>"
        html += "<body>"
        html += "<div class='contetn-header'>"
        html += "<div style = 'float: right;'>"
        html += "<figure>"
        // visibility: hidden keeps the logo's layout space while not drawing it.
        html += "<img style = 'visibility: hidden;' class='logo' src='data:image/png;base64," + ParameterUtil.Image.LOGO_BASE_64 + "'>"
        html += "</figure>"
        html += "</div>"
        html += "<div style='float: left;'>"
        html += "<h2 class='nmLoja'>" + ParameterUtil.Session.store?.name + "</h2>"
        html += "<img class='logoLoja' src='data:image/png;base64," + ParameterUtil.Session.store?.getLogoFromStore() + "'>"
        html += "</div>"
        html += "</div>"
        html += "</br>"
        html += "</br>"
        html += "</br>"
        html += "</br>"
        html += "</br>"
        html += "</br>"
        html += "<div class='title-receipt'>"
        html += "<h2>" + App.getString(R.string.pdf_util_msg39) + "</h2>"
        html += "</div>"
        html += "</br>"
        html += "<div class='title-value'>"
        html += "<h3>" + FormatterUtil.formaterToMoneyWithSign(value) + "</h3>"
        html += "</div>"
        html += "</br>"
        html += "</br>"
        html += "</br>"
        html += "</br>"
        html += "</br>"
        html += "<div class='content-box'>"

        // The paragraph language follows the device's default locale: "pt", "es", and English for
        // anything else.
        html += when (Locale.getDefault().language) {
            "pt" -> "<p style='text-align:justify'>Declaro que recebemos de Sr(a) ${client?.name} a quantia de ${ FormatterUtil.formaterToMoneyWithSign(value)} correspondente a pagamento de compras feitas na ${ParameterUtil.Session.store?.name}."
            "es" -> "<p style='text-align:justify'>Declaro que hemos recibido de Sr(a) ${client?.name} la cantidad de ${ FormatterUtil.formaterToMoneyWithSign(value)} correspondiente al pago por compras realizadas en el ${ParameterUtil.Session.store?.name}."
            else -> "<p style='text-align:justify'>Received From ${client?.name} the amount of ${ FormatterUtil.formaterToMoneyWithSign(value)} corresponding to payment for purchases made in ${ParameterUtil.Session.store?.name}."
        }

        html += "</p>"
        html += "</br>"
        // The free text is trimmed, and each "<enter>" marker becomes a line break.
        html += "<p style='text-align:left;padding-top: 10px;'> " + text.trim().replace("<enter>", "<br/>")
        html += "</p>"

        html += "</br>"
        html += "</br>"
        html += "</br>"
        html += "</div>"
        html += "</br>"
        html += "</br>"
        html += "</br>"
        html += "<div class='title-value'>"
        html += "<h3>" + local.trim() + ", " + DateUtil.formatDateToReceipt(date) + "</h3>"
        html += "</div>"
        html += "</br>"
        html += "</br>"

        if (signatureClient) {
            html += "</br>"
            html += "</br>"
            html += "</br>"
            html += "<div class='space-signature'>"
            html += "<h4>" + (client?.name ?: "") + "</h4>"
            html += "</div>"
        }

        if (signatureStore) {
            // When both signatures are printed, extra breaks separate the store signature from the
            // client's.
            if (signatureClient) {
                html += "</br>"
                html += "</br>"
                html += "</br>"
            }
            html += "</br>"
            html += "</br>"
            html += "</br>"
            html += "<div class='space-signature'>"
            html += "<h4>" + ParameterUtil.Session.store?.name + "</h4>"
            html += "</div>"
        }

        html += "</body>"
        html += "</html>"

        // '#' characters are stripped from the final markup
        return html.replace("#", "")

    }

    /**
     * Builds the paged product catalog HTML, or returns an empty string and a message when no
     * products qualify or there are too many for the device.
     */
    fun generateHtml(name: String,
                     type: TypeProduct?,
                     category: Category?,
                     inactiveProduct: Boolean,
                     showContact: Boolean,
                     onlyWithStock: Boolean,
                     showPrices: Boolean,
                     colors: ColorCatalog?,
                     wholeSalePrice: Boolean,
                     isBiggerSizeImg: Boolean,
                     stock: CategoryValue?,
                     provider: Provider?,
                     typeShow: Int,
                     context: Context): ReturnObjectPDFS2 {

        // Choosing a stock category turns on the stock filter even when onlyWithStock is false.
        var onlyStock = onlyWithStock
        if (stock != null)
            onlyStock = true
        var html = StringBuilder()

        val colorFont: String
        val colorBackGround: String
        val colorBackGroundGray: String

        var colorCatalog = colors

        if (colorCatalog == null)
            colorCatalog = ColorCatalog.defaultColorCatalog()

        // toArgb packs the color as 0xAARRGGBB, so shifting by 16 and 8 and masking with 0xFF
        // gives red, green and blue. For example, 0xFF336699 becomes rgb(51 , 102 , 153). The
        // rgb() form also keeps the color out of the final '#' stripping.
        colorFont = "color:  rgb(${(colorCatalog.letterColor.toArgb() shr 16) and 0xFF}" +
                " , ${(colorCatalog.letterColor.toArgb() shr 8) and 0xFF} , ${colorCatalog.letterColor.toArgb() and 0xFF})"

        // The html rule carries both the letter color and the primary background color
        colorBackGround = colorFont +
            ";background-color: rgb(${colorCatalog.primaryColor.toArgb().shr(16) and 0xFF}" +
                    " , ${colorCatalog.primaryColor.toArgb().shr(8) and 0xFF} , ${colorCatalog.primaryColor.toArgb() and 0xFF})"

        colorBackGroundGray =
            "background-color: rgb(${colorCatalog.secondaryColor.toArgb().shr(16) and 0xFF}" +
                    " , ${colorCatalog.secondaryColor.toArgb().shr(8) and 0xFF} , ${colorCatalog.secondaryColor.toArgb() and 0xFF})"

        val heightContent : String
        val left : String
        val heightImage : String
        val sizeImage  : String
        val sizeDivImage : String

        // Bigger images use taller rows and larger image boxes, and only they offset the price
        // block with a left position.
        if(isBiggerSizeImg) {
            heightContent = "250"
            left = ";left:262px"
            heightImage = "230"
            sizeImage = "240"
            sizeDivImage = "260"
        }else{
            heightContent = "150"
            left = ""
            heightImage = "140"
            sizeImage = "140"
            sizeDivImage = "170"
        }

        val store = ParameterUtil.Session.store

        // The font comes from colors, not colorCatalog, so with no colors the default font is
        // used.
        html.append("<html><head><style>*{margin:0;padding:0}html{$colorBackGround;font-family:\"${(colors?.font ?: OptionsFontsEnum.getDefault()).desc}\"}body{margin:0 auto;width:90vw}.logo{height:26.34px;width:140.83px;}.content-loja-title{padding-top:6px;font-size:17px}.content-loja-name{padding-top: 4px;font-size: 15px;font-weight: bold;}.content-logo{float:left}" +
                ".contetn-header{margin-top:10px;border-bottom:2px solid rgb(${(colorCatalog.letterColor.toArgb() shr 16) and 0xFF} , ${(colorCatalog.letterColor.toArgb() shr 8) and 0xFF} , ${colorCatalog.letterColor.toArgb() and 0xFF});" +
                "height: 50px;display: flex;flex-direction: column;align-items: flex-start;}" +
                ".content-product{width:100%;height:${heightContent}px;padding-top:10px;padding-left:5px;border-radius:6px}" +
                ".content-img-product{padding-left: 10px;padding-right: 10px;height:${sizeImage}px;width:${sizeImage}px;float:left;display:flex;justify-content:center;}" +
                ".content-data-product{padding-left:${sizeDivImage}px;position: relative;height: 100%;}.img-product{max-width: ${heightImage}px;" +
                "float:left;border-radius:10px;object-fit: cover;}" +
                ".content-desc{font-size:20px;font-weight: 600;}" +
                ".content-stock{font-size:15px;padding-top:5px}" +
                ".content-ref{padding-top:4px;font-size:18px}" +
                ".content-value{font-size:22px;padding-top:13px;padding-right:15px;bottom: 5px;position: absolute;${left}}" +
                ".back-gray{$colorBackGroundGray}" +
                ".footer{border-top:2px solid rgb(${(colorCatalog.letterColor.toArgb() shr 16) and 0xFF} , ${(colorCatalog.letterColor.toArgb() shr 8) and 0xFF} , ${colorCatalog.letterColor.toArgb() and 0xFF});" +
                "margin-top:1px;font-size:20px;padding-top:2px}" +
                ".content-product2{width:100%;height:${heightContent}px;padding-top:10px;padding-left:5px;" +
                "border-radius:6px}" +
                ".content-img-product2{padding-left: 10px;padding-right: 10px;height:140px;width:200px;float:right;display:flex;justify-content:center;}" +
                ".content-data-product2{padding-right:160px}" +
                ".img-product2{object-fit: cover;max-width: 200px;float:right;" +
                "border-radius:10px}" +
                ".content-desc2{font-size:28px;text-align:right}" +
                ".content-stock2{font-size:20px;padding-top:14px;text-align:right}" +
                ".content-ref2{padding-top:4px;font-size:18px;text-align:right}" +
                ".content-value2{font-size:22px;padding-top:13px;text-align:right}" +
                ".content-contact{padding-top:4px;float:right;width:500px;display:flex;flex-direction:column;align-items:flex-end;position:absolute;right:110px;}" +
                ".content-contact-whatsapp{font-size:15px;display:inline-flex;float:right}" +
                ".content-contact-email{font-size:14px;display:inline-flex;float:right}" +
                ".content-number-page{padding-top:5px;float:right}" +
                 ".content-image-whatsapp{padding-top:1px;height:20px;width:20px;padding-right:3px}" +
                 ".content-image-email{height:22px;width:22px;padding-right:3px;padding-top:4px}" +
                 ".content-desc-whatsapp{font-size:14px;padding-top:5px}" +
                 ".content-desc-email{font-size:15px;padding-top:6px}" +
                  ".div-image-whatsapp{}.div-image-email{}" +
                ".content-logo-store{float: left;padding-right: 7px; padding-top: 8px;padding-left: 3px;}" +
                ".content-logo-image{height: 40px;width: 40px;top:25px; } .content-name-logo{ width: 100%; }</style></head><body>")

        html.append(htmlTopPage(name,store,showContact))

        // A null type or category passes a null id to the lookup.
        val products = Product.findByCleanList(type?.id,
            category?.id,
            inactiveProduct,
                    provider,
                    typeShow)!!.toMutableList()

        if (onlyStock) {
            // Iterate over a copy; index follows the position of prod in products
            var index = 0
            for (prod in products.toMutableList()) {
                // Services are never filtered by stock; they only advance index and stay in the
                // list.
                if (prod.type?.isService == 1) {
                    index++
                    continue
                }
                val list = StockType.findByProductWithStock(prod.id.toString(), true)
                // A product with no stock rows is dropped. When a stock category is chosen, a
                // product is also dropped if none of its stock rows has that category; rows with a
                // null category never match.
                if (list.size != 0) {
                    if (stock != null) {
                        if (list.none { x ->
                                    if (x.idCategory == null)
                                        false
                                    else
                                        stock.id == x.idCategory
                                }) {
                            // Removing from products shifts later items left, so index is
                            // decremented here and incremented again below; the net effect keeps
                            // index pointing at the next copied product's position in products.
                            products.removeAt(index)
                            index--
                        }

                    }
                } else {
                    products.removeAt(index)
                    index--
                }

                index++
            }
        }

        // The memory tier decides the maximum product count checked below.
        val totalMemory = DeviceUtil.getMemoryDevice(context)

        // An empty html string with a message signals failure. Success returns the markup with a
        // null message.
        if(products.size < 1) {

            return ReturnObjectPDFS2("", App.getString(R.string.pdf_validate_product_part7))

        }else  if(isBiggerSizeImg == true){

            // Product limits depend on device memory. With bigger images they are 140, 80 and 56
            // for HIGH, MEDIUM and LOW. The message also gives the limit for normal images: 300,
            // 140 or 80.
            when(totalMemory){
                EnumTotalMemory.HIGH ->  if(products.size > 140) {
                    return  ReturnObjectPDFS2("", App.getString(R.string.pdf_validate_product_part1)
                            + " 140" +
                            App.getString(R.string.pdf_validate_product_part2)
                            + " " + products.size + " " +
                            App.getString(R.string.pdf_validate_product_part3)
                            + " "  + App.getString(R.string.pdf_validate_product_part4) + " 300 " +
                            App.getString(R.string.pdf_validate_product_part5))
                }

                EnumTotalMemory.MEDIUM -> if(products.size > 80) {
                    return  ReturnObjectPDFS2("", App.getString(R.string.pdf_validate_product_part1)
                            + " 80"  +
                            App.getString(R.string.pdf_validate_product_part2)
                            + " " + products.size + " " +
                            App.getString(R.string.pdf_validate_product_part3)
                            + " " + App.getString(R.string.pdf_validate_product_part4) + " 140 " +
                            App.getString(R.string.pdf_validate_product_part5))
                }

                EnumTotalMemory.LOW -> if(products.size > 56) {
                    return  ReturnObjectPDFS2("", App.getString(R.string.pdf_validate_product_part1)
                            +  " 56" +
                            App.getString(R.string.pdf_validate_product_part2)
                            + " " + products.size + " " +
                            App.getString(R.string.pdf_validate_product_part3)
                            + " " + App.getString(R.string.pdf_validate_product_part4) + " 80 " +
                            App.getString(R.string.pdf_validate_product_part5))
                }
            }

        }else{
            // With normal images the limits are 300, 140 and 80 for HIGH, MEDIUM and LOW.
            when(totalMemory){
                EnumTotalMemory.HIGH ->  if(products.size > 300) {
                    return  ReturnObjectPDFS2("", App.getString(R.string.pdf_validate_product_part6)
                            +  " 300" +
                            App.getString(R.string.pdf_validate_product_part2)
                            + " " + products.size + " " +
                            App.getString(R.string.pdf_validate_product_part3))
                }

                EnumTotalMemory.MEDIUM -> if(products.size > 140) {
                    return  ReturnObjectPDFS2("", App.getString(R.string.pdf_validate_product_part6)
                            +  " 140" +
                            App.getString(R.string.pdf_validate_product_part2)
                            + " " + products.size + " " +
                            App.getString(R.string.pdf_validate_product_part3))
                }

                EnumTotalMemory.LOW -> if(products.size > 80) {
                    return  ReturnObjectPDFS2("", App.getString(R.string.pdf_validate_product_part6)
                            +  " 80" +
                            App.getString(R.string.pdf_validate_product_part2)
                            + " " + products.size + " " +
                            App.getString(R.string.pdf_validate_product_part3))
                }
            }
        }



        // Pages hold 3 products with bigger images and 5 otherwise. For 12 products at 5 per page,
        // qtdPage is 2, the remainder is 2 so nextPage is 1, and totalPages is 3.
        val qtdProductByPage = if(isBiggerSizeImg) 3 else 5
        val qtdPage = products.size / qtdProductByPage
        val nextPage = if (products.size % qtdProductByPage > 0) 1 else 0
        val totalPages = if(nextPage == 1) qtdPage + 1 else qtdPage
        var qtdSubProduct = 0
        var count = 0
        var idStyleClassProduct = 1
        var isFirstPage = true


        products.forEach { product ->

            if (qtdSubProduct == qtdProductByPage) {

                if(isFirstPage){
                    // A 74px spacer sits before every later page header, whichever branch runs.
                    html.append("<div style='height:74px;'></div>")
                    isFirstPage = false
                }else{
                    html.append( "<div style='height:74px;'></div>")
                }

                html.append(htmlTopPage(name,store,showContact))
                qtdSubProduct = 0
            }

            count++
            html.append(generateHtmlProduct(idStyleClassProduct,
                product,
                onlyStock,
                showPrices,
                wholeSalePrice,
                    isBiggerSizeImg))
            // Product blocks alternate between style ids 1 and 2.
            idStyleClassProduct = if(idStyleClassProduct == 1) 2 else  1
            // A footer closes each full page, and its page number is count / qtdProductByPage.
            // Because of !!, ParameterUtil.Session.store must be set.
            if(count % qtdProductByPage == 0) {
                html.append(generateHtmlFooterPage( count / qtdProductByPage, totalPages,store!!,showContact))
            }
            qtdSubProduct++
        }

        if(nextPage == 1) {
            // The last partial page is padded with empty product blocks up to the page size before
            // its footer. For 12 products at 5 per page, that means 3 empty blocks and a footer
            // for page 3 of 3.
            val qtdNullProduct = qtdProductByPage - (products.size % qtdProductByPage)
            for ( i in qtdNullProduct downTo  1  ) {
                html.append("<div class='content-product'></div>")
            }
            html.append(generateHtmlFooterPage( totalPages,totalPages,store!!,showContact))
        }

        html.append( "</body></html>")
         val strHtml = html.toString().replace("#", "")
        return ReturnObjectPDFS2(strHtml,null)
    }

    /**
     * Builds the HTML fragments of the PDF pages as plain strings. Every builder strips all '#'
     * characters from its result, including any that come from product or store text.
     */
    /**
     * Forwards to the six-argument overload with showInactive inverted to a bit and onlyStock
     * converted to a bit, passing false as the last argument.
     */
    fun generateHtmlInvetory(type: Int?, category: Int?, showInactive: Boolean, onlyStock: Boolean,
                             provider: Provider?): String {
        return generateHtmlInvetory(type, category, showInactive.inverseToBit(), onlyStock.toBit(), provider, false).replace("#","")
    }

    fun generateHtmlProduct(type: Int, product: Product, onlyWithStock: Boolean, showPrices: Boolean,
                            wholeSalePrice: Boolean,imageBigger:Boolean): String {
        // Throws when the product has no type or when the lookup does not return a TypeProduct.
        val typeProduct = (TypeProduct().findBy(product.type!!.id) as? TypeProduct)!!
        val availableStockPhrase = AdjustAvailableStock(typeProduct, product, onlyWithStock)

        val photoB64 = product.getPhotoAux()
        // The suffix is joined to the class name with no space. Type 1 gives 'content-product',
        // and any other type gives 'content-product2 back-gray'.
        val typeProductClass = if (type == 1) "" else "2 back-gray"
        var content = "<div class='content-product${typeProductClass}'>"
        val image = ImageUtil.string64ToImage(photoB64)

        // Target size handed to resizeImage: 210 for the bigger image, 150 otherwise.
        val aimImageBigger = when {
            imageBigger->{
               210.0
            }
            else->{
                150.0
            }
        }

        val imageResized = ImageUtil.resizeImage(image, aimImageBigger.toFloat())

        content += "       <div class='content-img-product'>"
        content += "           <img class='img-product' src='data:image/webp;base64,${ImageUtil.imageToString64(imageResized)}'>"
        content += "       </div>" +
                "       <div class='content-data-product'>"

        val descricao = product.description
        // A null description throws here instead of rendering an empty cell.
        var descricaoProduct = descricao!!
        // Keeps the first 55 characters, so a 70-character description is cut to 55.
        if (descricao.length > 55) descricaoProduct = descricao.substring(0, 55)
        content += "           <div class='content-desc'>" + descricaoProduct + "</div>"

        // A null product code throws.
        content += "           <div class='content-ref'>ref:${product.code!!}</div>"

        content += "           <div class='content-stock'>" + availableStockPhrase + "</div>"

        // When prices are hidden, a non-breaking space still fills the value cell.
        if (showPrices) {
            if (wholeSalePrice) {
                // Wholesale mode shows no price when the product has no wholesale value
                if ((product.wholeSale?:0.0) > 0.0)
                    content += "           <div class='content-value'>${FormatterUtil.formaterToMoneyWithSign(product.wholeSale?:0.0)}</div>"
            } else
                content += "           <div class='content-value'>${FormatterUtil.formaterToMoneyWithSign(product.sale?:0.0)}</div>"
        } else
            content += "           <div class='content-value'>&nbsp;</div>"

        content += "       </div>" +
                " </div>"

        return content.replace("#","")
    }

    fun generateHtmlFooterPage(numberPage: Int, totalPage: Int, store: Store, showContacts:Boolean):String{

        // The email is lowercased, and is empty when contacts are hidden or the store has none.
        val emailContact = when{
            showContacts-> {
                (store.email?:"").lowercase()
            }
            else-> {""}
        }

        // The page label reads msg40, the page number, msg41, then the total, for example "<msg40>
        // 2 <msg41> 5".
        var content = "</br><div class='footer'>"+
                "<div class='content-logo'>"+
                "<div class='content-desc-email'>"+emailContact+"</div>"+
                "</div>"+
                "       <div class='content-number-page'>" + App.getString(R.string.pdf_util_msg40) + " " + numberPage + " ${App.getString(R.string.pdf_util_msg41)} " + totalPage + "</div>"+
                " </div>"

        return content.replace("#","")
    }

    fun htmlTopPage(name: String, store: Store?, showContact : Boolean): String {
        // With no store or no logo, the image source is left without data.
        val logoB64 = store?.getLogoFromStore() ?: ""
        val htmlHeader =
            "<div class='contetn-header'> <div class = 'content-name-logo' > <div class='content-logo-store'><img class='content-logo-image' src=' data:image/png;base64," +
                    logoB64 + "' /></div> <div class='content-loja-desc'><div class='content-loja-title'>" +
                    name + "</div>" +
                    "<div class='content-loja-name'>" + store?.name + "</div>" +
                    "</div></div>  <!--<figure>-->"

        // The contact wrapper opens only when contacts are shown.
        val cardSocialMedia =
            if (showContact) {
                "<div class='content-contact'>"
                    }else ""

        val socialMedia = when{
            // Shown only when contacts are on and the Instagram handle is not blank after
            // trimming. It reuses the WhatsApp class names, so both blocks are styled alike.
            showContact && (store?.instagram?.trim() ?: "") != "" -> {
                "<div class='content-contact-whatsapp'>" +
                        "<div class='div-image-whatsapp'>" +
                        "<img class='content-image-whatsapp' src=' data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAB4AAAAeCAYAAAA7MK6iAAAABmJLR0QA/wD/AP+gvaeTAAAFv0lEQVRIie2WW4xeVRXHf2vtfS7ffHPpDLVYqPVCCzRIVLDQoCaCxhCaEmsTTSQ2GhHRaOMlMfqg0aho9MGQYjCiLyTw0JpaQbFjMMHY2BajLSGVwtgY6shQOrUzzuW7nb2WD+dDmZYZ4wtPrOTknOyz9/mt/3+tnX3g1XiFQlZ6+c33P3JZ0ngj2KC6WI6kmCyBW3RShqVQmSkhaZIUxSxPKWUmc5p1n9wxvmPq/wJ/Z+v4tc+OZPuea5TrBSc3IzenNCNLRmlOmfpjycjNKJOTm1NUTmFOYW6NKv1m0LNPvvPgtlP/E/yDDxy45vhA8YeFGAsHFAhuZO7kKZG7UyyBGUV6ccwpzckrpzDIExTJphqJ67Yc2TH5Uk48HzytPKjuxWCqMBzFUYdmLoyN5kQ3MnNydzIz8uR1UubY2TYyXxGBiBOA4KwFvxvYsazi3dv2vPFUc9XJJIgLOM7adU22f+RKNlw1hsiKLYG7c+boC5z44VE6J2cpkpAnUKPqZtWadx287dzLKs6ca5upKy6QcC5eP8Qnvn49kxPnePCuw8w9P0dwI7oTrVaeuZMlIwNWXTzExh2buGH3ezj26XGqv/6LCLhoLFO2EXj8ZcGleDaYOriAC2zbuYmpZ87yi28/RjBDccQheULdSAZqRjDHVVlz03r+dt8RNt6+mY2fuYaTnx8HCTgBEyuXrXFpnWrIEoiRNQLr3/waDnzrUUasRfAaHM0YHCtZc/lagjlzT01h0y0GVw9x2W1vo/TEmT1H2fDdreSlk1ov9krGsuA8LKYRi7gYg80mIoI9d5oRW0DdiBGu/ug7eMMtb8WqBIDGwPMP/Zmpn/yOEx//KXZqhmL1KkSFbDTi7RbgmLM8uNlb7DViAIwBrxtp2BYobB6VxOU738tr372Jie/vZfbQ02TijG6+gnWfvZXSe/zz3gOIBYI0AAiSUKnqBFcCj6VW1VMQMcp+w4/4HBUz5KODXHrL25n83v3Y4SdY5U5Mgh86wixtxr68k/be39KbbqHarcHaRbUHBhZUlgWPxIWqckMkUfQzHGEOZ4bmla+HqiL+8SBjVCgQBdwVO3IYrz5M46pL8N8/hUgNVu0RpAsKZrq84oFqMcXYRklEavIoMzhnKZhDcEblHC4Gopgr7hFTq0HSJWgbtNe3ukfQHpgghCXgJWkU2aIX0qKUeQpZAKAh8wzoPHHiKMRIvuUtZGGRTBfJQosYWhQ3XI3EAE//hahtYl9xkFqxSg9itbziKF2P0iFoh6idenFoo3ER5lswvg/91OfQLMHjB/Gk+Obr0TvvoHr4YXT2NFELvL9WpartRsFkBTBtgraJ2qktA7QBDGtd0Efug0Jg19egqhBAQoBf7YMH7idqRAD7j9VdglS4BFIIyzdXjG2C1Gqlew7c4U2vg5Mv1DMD8OiP4dBeWLcJKuDEcTg9XVdQShDQdavBDOZmUFFUAtGXnkfnnU4VQbtIYRA6MHEU3vdBeOAYZH0wgM3Cs4eg42AOTUXECIsdXJSwfSvVE8fRzjwqDVQiyVeocdB2W2OCAYUBgV/fC3feDR+7C479HOanAIfkUDl0gLZDy2DRkeFLiDd/CNmwgc6XvopqhXqFSiLz1FkWnLlPUEqilEBDYf7vsOeLcOMdcOs3QJbuxQvCDHnyT1Rf+QJMnkFpoJIQSQl45qVTLzhg/fab9jGs2xlWGFIYVGgqDJYwNFZPSkCnVsmiwYLDXIKpaZhukdoZPRuglwboWYNuGti39sA9S34ELvgDoWG7yMJ1ZHIpuUApte2NHsQzdarudfP0DNoGCwnmrB4LgoghWP/uk1msdp2PucA72f3YJB63ENlPlEQmkAs0+g4MKzSk3laZ9Ltd6kuBQA2td/nPTNKW1b/80T8u4KxUMr9n+0Vc1L2C0TjASIRm36NZYLaq7wvVf59nU/08wzy26oTs3z+z0vdfjVck/g0Ecq63TyMRCgAAAABJRU5ErkJggg=='/>" +
                        "</div>" +
                        "<div class='content-desc-whatsapp'>" + store?.instagram + "</div>" +
                        "</div>"
            }
            else-> ""
        }

        val whatsApp = when{
            // Same rule as the Instagram block. The extra inline padding applies to this text
            // only.
            showContact && (store?.whatsapp?.trim() ?: "") != "" -> {
              "<div class='content-contact-whatsapp'>" +
                        "<div class='div-image-whatsapp'>" +
                        "<img class='content-image-whatsapp' src=' data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAYxSURBVFhH7ZjpbxtVEMDbig/ch/iGkECI/wNoC4Vy9EgP2iJoKeUqVLQCQaGUD1CgEoIKKB+gAiQKCFQovURCaa00aZrL9vpIbO+uvU4c3/GRxEd8PmbWs8br3TjrtvApv2gkKzs7M35vZt48L1pggRa4XK6bLG7xEZvHt88pSr+AdIH8hZ853rff6hEftUrSraT+/8AYW2J1CxscgjQw4vWnA5FYLpGeZjPZHMvmZ2XJ5PIM/4fPRrxjKYfos1hd3i0mk+kaMvPfACuyxiH4JsbDsXx+tgCxGiNfKGKwebvgC3FuYSOZu3rgNtl5qdMbCGWKpRK5VVOullm8kGCx2UlWqurrFEtl5psIZ+28zzQwOno7mb8yrC7pbrvHF4glU2XyI1OoFNmFyX72kedztm5gO3ugZy27v2dNXdYObGMHPIeYKX6RzVbUqw3bX4XVDJqdwr3k5vKwezz3QK5FpjLZKtlmVfj7M3KObRjcoQqolawffI6dDp+VV1khm88zsB277CCHvd5bbLw3NA3Jr5AqTrFdtnd0gzAiO217WbKYokrgQGGWy+9SaR2JhXe8lXdiRXZBCnfCNcs4BXCRSvnYz2Lo0JzbJXyRVSSFPS7thu2tJQhYeUjNE9W4EQfQEOTRePU0ppKlF+wDDQa1CWvNn0NqMKvFsgkfOt+XsTFK4p82Mbd8fMZ0ha1JxUEPsp4iFWVaUwVWOeOTMWJ5vWpqTJVpqIDMmUIlvjCfOcVmVEWVaxWgmUUOZ89bVYjeTNQ/4iYNKUUUlvZ7xHCozrgzuXtRbGUuSSd7Mk0UUkJhtcIMT1KvZG8vnNNQ5r3PRaCqmQdpKEdWcV6Sw1m2lclUl6qbZc8jc7RVpW7XshVAUWLYgCfTA3MhMQQ4HRjnCSUHxsN3OrjDyZkf9LujZFrMWcyJ3Z0g0uDC4MdKIj3bJZmD3H9N8xAqRSgvJHJtCUR0mkE8hYDx8lHpKIoGc7xxw1uMZOLHNgRtSXYw9YRaEQjQE6UWnSnDDNLWTUTGIVkTSH5tRyxdz9IiFB0lXsQpX96Wbqm00YWwh1l2gtoxJ+g2uDIsjW5JaEoyxmOFVlElzjdAhYwK01fzM2mHzdRqZrmuiMUmtPKVl9ucb0KqodRSSktMGPVAlY6iT13WfuY19RmxIdmFEsfoiMhKqBnLmH1khx9v0FEmWdXcgsz0ZCIgW9QR7uTmIpNGNzyHdnT7dMsGHgbj9L4oJLNgJcsjkTlPCI+IWDK2bWl43qlOXnLaDGJdMfg3nk6hvxyM87pZ4z+2WvlKjs9UR0vzEzmY2WrmO3NM9FnpPIkCStQVXjhtWYmaJAh0lkq6u4TJ2XHuKvgtDkJTaG2xXiFJVAzRxlWEL1XB3YUKO8Y/KzEEw3zJiFpWEtlsRtprJV2KEwqOmlj33UsbHZLTjfGoCLfbsmmaPrHTpI2mGEM7cMbYTV26gWcYDM8kOq7xP9I0zH0iCpbLvIfmIJmHzTlNTKslgJE8HUiK2NTInmBNvQDc8Ja9wQM4Vg6x2ijNuUw7hVhp8f+YqhT4sshQKBs1TINuSWowoQiJ6eXwRWp7bYcUA8b29c1H5CDf2P8ETRbI9BXxjcCz3VLyjPodl01LInjY79KSFqAjBTfjNEqtaTZl1fArbjqfAzlwnUqiIo1ZFxnJ5fiY7oA6KX0FoE7CHh4q4OlhqPO04m9SUBNfi2Y3CiB6EKrmdHLcDjJq9cHNvs5L8MzPz0WYBIDmQpkvFYmKN6hRiDd9QEPEQK0Oou3PkDBwkd12mq2aF2HxM9vqIiw7JRIrHJHXFkgwh6OW0EaBV1lMf6e0YTZYtCspIyFRrf9mQhZcgCE1KW7Y3zqK80YOrkwVxHpgUnk1Omyb5WPY8WGJ4vZFv2kVDkZxpdNFBHrTxpk2GVs1mG7zdJGiuq45tMiVh7kRj4WeaEbv+rNKW64ua1Yu5Gk+3AQdMWPnTNMGCTK1qT5VPrdqmpMdfuC1emMxCXAf0xJF4HVP2cTVSDqrZs6L+9rEc0g6mUkN8aFVkc8HjBU3iPqlV8k1MmZrNWNaz2XwBH+4cakmx7e4gPdBSRkR0qmuuoQxpQF9YWbAT1A6Xh7OWG6YDI8nnK6p2tL7nWZqNLC4dqCAAHwqXTwk4r0v7vu5o8BUQNyYYaMb8Ts0Ut3GmhTiaP0k0B11XlU5t1cFSeKo6ECN9fFbw0fJgQpgF2yqRZf2rVp7k8awQA3D6XZA68vfjeo7tgVdJ0h0gIp9f3CZ9cH9cwzHNNRIhoXtyijoVHrgnKhiTaTFQQFKZN4Zl7Ht1iskpKVJ40S1Y7PMgNgtY8vjhRwrHrcBlkzkXQbXYYhIsGxeG9Gyx7WO0EwPiypGzt4YjOc4VMzUxnmhEfX88oXHA6IkhVfbrxkH3gTGQ9vt01uY3hXm4t3g2TRVHf6QvaB2mm0HT0OVqR3TNaCfG7mCdYrwGWY0i5PT6aMpUZWBYc0WuQrmKRcOO1dXB13bbeUbg1BD9YJlOp3Q7nGe0pP8pKkRJwLBVthiUwK3zL7ELNNpGrVvYNDwvPRAKBjz6HRtXlV7cZqnuLOYDWeRH7zxWLbBQafz6FbfL4aThEjYh3n0vcLNJwfA30SpPwkVCtR6Tb33ftLcgcbx4K6nGFCsMA8BE7yeGNzRgKmYFRfuvmsujjFVsNxw0Yu6XcAgaN2T3PSaBBnTcYtfYcENR52E2JuJu34TzLeP1EpLSWVBKBxxBUe6dc5JdOhkjtdXUJydpRcUi6BQRu8cMXRq67HSpJB7jDYbQYKSm3hPpqrCz6uGxq5NIdaLkSf0aM0HbO3dQVKp3WVEmzNxTMT05zY4PmZWtnxsMhJOyFoQzTCLuxtEf4gaHSV5ehsUYIL1YAmjx8IwjQL7fKPg/f8UIAsMn4WY9eASAfe5jsMz9EyCOJ8vbDqJvcKYRrdc0SWptHRfUSm9npkiubshs89gHnEvKd8qlR8zZJvHs2rNZt7WVHQkNzlswvSgQyRpoF/FaBn1yJxsVJZ3X6DbMtEDDaUXoUtPlPAdbOBRuqZM02GqnR1zIQOzSW2Z7mM0Fyv/GwvjymeE3LxALOrqJcXoWntgzqoFmBfLKP6Ui3wqHjwhdBR+ALO7jmiBVdljvgqdQ3D5DSqNRA0Ws3Ng/C8ZVIB6U7XnDJxpP3L7krlvW0zEeJdtZyu0lYddJuq0PmRHz5TrLWyOHVDX+kOgZX0I9HPr4zq70m7L0Ofgrv3N2mH9kmAi8ubCsfXW5ekJkMq8DmGvAvimNNqPXK9w/qO6Si91Ng1Hcd+YKLiTZhbSRvCNYixXymB0CKsA4XQrC4+xn9IiJ91vcXpKhDZ1TcyKZQKfEtbrvmezPf5pV4bq5shhjxcXgAvgRSxwAmaJxJ8CP9HgZ2DGlBCxMBBafO0MnlHpDGzPwmNgr8mD+lhgtRB9BBb7gN0e2vrOn+AA/LGxvfHo28wxBZRd2rzxjhCWgVfWb13ny6wE0ztdx1h1AiaLMtqqq6AigqBjsPtNmWbaCTSEw9XqBwQDrgbTTEf2Ji6wZxvRSlyWOFl7ex3V2yq49RDgYuBTY7AJXVeWgcfwtK8oZQYW3RhE6dGH3N2RXQCAB+mn6uA8YaqoWg4BqDKZUdcYpCIZ1y0VFHt0Zkb7AXobDfPH6iB2IK0bxJMGsiSGKEckaNwLgFw44JnM6qb6X0WQy+UF7XrcLrzfH79GCfrAMP6X0P6q3dU8DzWkOm9t4gGn9YaQdZAKaJ8CFDT2MnHHmZFCkkrODOoU81PN3HXnTVs80tiQyUdmOgqJfJ7ho03m/H/7TfOaHVLNhxhq7NvCRV3H5Rj9n6H9/V/vNzHQbNTNYONY0d1Agwc5G0A5NMrQ5FsXcyXoxbkPT0nz/fcx7QJ2ixKgN4TXoJvgpp9Oy5JzLrdXr3y4sIdBr/wYzYXGFhhCdp1gOUPj3ZPDBaW0z8cOP3Vv9KLXOlsJbhRA3H0bxeqxHjcjn+HbQwJjFjU3dQMSCmtJ8r/t3vHzjkbBH7NT9AMmxRvB+I3N9bzL/bw1dKGxhqP78fWY/JtNS6J1i5ntQUlkWK2dR2O1o9+2s+U/28Gjc3Xwj/4LlvyFYJYAiZtRUq5HGwYutN8SEdbWnaHZ1ku2+KqhHWQtGNQfIJ5ymQYEaYD3qm4e0Oyfc3d/EGEk0ZDphhspCFHjkq8wTSHtB5wAKKQfx5lBv2Kwnc+JF37rUMUUg6tT1GF9KUa1cHfu7pT1Ks8OMzPO4zt5ibHD7xEdnVu5ejqRhMJ44Gw+o1hOAK00Mv8WP0jnzbFYXunamBaNA5DNNOaFVBVOvp9QIjbdmTlNk+J+E9b1nsPDnXTXFmxW1zsN12c/YEpmXy7MWaFO3r9CdwqCTTaYn8jP7OMlnmsGpoqcVIOIjPNiLXxsWcFCpO9q4+jMqq1lnHsNsaGB6Eov2K09Y9dM8J0y3Bf6C1IhQklT0mhCw4CILsBN9OZK/X29pNnP8Er6sFe82/6r/mqTv7TAu0q9wwOAn7gFXNjjSSiUqnJtGo9fQPDoALpSktPyr/QsTkgOEnqcaLb6ji9DjfOF0w/UjzYs2OiaeMxmsAiSWnGeRmTjPRg0e2JqAAAAAElFTkSuQmCC'/>" +
                        "</div>" +
                        "<div class='content-desc-whatsapp' style = 'padding-top: 4px !important;'>" + store?.whatsapp + "</div>" +
                        "</div>"
            }
            else-> ""
        }

        // The order is header, contact wrapper, Instagram, then WhatsApp, followed by the closing
        // tags.
        val htmlHeaderTotal = htmlHeader + cardSocialMedia + socialMedia + whatsApp + "</div><!--</figure>--></div></br>"

        return htmlHeaderTotal.replace("#","")
    }

    /**
     * Returns the stock-category phrase padded toward 94 characters. Categories are listed only
     * when withValueCateg is exactly 1. Otherwise the result is just padding.
     */
    fun AdjustAvailableStock(typeProduct: TypeProduct, product: Product, onlyWithStock: Boolean): String {
        var ret: String = ""
        if (typeProduct.withValueCateg != null && typeProduct.withValueCateg == 1) {
            // onlyWithStock is passed through to the stock query.
            val categories = StockType.findByProductWithStock(product.id.toString(), onlyWithStock)
            ret = ""
            // The counter detects the last category, which is joined with msg44 instead of a
            // comma.
            var count = 0
            for (category in categories) {
                // Sequence of branches: the first category gets the msg42 prefix. Later ones are
                // added only while the phrase plus the next name plus 5 stays within 94. Otherwise
                // msg43 is appended and the loop stops.
                count++

                if (ret == "")
                    ret = App.getString(R.string.pdf_util_msg42) + category.descCategoryValue!!
                else if (ret.length + category.descCategoryValue!!.length + 5 > 94) {
                    ret += " ${App.getString(R.string.pdf_util_msg43)}"
                    break
                }
                else if (count == categories.size) ret += " ${App.getString(R.string.pdf_util_msg44)} ${category.descCategoryValue!!}"
                else ret += ", ${category.descCategoryValue!!}"
            }

        }


        // Short phrases are padded with "&nbsp" strings, each 5 characters long. A 60-character
        // phrase gets 34 of them, adding 170 characters. With no categories, the result is 94 of
        // them.
        if (ret.length < 94){
            val tamAdd = 94 - ret.length
            ret = addSpaceHtml(ret, tamAdd)

        }else if(ret.length > 105){
            // Phrases longer than 105 characters are cut to 104. Lengths from 94 to 105 pass
            // unchanged.
            ret = ret.substring(0,104)
        }

        return ret.replace("#","")
    }

    /**
     * Appends the text "&nbsp" the given number of times. A count of zero or less leaves the text
     * as it is, since the range is empty.
     */
    fun addSpaceHtml(text: String, times: Int): String {
        var str = text
        (1..times).forEach { _ -> str += "&nbsp" }

        return str.replace("#","")
    }

    fun generateHtmlInvetory(
        type: Int?,
        category: Int?,
        status: Int,
        stock: Int,
        provider: Provider?,
        orderbyCode: Boolean
    ): String {

        // If findBy returns something other than a TypeProduct, the filter is treated as absent
        // and the pdf_util_msg48 label is shown.
        val typeProduct = if (type != null) {
            TypeProduct().findBy(type) as? TypeProduct
        } else {
            null
        }

        val categoryProduct = if (category != null) {
            Category.findByID(category)
        } else {
            null
        }

        var list = ItemReportInventary.find(type, category, stock, status, provider, orderbyCode).toMutableList()

        if (list.isNotEmpty()) {
            list.forEach { iteme ->

                val product = Product.find(iteme.productID ?: 0)
                val deleted = mutableListOf<Int>()

                if (product != null) {
                    // This `list` shadows the report rows and holds the category values of the
                    // product's own category.
                    val list = CategoryValue.findBy(product.category.id)
                    // When the product's category has no values, every special stock is kept as it
                    // is.
                    if (list.isNotEmpty()) {
                        // drop special stocks whose category value is not in the product's category
                        var index = 0
                        iteme.listSpecial.forEach {
                            val isOn = list.any { categoryValue -> categoryValue.id == it.categoryID }
                            if (!isOn) {
                                deleted.add(index)
                            }
                            index++
                        }

                        // Indices are walked from the end so that removing one entry never shifts
                        // the position of an entry still waiting to be removed; `deleted` holds
                        // only indices below the size, so the first pass matches nothing.
                        for (i in iteme.listSpecial.size downTo 0) {
                            for (i2 in deleted) {
                                if (i == i2) {
                                    iteme.listSpecial.removeAt(i)
                                }
                            }
                        }
                    }
                }
            }
        }

        // Filter 1 keeps items with positive stock and always keeps services. A null amount counts
        // as 0. The list is walked backwards so that removeAt does not skip rows.
        if (stock == 1) {
            var size = list.size
            while (size > 0) {
                size--
                if ((list[size].amountTotal ?: 0) <= 0) {
                    if (!(list[size].isService ?: false)) {
                        list.removeAt(size)
                    }
                }
            }
        }

        // Filter 2 keeps only non-service items whose stock is zero or below. A null isService
        // counts as non-service.
        if (stock == 2) {
            var size = list.size
            while (size > 0) {
                size--
                if ((list[size].amountTotal ?: 0) > 0) {
                    list.removeAt(size)
                } else if (list[size].isService ?: false) {
                    list.removeAt(size)
                }
            }
        }


        var html =
            "<html>" +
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
                    ".title{text-align: center;}" +
                    ".filters{padding: 5px}" +
                    ".div-products{width: 100%;}" +
                    ".product{ " +
                    "font-size: 9px;" +
                    "padding: 5px; " +
                    "padding-left: 5px; " +
                    "}" +
                    ".product-back{background-color: rgb(238, 238, 238)}" +
                    ".code-line{}" +
                    ".stock{padding-top: 5px;}" +
                    ".stock-special{padding-top: 5px;}" +
                    "</style> </head> " +
                    "<body>" +
                    "<div class ='div-title'>" +
                    "    <h2 class ='title'>"+App.getString(R.string.pdf_util_msg45)+"</h2>"
        html += "</div>"//div class ='div-title'

        html += "<div class ='div-filters'>"
        html += "     <div class ='filters'>"+App.getString(R.string.pdf_util_msg46)
        html += " : ${DateUtil.formatDateShowTextFieldWithHour(Date())}</div>"
        html += "     <div class ='filters'>"+App.getString(R.string.pdf_util_msg47)
        html += " : ${typeProduct?.desc ?: App.getString(R.string.pdf_util_msg48)}</div>"
        html += "    <div class ='filters'>"+App.getString(R.string.pdf_util_msg49)
        html += " : ${categoryProduct?.desc ?: App.getString(R.string.pdf_util_msg48)}</div>"
        html += "    <div class ='filters'>"+App.getString(R.string.pdf_util_msg50)
        // Status 0 and 2 share the pdf_util_msg51 label; every other value shows pdf_util_msg52.
        html += " : ${if (status == 0 || status == 2) App.getString(R.string.pdf_util_msg51) else App.getString(R.string.pdf_util_msg52)}</div>"

        var totalStock = 0

        // Only items whose isService is exactly false add to the total. Items with a null flag are
        // left out here, even though their stock is still listed below.
        list.forEach {
            if (it.isService == false) {
                it.listSpecial.forEach {
                    totalStock += it.amount
                }
            }
        }
        html += "    <div class ='filters'>"+App.getString(R.string.pdf_util_msg53)
        html += " : ${totalStock}</div>"
        html += "</div>"//div class ='div-filters'

        html += "<div class ='div-products'>"
        // Rows alternate shading, starting with a shaded one.
        var pin = true
        list.forEach {
            html += if (pin) {
                pin = false
                "<div class ='product product-back'>"
            } else {
                pin = true
                "<div class ='product'>"
            }
            html += "   <div class ='code-line'>"
            html += (it.code ?: "")
            html += " - ${it.name ?: ""} - ${it.priceSale ?: ""}"
            html += " </div>"//div class ='code-line'

            html += "   <div class ='stock'>"
            if (!(it.isService ?: false)) {
                var separe = 1

                // `separe` is 1-based, so a '/' follows every entry except the last. Three entries
                // come out as "a/b/c".
                it.listSpecial.forEach { special ->
                    val separet = if (separe == it.listSpecial.size) {
                        ""
                    } else {
                        "/"
                    }
                    html += " ${special.desc} - "+App.getString(R.string.pdf_util_msg55)+":${special.amount}${separet}"
                    separe++
                }
                // An item with no special stocks still shows a zero amount.
                if (it.listSpecial.size == 0) {
                    html += App.getString(R.string.pdf_util_msg55)+": 0 "
                }
            }else{
                html += App.getString(R.string.pdf_util_msg55)+": ${App.getString(R.string.service)}"
            }
            html += "</div>"//div class ='stock'

            html += " </div>"//div class ='product product-back'
        }

        html += " </div>"//div class ='div-products'

        html += "</body></html>"

        // Every '#' in the whole page is stripped, including any inside product codes, names or
        // client names.
        return html.replace("#","")
    }

    fun generateHtmlListOfSales(list: List<Sales>,
                                status: StatusSaleEnum?,
                                payment: PaymentStatusEnum?,
                                dateInitial: Date,
                                dateFinal: Date,
                                complete: Boolean): String {

        var total = BigDecimal(0)
        var stockPaid = BigDecimal(0)
        var discount = BigDecimal(0)

        list.forEach {
            // Each sale's total goes through Double before BigDecimal, and every sum is rounded
            // after each step. Discount sums total minus payNow, so stockPaid works out to the sum
            // of payNow. For totals 100 and 50 with payNow 80 and 50, the figures are total 150,
            // discount 20 and paid 130.
            total = roundDefault(total.adMLSDefault(BigDecimal(it.total?.toDouble() ?: 0.0)))
            discount = roundDefault(discount.adMLSDefault(roundDefault(BigDecimal(it.total?.toDouble() ?: 0.0).subMLSDefault(BigDecimal(it.payNow?.toString() ?: "0")))))
        }
        stockPaid = roundDefault(roundDefault(stockPaid.adMLSDefault(total)).subMLSDefault(discount))

        var html =
            "<html>" +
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
                    ".title{text-align: center;}" +
                    ".filters{padding: 5px}" +
                    ".div-products{width: 100%;}" +
                    ".product{ " +
                    "font-size: 14px;" +
                    "padding: 5px; " +
                    "padding-left: 5px; " +
                    "height: 40px;" +
                    "}" +
                    ".product-back{background-color: rgb(238, 238, 238)}" +
                    ".code-line{}" +
                    ".stock{padding-top: 5px;}" +
                    ".stock-special{padding-top: 5px;}" +
                    "</style> </head> " +
                    "<body>" +
                    "<div class ='div-title'>" +
                    "    <h2 class ='title'>"+App.getString(R.string.pdf_util_msg56)+"</h2>"
        html += "</div>"//div class ='div-title'


        html += "<div class ='div-filters'>"
        html += "     <div class ='filters'>"+App.getString(R.string.pdf_util_msg2)+":" +
                " ${DateUtil.formatDateShowTextField(dateInitial)}</div>"

        html += "     <div class ='filters'>"+App.getString(R.string.pdf_util_msg3)+":" +
                " ${DateUtil.formatDateShowTextField(dateFinal)}</div>"

        if (status != null) {
            html += "     <div class ='filters'>"+App.getString(R.string.pdf_util_msg57)+":" +
                    " ${status.desc ?: ""}</div>"
        }

        if (payment != null) {
            html += "    <div class ='filters'>"+App.getString(R.string.pdf_util_msg58)+":" +
                    " ${payment.desc ?: ""}</div>"
        }

        html += "    <div class ='filters'>"+App.getString(R.string.pdf_util_msg59)+":" +
                " ${FormatterUtil.formaterToMoneyWithSign(total.toDouble())}&nbsp;&nbsp;>>&nbsp;&nbsp;"+App.getString(R.string.pdf_util_msg60)+":" +
                " ${FormatterUtil.formaterToMoneyWithSign(stockPaid.toDouble())}&nbsp;&nbsp;&nbsp;"+App.getString(R.string.pdf_util_msg61)+":" +
                " ${FormatterUtil.formaterToMoneyWithSign(discount.toDouble())}</div>"

        html += "</div>"//div class ='div-filters'

        html += "<div class ='div-products'>"
        var pin = true
        list.forEach {


            var listProduts = mutableListOf<SalesProduct>()

            // Product lines are fetched per sale only for the complete report.
            if (complete) {
                listProduts = SalesProduct.findBySale(it.id).toMutableList()
            }
            val gap = listProduts.size
            // The row height grows with the product lines listed: 40 plus 5 plus 20 per line, so 3
            // lines give 105px. Without `complete` the list is empty and the height stays 40.
            val heightProduct = if (gap > 0) {
                40 + 5 + (20 * gap)
            } else {
                40
            }

            // The shaded rows mark their computed height !important.
            html += if (pin) {
                pin = false
                "<div class ='product product-back' style='height: ${heightProduct}px !important;'>"
            } else {
                pin = true
                "<div class ='product' style='height: ${heightProduct}px;'>"
            }
            html += "<div style='width: 75%;float: left;'>"

            // a missing or zero original id falls back to the sale's own id
            val originalID = it.originalID?.takeIf { id -> id != 0 } ?: it.id

            html += "    <div style='padding-left: 3px;' >${App.getString(R.string.pdf_util_msg11)} ${originalID} - ${DateUtil.formatDateShowTextFieldWithHour(it.date)}</div>"

            var nameClient = App.getString(R.string.pdf_util_msg13)

            // A client id of 0 or below, or a client that cannot be found, keeps the
            // pdf_util_msg13 label. A found client with no name shows blank.
            if (it.client.id > 0) {
                val client = Client.findByID(it.client.id)
                if (client != null) {
                    nameClient = client.name ?: ""
                }
            }
            // This is what is still owed on the sale, total minus payNow. It is shown next to the
            // full total.
            val totalSale = roundDefault(BigDecimal(it.total?.toDouble() ?: 0.0).subMLSDefault(BigDecimal(it.payNow ?: 0.0)))

            html += "    <div style='padding-left: 3px;padding-top: 3px;' >" +
                    "$nameClient" +
                    "</div>"

            listProduts.forEach {
                var itemProduct = Product.find(it.product.id)

                if (itemProduct == null) {
                    // A product that cannot be found is replaced by an empty Product, so the "00"
                    // code and the pdf_util_msg64 description are used.
                    itemProduct = Product()
                }

                var typeProduct: TypeProduct? = TypeProduct().findBy(itemProduct.type?.id ?: 0) as? TypeProduct

                if (typeProduct == null) {
                    typeProduct = TypeProduct()
                }


                var categories = ""

                // Category entries are joined with " , ", and the pdf_util_msg62 text goes before
                // the last one, giving "A , B msg62 C". An entry with a missing value or amount is
                // skipped but still advances `index`. A null categoryValue throws.
                if (typeProduct.withValueCateg == 1) {

                    val listCateg = SalesProductCategory.findByProductSale(it.id).toMutableList()
                    var index = 1
                    listCateg.forEach { salesProdCategory ->
                        val categ = CategoryValue.findByID(salesProdCategory.categoryValue!!.id)

                        if (categories != "") {

                            categories += if (index == listCateg.size) {
                                " "+App.getString(R.string.pdf_util_msg62)+" "
                            } else {
                                " , "
                            }

                        }

                        if (categ != null && categ.desc != null && salesProdCategory.amount != null) {
                            categories += "${categ.desc!!} -> "+App.getString(R.string.pdf_util_msg63)+":${salesProdCategory.amount!!}"
                        }
                        index++
                    }
                }

                if (categories != "") {
                    categories = " ( $categories ) "
                }

                // Types with withValueCateg == 0 replace any category text with the plain amount.
                // Other values show only the category text built above.
                if (typeProduct.withValueCateg == 0) {
                    categories = if (it.amount == null) {
                        ""
                    } else {
                        " "+App.getString(R.string.pdf_util_msg63)+":${it.amount!!}"
                    }
                }

                // The line is truncated twice. First the code part is capped at 61 minus the
                // category text length, or at 35 once that text reaches 27 characters. Then the
                // joined line is capped at 62. For a 10-character category text, the code gets up
                // to 51 characters and the line fits in 61. For a 40-character text, the code gets
                // 35 and the 75-character line is cut to 62, which drops the tail of the
                // categories.
                var codeMaxSize = if (categories.length < 27) (61 - categories.length) else 35
                var categoriesMaxSize = 62

                var code = "${itemProduct.code ?: "00"} - ${itemProduct.description ?: App.getString(R.string.pdf_util_msg64)}"

                if (codeMaxSize < code.length) {
                    code = code.substring(0, codeMaxSize)
                }

                code += categories

                if (categoriesMaxSize < code.length) {
                    code = code.substring(0, categoriesMaxSize)
                }

                html += "    <div style='padding-left: 3px;padding-top: 3px' >" +
                        "$code&nbsp;${FormatterUtil.formaterToMoneyWithSign(it.totalValue?.toDouble() ?: 0.0)}" +
                        "</div>"
            }


            html += " </div>"//div style='width: 75%;float: left;'

            html += " <div style='width: 25%;float: right;text-align: end;'>"
            html += "     <div style='padding-right: 10px'>"+App.getString(R.string.pdf_util_msg65)+"" +
                    "${FormatterUtil.formaterToMoneyWithSign(totalSale.toDouble())}" +
                    "</div>"//div style='padding-right: 10px'

            html += "     <div style='padding-right: 10px;padding-top: 3px;'>"+App.getString(R.string.pdf_util_msg66)+"" +
                    "${FormatterUtil.formaterToMoneyWithSign(it.total?.toDouble() ?: 0.0)}" +
                    "</div>"//div style='padding-right: 10px'
            html += " </div>"//div style='width: 25%;float: right;'

            html += " </div>"//div class ='product product-back'
        }

        html += " </div>"//div class ='div-products'

        html += "</body></html>"

        return html.replace("#","")
    }

    /**
     * Holds no state of its own. Each call builds its own buffer, so nothing carries over between
     * receipts.
     */
    /**
     * Builds the whole sales receipt for idSale as one HTML string, with product photos when
     * showImage is true. It requires a session store, a sale with payment type, discount, total
     * and payNow set, and product lines whose product, type, amount, discount and total are set.
     * Any missing one throws NullPointerException through !!. Store flags decide which sections
     * and columns appear.
     */
    fun generateHtmlNewSalesReceipt(idSale: Int, showImage: Boolean): ReturnObjectPDFS {

        val htmlHolder = StringBuffer()

        val saleOld = Sales.findByID( idSale )
        val salesProdList = SalesProduct.findBySale(idSale)

        val idClient: Int = saleOld?.client?.id ?: 0
        val foundClient = Client.findByID(idClient)
        // A missing sale, or a sale without a payment type, throws here before any HTML is built.
        val payment = TypePayment.findByID(saleOld?.payment?.id!!)

        var listInstallments = Payment.findAllBySale(idSale)

        // Installments are kept only when the store's showInstallmentSalesReceipt is 1. Otherwise
        // the list is emptied below, which also drops the installment block and counts as "no
        // installments" in the spacing rules.
        var hideInstallments = ParameterUtil.Session.store?.showInstallmentSalesReceipt == 1

        var storeData: Store?

        storeData = ParameterUtil.Session.store

        if(!hideInstallments){
            listInstallments = mutableListOf()
        }

        // Receipts with fewer than 5 products get an 80px margin above the product header and the
        // rest get 30px, before the overrides below.
        var noEnoughProducts = salesProdList.size < 5
        // Notes are printed only when the sale marks them for the receipt and they contain
        // something besides whitespace.
        val haveObsBlock = saleOld?.showInReceipt == 1 && saleOld?.notes != null && saleOld?.notes?.trim() != ""
        val haveInstallments = listInstallments.size > 0

        // Spacing above the products and the totals depends on how much content the receipt holds
        var htmlSpace = 0
        var htmlProductLess= 0

        if(noEnoughProducts){
            htmlProductLess = 80
        }else{
            htmlProductLess = 30
        }

        // Fewer than three products also means fewer than five, so these assignments override the
        // 80/30 choice above.
        if(salesProdList.size < 3){
            if(haveObsBlock){
                htmlSpace = 100
                htmlProductLess= 50
            }else{
                if(!haveInstallments) {
                    htmlSpace = 50
                    htmlProductLess = 80
                }else{
                    htmlSpace = 100
                    htmlProductLess= 50
                }
            }
        }else{
            htmlSpace = 50
        }

        // These overrides replace the product-count spacing. When completeDataClient is 1 the
        // result is always 50px totals padding and 30px product margin, or 20px and 15px when
        // notes and installments are both printed. Otherwise the product-count values stand unless
        // notes and installments are both present, which gives 50px and 30px. Example:
        // completeDataClient 0, two products, no notes, no installments gives htmlSpace 50 and
        // htmlProductLess 80.
        if(storeData?.completeDataClient != 1){
            if(haveObsBlock && listInstallments.size > 0){
                htmlSpace = 50
                htmlProductLess= 30
            }
        }else{
            htmlSpace = 50
            htmlProductLess= 30
        }

        if(storeData?.completeDataClient == 1) {
            if (haveObsBlock && listInstallments.size > 0) {
                htmlSpace = 20
                htmlProductLess = 15
            }
        }

        htmlHolder.append("<html >")

        htmlHolder.append("<head> ")
        htmlHolder.append("<style>")
        htmlHolder.append("*{margin: 0; padding: 0 ;}")
        htmlHolder.append("body{margin: 0 auto; width: 90vw;}")
        htmlHolder.append(".contetn-header > h2{position: relative; top: 6px; float: right; font-size: 1.5em ;}")
        htmlHolder.append(".contetn-header > h3{position: relative; top: 10px; left: 10px; float: left; font-size: 1.5em;}")
        htmlHolder.append(".contetn-header{margin-top: 10px; min-height: 3.5em;}")
        htmlHolder.append(".content-header-details{padding-top:10px; display: flex;}")
        htmlHolder.append(".titleHeader{font-weight: bold;color:black; font-size: 16px; padding-bottom: 4px; text-align: start !important;}")
        htmlHolder.append(".titleHeaderleft{color:black; font-size: 12px; padding-bottom: 4px; text-align: end !important;}")
        htmlHolder.append(".textHeaderleft{color:black; font-size: 16px; text-align: start !important;}")
        htmlHolder.append(".textHeader{color:black; font-size: 16px; text-align: start !important;}")
        htmlHolder.append(".textHeaderTop{font-weight: bold;color:black; font-size: 14px; text-align: start !important;}")
        htmlHolder.append(".top-column-1{width: 100%;}")
        htmlHolder.append(".top-column-2{width: 20%;}")
        htmlHolder.append(".top-column-3{width: 30%;}")
        htmlHolder.append(".content-products{}")
        htmlHolder.append(".header-products{background-color: ghostwhite; font-size: 15px; font-weight: bold; color: black; padding-top: 6px;")
        // htmlProductLess becomes the product header's margin-top, so every spacing rule above
        // must run before this line.
        htmlHolder.append("margin-top: " + htmlProductLess+ "px; padding-bottom: 6px; padding-left: 4px; padding-right: 10px; display: flex;")
        htmlHolder.append(" border-style: solid; border-width: 0.5px; border-color:gray; border-left-width: 0px; border-right-width: 0px;}")
        htmlHolder.append(".product-column-1-1{width: 19%;}")
        htmlHolder.append(".product-column-1-2{width: 29%;}")
        htmlHolder.append(".product-column-1{width: 48%;}")
        htmlHolder.append(".product-column-2{text-align: end; width: 11%;}")
        htmlHolder.append(".product-column-3{text-align: end; width: 13%;}")
        htmlHolder.append(".product-column-4{text-align: end; width: 13%;}")
        htmlHolder.append(".product-column-5{text-align: end; width: 15%;}")
        htmlHolder.append(".details-products{font-size: 12px; font-weight: bold; color: black; padding-top: 6px; padding-bottom: 6px; padding-left: 4px; padding-right: 10px; display: flex;")
        htmlHolder.append(" border-style: solid; border-width: 0.5px; border-color:gray; border-left-width: 0px; border-right-width: 0px;")
        htmlHolder.append(" border-top-width: 0px;}")
        htmlHolder.append(".product-border-left{border-color:gray !important; border-left-width: 0.3px !important;}")
        htmlHolder.append(".product-border-right{border-color:gray !important; border-right-width: 0.3px !important;}")
        // htmlSpace becomes the padding-top of the first totals row only. The second row keeps a
        // fixed 2px.
        htmlHolder.append(".content-totals-details-1{display: flex; padding-top: " + htmlSpace+ "px;  padding-right: 10px;}")
        htmlHolder.append(".content-totals-details-2{display: flex; padding-top: 10px; padding-right: 10px;}")
        htmlHolder.append(".totals-desc-item{width: 50%;}")
        htmlHolder.append(".totals-desc-total{width: 50%;}")
        htmlHolder.append(".totals-additions{width: 25%;}")
        htmlHolder.append(".totals-itens{width: 25%;}")
        htmlHolder.append(".totals-final{width: 25%;}")
        htmlHolder.append(".totals-paid{width: 25%;}")
        htmlHolder.append(".totals-hidden{width: 25%;}")
        htmlHolder.append(".content-header-installments{display: flex;}")
        htmlHolder.append(".header-installments{background-color: ghostwhite; font-size: 15px; font-weight: bold; color: black; padding-top: 6px;")
        htmlHolder.append(" padding-bottom: 6px; padding-left: 4px; padding-right: 10px; display: flex; border-style: solid; border-width: 0.5px; ")
        htmlHolder.append("border-color:gray; border-left-width: 0px; border-right-width: 0px; width: 40%;}")
        htmlHolder.append(".header-installments-hidden{width: 20%;}")
        htmlHolder.append(".installments-column-1{width: 30%;}")
        htmlHolder.append(".installments-column-2{text-align: end; width: 35%;}")
        htmlHolder.append(".installments-column-3{text-align: end; width: 35%;}")
        htmlHolder.append(".details-installments{font-size: 12px; font-weight: bold; color: black; padding-top: 6px; padding-bottom: 6px; padding-left: 4px; ")
        htmlHolder.append("padding-right: 10px; display: flex; border-style: solid; border-width: 0.5px; border-color:gray; border-left-width: 0px; border-right-width: 0px;")
        htmlHolder.append(" border-top-width: 0px; width: 40%;}")
        htmlHolder.append(".title-products{margin-top: 30px; font-size: 20px;}")
        htmlHolder.append(".title-hidden-totals{width: 25%;}")
        htmlHolder.append(".content-title-totals{display: flex;}")
        htmlHolder.append(".title-totals{border-style: solid; border-bottom-width: 0.5px; border-left-width: 0px; border-right-width: 0px; ")
        htmlHolder.append("border-top-width: 0px; margin-top: 30px; font-size: 20px; width: 75%;}")
        htmlHolder.append(".title-Installments{font-weight: bold;color:black;border-style: solid; border-bottom-width: 0.5px; border-left-width: 0px; ")
        htmlHolder.append("border-right-width: 0px; border-top-width: 0px; margin-top: 30px; font-size: 14px; margin-bottom: 10px;}")
        htmlHolder.append(".title-obs{font-weight: bold;color:black;border-style: solid; border-bottom-width: 0.5px; border-left-width: 0px; ")
        htmlHolder.append("border-right-width: 0px; border-top-width: 0px; margin-top: 30px; font-size: 14px; margin-bottom: 10px;}")

        htmlHolder.append(".content-contact{padding-top:1px;float:right;width:500px;display:flex;flex-direction:column;align-items:flex-end;position:absolute;right:110px;}")
        htmlHolder.append(".content-contact-whatsapp{font-size:14px;display:inline-flex;float:right}")
        htmlHolder.append(".content-contact-email{font-size:14px;display:inline-flex;float:right}")
        htmlHolder.append(".content-image-whatsapp{padding-top:0px;height:23px;width:23px;padding-right:3px}")
        htmlHolder.append(".content-image-email{height:22px;width:22px;padding-right:3px;padding-top:4px}")
        htmlHolder.append(".content-desc-whatsapp{padding-top:5px}")
        htmlHolder.append(".content-desc-email{padding-top:6px}")
        htmlHolder.append(".div-image-whatsapp{}")
        htmlHolder.append(".div-image-email{} ")
        htmlHolder.append(".content-name-logo{display: inline-flex; width: 100%; }")
        htmlHolder.append(".content-logo-image{height: 40px;width: 40px;padding-top:2px}")
        htmlHolder.append(".content-loja-title{padding-top:0px;font-size:16px}")
        htmlHolder.append(".content-loja-name{padding-top: 7px;font-size: 14px;font-weight: bold;}")
        htmlHolder.append(".content-logo{float:left}")
        htmlHolder.append(".content-loja-desc{padding-left: 10px;}")

        htmlHolder.append(".titleHeaderTotals{font-weight: bold;color:black; font-size: 16px; padding-bottom: 4px; text-align: end !important;}")
        htmlHolder.append(".textHeaderTotals{font-weight: bold;color:black; font-size: 16px; text-align: end !important;}")

        htmlHolder.append(".title-obs{font-weight: bold;color:black;border-style: solid;border-bottom-width: 0.5px;border-left-width: 0px;border-right-width: 0px;border-top-width: 0px;margin-top: 30px;font-size: 14px;margin-bottom: 10px;}")
        htmlHolder.append(".text-obs{font-weight: bold;font-size: 12px;}")
        htmlHolder.append(".text-pay{color:black;font-weight: bold;font-size: 12px;}")
        htmlHolder.append(".totals-final-line{margin-top:10px;text-align: end; padding-right: 10px;width: 100%;}")
        htmlHolder.append(".content-email-sub-loja{font-size: 14px;padding-top:5px; }")
        htmlHolder.append(".value-final{font-size: 17px;}")

        htmlHolder.append(".header-title{display: inline-flex;font-weight: bold;background-color: ghostwhite;  border-bottom: 0.5px solid dimgray; padding-bottom: 4px;padding-top: 4px;color:black;} ")
        htmlHolder.append(".margin-tb{margin-top: 5px; margin-bottom: 5px;}")
        htmlHolder.append(".content-label{flex-grow: 0; font-weight: bold;}")
        htmlHolder.append(".content-value{padding-left: 0.5em; flex-grow: 1; display: inline-block; border-bottom: 0.5px solid dimgray ;}")
        htmlHolder.append(".idNumeroVenda{min-width: 60%;font-weight: bold;color:black;}")
        htmlHolder.append(".idData{min-width: 40%;font-weight: bold;color:black;}")
        htmlHolder.append(".idCliente{min-width: 100%;font-weight: bold;color:black;}")
        htmlHolder.append(".idTelefone{min-width: 50%;font-weight: bold;color:black;}")
        htmlHolder.append(".idWhatsapp{min-width: 50%;font-weight: bold;color:black;}")
        htmlHolder.append(".idEndereco{min-width: 100%;font-weight: bold;color:black;}")
        htmlHolder.append(".idComplemento{min-width: 100%;font-weight: bold;color:black;}")
        htmlHolder.append(".idCidade{min-width: 50%;font-weight: bold;color:black;}")
        htmlHolder.append(".idEstado{min-width: 50%;font-weight: bold;color:black;}")
        htmlHolder.append(".idBairro{min-width: 60%;font-weight: bold;color:black;}")
        htmlHolder.append(".idCep{min-width: 40%;font-weight: bold;color:black;}")
        htmlHolder.append(".noneStyle{text-decoration:none !important}")
        htmlHolder.append(".content-box{display: flex; flex-wrap: wrap; justify-content: space-around; margin-top: 1em; margin-bottom: 1em;}")
        htmlHolder.append(".content-box > div{display: flex;}")
        htmlHolder.append("</style>")

        htmlHolder.append("</head>")
        htmlHolder.append("<body>")
        htmlHolder.append("<div class=\'contetn-header\'>")

        htmlHolder.append("<div style = 'float:right;'>")

        htmlHolder.append("<div class=\'content-contact\'>")

            // The contact block is filled when either handle is non-blank, and each handle gets
            // its own row.
            val instagramPlacemente: Boolean = (storeData?.instagram?.trim() ?: "") != "" || (storeData?.whatsapp?.trim() ?: "") != ""

            if(instagramPlacemente){
                // The Instagram row reuses the whatsapp classes for its layout.
                if((storeData?.instagram?.trim() ?: "") != ""){
                    htmlHolder.append("<div class=\'content-contact-whatsapp\'>")
                    htmlHolder.append("<div class=\'div-image-whatsapp\'>")
                    // The icon is inlined as a base64 data URI, so rendering needs no file or
                    // network access.
                    htmlHolder.append("<img class=\'content-image-whatsapp\' src=\'data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAB4AAAAeCAYAAAA7MK6iAAAABmJLR0QA/wD/AP+gvaeTAAAFv0lEQVRIie2WW4xeVRXHf2vtfS7ffHPpDLVYqPVCCzRIVLDQoCaCxhCaEmsTTSQ2GhHRaOMlMfqg0aho9MGQYjCiLyTw0JpaQbFjMMHY2BajLSGVwtgY6/qd9fPsgCrjAC/7gVB4vMDUa9tSLDpCUgmtBASyNmaj1xcoE/n9Vd4pIyCi3ZlUQWJ4o3hRsvObcTtRrapfC4dwr7t5dSY/m8WLaaxaNk5FSd0hA0Jd4uBJnyhYIgYM0jxIcj7ZH9HIZJrMIGsDP2IlYJdw6VS5cOxLlqUqd+TTSfl6pYZOl0yYNqgrRYa0OVlXiVo6RT1gX2xrR1Yr6fw6tT1tuxXc0eqFq1MXnhYc4KshU7W5ugKlkaQkrf+p4jkLa0s6WoGivL/XmOw7Xnh+oYWoHyZa8gn1q8cKnJzQZtTUGsBSMKCZtR9wiWbm5y7tKnXTW4RMv5Ef7pnCuQ8yrEhFTEC+W6fKQ+GjkNsWKU5X4o4Uh5KtSq6phYTUuJPzkp0I00Mck4g4rlfuHuc0k3v8EbYyhyR6xq4jwVzv5jiV5TSkHH/ZDWzQkK5aYMCIfFr6Axj1bTWh1AqNdlypqBXdNJoaGg5a8uqxl0kgOrNz8bgh7u5T5NlNSNr6iOPUNzxIBMDKYfD7jXrqyT4BkKzcrs0mQ+/x/JH70yqWy8WV1u0eNHzlsg0yUDrgIyDPa7NzbmwhA6Ew4YB6w7oD9mj7cdwyV/5dGZ7m59cK0DrPhjShMZqEWE5Ldq11/5mo4CStSZVh7MNqCTWXjqDXEZO3eKpJq6i34aqqO9R3GAj0X9e2RhHYh6z5/EZHqF3R1jKDj7J6Whs3pDmkg4KJTs8vqyfQAXd+eDdZ6M0p6dyZQRMjj2fHuE5eDrB9I3LmJ2HxC6bFoJs5Mfqr8ng44w6fqDcq3NB9mdUvmAmSDbIgZa+8Ta0cvNa2vHi7OBgkdnJCxy0ABemIXhrOPoZf7xEHiNbI8MyNQ5gJ1rqhmbIpq+XWFRd3kJ7G3ywEo0UNHaGbU1tcZlCTmRIAj53/XJF7MxcNhqBMqNvfLgQhkErlLgrpk7grK4N0UgTI/vy2yp/1mwhG7IewpeBc8/l2dbLgV9pajXCjQeXe6hPAQ7QjmXbnXPqtqftsNpZgu/PoORfc6+x44L+DIsFUxBHr+yz3E+uzMmwV45yOrwEJxtV/PLGNc5h9D3FgvOfG/8/e06vzpZB5s+P9QfK9y8g3Gq+tP/0lpNV2YKGuNpcbZh+d5xMxsBfqqrAhG0i/xmCyXf0qNIEgvdlyXW0EjP4+P19/K3+rNg8QDq+4FZ1/DPjm0erfjzyvrYAi1lW1Sx3W3a7kl9EVMrdjHpRZeXoWkq/UeqCjdS4pLwzZbbwtjfMaP2gT3dQKjWlAt+3w3/9N/A6KgbJr4EwOvWa3/lgVPBw7hDGf1j1vdT2vPuiuLuXqcG1yXnJe6z6uk5Jp8vX3pAKsr6p42CnbqTnD8HGdE8BDxk+WYXNfPEobIJtHpyHtZhqRYs6ZH3hvmAI3AqRgHnsTuhr2B24T85vfdZz1zQmfzS1BsVEPc8CP2N6I8z0r8YTP07qZSzfUkAgyDftA6dpUWoJYzH+TYxFrS2/cyllrdl03upj+0ww+K5Y4sptl2vZ7l0cqPAHPz6t9Ih2jgHg+8u+YHD0hpT8sj2S6PvQ/Fw3U3z4bt71wZKhBldrgYSS3k+QhSXUNzS3wgj4YAEk8GYvrX8cvVXzWdNwYSwC4PvzBZ0ZVIRo++VxsDR7b4NSeYzVGnZnqoCd1E1sOnHMp2aXEPpS3ZlEeS+ffzLXfYPcSbK/Z9DWbe6BI9pScnXp/uFEZ+kXzBp5wwtq2xiOjQUhcVeqsiS2Fzm1oBrbjCLNthPe5EzexJy3jSpmGCaxsZzAI/+JV5X8Yb1N70xP+kFr3tRTqGndjftNJMHH99vZmvnP5cbeOpXVyhfiiAT2QZxHy3bTm3kE6iaz95oTSs+nkD3vy5sMUWxoM5K7DYlTBn/vPvu8f+NM/X1+Ssz+gZt56u0Nnl8uydN4aYpIO7azRpwbtmXnDFq5VLtuoAvdU5X/bxcxJGkMLmmKm2Ut2pRlTyMxhJ3ftRmCRBQZ+9D3kX5fd+e1z9HafOS4g5aEs9bTz+7yq5DlMdi0KJ/pOgcOYi5yQ6jR1a/Fc0HEjKCTYY5yTpwo7sEbYhYF1xwfDg+AIk/k/Zs/RDdaNVKTi/YkFrUcKNpA9ztQx3vmr/ZcMF3kOSJ3I8HXkDaDZ+fGc2Y3s2OrcHbvV6XT7z0qUbwFbKZ1/oAVtAWJpHqSH+Gt3yBy+97w1Ba6LWkIXT2qCN9UrBOvGpA8fwBNXBQMtNkvLpmr4kQAxK6vt16E+f3gkWX5V7JpX7NS3fhJ3eDNDvNWBc6F4DdlyYFgWFKz7ZlGfzHaoq5V/yNYsnh2sXRqLsgCvH+Wsl4WzTvqzNhpXPqkEYqDAbAIbp4XD3i5xXC2SZSF4Q7g0/t1X4L4p5ncGf7Ltf2zp94M1xp/+3Z8rh9sMZ9xKcsd9QvqDn+c7xVFtXBrQ2RUbvUOnhWlrmjwFk5C3Ud7kGYqzVX0BsYiQnZ1Gd6X4Hq5BXm/zO1tcX3G9xP9V9OE0Ga0PUX7ZwZcX+k8qB0ybRZP8Lp3W5tL0l1zf2JMZ//+/bp+y4xPx6iXuNS8TDxv+lWbPcsmD9eu8UZpP4ngX13kX7yRqHyONNHzO7d+R3QnPFs4fn/A6T+tn/5u1k+P3U9qtLd88X4f+9T0Hu2l5mqa6ngp0d2wZp82ONnEOdbezMc9mD7RbzDjY2rKJv0VjMzFysyEZxQQbm34/FJyYyf9zqNrP+y9H5H/aS5yp+B6jv/QzHeuvhUUO7fjt5dbz+2mQ0YrFUMm/7c+v7ywNEjdR5UjF4h9AS/2ui/D+yT9x+uPyBwbd8Tu3PqWp8JfVhw//BfKWYyjR4S+7d3PWzynPR5l1XD+7Z5pXp/z3zTVcbPrz3CEFNCe43qz1r9z0EL7hxT5E8Tj6AoEtMjbLQ9R5rr6ZEY6F94PfWhyfRU4ZhT9f5jL6g2q6Zb5V5nV++r88YbsHUHbWnDjB+Rq96Y+c5L9B1nJW6N+n6+2+Bn+yPf+v9H/6Xi7d8NB7t5v8A+E/b7v9z/SXyyTDd/a9WkO5pHnxxU/vxE7Xd7n5Om7nUt/dWyv9jP8y7cZ+i97BWfK6P5XbF7pK/b9I8x1dT5W3Pw9Wm+e8Y1bZd9D//8V+uUz/yzgOv+n+NGw/mw+qY/M8WNPLBdK/M/tCGf7tmhU/dg2Cd6vBgTZ1s+9n+qa6+m4v9B+Gvx9LtCBZ2wRYfNlr75M5/jPuX+q8aCZZ2aIXz+A6NqMXYtG6d9o9h9wGdLw59NLJqYtB+pHqN2KJ1t67jeJ2Xwv7aCt2wYd8mD6wdA+bYdI+s8a1S+Ko5PzUd5FYvx1fpxvZtKc9S55O7R/9ncU4rLc8bPnB4VqXW1C2Jb8IK6sJ2m5bx5wQ2zuGdJjw4V0sUJ/0l3VGxKzv/9ydR8VSu+ZjLrFZ6j2k2gfD3PnB9lWWv2u5vOV7Sa8nvd3GPxf4D5qxx+5N/1ekNXvyNFxLZHG/a7pPY7V/dPvb/3qxGRf5A+K/WzjM/Q89vqhvndM/6zb8b/P0/9bRZS9xuyB2Xf+o2f5tVPU5s7Xj3BE7w9bBfvpvJ8p3nLgLU/BIXQ7/W79C+N8fdlVk+l9rJm1u/XyF/2fQZpRFYjKzVdFbPbVvD0G+B+K/ghOl4mj8e8gJ3eqS5JZt+ge4D/bhqPeTuFgHL3NX0W6y9tHPL58M7nWpO2NV/eX+KNvebCwnG+PXz3dHT8m9vHN/52U+f/sZf9LHj3ePf4aeXA+r9tdHBzrm95l5vYJcPt/5qV1p9NMmTg8Q8+8v8DcbDtAAAAAElFTkSuQmCC\'/>")
                    htmlHolder.append("       </div>")

                    htmlHolder.append("       <div class=\'content-desc-whatsapp\'>")
                    htmlHolder.append(storeData?.instagram ?: "")
                    htmlHolder.append("       </div>")

                    htmlHolder.append("</div>")
                }

                if((storeData?.whatsapp?.trim() ?: "") != ""){
                    htmlHolder.append("   <div class=\'content-contact-whatsapp\'>")
                    htmlHolder.append("<div class=\'div-image-whatsapp\'>")
                    htmlHolder.append("<img class=\'content-image-whatsapp\' style = 'padding-top: 1px !important;' src=\'data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAYxSURBVFhH7ZjpbxtVEMDbig/ch/iGkECI/wNoC4Vy9EgP2iJoKeUqVLQCQaGUD1CgEoIKKB+gAiQKCFQovURCaa00aZrL9vpIbO+uvU4cX/GRxEd8PmbWs8br3TjrtvApv2gkKzs7M35vZt48L1pggRa4XK6bLG7xEZvHt88pSr+AdIH8hZ853rff6hEftUrSraT+/8AYW2J1CxscgjQw4vWnA5FYLpGeZjPZHMvmZ2XJ5PIM/4fPRrxjKYfos1hd3i0mk+kaMvPfACuyxiH4JsbDsXx+tgCxGiNfKGKwebvgC3FuYSOZu3rgNtl5qdMbCGWKpRK5VVOullm8kGCx2UlWqurrFEtl5psIZ+28zzQwOno7mb8yrC7pbrvHF4glU2XyI1OoFNmFyX72kedztm5gO3ugZy27v2dNXdYObGMHPIeYKX6RzVbUqw3bX4XVDJqdwr3k5vKwezz3QK5FpjLZKtlmVfj7M3KObRjcoQqolawffI6dDp+VV1khm88zsB277CCHvd5bbLw3NA3Jr5AqTrFdtnd0gzAiO217WbKYImtKkL4Ju33sNnJrHLsgdcG2VsgW82fH2ZNDL+g6bkdw5SWwpSBvN+87T26NAW1ktTcQzJANeeWuRnCK4JanimmyzqBwQhmO93aQ+9aA/hJY9oBSrZhzr9reVjlY2beZ7Rv9mO2w7lH9vx3Zyb1Vz0n0BT6DhvqkxeVdNxaO1hOvK2pSGV7Zt0XebgSrs51iaZYzkbOyHQT7pM0jbqIw5ga6/qUcNeEitJKNg8+rjP4WPC0/UzgaOKZ63o7gVistKF8oMIcoDVMY+gwPB68fEf31MruYGNQYnSwk6WmNNOTn8t71Gj2jgn1SAY/Ofp6/mcLRYhn1PjgWjmVJnx3kv9QYxJxsZu/IAY2eUcFGr4Bnt9ktPEzhaIEceCOeTNcj0MuvUD5CT2tgNa7qf0ajZ1Q6Bp4lS4xNpqcYTkYUjhYYk35QGjOu1LLedRqDx4Kn5OcKu+3vanTaETwiS1TNOBE5BP9PFI4WCPAUdncEO76eQVzVfLmmgxzkv9DVa0dwwEBys7MMZ0oKR4tT9B/HWQ6ZhMlEzxjKYd93sg4yXZphW827dPWMCk5BCAXYSeFogePtCAwGsjKWv54xFNyWoRQn6yG4Atgy9PTmq/ClvR31hi1vsSgdpXC0cB7f67GGIml1vD126Sk2kQ+RJpNXoXmQOBHuZNlyVu6Vq/u3qp4pgimjEE+lq1a3+CaFo8Uyyt/nD0brZ/D77k91jSqCXyCQC5J2rbDw5Nlu2Q1p8C39twbuyM+B3zU2sJUpYIuzjvIPUThasFFDDtQ7ce/kgMZgs6zp38Y8MyK90RqctJvfx8NAAQ8JjuNuoHD0gRzoxosPggaNnLUrLm5kv06cVA2kenBpp+o93AHleoDHq0P091EYc8O5vI/7Q9H6aYIHeqPRVrJp6EU4q8/I41kz2OCfHn5FpX821k1PGZNCkRz4nn/kAt3FUM3+QrH2zSrVypwJPpdgg9/t2M+O+H+EvDsu5xmucqPOHsd7cs4ieEOEO0oAPi6hMFoDE421UCzKL2M/bL4QXalsGXpZtcrC2EQGL/nkvjV94+PXQcOuTzTN8+CVyuahl2CexMWqEU2kKjCsnib388O5hBWNA+t8raYdwW2dKk2TZTiFMjkG95Fx/AmF3M8PXNC/Ts/UWiHmCOZfB9x7P4Q7bmf0vJzsp8JdmkG2lWDx/B27UM85ZBpOLLzS2nj+TnJtDCiQsXKldpnDibpxOxrB9tADF/cP3J/JATQGtByKBFvIJ8JXrD9prrcShWgiWbHByplHfHeRW2OYXa47XNL4v9ctHSpV7cCK4EmBx12ikFKtVCNYrVgQTkE66XQ6byS3xoFK2hqOJ2rlS5TKZZacnmF4BGLxQDuIS8FIRmnmRkBd6HNZbCUWj7iS3LUPjjo4sOJEE4jE87WfziQBtv2Q2S0uM0nSteBvMTqB/Ol2Cv4UBg4X/Cq+g6MaBoOfceiAhi9/KdDtsbiFVfCusT43F2DsMN6JweD3ZpfwBP78QY90wZaEAwZMIK/Bl/sGvswfICfwfc7t3cO5xaWoQ+oLLKBl0aJ/AKQmlaxlNTmSAAAAAElFTkSuQmCC\'/>")
                    htmlHolder.append("       </div>")

                    htmlHolder.append("       <div class=\'content-desc-whatsapp\' style = 'padding-top: 6px !important;'>")
                    htmlHolder.append(storeData?.whatsapp ?: "")
                    htmlHolder.append("       </div>")

                    htmlHolder.append("</div>")
                }
            }
                      htmlHolder.append("</div>")

        htmlHolder.append("</div>")

        htmlHolder.append("<div style=\'float: left;\'>")

        var codeNumber = ""

        // Pending sales get a label without a number.
        if( saleOld?.status == StatusSaleEnum.PENDING ){
            codeNumber = getString(R.string.pdf_util_msg67)
        }else{
            // originalID is shown when it is set and non-zero. Otherwise the local id is shown.
            val saleNumber = if( saleOld?.originalID != null && saleOld.originalID != 0 ) {
                saleOld.originalID.toString()
            }else{
                "${saleOld?.id}"
            }
            codeNumber =  getString(R.string.pdf_util_msg68)
            // With no session store, showNumberSale defaults to 1, so the number is shown.
            val paramShowNumber = storeData?.showNumberSale ?: 1
            if( paramShowNumber == 1 ){
                codeNumber += " - ${saleNumber}"
            }
        }

        val logoStore: String = storeData?.getLogoFromStore() ?: ""
        // Locale.ROOT keeps lowercasing independent of the device language, e.g. the Turkish
        // dotted and dotless i.
        val emailStore: String =   (storeData?.email ?: "").lowercase(Locale.ROOT)

        htmlHolder.append("<div class = \'content-name-logo\' >")
        htmlHolder.append("            <div class=\'content-logo-store\'>")
        htmlHolder.append("                 <img class=\'content-logo-image\' src=\' data:image/png;base64,${logoStore}\' />")
        htmlHolder.append("             </div>")
        htmlHolder.append("             <div class=\'content-loja-desc\'>")
        htmlHolder.append("                 <div class=\'content-loja-name\'>")
        // Unlike storeData above, this throws if there is no session store.
        htmlHolder.append(ParameterUtil.Session.store!!.name ?: "")
        htmlHolder.append("                 </div>")

        htmlHolder.append("                 <div class=\'content-email-sub-loja\'>")
        htmlHolder.append(emailStore)
        htmlHolder.append("                 </div>")
        htmlHolder.append("             </div>")

        htmlHolder.append("</div>")

        htmlHolder.append("</div>")
        htmlHolder.append("</div>")
        htmlHolder.append("<div class =\'header-title\' style='width: 100%;'>")
        htmlHolder.append("    <div class =\'content-loja-title\' style='text-align: right;width: 60%'><div style='padding-left: 1px'>")
        htmlHolder.append(codeNumber)

        var saleDate = DateUtil.formatDateShowTextField(saleOld?.date)
        htmlHolder.append("</div></div>")
        htmlHolder.append("    <div class =\'content-loja-title\' style='text-align: right;width: 40%'><div style='padding-right: 10px;padding-right: 3px'>")
        htmlHolder.append(saleDate)
        htmlHolder.append("</div></div>")
        htmlHolder.append("</div>")

        // With completeDataClient 1 the full client block comes from clientFullSaleReceiptNew,
        // which here requires storeData and saleOld to be non-null.
        if(storeData?.completeDataClient == 1){
            htmlHolder.append("<div class=\'content-header-details\'>" + clientFullSaleReceiptNew(storeData!!,saleOld!!,foundClient,payment) + "</div>")
        }else{
            // When no client is found, the msg19 text is printed as the name.
            var clientName = foundClient?.name ?: getString(R.string.pdf_util_msg19)
            // The document is prefixed only when present and documentInNewSalesReceipt is 1,
            // giving "document - name".
            if( (foundClient?.document ?: "") != "" && storeData?.documentInNewSalesReceipt == 1 ){
                clientName = (foundClient?.document ?: "") + " - " + clientName
            }
            htmlHolder.append("<div class=\'content-header-details\'>" +
                "    <div class=\'top-column-1\'>" +
                "        <div class=\'titleHeader\'>${getString(R.string.pdf_util_msg13)}</div>" +
                "        <div class=\'textHeaderTop\'>${clientName}</div>" +
                "    </div>" + "</div>")
        }

        // products list
        var showDiscountFields = false
        var haveDiscCol: String = getString(R.string.pdf_util_msg69)
        var havediscountSale = BigDecimal(0.0)

        // When hiddenDiscountFields is 1, the discount header label, every row's discount cell and
        // the footer discount are blanked if the item discounts sum to under one cent (0.01).
        // Otherwise they always show, zero included.
        if( storeData?.hiddenDiscountFields == 1){
            showDiscountFields = true
            for (element in salesProdList){
                // Every product line must have discountValue set here.
                havediscountSale = adMLSDefault(havediscountSale, BigDecimal(element.discountValue!!))
            }
            if( havediscountSale.toDouble() < (0.01) ){
                haveDiscCol = " "
            }
        }
        htmlHolder.append("<div class =\'header-products\'>")
        htmlHolder.append("    <div class =\'product-column-1\'>${getString(R.string.pdf_util_msg29)}</div>")
        htmlHolder.append("    <div class =\'product-column-2\'>${getString(R.string.pdf_util_msg30)}</div>")
        htmlHolder.append("    <div class =\'product-column-3\'>${getString(R.string.pdf_util_msg70)}</div>")
        htmlHolder.append("    <div class =\'product-column-4\'>$haveDiscCol</div>")
        htmlHolder.append("    <div class =\'product-column-5\'>${getString(R.string.pdf_util_msg32)}</div>")
        htmlHolder.append("</div>")

        var productValuesTotal = BigDecimal(0.0)
        var productValuesTotalDisc = BigDecimal(0.0)
        var amountElement = 0
        // Negative when the sale has more than 14 products. The countdown below leaves negative
        // values untouched, and that is what caps prodSize at 14.
        var missingProductsNumber = 14 - salesProdList.size

        var totalTaxON = BigDecimal(0)

            for (element in salesProdList)
            {
                // Tax is summed per product line and rounded after each addition. A null taxValue
                // counts as zero.
                totalTaxON = roundDefault(adMLSDefault(totalTaxON, BigDecimal( element.taxValue ?: 0.0 )  ))
                amountElement += element.amount!!

                val foundFullElement = Product.find(element.product.id)

                val typeProduct: TypeProduct? = TypeProduct().findBy(foundFullElement!!.type!!.id ) as? TypeProduct

                var extraDescription = ""

                // Category values are listed only for product types with withValueCateg set to 1.
                if( typeProduct!!.withValueCateg == 1){
                    val categValues = SalesProductCategory.findByProductSale(element.id);
                    var catCount = 1
                    // Entries are joined with " , ", and the msg62 text goes before the last one.
                    // The first entry written gets no leading separator. In the multi-value case
                    // catCount advances for every value, even one skipped for a missing
                    // description or amount, so the last-entry test follows list position. Example
                    // with A(2), B(1), C(4): "A -> <msg30>:2 , B -> <msg30>:1 <msg62> C ->
                    // <msg30>:4".
                    categValues.forEach { categObj ->
                        val categVal: CategoryValue? = CategoryValue.findByID(categObj.categoryValue!!.id)
                        if(extraDescription != "")
                        {
                            if(catCount == categValues.size)
                            {
                                extraDescription +=  " " + getString(R.string.pdf_util_msg62) + " "
                            }
                            else{
                                extraDescription += " , "
                            }
                        }
                        // A single category value is printed by its description alone. When there
                        // are several, each also shows its amount.
                        if (categValues.size == 1) {
                            if (categVal?.desc != null &&  categObj.amount != null) {
                                extraDescription += categVal.desc
                            }
                        } else {
                            if (categVal?.desc != null && categObj.amount != null ) {
                                extraDescription += categVal.desc + " -> " +  getString(R.string.pdf_util_msg30) + ":" + categObj.amount
                            }
                            catCount++
                        }

                    }
                }


                if(extraDescription != ""){
                    // Wrapped in parentheses with spaces and appended to "code - description".
                    extraDescription = " ( ${extraDescription} ) "
                }

                    // totalValue is the line total after its discount. Adding discountValue back
                    // gives the gross value, and the unit price is gross over amount. Example:
                    // totalValue 90, discount 10 and amount 4 give 100 gross and a unit price of
                    // 25.
                    val productTotalDisc = roundDefault(BigDecimal(element.totalValue!!))
                    val productTotal = adMLSDefault(productTotalDisc, BigDecimal(element.discountValue ?: 0.0))
                    val productUnit = roundDefault(divMLSDefault(productTotal, element.amount!!.toBigDecimal()))

                val productDescHtml = foundFullElement!!.code!! + " - " + foundFullElement!!.description!! + extraDescription

                var discountDesc = FormatterUtil.formaterToMoneyWithSign(element.discountValue!!)

                if(showDiscountFields){
                    // Tests the sale-wide item-discount sum, so either every row shows its
                    // discount or none does.
                    if( havediscountSale.toDouble() < (0.01) ){
                        discountDesc = " "
                    }
                }

                // Get base 64 image
                val imageObject: Photo? = Photo.findByProduct(foundFullElement.id)
                var bitMapImage: Bitmap? = ImageUtil.string64ToImage(imageObject?.base64)
                bitMapImage = ImageUtil.resizeImage(bitMapImage!!, 85F)

                htmlHolder.append("   <div class =\'details-products\'>")

                // With photos, the 48% description column is split into 19% image and 29% text, so
                // rows still line up with the header, which always uses the single 48% column. The
                // header columns sum to 48+11+13+13+15 = 100%.
                if(showImage){
                    htmlHolder.append("          <div class =\'product-column-1-1\'>" +
                            "<img class='img-product' src='data:image/webp;base64," + ImageUtil.imageToString64(bitMapImage) +"'>" +
                            " </div>")
                    htmlHolder.append("          <div class =\'product-column-1-2\'>$productDescHtml</div>")
                }else{
                    htmlHolder.append("          <div class =\'product-column-1\'>$productDescHtml</div>")
                }

                htmlHolder.append("           <div class =\'product-column-2 \'>${element.amount}</div>")
                htmlHolder.append("           <div class =\'product-column-3 \'>${FormatterUtil.formaterToMoneyWithSign(productUnit.toDouble())}</div>")
                htmlHolder.append("           <div class =\'product-column-4 \'>${discountDesc}</div>")
                htmlHolder.append("           <div class =\'product-column-5\'>${FormatterUtil.formaterToMoneyWithSign(element.totalValue!!)}</div>")
                htmlHolder.append("    </div>")


                // productValuesTotal accumulates the item discounts and productValuesTotalDisc the
                // net line totals. They fill the footer's discount and total cells.
                productValuesTotal = adMLSDefault(productValuesTotal, BigDecimal(element.discountValue!!))
                productValuesTotalDisc = adMLSDefault(productValuesTotalDisc, BigDecimal(element.totalValue!!))
            }

             // No filler rows are rendered; the counter only runs down to zero
             if(missingProductsNumber > 0){
                 while (missingProductsNumber > 0){
                     missingProductsNumber--
                 }
             }

        // Footer row: total quantity, an empty unit-price cell, the item-discount sum (blanked
        // under the same rule as the header) and the net total.
        htmlHolder.append("   <div class =\'details-products\' style = \'border-bottom-width: 0px !important;\'>")
        htmlHolder.append("          <div class =\'product-column-1\' style = \'font-size: 14px; !important;\'><span style='position: relative;float: right;'>${getString(R.string.pdf_util_msg71)}</span></div>")
        htmlHolder.append("           <div class =\'product-column-2 \' style = \'padding-top: 2px !important;\'>${amountElement}</div>")
        htmlHolder.append("           <div class =\'product-column-3 \' style = \'padding-top: 2px !important;\'>&nbsp;</div>")
        htmlHolder.append("           <div class =\'product-column-4 \' style = \'padding-top: 2px !important;\'>${if(showDiscountFields && productValuesTotal.toDouble() < (0.01) ) " " else FormatterUtil.formaterToMoneyWithSign(productValuesTotal.toDouble()) }</div>")
        htmlHolder.append("           <div class =\'product-column-5\' style = \'padding-top: 2px !important;\'>${FormatterUtil.formaterToMoneyWithSign(productValuesTotalDisc.toDouble())}</div>")
        htmlHolder.append("    </div>")

        // Totals

        var totalDiscount = BigDecimal(0.0)
        var extraDiscountField = getString(R.string.pdf_util_msg35)

        // Total discount is the sale-level discount plus the item discounts. For example, 5.00 on
        // the sale and 10.00 across items gives 15.00.
        totalDiscount = adMLSDefault(BigDecimal(saleOld!!.discountValue!!), BigDecimal(productValuesTotal.toDouble()))
        var totalDiscountString = FormatterUtil.formaterToMoneyWithSign(totalDiscount.toDouble())

        // Here blanking follows the combined discount, so a sale-level discount keeps this cell
        // visible even when the items carry none.
        if(showDiscountFields){
            if( totalDiscount.toDouble() < (0.01) ){
                extraDiscountField = " "
                totalDiscountString = " "
            }
        }

        var taxFieldName = ""
        var haveTax = ""
        // The tax column needs tax automation on, tax shown on the receipt, and a positive summed
        // tax. The same test guards the title cell, the value cell and both spacer cells below.
        // They must change together, or the rows stop lining up.
        if(
            storeData?.isTaxAutomation == 1 &&
            storeData?.taxShowReceipt == 1 &&
            totalTaxON.toDouble() > 0
        ){
            taxFieldName = getString(R.string.pdf_util_msg72)
            haveTax = FormatterUtil.formaterToMoneyWithSign(totalTaxON.toDouble())
        }

        htmlHolder.append("<div class=\'content-totals-details-1\'>")

        htmlHolder.append("      <div class=\'totals-desc-total\'>")
        htmlHolder.append("          <div class=\'titleHeaderTotals\'><span style =\'position: relative;float: right;\'> $extraDiscountField</span></div>")
        htmlHolder.append("      </div>")

        if( storeData?.isTaxAutomation == 1 &&
            storeData?.taxShowReceipt == 1 && totalTaxON.toDouble() > 0)
        {
            htmlHolder.append("      <div class=\'totals-additions\'>")
            htmlHolder.append("          <div class=\'titleHeaderTotals\'><span style =\'position: relative;float: right;\'> $taxFieldName</span></div>")
            htmlHolder.append("       </div>")
        }

        var mainAddDesc = " "

        // The store's own label for the addition column is used when non-blank. Otherwise the
        // msg36 text is used.
        mainAddDesc =  if( ParameterUtil.Session.store?.nameAdditionSalesReceipt != null )
        {
            if( ParameterUtil.Session.store?.nameAdditionSalesReceipt?.trim() != "" )
            {
                ParameterUtil.Session.store?.nameAdditionSalesReceipt!!
            }
            else{
                getString(R.string.pdf_util_msg36
                )
            }
        }
        else{
            getString(R.string.pdf_util_msg36)
        }

        htmlHolder.append("      <div class=\'totals-additions\'>")
        htmlHolder.append("          <div class=\'titleHeaderTotals\'><span style =\'position: relative;float: right;\'> ${mainAddDesc}</span></div>")
        htmlHolder.append("       </div>")

        // With TaxOptionsEnum.T1 the displayed addition leaves out the summed product tax. For
        // example, addition 12.00 and tax 2.00 prints 10.00. The subtraction depends only on
        // taxType, not on whether the tax column is displayed.
        var taxFieldValue = if( saleOld!!.taxType == TaxOptionsEnum.T1 ) roundDefault(subMLSDefault(BigDecimal(saleOld?.addition ?: 0.0), totalTaxON))  else BigDecimal(saleOld?.addition ?: 0.0)

        htmlHolder.append("      <div class=\'totals-final\'>")
        htmlHolder.append("          <div class=\'titleHeaderTotals\' ><span style =\'position: relative;float: right;\'> ${getString(R.string.pdf_util_msg73)}</span></div>")
        htmlHolder.append("      </div>")
        htmlHolder.append("  </div>")


        htmlHolder.append("<div class=\'content-totals-details-1\' style=\'padding-top: 2px;\'>")

        htmlHolder.append("      <div class=\'totals-desc-total\'>")
        htmlHolder.append("          <div class=\'textHeaderTotals\'><span style =\'position: relative;float: right;\'> $totalDiscountString</span></div>")
        htmlHolder.append("      </div>")

        if( storeData?.isTaxAutomation == 1 &&
            storeData?.taxShowReceipt == 1 && totalTaxON.toDouble() > 0)
        {
            htmlHolder.append("      <div class=\'totals-additions\'>")
            htmlHolder.append("          <div class=\'textHeaderTotals\'><span style =\'position: relative;float: right;\'> $haveTax</span></div>")
            htmlHolder.append("       </div>")
        }

        htmlHolder.append("      <div class=\'totals-additions\'>")
        htmlHolder.append("          <div class=\'textHeaderTotals\'><span style =\'position: relative;float: right;\'>" + FormatterUtil.formaterToMoneyWithSign(taxFieldValue.toDouble()) + "</span></div>")
        htmlHolder.append("       </div>")

        htmlHolder.append("      <div class=\'totals-final\'>")
        htmlHolder.append("          <div class=\'textHeaderTotals\' ><span style =\'position: relative;float: right;\'>${FormatterUtil.formaterToMoneyWithSign(saleOld?.total!!)}</span></div>")
        htmlHolder.append("      </div>")

        htmlHolder.append("  </div>")

        htmlHolder.append("     <div class=\'content-totals-details-2\' >")
        htmlHolder.append("      <div class=\'totals-hidden\'>")
        htmlHolder.append("     </div>")
        htmlHolder.append("      <div class=\'totals-hidden\'>")
        htmlHolder.append("     </div>")

        // Without the tax column both totals rows span 100%. With it, each row totals 125% and
        // flex scales them down alike. Paid and outstanding then sit at 60–80% and 80–100%, under
        // the addition and final columns.
        if( storeData?.isTaxAutomation == 1 &&
            storeData?.taxShowReceipt == 1 && totalTaxON.toDouble() > 0)
        {
            htmlHolder.append("      <div class=\'totals-hidden\'>")
            htmlHolder.append("     </div>")
        }

        htmlHolder.append("      <div class=\'totals-paid\'>")
        htmlHolder.append("          <div class=\'titleHeaderTotals\'>${getString(R.string.pdf_util_msg74)}</div>")
        htmlHolder.append("      </div>")
        htmlHolder.append("      <div class=\'totals-paid\'>")
        htmlHolder.append("          <div class=\'titleHeaderTotals\'>${getString(R.string.pdf_util_msg75)}</div>")
        htmlHolder.append("      </div>")
        htmlHolder.append("   </div>")

        htmlHolder.append("     <div class=\'content-totals-details-2\' style=\'padding-top: 2px;\'>")
        htmlHolder.append("      <div class=\'totals-hidden\'>")
        htmlHolder.append("     </div>")
        htmlHolder.append("      <div class=\'totals-hidden\'>")
        htmlHolder.append("     </div>")

        if( storeData?.isTaxAutomation == 1 &&
            storeData?.taxShowReceipt == 1 && totalTaxON.toDouble() > 0)
        {
            htmlHolder.append("      <div class=\'totals-hidden\'>")
            htmlHolder.append("     </div>")
        }

        htmlHolder.append("      <div class=\'totals-paid\'>")
        htmlHolder.append("          <div class=\'textHeaderTotals\'>${FormatterUtil.formaterToMoneyWithSign(saleOld?.payNow!!)}</div>")
        htmlHolder.append("      </div>")
        var notPaidValue: BigDecimal = BigDecimal(0)
        // Outstanding is total minus payNow, rounded. For example, total 100.00 and payNow 40.00
        // show 60.00. It stays zero when the two doubles are equal and turns negative when payNow
        // exceeds total.
        if(
            ( (saleOld?.payNow ?: 0.0 ) != (saleOld?.total ?: 0.0) )
        ){
            notPaidValue = roundDefault(subMLSDefault( BigDecimal(saleOld?.total ?: 0.0), BigDecimal(saleOld?.payNow ?: 0.0)))
        }
        htmlHolder.append("      <div class=\'totals-paid\'>")
        htmlHolder.append("          <div class=\'textHeaderTotals\'>${FormatterUtil.formaterToMoneyWithSign(notPaidValue.toDouble())}</div>")
        htmlHolder.append("      </div>")
        htmlHolder.append("   </div>")

        // Installments
        if(listInstallments.size > 0){
            htmlHolder.append("<div class=\'title-Installments\'>${getString(R.string.pdf_util_msg76)}")
            htmlHolder.append("</div>")

            // The simple form prints the count times the first installment's original value, e.g.
            // "3 X <value>", so only the first installment's value appears.
            if( storeData?.simpleInstallment == 1){
                htmlHolder.append("<div style=\'font-weight: bold;font-size: 12px;padding-bottom: 20px !important;\'>"
                        + listInstallments.size + " X " + FormatterUtil.formaterToMoneyWithSign(listInstallments[0].originalValue!!) + "</div>")
            }else {
                htmlHolder.append("<div class=\'content-header-installments\'>")
                htmlHolder.append("       <div class =\'header-installments\'>")
                htmlHolder.append("           <div class =\'installments-column-1\'>${getString(R.string.pdf_util_msg77)}</div>")
                htmlHolder.append("           <div class =\'installments-column-2\'>${getString(R.string.pdf_util_msg78)}</div>")
                htmlHolder.append("           <div class =\'installments-column-3\'>${getString(R.string.pdf_util_msg79)}</div>")
                htmlHolder.append("       </div>")

                // With more than one installment a second header block sits beside the first,
                // matching the two-column layout.
                if (listInstallments.size > 1) {
                    htmlHolder.append("       <div class =\'header-installments-hidden\'> </div>")
                    htmlHolder.append("     <div class =\'header-installments\'>")
                    htmlHolder.append("           <div class =\'installments-column-1\'>${getString(R.string.pdf_util_msg77)}</div>")
                    htmlHolder.append("           <div class =\'installments-column-2\'>${getString(R.string.pdf_util_msg78)}</div>")
                    htmlHolder.append("           <div class =\'installments-column-3\'>${getString(R.string.pdf_util_msg79)}</div>")
                    htmlHolder.append("      </div>")
                }

                htmlHolder.append(" </div>")
                // A single installment shows valuePerInstallment even when it is paid and prints
                // null values as 0. The two-per-row layout below shows 0 for paid installments and
                // requires the values to be set.
                if (listInstallments.size == 1) {
                    htmlHolder.append("<div class=\'content-header-installments\'>")
                        htmlHolder.append("    <div class =\'details-installments\'>")
                        htmlHolder.append("        <div class =\'installments-column-1\'>${1}</div>")
                        var paramDateInstallment = DateUtil.formatDateShowTextField(listInstallments[0].date)
                        htmlHolder.append("        <div class =\'installments-column-2\'>${paramDateInstallment}</div>")
                        if (storeData?.installmentTypeValue == 0 || storeData?.installmentTypeValue == null) {
                            htmlHolder.append("        <div class =\'installments-column-3\'>${FormatterUtil.formaterToMoneyWithSign(listInstallments[0].originalValue ?: 0.0)}</div>")
                        } else {
                            htmlHolder.append("        <div class =\'installments-column-3\'>${FormatterUtil.formaterToMoneyWithSign(listInstallments[0].valuePerInstallment ?: 0.0)}</div>")
                        }
                        htmlHolder.append("    </div>")
                    htmlHolder.append("</div>")
                } else {
                    var number: Int = 1
                    var splitNumber = false
                    // Installments are laid out two per row. splitNumber is false when a new row
                    // must be opened. The odd-numbered installment opens the row container and
                    // adds a spacer cell, and the even-numbered one fills the second slot and
                    // closes the container. Example with 5 installments: rows (1, 2), (3, 4) and
                    // (5, empty).
                    listInstallments.forEach { element: Payment ->

                        if (!(splitNumber)) {
                            splitNumber = true
                            htmlHolder.append("<div class=\'content-header-installments\'>")
                            htmlHolder.append("    <div class =\'details-installments\'>")
                            htmlHolder.append("        <div class =\'installments-column-1\'>${number}</div>")

                            htmlHolder.append("        <div class =\'installments-column-2\'>${DateUtil.formatDateShowTextField(element.date)}</div>")

                            if (storeData?.installmentTypeValue == 0 || storeData?.installmentTypeValue == null) {
                                htmlHolder.append("        <div class =\'installments-column-3\'>${FormatterUtil.formaterToMoneyWithSign(element.originalValue!!)}</div>")
                            } else {
                                htmlHolder.append(
                                    " <div class =\'installments-column-3\'>${FormatterUtil.formaterToMoneyWithSign(
                                        (if (element.paid == 1) 0.0 else element.valuePerInstallment!!
                                                ))
                                    }</div>"
                                )
                            }

                            htmlHolder.append("    </div>")
                            htmlHolder.append(" <div class =\'header-installments-hidden\'></div>")
                        } else {
                            splitNumber = false
                            htmlHolder.append("<div class =\'details-installments\'>")
                            htmlHolder.append("        <div class =\'installments-column-1\'>${number}</div>")
                            htmlHolder.append("        <div class =\'installments-column-2\'>${DateUtil.formatDateShowTextField(element.date)}</div>")

                            if (storeData?.installmentTypeValue == 0 || storeData?.installmentTypeValue == null) {
                                htmlHolder.append("        <div class =\'installments-column-3\'>${FormatterUtil.formaterToMoneyWithSign(element.originalValue!!)}</div>")
                            } else {
                                htmlHolder.append("        <div class =\'installments-column-3\'>${FormatterUtil.formaterToMoneyWithSign(
                                        (if (element.paid == 1) 0.0 else element.valuePerInstallment!!))}</div>")
                            }
                            htmlHolder.append("    </div>")

                            // Closes the content-header-installments container opened by the
                            // previous installment.
                            htmlHolder.append("    </div>")
                        }
                        number++
                    }

                    // An odd installment count leaves the last row open, so an empty cell fills
                    // the second slot and the container is closed.
                    if (splitNumber) {
                        htmlHolder.append("<div class=\'details-installments\' style=\'border-style:none\'></div>")
                        htmlHolder.append("</div>")
                    }
                }
            }
            }

            // Payments
            val saleID: Int = saleOld?.id ?: 0
            // Payments are listed only when there is at least one and the first has a positive
            // value. A payment with an unknown type prints the msg81 text.
            val saleList: List<PaymentSale> = PaymentGroupSale.listBySaleReturnPaymentSale ( saleID )
            if( (saleList.size > 0 ) && ( saleList[0].value ?: 0.0 ) > 0){
                htmlHolder.append("<div class=\'title-obs\'>${getString(R.string.pdf_util_msg80)}")
                htmlHolder.append("</div>")
                saleList.forEach { paymentS ->
                    val typePayment: TypePayment? = TypePayment().findBy(paymentS.payment?.id ?: 0 ) as? TypePayment
                    htmlHolder.append(
                        "<div class='text-pay'>${typePayment?.desc 
                            ?: getString(R.string.pdf_util_msg81)
                        } - > ${FormatterUtil.formaterToMoneyWithSign(paymentS.value ?: 0.0)}<br/>"
                    )
                }
                htmlHolder.append("</div>")
            }

        // OBS
        if( haveObsBlock ){
            htmlHolder.append("<div class=\'title-obs\'>${getString(R.string.pdf_util_msg82)}")
            htmlHolder.append("        </div>")
            // Notes are trimmed, and each "<enter>" marker becomes a line break.
            htmlHolder.append("        <div class=\'text-obs\'>${saleOld?.notes!!.trim().replace("<enter>","<br/>")}")
            htmlHolder.append("        </div>")
        }

        // Convert to output

        htmlHolder.append("</body>")
        htmlHolder.append("</html>")

        var  docHTMLParm :String = htmlHolder.toString()
        // Every '#' in the finished document is removed, user text included, so a '#' in a store
        // name, product description or note never reaches the receipt. The styles above depend on
        // this: they use named colours and class selectors only, and a hex colour or id selector
        // added there would be cut apart. Base64 data URIs contain no '#', so the inlined images
        // survive.
        docHTMLParm = docHTMLParm.replace(("#"), (""))

        // prodSize ends up as the product count capped at 14. With 5 products
        // missingProductsNumber was 9 and has been counted down to 0, giving 5; with 20 products
        // it stayed at -6, giving 20 - 6 = 14.
        return ReturnObjectPDFS(html = docHTMLParm, obje = ( salesProdList.size + missingProductsNumber ))

    }

    /**
     * Receipt HTML builder that also receives the result of PDF conversion through
     * PdfConverterCallBack.
     */
    // Builds the HTML fragment for a client's section of a full sale receipt, with the client's
    // contact and address fields, and falls back to empty values when no client is given.
    fun clientFullSaleReceiptNew(store: Store, sale: Sales, client: Client?, payment: TypePayment?): String {
        var htmlContent = ""
        // A null client is treated the same as a client with Id 0, so both get the blank layout
        // below.
        val clientCpy = client ?: Client().apply { id = 0 }
        if (clientCpy.id != 0) {
            htmlContent += "<div class='content-box'>" +
                    "<div id='idCliente' class='margin-tb idCliente'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg18) + "</span>"
            // A null name shows the fallback string, but an empty name stays empty.
            var clientName = clientCpy.name ?: App.getString(R.string.pdf_util_msg19)
            // The document is prefixed only when it is non-empty and the store setting equals
            // exactly 1. For example, Document "123" and Name "Ana" give "123 - Ana".
            if ((clientCpy.document ?: "") != "") {
                if (store.documentInNewSalesReceipt == 1) {
                    clientName = (clientCpy.document ?: "") + " - " + clientName
                }
            }
            // Telephone, Whatsapp and the remaining fields fall back to empty text.
            htmlContent += "<span class='content-value'>$clientName</span></div>" +
                    "<div id='idTelefone' class='margin-tb idTelefone'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg20) + "</span>" +
                    "<span class='content-value'>${clientCpy.telephone ?: ""}</span></div>" +
                    "<div id='idWhatsapp' class='margin-tb idWhatsapp'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg21) + "</span>" +
                    "<span class='content-value'>${clientCpy.whatsapp ?: ""}</span></div>" +
                    "<div id='idEndereco' class='margin-tb idEndereco'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg22) + "</span>" +
                    "<span class='content-value'>${clientCpy.address ?: ""}</span></div>" +
                    "<div id='idComplemento' class='margin-tb idComplemento'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg23) + "</span>" +
                    "<span class='content-value'>${clientCpy.addressComplement ?: ""}</span></div>" +
                    "<div id='idBairro' class='margin-tb idBairro'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg25) + "</span>" +
                    "<span class='content-value'>${clientCpy.neighborhood ?: ""}</span></div>" +
                    "<div id='idCep' class='margin-tb idCep'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg24) + "</span>" +
                    "<span class='content-value'>${clientCpy.cep ?: ""}</span></div>" +
                    "<div id='idCidade' class='margin-tb idCidade'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg26) + "</span>" +
                    "<span class='content-value'>${clientCpy.city ?: ""}</span></div>" +
                    "<div id='idEstado' class='margin-tb idEstado'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg27) + "</span>" +
                    "<span class='content-value'>${clientCpy.state ?: ""}</span></div>"
        } else {
            // Emits the same rows with the same ids and labels but empty values, so the receipt
            // keeps one layout whether or not a client is present.
            htmlContent += "<div class='content-box'>" +
                    "<div id='idCliente' class='margin-tb idCliente'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg18) + "</span>" +
                    "<span class='content-value'></span></div>" +
                    "<div id='idTelefone' class='margin-tb idTelefone'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg20) + "</span>" +
                    "<span class='content-value'></span></div>" +
                    "<div id='idWhatsapp' class='margin-tb idWhatsapp'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg21) + "</span>" +
                    "<span class='content-value'></span></div>" +
                    "<div id='idEndereco' class='margin-tb idEndereco'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg22) + "</span>" +
                    "<span class='content-value'></span></div>" +
                    "<div id='idComplemento' class='margin-tb idComplemento'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg23) + "</span>" +
                    "<span class='content-value'></span></div>" +
                    "<div id='idBairro' class='margin-tb idBairro'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg25) + "</span>" +
                    "<span class='content-value'></span></div>" +
                    "<div id='idCep' class='margin-tb idCep'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg24) + "</span>" +
                    "<span class='content-value'></span></div>" +
                    "<div id='idCidade' class='margin-tb idCidade'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg26) + "</span>" +
                    "<span class='content-value'></span></div>" +
                    "<div id='idEstado' class='margin-tb idEstado'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg27) + "</span>" +
                    "<span class='content-value'></span></div>"
        }
        // Closes the content-box div opened in either branch.
        htmlContent += "</div>"

        // Strips every '#' from the whole fragment, including client values, so an address "Rua A,
        // #12" prints as "Rua A, 12".
        return htmlContent.replace("#", "")
    }

    override fun onSuccess(pathToPdf: String?) {
        Log.d(TAG_PDF_DEBUG, "PDF written: $pathToPdf")
        onWriteFinished()
    }

    override fun onFailure() {
        Log.d(TAG_PDF_DEBUG, "PDF conversion failed")
    }

    /**
     * Callback target for PdfConverter. The method shown here only builds and returns the HTML string
     * for a client's open debts.
     */
    // Builds the HTML document that lists a client's outstanding debts and their installments.
    fun generateHtmlDebtsClientSimple(idClient: Int, context: Context):String{

        var html = ""

        // These local helpers delegate to the app's BigDecimal extensions, so every sum and
        // difference here uses the same default rounding.
        fun roundDefault(bn: BigDecimal): BigDecimal {
            return bn.roundDefault()
        }

        fun addDecimal(big1: BigDecimal, big2: BigDecimal):BigDecimal{
            return big1.adMLSDefault(big2)
        }

        fun subDecimal(big1: BigDecimal, big2: BigDecimal):BigDecimal{
            return big1.subMLSDefault(big2)
        }

        fun divDecimal(big1: BigDecimal, big2: BigDecimal):BigDecimal{
            return big1.divMLSDefault(big2)
        }

        val store = ParameterUtil.Session.store

        val client = Client.findByID(idClient)

        html += "<html>"
        html += "<head>"
        html += " <style>"
        html += "*{margin: 0; padding: 0 ;}"
        html += "body{margin: 0 auto;width: 90vw;}"
        html += "#logo{padding-top: 8px;float: left;height:29.27px;width:156.48px; }"
        html += "#logoLoja{float: left;height: 35px;width: 35px; }"
        html += "#nmLoja{float: right;padding-top: 15px;font-size: 25px;padding-left: 10px;}"
        html += ".contetn-header > h2{position: relative; top: 6px; float: right; font-size: 1.5em ;}"
        html += ".contetn-header > h3{position: relative; top: 10px; left: 10px; float: left; font-size: 1.5em;}"
        html += ".contetn-header{margin-top: 10px; min-height: 3.5em;}"
        html += ".content-header-details{padding-left:5px;padding-top:10px;padding-bottom:10px; display: flex;}"
        html += ".titleHeader{font-weight: bold;color:gray; font-size: 16px; padding-bottom: 4px; text-align: start !important;}"
        html += ".titleHeaderleft{color:darkgray; font-size: 12px; padding-bottom: 4px; text-align: end !important;}"
        html += ".textHeaderleft{color:dimgray; font-size: 16px; text-align: start !important;}"
        html += ".textHeader{color:dimgray; font-size: 16px; text-align: start !important;}"
        html += ".textHeaderTop{font-weight: bold;color:black; font-size: 16px; text-align: start !important;}"
        html += ".top-column-1{width: 25%;}"
        html += ".top-column-2{width: 30%;}"
        html += ".top-column-3{width: 45%;}"
        html += ".content-products{}"
        html += ".header-products{background-color: ghostwhite; font-size: 15px; font-weight: bold; color: dimgray; padding-top: 6px;margin-top: 0px; padding-bottom: 6px; padding-left: 4px; padding-right: 10px; display: flex; border-style: solid; border-width: 0.5px; border-color:gray; border-left-width: 0px; border-right-width: 0px;}"
        html += ".product-column-1{width: 48%;}"
        html += ".product-column-2{text-align: end; width: 11%;}"
        html += ".product-column-3{text-align: end; width: 13%;}"
        html += ".product-column-4{text-align: end; width: 13%;}"
        html += ".product-column-5{text-align: end; width: 15%;}"
        html += ".details-products{font-size: 12px; font-weight: bold; color: dimgray; padding-top: 6px; padding-bottom: 6px; padding-left: 4px; padding-right: 10px; display: flex; border-style: solid; border-width: 0.5px; border-color:gray; border-left-width: 0px; border-right-width: 0px; border-top-width: 0px;}"
        html += ".product-border-left{border-color:gray !important; border-left-width: 0.3px !important;}"
        html += ".product-border-right{border-color:gray !important; border-right-width: 0.3px !important;}"
        html += ".content-totals-details-1{display: flex; padding-top: 20px;  padding-right: 10px;}"
        html += ".content-totals-details-2{display: flex; padding-top: 10px;  padding-right: 10px;}"
        html += ".totals-desc-item{width: 50%;}"
        html += ".totals-desc-total{width: 50%;}"
        html += ".totals-additions{width: 25%;}"
        html += ".totals-itens{width: 50%;}"
        html += ".totals-final{width: 25%;}"
        html += ".totals-paid{width: 25%;}"
        html += ".totals-hidden{width: 25%;}"
        html += ".content-header-installments{display: flex; width: 100%;}"
        html += ".header-installments{background-color: ghostwhite; font-size: 15px; font-weight: bold; color: dimgray; padding-top: 6px; padding-bottom: 6px; padding-left: 4px; padding-right: 10px; display: flex; border-style: solid; border-width: 0.5px; border-color:gray; border-left-width: 0px; border-right-width: 0px; width: 100%;}"
        html += ".header-installments-hidden{width: 0%;}"
        html += ".installments-column-1{width: 35%;}"
        html += ".installments-column-2{text-align: end; width: 20%;}"
        html += ".installments-column-3{text-align: end; width: 25%;}"
        html += ".details-installments{font-size: 12px; font-weight: bold; color: dimgray; padding-top: 6px; padding-bottom: 6px; padding-left: 4px; padding-right: 10px; display: flex; border-style: solid; border-width: 0.5px; border-color:gray; border-left-width: 0px; border-right-width: 0px; border-top-width: 0px; width: 100%;}"
        html += ".title-products{margin-top: 30px; font-size: 20px;}"
        html += ".title-hidden-totals{width: 25%;}"
        html += ".content-title-totals{display: flex;}"
        html += ".title-totals{border-style: solid; border-bottom-width: 0.5px; border-left-width: 0px; border-right-width: 0px; border-top-width: 0px; margin-top: 30px; font-size: 20px; width: 75%;}"
        html += ".title-Installments{font-weight: bold;color:dimgray;border-style: solid; border-bottom-width: 0.5px; border-left-width: 0px; border-right-width: 0px; border-top-width: 0px; margin-top: 30px; font-size: 12px; margin-bottom: 10px;}"
        html += ".title-obs{font-weight: bold;color:dimgray;border-style: solid; border-bottom-width: 0.5px; border-left-width: 0px; border-right-width: 0px; border-top-width: 0px; margin-top: 30px; font-size: 14px; margin-bottom:  10px;}"
        html += ".content-contact{padding-top:1px;float:right;width:500px;display:flex;flex-direction:column;align-items:flex-end;position:absolute;right:95px;}"
        html += ".content-contact-whatsapp{font-size:14px;display:inline-flex;float:right}"
        html += ".content-contact-email{font-size:14px;display:inline-flex;float:right}"
        html += ".content-image-whatsapp{padding-top:4px;height:23px;width:23px;padding-right:3px}"
        html += ".content-image-email{height:22px;width:22px;padding-right:3px;padding-top:4px}"
        html += ".content-desc-whatsapp{padding-top:5px}"
        html += ".content-desc-email{padding-top:6px}"
        html += ".div-image-whatsapp{}"
        html += ".div-image-email{}"
        html += " .content-name-logo{display: inline-flex; width: 100%; }"
        html += ".content-logo-image{height: 40px;width: 40px;padding-top:2px}"
        html += ".content-loja-title{padding-top:6px;font-size:18px}"
        html += ".content-loja-name{padding-top: 7px;font-size: 14px;font-weight: bold;}"
        html += ".content-logo{float:left}"
        html += ".content-loja-desc{padding-left: 10px;}"
        html += ".titleHeaderTotals{font-weight: bold;color:gray; font-size: 16px;  }"
        html += ".textHeaderTotals{font-weight: bold;color:black; font-size: 16px;}"
        html += ".title-obs{font-weight: bold;color:dimgray;border-style: solid;border-bottom-width: 0.5px;border-left-width: 0px;border-right-width: 0px;border-top-width: 0px;margin-top: 30px;font-size: 14px;margin-bottom: 10px;}"
        html += ".text-obs{font-weight: bold;font-size: 12px;}"
        html += ".div-filters{margin-top: 5px; width: 100%;}"
        html += ".filters{margin-top: 3px;font-size: 14px;font-weight: bold; color: dimgray;}"
        html += ".filters-bold{margin-top: 3px;font-size: 14px;font-weight: bold; color: black;}"
        html += ".div-title{width: 100%; height: 19px;  border-bottom: 0.8px solid gray;margin-bottom:10px;margin-top:5px;color: dimgray;}"
        html += ".div-filters{padding-top: 10px; width: 100%;}"
        html += ".title{text-align: center;}"
        html += ".div-bottom-sale{margin-top: 10px;margin-bottom: 40px; width: 100%;}"
        html += ".overdue{color: red}"
        html += ".paid{color: green}"
        html += ".header-title{font-weight: bold;background-color: ghostwhite;  border-bottom: 0.5px solid dimgray;text-align: center; padding-bottom: 4px;padding-top: 4px;color:dimgray;}"
        html += ".content-email-sub-loja{font-size: 14px;padding-top:5px; }"
        html += "</style>"
        html += "</head>"
        html += "<body>"
        html += "<div class='contetn-header'>"
        html += "<div style = 'float:right;'>"
        html += "<div class='content-contact'>"

        // Since && binds tighter than ||, the contact block is written when either instagram or
        // whatsapp is non-blank. Each one is then checked again, so only the filled-in one
        // appears.
        if(store?.instagram != null && store?.instagram?.trim() != "" || (store?.whatsapp != null && store?.whatsapp?.trim() != "")){

            if(store?.instagram != null && store?.instagram?.trim() != "") {
                // The instagram entry reuses the whatsapp CSS classes, so both contact lines share
                // the same layout.
                html += "<div class='content-contact-whatsapp'><div class='div-image-whatsapp'><img class='content-image-whatsapp' src='data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAB4AAAAeCAYAAAA7MK6iAAAABmJLR0QA/wD/AP+gvaeTAAAFv0lEQVRIie2WW4xeVRXHf2vtfS7ffHPpDLVYqPVCCzRIVLDQoCaCxhCaEmsTTSQ2GhHRaOMlMfqg0aho9MGQYjCiLyTw0JpaQbFjMMHY2BajLSGVwtgY6o8Nm8HsbPgW8BiyFdmxwKxm4VLsxKyuGsB4OPz+3j3PJdSUBXXvPfwqCz/85ZC5NiMgkmThygXDhOYfm+HpotGA/NlvJr0J4aX5hyaCoZ/9ubpnKo9uA+lOjN2Z+CaWa2Gsm0KCqbVL4i4F4hk5hmjKR/Wq5+X8+/TO/7T5rx1s0hCd7T37cbnvbmqFGUSlQwXKyqqQtHvWaw7Dr/GdQLPq29LvTzwKj8W7ll7l72WtQsaU0kUZc6fOcCWh4tCYGTBzcX+fHfMlY/jsGdtD/AlHpF9fu37AzR6FmHnrnrHKbmOGvUvO/WYmzrVBPnWpwdDXQsumsjiYaGKmOc+c4hY0Q6pOPztIPRWYEowqSkcs5Ol0iG9Q6Bj1MTzMIrTvwtA8wpKOzeMNWH7UZNa0fQEP7QSF4jpQJ8OPP9YGdW7zTtBNfJ1BWl7UsLthsgx0Om3iNlSq3qudQzGJa2gl4YYB63XmfEWTLFgb7K8uL72/VsxAJUpj6kJyBJCCGfMC0QU96YbMJ/dTJwe8RZGkzvPjW8RntpHyldiA7UI2I18FSgfb9urlc+1ZtVhBAxtLgGVEOCvWCKqOrPZ1ZJTrIgodmrszBIFCovb2jrrDk8eFFiwf7AGy+pdQNXd2BGqKXQPOJjBZd/HKIGyQF2KXJYnkrRpvTmZXeo6E9JH3iAWROJDipFfWglH2D6wSOZBR2oXKZgaNDw0gG72QKqHZPwt6X3OYmAQl9A1fQfHnpMDV8sLbtaWNBswbOI2NTfhUZEMeHmn1qSYsdoPkFQx4UNBS0Rrd2+1xq8oz4mfw5NSaYEajtrTybW5IrzTdufnt73EMPSkgqKV2Wg3ViVXAzgWIoDGwqCgdfbrcGEV7z6J4jYlHTMgTr8m+jgvkTHdWe0Smw1qBBI5ymdMFFxOdspXHRZb/fkPJpzF3K6qMVsVq+mnEDqMnqOFWIulQJFaRFZ7ORxE2fYcu8yt4ENe0nUlWm/5GXEuoJJNoSwXdVhjUfnnbzjupj4hnoc1Zsx8RbXsGhy15wbgR/Y4GkJ2IBjGd7DqcbWb/m4IrTcrm2RRnL5pBVxZ1p5HA0uFBpOxGx1iLpv/qHNO/9j1hyGcGJVKjypKBXzw0EbHq6KbA6JfX+Ll+CWcpUKIgIOIbJCcJeUSa+a2hCg/yupoXBQ+6q4/73o8PuQ3IDYugT9mhdE2jlPiZEcfFm/PMtmuvB7+c0rlb1RnxTUbqX4IFMgHcDn6vyvw/BrK9HFP8+84nTOAMCzZ/ecTBm1XwNzrnN+3yhbXPAdMujzG7w5JZaAAAAABJRU5ErkJggg=='/>"
                html += "       </div>"
                html +=  "       <div class='content-desc-whatsapp'>${store?.instagram ?: ""}"
                html += "       </div>"
                html += "</div>"
            }

            if(store?.whatsapp != null && store?.whatsapp?.trim() != "") {
                html += "   <div class='content-contact-whatsapp'>"
                html += "       <div class='div-image-whatsapp'><img class='content-image-whatsapp' src='data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAYxSURBVFhH7ZjpbxtVEMDbig/ch/iGkECI/wNoC4Vy9EgP2iJoKeUqVLQCQaGUD1CgEoIKKB+gAiQKCFQovURCaa00aZrL9vpIbO+uvU4c3/GRxEd8PmbWw6b6pORs7ClCvDT28U/97H+Sj7X1v/3ZHfMwTl1Z/nzVXf8P2mZXOxw9fvXb39s/DBDAsEgcOlIzPTHR83L2/O2DQ1BBR33EPPeVJgAEBFLTu0cRqNAFCoPnp3HcRBQ9uMIF9I0I0QAyJJDQ7QHV9gB9cEgYQRDo/0GMmIiPFMGGGgYBR8z/xgBgCGkkVxvQQK4lTcSzZ6bCj3oCjRhHJA68kDSeAw7+ZxMwGRXTH8xdCNsx6Zn9/gKXsbJEQyGBSIOBMQH4B4+b7IU3kx0pMtUu/e9rLyxFa9IgVZkWBWsDRcVEggENf7r//jpYaodAIrkwPMmbX8f2IQDp6Uss1CAz1nLQLgRHRUOLbW1dbbqKc7Bp1S6wLvWtb1dpIhFVkxxDnVBkm+YuQ0tCrf4Zp3NGFtu/TutjV7jnvuXo7pkLlykX5eFcYbglD6eCm4O+ukduS0+bpPnJdgD2SwpLNFUxExD/Dvn48QGsw69/lA4p+6lFNQP7GpaAoMVmD6iLnDLC6Co4rgcgS0l5TAa3mt5YLw5UAdncLrcSUvjTpbGcHjTqL4vWtC3gHqXVUwmTxv0WJWJiNYrI+bdxV/mHCs/+GuYOt/wN4M07oqkVaoYBlNHmQj2/a2JC+vAUY/ydiQQ81WI5eJNKjlBw4bK8WW3pPEuVb4DZCaxfhqX7Z2ZY0GwaNuSD5iN9mQtHjOwc6Kxf4AZ2xOCVvlSz/1x16zN/fbbGQ1qnCgmlkBvF8ldxc58EKyknvRxUXu3DtE3tDL6fyqfcj3sjSlcQ+k1Er2a8k6pS69sUgmWHslq4lQBcCcqUKhSXGe66++/OQZnyr+6JiRlCdqy5qqVW0zHzRuXc26NoL3sPr1l3bFfNTOwTFoQsZH/rNsqd36wOxwa+2cqdN3fuBnXj3kgfIBlPYFQHyNDKKM61IHXHmuhAeXaRcv2wGCJ9yWiTdl3X8ns6fdH4J7DJ5zRtt5WsW2/s7JLdz3/CbvgU6Sh3o8u+L/UrVD1M+Gdhnm4YgWThi7AHVnKbUfXwr3TqHGtr+5m35LF+xqcnafTMxkSk1UNnw9eBoyFvpQYUAxn6c6t/Dkrh6W4P7M+iyNPpoeiipvTIfgj+GGN5+79KqDN81/yh4kA5qL+T/FRpeLqt2ALOwONuUK8vonenljz7+xs95Q1FFwgcn2d2/z+oUgdHOJjBNGJfDy+0Kv0oZfVJZeDfxvBw/LMG/ZMs2ftmYtjOjvR6aBSkVmu0Db2fDQ9UjV+z3VE9Ic0KzuO72OIs15c5Bp1+1RnQXCRGiamz3gk/mS72y1ZRbW1xFnAMCR+n9UQc+AbsOhvdx5nWyNNKXIHbvcoMT8EmHk9C9ZkPz1GiN+vRgbl8GJMWkJHL6hu8Q8jlMKU/nzMSRhfW7Ik8U0l6PlaeSeGMxhrrdG68oQQ0+1Oh9UMb2XSuThSTTs8D1Y3LEMb/TqTPHwVa4s9j9L7WGV9IWDw/VG5PxTJ9zwGfL/p4cgSh9g4ZfNIM2B/QbT4ekPwx5LkKn+xmIf2A6ls3gu5aSC9BzkkGa3U7AIf2WnCXsNjM9Rbt4//6Zo3fRp0cRUo1qvIV2dx/Zo1/3hZnEjpZlXDC7SrzcXr9ZZjHy7AeAOQWeMK1dUdHcDJ+GYxYSs13J7dcDQ4wmQgCLs9pGOSLpLNz9nVaedE+qgxYCYZp9SQc0YrQgYIPXKp+F/0RM1BbN2MFgR+9sOtcVBEv5FokmIBmvM/e78G8WQ6J8WxOw4hT0iN2jp4Yo/X+8S0fxowX2jd8l/PMkkoTntAbdTwhGdZ92F7eyRQHLqvuYsvOXaRJfXt/1f9l+OPBC7P16zl2Ts2lh+rzavh+2RB0nnxykQyDyAZhrQ8G7A0knH/8zzjZ3jgHhb3c+Y5flL/XXf8/+MNtpY1ID2xs1FnkUx2Q3rhtKAJRuLUtYtPf8JjPP+Ofvo+kPvk/efzvw9Akz0rHAiOuKhjAAAAAElFTkSuQmCC'/>"
                html += "       </div>"
                html +=  "       <div class='content-desc-whatsapp' style = 'padding-top: 6px !important;'>${store?.whatsapp ?: ""}"
                html += "       </div>"
                html += "</div>"
            }

        }

        html += "</div>"

        html += "</div>"
        html += "<div style='float: left;'>"

        val logoFromStore = store?.getLogoFromStore() ?: ""
        html += "<div class = 'content-name-logo' >"
        html += "            <div class='content-logo-store'>"
        // The stored logo is used as base64 PNG data. When the store has none, an empty data URI
        // is written.
        html += "                 <img class='content-logo-image' src=' data:image/png;base64," + logoFromStore + "' />"
        html += "             </div>"
        html += "             <div class='content-loja-desc'>"
        // At this point a store must be present in the session, or this throws. The other store
        // fields above are read null-safely and fall back to empty text.
        html += "                 <div class='content-loja-name'>${ParameterUtil.Session.store!!.name ?: ""}"
        html += "                 </div>"
        html += "                 <div class='content-email-sub-loja'>${(store?.email ?: "").lowercase()}"
        html += "                 </div>"
        html += "             </div>"
        html += "</div>"
        html += "</div>"

        html += "</div>"

        // qtdeDebts counts sales, while qtdeOpen and qtdeOverdue count installments. One sale with
        // three unpaid installments gives 1 debt and 3 open.
        val debts = Sales.findByClientWithDebt(idClient).toMutableList()
        val qtdeDebts = debts.size
        // These running totals cover all of the client's debts, and each addition is rounded with
        // roundDefault.
        var totalOpen = BigDecimal("0")
        var qtdeOpen = 0
        var totalOverdue = BigDecimal("0")
        var qtdeOverdue = 0

        // The installment table is built apart and placed after the summary section.
        var htmlInstallments = ""

        htmlInstallments += "<div class='content-header-installments'>"
        htmlInstallments += "       <div class ='header-installments'>"
        htmlInstallments += "           <div class ='installments-column-1'>${context.getString(R.string.sale_installment)}</div>"
        htmlInstallments += "           <div class ='installments-column-2'>${context.getString(R.string.date_of_sale)}</div>"
        htmlInstallments += "           <div class ='installments-column-2'>${context.getString(R.string.due_date)}</div>"
        htmlInstallments += "           <div class ='installments-column-3'>${context.getString(R.string.pending)}</div>"
        htmlInstallments += "       </div>"
        htmlInstallments += " </div>"

        for (debt in debts){
            var totalItens = BigDecimal(0.0)
            var totalDiscount = BigDecimal(0.0)
            val shoppingBag = SalesProduct.findBySale(debt.id)
            val sale = Sales.findByID(debt.id)
            // This throws if the sale cannot be found or has no payment.
            val typePayment = TypePayment.findByID(sale?.payment?.id!!)
            val orderBill = Payment.findAllBySale(debt.id)

            // A sale with no installment records adds total minus payNow to totalOpen but leaves
            // qtdeOpen unchanged, so qtdeOpen counts installments only. For example, a total of
            // 150.00 and payNow of 50.00 add 100.00.
            if(orderBill.isEmpty()) {

                // BigDecimal(Double) keeps the exact binary value, so 0.1 becomes
                // 0.1000000000000000055511151231257827021181583404541015625. The roundDefault
                // around each step brings sums back to the default scale before they are added
                // into totalOpen.
                val carryStart = BigDecimal(sale?.total ?: 0.0 )
                val carryFinal = BigDecimal(sale?.payNow ?: 0.0 )
                totalOpen = roundDefault(addDecimal(totalOpen,roundDefault(subDecimal(carryStart,carryFinal))))

            }else{
                for(orderBill2 in orderBill){

                    // Any value other than 1, including null, counts as unpaid. A null
                    // valuePerInstallment adds 0.
                    if(orderBill2.paid != 1) {
                        qtdeOpen ++
                        totalOpen = roundDefault(addDecimal(totalOpen,BigDecimal(orderBill2.valuePerInstallment ?: 0.0)))
                    }
                    // An unpaid installment counts as overdue once its date, moved forward by
                    // DateUtil.addToDate(date, 1, 0, 0), lies before now. date!! is evaluated
                    // before the paid test, so an installment with no date throws even when it is
                    // already paid.
                    if(DateUtil.addToDate(orderBill2.date!!,1,0,0) < Date() && orderBill2.paid != 1){
                        qtdeOverdue ++
                        totalOverdue = roundDefault(addDecimal(totalOverdue,BigDecimal(orderBill2.valuePerInstallment?:0.0)))
                    }

                }
            }

            // An originalID of 0 or null falls back to the local sale id, so every row shows a
            // reference number.
            var idSale = sale!!.originalID
            if(idSale == 0 || idSale == null){
                idSale = sale.id
            }
            totalItens = BigDecimal(0.0)
            totalDiscount = BigDecimal(0.0)
            var qtdeItens = 14 - shoppingBag.size

            for(product in shoppingBag) {

                val quant = product.amount!!

                var pdt = Product.find(product.product.id) ?: Product()

                val typeProduct = (TypeProduct().findBy(pdt.type!!.id) as? TypeProduct)!!

                var listCategory = ""

                // Only product types with withValueCateg == 1 collect their category values.
                if(typeProduct.withValueCateg == 1){
                    val cat = SalesProductCategory.findByProductSale(product.id).toMutableList()
                    var qtdeCat =1
                    for(c in cat){
                        val category = CategoryValue.findByID(c.categoryValue!!.id)
                        // The separator goes before every entry except the first. The last one
                        // gets the pdf_util_msg62 text instead of " , ". With three categories a,
                        // b and c this gives "a , b <msg62> c".
                        if(listCategory != ""){
                            if(qtdeCat == cat.size){
                                listCategory += " ${App.getString(R.string.pdf_util_msg62)} "
                            }else{
                                listCategory += " , "
                            }

                        }
                        // An entry with no description or amount adds no text. It still advances
                        // qtdeCat, so the choice of the final separator counts it.
                        if(category?.desc != null && category?.desc != null && c?.amount != null){
                            listCategory += "${category!!.desc!!} -> ${App.getString(R.string.pdf_util_msg30)}:${c.amount!!}"
                        }
                        qtdeCat ++
                    }
                }

                if(listCategory != ""){
                    listCategory = " ( ${listCategory} ) "
                }

                val unitValue = roundDefault(divDecimal(
                    addDecimal(
                        roundDefault(addDecimal(BigDecimal(product.totalValue!!), BigDecimal("0"))),
                        BigDecimal(product.discountValue ?: 0.0)
                    ),
                    BigDecimal(product.amount!!)))
                val descriptionProduct = "${pdt.code!!} - ${pdt.description!!}$listCategory"

                totalItens = addDecimal(totalItens,BigDecimal(product.discountValue!!))
                totalDiscount = addDecimal(totalDiscount,BigDecimal(product.totalValue!!))
            }

            if(qtdeItens > 0){
                while(qtdeItens > 0){
                    qtdeItens--
                }
            }

            // lostOpen is the part of the sale not paid up front. For example, a total of 200.00
            // and payNow of 80.00 give 120.00. It stays 0 when both are equal, and it is shown
            // only for sales without installments.
            var lostOpen = BigDecimal("0")

            if((sale!!.payNow ?: 0.0) != (sale!!.total ?: 0.0)){

                lostOpen = roundDefault(subDecimal(
                    BigDecimal(sale!!.total?:0.0),
                    BigDecimal(sale!!.payNow?:0.0)))
            }

            // Each unpaid installment gets its own row, and paid installments produce no row. A
            // sale whose installments are all paid therefore adds nothing to the table.
            if(orderBill.size > 0){
                for(orderBill2 in orderBill){

                    if(orderBill2.paid != 1) {

                        htmlInstallments += "<div class='content-header-installments'>"
                        htmlInstallments += "    <div class ='details-installments'>"

                        // This must stay the same test as the overdue count above. Otherwise the
                        // summary count of overdue installments and the rows marked overdue will
                        // disagree.
                        if(DateUtil.addToDate(orderBill2.date!!,1,0,0) < Date()){
                            htmlInstallments += "<div class ='installments-column-1 overdue'>${idSale!!}${" - "}${context.getString(R.string.instal)}:${orderBill2.number ?:0}/${orderBill2.numberTotal ?:0} ${context.getString(R.string.overdue)}</div>"
                        }else{
                            htmlInstallments += " <div class ='installments-column-1'>${idSale!!}${" - "}${context.getString(R.string.instal)}:${orderBill2.number ?:0}/${orderBill2.numberTotal ?:0}</div>"
                        }

                        htmlInstallments += " <div class ='installments-column-2'>${DateUtil.formatDateShowTextField(sale?.date)}</div>"
                        htmlInstallments += "        <div class ='installments-column-2'>${DateUtil.formatDateShowTextField(orderBill2.date)}</div>"
                        // A null valuePerInstallment throws at this point. The totals above count
                        // it as 0.
                        htmlInstallments += "        <div class ='installments-column-3'>${FormatterUtil.formaterToMoneyWithSign(orderBill2.valuePerInstallment!!)}</div>"
                        htmlInstallments += "    </div>"
                        htmlInstallments += "</div>"
                    }
                }
            }else{

                htmlInstallments += "<div class='content-header-installments'>"
                htmlInstallments += "    <div class ='details-installments'>"
                htmlInstallments += " <div class ='installments-column-1'>${idSale!!}</div>"
                htmlInstallments += " <div class ='installments-column-2'>${DateUtil.formatDateShowTextField(sale!!.date)}</div>"
                htmlInstallments += "        <div class ='installments-column-2'>--------------</div>"
                htmlInstallments += "        <div class ='installments-column-3'>${FormatterUtil.formaterToMoneyWithSign(lostOpen.toDouble())}</div>"
                htmlInstallments += "    </div>"
                htmlInstallments += "</div>"

            }

        }

        // The summary is written only now, because its counts and totals come from the loop over
        // debts. It is still placed above the installment rows collected in htmlInstallments.
        html += "<div class ='header-title'>"
        html += "    <h4 class ='title'>${App.getString(R.string.pdf_util_msg91)}</h2>"
        html += "</div>"
        html += "<div class ='div-filters'>"
        html += "     <div class ='filters'>${App.getString(R.string.pdf_util_msg92)} : ${client?.name?:""}</div>"
        html += "     <div class ='filters'>${App.getString(R.string.pdf_util_msg93)} : ${qtdeDebts}</div>"
        html += "     <div class ='filters'>${App.getString(R.string.pdf_util_msg94)} : ${qtdeOpen}</div>"
        html += "     <div class ='filters'>${App.getString(R.string.pdf_util_msg95)} : ${qtdeOverdue}</div>"
        html += "    <div class ='filters-bold'>${App.getString(R.string.pdf_util_msg96)} : ${FormatterUtil.formaterToMoneyWithSign(totalOpen.toDouble())}</div>"
        html += "    <div class ='filters-bold'>${App.getString(R.string.pdf_util_msg97)} : ${FormatterUtil.formaterToMoneyWithSign(totalOverdue.toDouble())}</div>"
        html += " </div>"
        html += "<div class ='header-title' style = 'margin-top:10px'>"
        html += "    <h4 class ='title'>${App.getString(R.string.pdf_util_msg98)}</h2>"
        html += "</div>"

        html += htmlInstallments

        html += "</body>"
        html += "</html>"

        // Every '#' in the finished document is removed, not only in the markup. This covers the
        // id selectors in the style block (such as "#logo"), store and client names, and the
        // contact text.
        return html.replace("#","")

    }

    // Builds the HTML document for a client's debts report: the store header, the open
    // sales with their products and installments, and the summary totals.
    fun generateHtmlDebtsClient(idClient: Int): String {
        // store may be null for every field read below except the name at 493.
        val store = ParameterUtil.Session.store
        // A client that is not found shows an empty name in the summary.
        val client = Client.findByID(idClient)

        // Styles are inlined in the page. .title-obs and .div-filters are each declared twice, and
        // the later block wins where properties overlap. For .div-filters the result is
        // padding-top 10px and width 100%, while margin-top 5px from the first block still
        // applies.
        var content = "<html>" +
                "<head> <style>" +
                "*{" +
                "margin: 0; padding: 0 ;" +
                "}" +
                "body{" +
                "margin: 0 auto;" +
                "width: 90vw;" +
                "}" +
                ".logo{" +
                "padding-top: 8px;" +
                "float: left;" +
                "height:29.27px;" +
                "width:156.48px; " +
                "}" +
                ".logoLoja{" +
                "float: left;" +
                "height: 35px;" +
                "width: 35px; " +
                "}" +
                ".nmLoja{" +
                "float: right;" +
                "padding-top: 15px;" +
                "font-size: 25px;" +
                "padding-left: 10px;" +
                "}" +
                ".contetn-header > h2{" +
                "position: relative; " +
                "top: 6px; " +
                "float: right; " +
                "font-size: 1.5em ;" +
                "}" +
                ".contetn-header > h3{" +
                "position: relative; " +
                "top: 10px; " +
                "left: 10px; " +
                "float: left; " +
                "font-size: 1.5em;" +
                "}" +
                ".contetn-header{" +
                "margin-top: 10px; " +
                "min-height: 3.5em;" +
                "}" +
                ".content-header-details{" +
                "padding-left:5px;" +
                "padding-top:10px;" +
                "padding-bottom:10px; " +
                "display: flex;" +
                "}" +
                ".titleHeader{" +
                "font-weight: bold;" +
                "color:gray; " +
                "font-size: 16px; " +
                "padding-bottom: 4px; " +
                "text-align: start !important;" +
                "}" +
                ".titleHeaderleft{" +
                "color:darkgray; " +
                "font-size: 12px; " +
                "padding-bottom: 4px; " +
                "text-align: end !important;" +
                "}" +
                ".textHeaderleft{" +
                "color:dimgray; " +
                "font-size: 16px; " +
                "text-align: start !important;" +
                "}" +
                ".textHeader{" +
                "color:dimgray; " +
                "font-size: 16px; " +
                "text-align: start !important;" +
                "}" +
                ".textHeaderTop{" +
                "font-weight: bold;" +
                "color:black; " +
                "font-size: 16px; " +
                "text-align: start !important;" +
                "}" +
                ".top-column-1{" +
                "width: 25%;" +
                "}" +
                ".top-column-2{" +
                "width: 30%;" +
                "}" +
                ".top-column-3{" +
                "width: 45%;" +
                "}" +
                ".content-products{" +

                "}" +
                ".header-products{" +
                "background-color: ghostwhite; " +
                "font-size: 15px; " +
                "font-weight: bold; " +
                "color: dimgray; " +
                "padding-top: 6px;" +
                "margin-top: 0px; " +
                "padding-bottom: 6px; " +
                "padding-left: 4px; " +
                "padding-right: 10px; " +
                "display: flex; " +
                "border-style: solid; " +
                "border-width: 0.5px; " +
                "border-color:gray; " +
                "border-left-width: 0px; " +
                "border-right-width: 0px;" +
                "}" +
                ".product-column-1{" +
                "width: 48%;" +
                "}" +
                ".product-column-2{" +
                "text-align: end; " +
                "width: 11%;" +
                "}" +
                ".product-column-3{" +
                "text-align: end; " +
                "width: 13%;" +
                "}" +
                ".product-column-4{" +
                "text-align: end; " +
                "width: 13%;" +
                "}" +
                ".product-column-5{" +
                "text-align: end; " +
                "width: 15%;" +
                "}" +
                ".details-products{" +
                "font-size: 12px; " +
                "font-weight: bold; " +
                "color: dimgray; " +
                "padding-top: 6px; " +
                "padding-bottom: 6px; " +
                "padding-left: 4px; " +
                "padding-right: 10px; " +
                "display: flex; " +
                "border-style: solid; " +
                "border-width: 0.5px; " +
                "border-color:gray; " +
                "border-left-width: 0px; " +
                "border-right-width: 0px; " +
                "border-top-width: 0px;" +
                "}" +
                ".product-border-left{" +
                "border-color:gray !important; " +
                "border-left-width: 0.3px !important;" +
                "}" +
                ".product-border-right{" +
                "border-color:gray !important; " +
                "border-right-width: 0.3px !important;" +
                "}" +
                ".content-totals-details-1{" +
                "display: flex; " +
                "padding-top: 20px;  " +
                "padding-right: 10px;" +
                "}" +
                ".content-totals-details-2{" +
                "display: flex; " +
                "padding-top: 10px;  " +
                "padding-right: 10px;" +
                "}" +
                ".totals-desc-item{" +
                "width: 50%;" +
                "}" +
                ".totals-desc-total{" +
                "width: 50%;" +
                "}" +
                ".totals-additions{" +
                "width: 25%;" +
                "}" +
                ".totals-itens{" +
                "width: 50%;" +
                "}" +
                ".totals-final{" +
                "width: 25%;" +
                "}" +
                ".totals-paid{" +
                "width: 25%;" +
                "}" +
                ".totals-hidden{" +
                "width: 25%;" +
                "}" +
                ".content-header-installments{" +
                "display: flex;" +
                "}" +
                ".header-installments{" +
                "background-color: ghostwhite; " +
                "font-size: 15px; " +
                "font-weight: bold; " +
                "color: dimgray; " +
                "padding-top: 6px; " +
                "padding-bottom: 6px; " +
                "padding-left: 4px; " +
                "padding-right: 10px; " +
                "display: flex; " +
                "border-style: solid; " +
                "border-width: 0.5px; " +
                "border-color:gray; " +
                "border-left-width: 0px; " +
                "border-right-width: 0px; " +
                "width: 40%;" +
                "}" +
                ".header-installments-hidden{" +
                "width: 20%;" +
                "}" +
                ".installments-column-1{" +
                "width: 30%;" +
                "}" +
                ".installments-column-2{" +
                "text-align: end; " +
                "width: 35%;" +
                "}" +
                ".installments-column-3{" +
                "text-align: end; " +
                "width: 35%;" +
                "}" +
                ".details-installments{" +
                "font-size: 12px; " +
                "font-weight: bold; " +
                "color: dimgray; " +
                "padding-top: 6px; " +
                "padding-bottom: 6px; " +
                "padding-left: 4px; " +
                "padding-right: 10px; " +
                "display: flex; " +
                "border-style: solid; " +
                "border-width: 0.5px; " +
                "border-color:gray; " +
                "border-left-width: 0px; " +
                "border-right-width: 0px; " +
                "border-top-width: 0px; " +
                "width: 40%;" +
                "}" +
                ".title-products{" +
                "margin-top: 30px; " +
                "font-size: 20px;" +
                "}" +
                ".title-hidden-totals{" +
                "width: 25%;" +
                "}" +
                ".content-title-totals{" +
                "display: flex;" +
                "}" +
                ".title-totals{" +
                "border-style: solid; " +
                "border-bottom-width: 0.5px; " +
                "border-left-width: 0px; " +
                "border-right-width: 0px; " +
                "border-top-width: 0px; " +
                "margin-top: 30px; " +
                "font-size: 20px; " +
                "width: 75%;" +
                "}" +
                ".title-Installments{" +
                "font-weight: bold;" +
                "color:dimgray;" +
                "border-style: solid; " +
                "border-bottom-width: 0.5px; " +
                "border-left-width: 0px; " +
                "border-right-width: 0px; " +
                "border-top-width: 0px; " +
                "margin-top: 30px; " +
                "font-size: 12px; " +
                "margin-bottom: 10px;" +
                "}" +
                ".title-obs{" +
                "font-weight: bold;" +
                "color:dimgray;" +
                "border-style: solid; " +
                "border-bottom-width: 0.5px; " +
                "border-left-width: 0px; " +
                "border-right-width: 0px; " +
                "border-top-width: 0px; " +
                "margin-top: 30px; " +
                "font-size: 14px; " +
                "margin-bottom:  10px;" +
                "}" +
                ".content-contact{" +
                "padding-top:1px;" +
                "float:right;" +
                "width:500px;" +
                "display:flex;" +
                "flex-direction:column;" +
                "align-items:flex-end;" +
                "position:absolute;" +
                "right:95px;" +
                "}" +
                ".content-contact-whatsapp{" +
                "font-size:14px;" +
                "display:inline-flex;" +
                "float:right" +
                "}" +
                ".content-contact-email{" +
                "font-size:14px;" +
                "display:inline-flex;" +
                "float:right" +
                "}" +
                ".content-image-whatsapp{" +
                "padding-top:4px;" +
                "height:23px;" +
                "width:23px;" +
                "padding-right:3px" +
                "}" +
                ".content-image-email{" +
                "height:22px;" +
                "width:22px;" +
                "padding-right:3px;" +
                "padding-top:4px" +
                "}" +
                ".content-desc-whatsapp{" +
                "padding-top:5px" +
                "}" +
                ".content-desc-email{" +
                "padding-top:6px" +
                "}" +
                ".div-image-whatsapp{" +
                "" +
                "}" +
                ".div-image-email{" +
                "" +
                "} " +
                ".content-name-logo{" +
                "display: inline-flex; " +
                "width: 100%; " +
                "}" +
                ".content-logo-image{" +
                "height: 40px;" +
                "width: 40px;" +
                "padding-top:2px" +
                "}" +
                ".content-loja-title{" +
                "padding-top:6px;" +
                "font-size:18px" +
                "}" +
                ".content-loja-name{" +
                "padding-top: 7px;" +
                "font-size: 14px;" +
                "font-weight: bold;" +
                "}" +
                ".content-logo{" +
                "float:left" +
                "}" +
                ".content-loja-desc{" +
                "padding-left: 10px;" +
                "}" +
                ".titleHeaderTotals{" +
                "font-weight: bold;" +
                "color:gray; " +
                "font-size: 16px;  " +
                "}" +
                ".textHeaderTotals{" +
                "font-weight: bold;" +
                "color:black; " +
                "font-size: 16px;" +
                "}" +
                ".title-obs{" +
                "font-weight: bold;" +
                "color:dimgray;" +
                "border-style: solid;" +
                "border-bottom-width: 0.5px;" +
                "border-left-width: 0px;" +
                "border-right-width: 0px;" +
                "border-top-width: 0px;" +
                "margin-top: 30px;" +
                "font-size: 14px;" +
                "margin-bottom: 10px;" +
                "}" +
                ".text-obs{" +
                "font-weight: bold;" +
                "font-size: 12px;" +
                "}" +
                ".div-filters{" +
                "margin-top: 5px; " +
                "width: 100%;" +
                "}" +
                ".filters{" +
                "margin-top: 3px;" +
                "font-size: 14px;" +
                "font-weight: bold; " +
                "color: dimgray;" +
                "}" +
                ".filters-bold{" +
                "margin-top: 3px;" +
                "font-size: 14px;" +
                "font-weight: bold; " +
                "color: black;" +
                "}" +
                ".div-title{" +
                "width: 100%; " +
                "height: 19px;  " +
                "border-bottom: 0.8px solid gray;" +
                "margin-bottom:10px;" +
                "margin-top:5px;" +
                "color: dimgray;" +
                "}" +
                ".div-filters{" +
                "padding-top: 10px; " +
                "width: 100%;" +
                "}" +
                ".title{" +
                "text-align: center;" +
                "}" +
                ".div-bottom-sale{" +
                "margin-top: 10px;" +
                "margin-bottom: 40px; " +
                "width: 100%;" +
                "}" +
                ".overdue{" +
                "color: red" +
                "}" +
                ".paid{" +
                "color: green" +
                "}" +
                ".header-title{" +
                "font-weight: bold;" +
                "background-color: ghostwhite;  " +
                "border-bottom: 0.5px solid dimgray;" +
                "text-align: center;" +
                " padding-bottom: 4px;" +
                "padding-top: 4px;" +
                "color:dimgray;" +
                "}" +
                ".content-email-sub-loja{" +
                "font-size: 14px;" +
                "padding-top:5px; " +
                "}" +
                "</style>" +
                "</head>" +
                "<body>" +
                "<div class='contetn-header'>"

        // Contact details float right and the store identity floats left, both inside
        // contetn-header. That class name is spelled as in the stylesheet, and the two must stay
        // matched.
        content += "<div style = 'float:right;'>"
        content += "<div class='content-contact'>"

        // Values made only of whitespace count as empty because of trim. The contact block stays
        // empty when both values are blank.
        if (store?.instagram != null && store.instagram?.trim() != "" ||
            (store?.whatsapp != null && store.whatsapp?.trim() != "")) {

            if (store?.instagram != null && store.instagram?.trim() != "") {

                // The icons are embedded as base64 data URIs, so the page needs no external files
                // to render.
                content += "<div class='content-contact-whatsapp'>" +
                        "<div class='div-image-whatsapp'><img class='content-image-whatsapp' src='data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAB4AAAAeCAYAAAA7MK6iAAAABmJLR0QA/wD/AP+gvaeTAAAFv0lEQVRIie2WW4xeVRXHf2vtfS7ffHPpDLVYqPVCCzRIVLDQoCaCxhCaEmsTTSQ2GhHRaOMlMfqg0aho9MGQYjCiLyTw0JpaQbFjMMHY2BajLSGVwtgY6swgVrAwTuxg57KPPZ9xhmFkfGpfemqfwg5pT/7pzvlPukj+6yynIJEj1o7vTTODK17zJTmByD9rWs3AW90bx3e7lovpyEBYXBjEz7IamtTijJ5Pf8Isvy05mL3zOopXGTv7WMe1vQFJ6DMiqzrNfK3h/dEbElbgsqN33WsuAmcyZXcyd6xoM62pndW1paFS+Cfxv8Ph9X5DH5xwP/8fyv9MtWFPaK9RKAJgHx5J4WEV8NvaYgH2v5jIueHgYoxHVSuJVcXcQ+/nkDImsZ1wzQFpZ+KIPsTWqwGIiT/pTRyQrVXmZikw8HkjQzVzJvPcqV7Mv2k/J2xPzMzlC16eHxmDR/rS+epSH0342axUhKZYSlK6xcEdBiEYIkbKmSQXK8PHi8nfs7qUgmZgNmWT69lf9pXf7ulV3o0O/feZnuk0NXn/r6lu0wZbYwpkss79ofRaz5rTlQ9syZfotMz9cqZnVv2EVzbesr8ljwqWL23i/xfrIKr9e/R6DWrmHWjV19D/mcT7kmMVzq8KjSZcU5ZnfqvpbYWPkeBT7lc9xfG7qMf7WA36vsDUgLaMdbOs133E9vOagvWMtzOvpE21T6XSOu39UZiZsdWTWU3ijQKu1a3hbWGTalgMPip5HHJL1H8f1PQ5u+nyuFWr2OM9/mF/jwrD1QYCYfc/n9RPu/TPtg0JUSZez8n9Pwh1JbzCdPSkZmmc5k3F/iFNYvaLRzmj86Fbqxnbu9SzqPJL4AAAAAElFTkSuQmCC'/>" +
                        "       </div>" +
                        "       <div class='content-desc-whatsapp'>" + (store.instagram ?: "") + "" +
                        "       </div>" +
                        "</div>"
            }

            if (store?.whatsapp != null && store.whatsapp?.trim() != "") {

                content += "   <div class='content-contact-whatsapp'>" +
                        "       <div class='div-image-whatsapp'><img class='content-image-whatsapp' src='data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAYxSURBVFhH7ZjpbxtVEMDbig/ch/iGkECI/wNoC4Vy9EgP2iJoKeUqVLQCQaGUD1CgEoIKKB+gAiQKCFQovURCaa00aZrL9vpIbO+uvU4c3/GRxEd8PmbWs8br3TjrtvApv2gkKzs7M35vZt48L1pggRa4XK6bLG7xEZvHt88pSr+AdIH8hZ853rff6hEftUrSraT+/8AYW2J1CxscgjQw4vWnA5FYLpGeZjPZHMvmZ2XJ5PIM/4fPRrxjKYfos1hd3i0mk+kaMvPfACuyxiH4JsbDsXx+tgCxGiNfKGKwebvgC3FuYSOZu3rgNtl5qdMbCGWKpRK5VVOullm8kGCx2UlWqurrFEtl5psIZ+28zzQwOno7mb8yrC7pbrvHF4glU2XyI1OoFNmFyX72kedztm5gO3ugZy27v2dNXdYObGMHPIeYKX6RzVbUqw3bX4XVDJqdwr3k5vKwezz3QK5FpjLZKtlmVfj7M3KObRjcoQqolawffI6dDp+VV1khm88zsB277CCHvd5bbLw3NA3Jr5AqTrFdtnd0gzAiO217WbKYImtKkL4Ju33sNnJrHLsgdcG2VsgW82fH2ZNDL+g6bkdw5SWwpSBvN+87T26NAW1ktTcQzJANeeWuRnCK4JanimmyzqBwQhmO93aQ+9aA/hJY9oBSrZhzr9reVjlY2beZ7Rv9mO2w7lH9vx3Zyb1Vz0n0BT6DhvqkxeVdNxaO1hOvK2pSGV7Zt0XebgSrs51iaZYzkbOyHQT7pM0jbqIw5ga6/qUcNeEitJKNg8+rjP4WPC0/UzgaOKZ63o7gVistKF8oMIcoDVMY+gwPB68fEf31MruYGNQYnSwk6WmNNOTn8t71Gj2jgn1SAY/Ofp6/mcLRYhn1PjgWjmVJnx3kv9QYxJxsZu/IAY2eUcFGr4Bnt9ktPEzhaIEceCOeTNcj0MuvUD5CT2tgNa7qf0ajZ1Q6Bp4lS4xNpqcYTkYUjhYYk35QGjOu1LLedRqDx4Kn5OcKu+3vanTaETwiS1TNOBE5BP9PFI4WCPAUdncEO76eQVzVfLmmgxzkv9DVa0dwwEBys7MMZ0oKR4tT9B/HWQ6ZhMlEzxjKYd93sg4yXZphW827dPWMCk5BCAXYSeFogePtCAwGsjKWv54xFNyWoRQn6yG4Atgy9PTmq/ClvR31hi1vsSgdpXC0cB7f67GGIml1vD126Sk2kQ+RJpNXoXmQOBHuZNlyVu6Vq/u3qp4pgimjEE+lq1a3+CaFo8Uyyt/nD0brZ/D77k91jSqCXyCQC5J2rbDw5Nlu2Q1p8C39twbuyM+B3zU2sJUpYIuzjvIPUThasFFDDtQ7ce/kgMZgs6zp38Y8MyK90RqctJvfx8NAAQ8JjuNuoHD0gRzoxosPggaNnLUrLm5kv06cVA2kenBpp+o93AHleoDHq0P091EYc8O5vI/7Q9H6aYIHeqPRVrJp6EU4q8/I41kz2OCfHn5FpX821k1PGZNCkRz4nn/kAt3FUM3+QrH2zSrVypwJPpdgg9/t2M+O+H+EvDsu5xmucqPOHsd7cs4ieEOEO0oAPi6hMFoDE421UCzKL2M/bL4QXalsGXpZtcrC2EQGL/nkvjV94+PXQcOuTzTN8+CVyuahl2CexMWqEU2kKjCsnib388O5hBWNA+t8raYdwW2dKk2TZTiFMjkG95Fx/AmF3M8PXNC/Ts/UWiHmCOZfB9x7P4Q7bmf0vJzsp8JdmkG2lWDx/B27UM85ZBpOLLzS2nj+TnJtDCiQsXKldpnDibpxOxrB9tADF/cP3J/JATQGtByKBFvIJ8JXrD9prrcShWgiWbHByplHfHeRW2OYXa47XNL4v9ctHSpV7cCK4EmBx12ikFKtVCNYrVgQTkE66XQ6byS3xoFK2hqOJ2rlS5TKZZacnmF4BGLxQDuIS8FIRmnmRkBd6HNZbCUWj7iS3LUPjjo4sOJEE4jE87WfziQBtv2Q2S0uM0nSteBvMTqB/Ol2Cv4UBg4X/Cq+g6MaBoOfceiAhi9/KdDtsbiFVfCusT43F2DsMN6JweD3ZpfwBP78QY90wZaEAwZMIK/Bl/sGvswfICfwfc7t3cO5xaWoQ+oLLKBl0aJ/AKQmlaxlNTmSAAAAAElFTkSuQmCC'/>" +
                        "       </div>" +
                        "       <div class='content-desc-whatsapp' style = 'padding-top: 6px !important;'>" + (store.whatsapp ?: "") + "" +
                        "       </div>" +
                        "</div>"
            }
        }

        content += "</div>"
        content += "</div>"

        content += "<div style='float: left;'>"

        // With no logo, the img gets an empty base64 payload.
        val logo = store?.getLogoFromStore() ?: ""

        // The store name is read from the session with !!. Calling this without a store in session
        // throws, even though the other store fields tolerate null.
        content += "<div class = 'content-name-logo' >" +

                "            <div class='content-logo-store'>" +
                "                 <img class='content-logo-image' src=' data:image/png;base64," +
                logo + "' />" +
                "             </div>" +
                "             <div class='content-loja-desc'>" +
                "                 <div class='content-loja-name'>${ParameterUtil.Session.store!!.name ?: ""}" +
                "                 </div>" +
                "                 <div class='content-email-sub-loja'>${(store?.email ?: "").lowercase()}" +
                "                 </div>" +
                "             </div>" +
                "</div>"

        content += "</div>"
        content += "</div>"

        // totalSales is the number of sales returned here, whether or not each one has
        // installments.
        val listSale = Sales.findByClientWithDebt(idClient)

        var totalSales = listSale.size
        var totalSalesDebts = BigDecimal("0")

        var totalSalesOverdue = BigDecimal("0")

        var totalInstallments = 0
        var totalInstallmentsOverdue = 0

        var saleDescription = ""

        // i only serves to put a spacer div between sales, never before the first one.
        var i = 0
        listSale.forEach { sale ->
            i++

            if (i != 1){
                saleDescription += "<div class ='div-bottom-sale'></div>"
            }

            // Each sale is reloaded by id. Its payment type is forced with !!, so a sale without
            // one stops the whole report.
            val currentSale = Sales.findByID(sale.id)
            val listProducts = SalesProduct.findBySale(sale.id)
            val payment = TypePayment.findByID(currentSale?.payment?.id!!)
            val listInstallments = Payment.findAllBySale(sale.id)

            // A sale's debt comes from one of two sources. Without installments it is total minus
            // payNow: total 100.00 with payNow 30.00 adds 70.00. With installments it is the sum
            // of the unpaid ones, and payNow is not used.
            if (listInstallments.isEmpty()) {

                // BigDecimal(Double) keeps the binary expansion of the value (0.1 becomes
                // 0.1000000000000000055...). Each sum and difference is therefore passed through
                // roundDefault.
                totalSalesDebts= (totalSalesDebts adMLSDefault (BigDecimal(currentSale?.total ?: 0.0) subMLSDefault
                            BigDecimal(currentSale?.payNow ?: 0.0)).roundDefault()
                        ).roundDefault()

            } else {

                listInstallments.forEach {
                    // paid has three states. Only 1 means paid; null and any other value count as
                    // open.
                    if (it.paid == null || it.paid != 1) {
                        // totalInstallments counts only unpaid installments. Sales without
                        // installments add nothing to it.
                        totalInstallments++
                        totalSalesDebts = (totalSalesDebts adMLSDefault BigDecimal(it.valuePerInstallment ?: 0.0)).roundDefault()
                    }
                    // An unpaid installment counts as overdue once its date, shifted by
                    // addToDate(date, 1, 0, 0), is earlier than the current time. The same test is
                    // repeated for the labels at 687, 711 and 729, so the totals and the red
                    // labels agree only if all four change together. The date is forced with !!,
                    // so every installment, paid or not, needs one.
                    if (DateUtil.addToDate(it.date!!, 1, 0, 0) < Date()) {
                        if (it.paid == null || it.paid != 1) {
                            totalInstallmentsOverdue++
                            totalSalesOverdue = (totalSalesOverdue adMLSDefault BigDecimal(it.valuePerInstallment ?: 0.0)).roundDefault()
                        }
                    }
                }

            }

            // An originalID of null or 0 means the sale has none. The sale's own id is then shown
            // as the order number.
            var orderDescription =
                if (currentSale!!.originalID == 0 || currentSale.originalID == null)
                    currentSale.id!!
                else
                    currentSale.originalID!!

            saleDescription += "<div class='content-header-details' style = 'background-color:rgb(221, 244, 252);' >" +
                    "    <div class='top-column-1'>" +
                    "        <div class='titleHeader'>${App.getString(R.string.pdf_util_msg83)}" +
                    "             <span style='font-weight: bold;color:black; font-size: 16px;'>${orderDescription}</span>" +
                    "         </div>" +
                    "    </div>" +
                    "    <div class='top-column-2'>" +
                    "        <div class='titleHeader'>${App.getString(R.string.pdf_util_msg84)}: " +
                    "        <span style='font-weight: bold;color:black; font-size: 16px;'>" + DateUtil.formatDateShowTextField(currentSale.date) + "</span>" +
                    "    </div>" +
                    "    </div>" +
                    "    <div class='top-column-3'>" +
                    "        <div class='titleHeader'>${App.getString(R.string.pdf_util_msg85)}: " +
                    "        <span style='font-weight: bold;color:black; font-size: 16px;'>${payment?.desc ?: ""}</span>" +
                    "         </div>" +
                    "    </div>" +
                    "</div>" +
                    "<div class ='header-products'>" +
                    "    <div class ='product-column-1'>${App.getString(R.string.pdf_util_msg29)}</div>" +
                    "    <div class ='product-column-2'>${App.getString(R.string.pdf_util_msg30)}</div>" +
                    "    <div class ='product-column-3'>${App.getString(R.string.pdf_util_msg70)}</div>" +
                    "    <div class ='product-column-4'>${App.getString(R.string.pdf_util_msg69)}</div>" +
                    "    <div class ='product-column-5'>${App.getString(R.string.pdf_util_msg86)}</div>" +
                    "</div>"

            // These totals restart for every sale.
            var totalDiscount = BigDecimal(0.0)
            var totalValue = BigDecimal(0.0)

            var amountProdducts = 0


            val above = 14 - listProducts.size

            listProducts.forEach {
                // amount is forced with !!, so every sold product needs a quantity. It is also the
                // divisor for the unit price at 636.
                amountProdducts += it.amount!!

                var product = Product.find(it.product.id) ?: Product()

                var descCategory = ""

                var typeProduct = TypeProduct().findBy(product.type!!.id) as? TypeProduct

                // Category details are listed only for product types with withValueCateg == 1.
                // typeProduct is forced with !!, so a type that is not found, or is not a
                // TypeProduct, throws here.
                if (typeProduct!!.withValueCateg == 1) {

                    val listCategories = SalesProductCategory.findByProductSale(it.id).toMutableList()

                    var j = 1

                    for (category in listCategories) {

                        val categoryValue = CategoryValue.findByID(category.categoryValue!!.id)

                        // Categories are joined with " , ", and the last one with the
                        // pdf_util_msg62 string. For A, B and C this gives "A , B <msg62> C", each
                        // item as "desc -> <qty label>:amount". j counts every category, including
                        // those skipped at 623.
                        if (descCategory != "") {
                            if (j == listCategories.size) {
                                descCategory += " " + App.getString(R.string.pdf_util_msg62) + " "
                            } else {
                                descCategory += " , "
                            }
                        }
                        if (categoryValue?.desc != null && category.amount != null) {
                            descCategory += "${categoryValue?.desc} -> ${App.getString(R.string.pdf_util_msg30)}:${category.amount}"
                        }
                        j++
                    }

                }

                // Parentheses only wrap a non-empty list. Products without categories print just
                // "code - description".
                if (descCategory!=""){
                    descCategory = " ( " +descCategory+" ) "
                }

                // Adding zero only routes totalValue through BigDecimal so that roundDefault can
                // apply.
                val totalUnitary= (BigDecimal(it.totalValue!!)  adMLSDefault BigDecimal("0")).roundDefault()
                // This is the unit price before discount: (line total + line discount) / amount. A
                // line with total 90.00, discount 10.00 and amount 4 shows 25.00.
                val discountUnitary =((totalUnitary  adMLSDefault BigDecimal(it.discountValue ?:0.0) ) divMLSDefault (BigDecimal(it.amount!!))).roundDefault()

                val productsFormat = "${product.code!!} - ${product.description!!}$descCategory"

                saleDescription += "   <div class ='details-products'>" +
                        "          <div class ='product-column-1'>${productsFormat}</div>" +
                        "           <div class ='product-column-2 '>${it.amount}</div>" +
                        "           <div class ='product-column-3 '>${FormatterUtil.formaterToMoneyWithSign(discountUnitary.toDouble())}</div>" +
                        "           <div class ='product-column-4 '>${FormatterUtil.formaterToMoneyWithSign(it.discountValue!!)}</div>" +
                        "           <div class ='product-column-5'>${FormatterUtil.formaterToMoneyWithSign(it.totalValue!!)}</div>" +
                        "    </div>"

                totalDiscount = (totalDiscount adMLSDefault BigDecimal(it.discountValue!!))
                totalValue = totalValue adMLSDefault BigDecimal(it.totalValue!!)
            }



                        // Footer row of the product table: total quantity, a blank unit price, the
                        // summed discounts and the summed line totals.
                        saleDescription += "   <div class ='details-products' style = 'border-bottom-width: 0px !important;'>" +
                                "          <div class ='product-column-1' style = 'width:48%;font-size: 14px; !important;'><span style='position: relative;float: right;'>${App.getString(R.string.pdf_util_msg104)}</span></div>" +
                                "           <div class ='product-column-2 ' style = 'padding-top: 2px !important;'>${amountProdducts}</div>" +
                                "           <div class ='product-column-3 ' style = 'padding-top: 2px !important;'>&nbsp;</div>" +
                                "           <div class ='product-column-4 ' style = 'padding-top: 2px !important;'>${FormatterUtil.formaterToMoneyWithSign(totalDiscount.toDouble())}</div>" +
                                "           <div class ='product-column-5' style = 'padding-top: 2px !important;'>${FormatterUtil.formaterToMoneyWithSign(totalValue.toDouble())}</div>" +
                                "    </div>"


            if (listInstallments.size > 0) {
                saleDescription += "<div class='title-Installments'>" + App.getString(R.string.pdf_util_msg76) + "</div>" +
                        "<div class='content-header-installments'>" +
                        "       <div class ='header-installments'>" +
                        "           <div class ='installments-column-1'>${App.getString(R.string.pdf_util_msg77)}</div>" +
                        "           <div class ='installments-column-2'>${App.getString(R.string.pdf_util_msg78)}</div>" +
                        "           <div class ='installments-column-3'>${App.getString(R.string.pdf_util_msg87)}</div>" +
                        "       </div>"

                // The second header column is only added when a second installment can fill it.
                if (listInstallments.size > 1) {
                    saleDescription += "       <div class ='header-installments-hidden'> </div>" +
                            "     <div class ='header-installments'>" +
                            "           <div class ='installments-column-1'>${App.getString(R.string.pdf_util_msg77)}</div>" +
                            "           <div class ='installments-column-2'>${App.getString(R.string.pdf_util_msg78)}</div>" +
                            "           <div class ='installments-column-3'>${App.getString(R.string.pdf_util_msg87)}</div>" +
                            "      </div>"
                }

                // Closes the content-header-installments row opened at 664.
                saleDescription += " </div>"

                // With a single installment the value is printed even when paid. The overdue, paid
                // or plain label follows the same rule as at 548.
                if (listInstallments.size == 1) {
                    saleDescription += "<div class='content-header-installments'>" +
                            "    <div class ='details-installments'>"
                    saleDescription += if (listInstallments[0].paid==null || listInstallments[0].paid != 1){
                        if (DateUtil.addToDate(listInstallments[0].date!!, 1, 0, 0) < Date()) {
                            "<div class ='installments-column-1 overdue'>1 ${App.getString(R.string.pdf_util_msg89)}</div>"
                        } else {
                             " <div class ='installments-column-1'>1</div>"
                        }
                    }else{
                         " <div class ='installments-column-1 paid'>1 ${App.getString(R.string.pdf_util_msg88)}</div>"
                    }
                    saleDescription +=
                            "        <div class ='installments-column-2'>${DateUtil.formatDateShowTextField(listInstallments[0].date)}</div>" +
                            "        <div class ='installments-column-3'>${FormatterUtil.formaterToMoneyWithSign(listInstallments[0].valuePerInstallment!!)}</div>" +
                            "    </div>"
                    saleDescription += "</div>"
                } else {
                    // Installments are laid out two per row. With newLine at 0, a row is opened
                    // with the left cell and a spacer. With newLine at 1, the right cell is added
                    // and the row is closed. Five installments give the rows (1,2), (3,4) and (5,
                    // empty).
                    var subI = 1
                    var newLine = 0
                    listInstallments.forEach {

                        if (newLine == 0) {
                            saleDescription +=
                                    "<div class='content-header-installments'>" +
                                            "    <div class ='details-installments'>"

                            saleDescription += if (it.paid==null || it.paid != 1){
                                if (DateUtil.addToDate(it.date!!, 1, 0, 0) < Date()) {
                                    "<div class ='installments-column-1 overdue'>$subI ${App.getString(R.string.pdf_util_msg89)}</div>"
                                } else {
                                    " <div class ='installments-column-1'>$subI</div>"
                                }
                            }else{
                                " <div class ='installments-column-1 paid'>$subI ${App.getString(R.string.pdf_util_msg88)}</div>"
                            }
                            // In this layout a paid installment prints 0.0 in the value column,
                            // while the single-installment branch prints the value regardless.
                            saleDescription +=
                                    "        <div class ='installments-column-2'>${DateUtil.formatDateShowTextField(it.date)}</div>" +
                                            " <div class ='installments-column-3'>${FormatterUtil.formaterToMoneyWithSign(it.valuePerInstallment!!.let { value -> if (it.paid == null || it.paid != 1) value else 0.0 })}</div>" +
                                            "    </div>"
                            // The spacer has the same 20% width as header-installments-hidden, so
                            // the two 40% cells line up under the two header columns.
                            saleDescription += " <div class ='header-installments-hidden'></div>"
                            newLine = 1
                        } else {
                            saleDescription += "<div class ='details-installments'>"

                            saleDescription += if (it.paid==null || it.paid != 1){
                                if (DateUtil.addToDate(it.date!!, 1, 0, 0) < Date()) {
                                    "<div class ='installments-column-1 overdue'>$subI ${App.getString(R.string.pdf_util_msg89)}</div>"
                                } else {
                                    " <div class ='installments-column-1'>$subI</div>"
                                }
                            }else{
                                " <div class ='installments-column-1 paid'>$subI ${App.getString(R.string.pdf_util_msg88)}</div>"
                            }

                            saleDescription +=
                                    "        <div class ='installments-column-2'>${DateUtil.formatDateShowTextField(it.date)}</div>" +
                                            "        <div class ='installments-column-3'>${FormatterUtil.formaterToMoneyWithSign(it.valuePerInstallment!!.let { value -> if (it.paid == null || it.paid != 1) value else 0.0 })}</div>" +
                                            "    </div>"
                            saleDescription += "    </div>"
                            newLine = 0
                        }

                        subI++
                    }

                    // With an odd count the last row is still open here. An empty borderless cell
                    // fills the right slot and the row's div is closed.
                    if (newLine == 1) {
                        saleDescription += "<div class='details-installments' style='border-style:none'></div>" +
                                "</div>"
                    }

                }
            }

            // The discount shown in the totals is the sale-level discount plus the sum of the line
            // discounts. The sale's discountValue is forced with !!.
            var totalDiscountProducts =
                BigDecimal(currentSale.discountValue!!) adMLSDefault totalDiscount

            // The addition label uses the store's nameAdditionSalesReceipt when it is not blank,
            // otherwise pdf_util_msg36.
            saleDescription += "<div class='content-totals-details-1'>" +
                    "      <div class='totals-desc-total'>" +
                    "          <div class='titleHeaderTotals'><span style ='position: relative;float: right;'>${App.getString(R.string.pdf_util_msg90)}</span></div>" +
                    "      </div>" +
                    "      <div class='totals-additions'>" +
                    "          <div class='titleHeaderTotals'><span style ='position: relative;float: right;'>${(if (ParameterUtil.Session.store?.nameAdditionSalesReceipt != null && ParameterUtil.Session.store?.nameAdditionSalesReceipt?.trim() != "") ParameterUtil.Session.store?.nameAdditionSalesReceipt else App.getString(R.string.pdf_util_msg36))}</span></div>" +
                    "       </div>" +
                    "      <div class='totals-final'>" +
                    "          <div class='titleHeaderTotals'><span style ='position: relative;float: right;'>${App.getString(R.string.pdf_util_msg37)}</span></div>" +
                    "      </div>" +
                    "</div>"

            saleDescription += "<div class='content-totals-details-1' style='padding-top: 2px;'>" +
                    "      <div class='totals-desc-total'>" +
                    "          <div class='textHeaderTotals'><span style ='position: relative;float: right;'>${FormatterUtil.formaterToMoneyWithSign(totalDiscountProducts.toDouble())}</span></div>" +
                    "      </div>" +
                    "      <div class='totals-additions'>" +
                    "          <div class='textHeaderTotals'><span style ='position: relative;float: right;'>${FormatterUtil.formaterToMoneyWithSign(currentSale.addition!!)}</span></div>" +
                    "       </div>" +
                    "      <div class='totals-final'>" +
                    "          <div class='textHeaderTotals'><span style ='position: relative;float: right;'>${FormatterUtil.formaterToMoneyWithSign(currentSale.total!!)}</span></div>" +
                    "      </div>" +
                    "</div>"


            saleDescription += "     <div class='content-totals-details-2'>" +
                    "      <div class='totals-hidden'>&nbsp;" +
                    "     </div>" +
                    "      <div class='totals-hidden'>&nbsp;" +
                    "     </div>" +
                    "      <div class='totals-paid'>" +
                    "          <div class='titleHeaderTotals'><span style ='position: relative;float: right;'>${App.getString(R.string.pdf_util_msg74)}</span></div>" +
                    "      </div>" +
                    "      <div class='totals-final'>" +
                    "          <div class='titleHeaderTotals'><span style ='position: relative;float: right;'>${App.getString(R.string.pdf_util_msg75)}</span></div>" +
                    "      </div>" +
                    "     </div>"

            // This row is left open. The remaining-balance cell and the closing div are appended
            // at 814.
            saleDescription += "     <div class='content-totals-details-2' style='padding-top: 2px;'>" +
                    "      <div class='totals-hidden'>&nbsp;" +
                    "     </div>" +
                    "      <div class='totals-hidden'>&nbsp;" +
                    "     </div>" +
                    "      <div class='totals-paid'>" +
                    "          <div class='textHeaderTotals'><span style ='position: relative;float: right;'>${FormatterUtil.formaterToMoneyWithSign(currentSale.payNow ?: 0.0)}</span></div>" +
                    "      </div>"


            var debtsSale = BigDecimal("0")

            // The remaining balance printed per sale is always total minus payNow, even for sales
            // with installments. It can therefore differ from that sale's share of
            // totalSalesDebts, which sums unpaid installments. When payNow equals total, the value
            // stays zero.
            if ((currentSale.payNow ?: 0.0) != (currentSale.total ?: 0.0)) {
                debtsSale = (BigDecimal(currentSale.total ?: 0.0)  subMLSDefault BigDecimal(currentSale.payNow ?: 0.0)).roundDefault()
            }

            saleDescription += "      <div class='totals-final'>" +
                    "          <div class='textHeaderTotals'><span style ='position: relative;float: right;'>${FormatterUtil.formaterToMoneyWithSign(debtsSale.toDouble())}</span></div>" +
                    "      </div>" +
                    "   </div>"
        }

        // The summary is printed before the sale details but needs the totals from the loop. The
        // sale markup is therefore gathered in saleDescription and appended after the summary at
        // 836.
        content+="<div class ='header-title'>" +
                "    <h4 class ='title'>${App.getString(R.string.pdf_util_msg91)}</h2>" +
                "</div>"
        // The summary lists counts of sales with debt, unpaid installments and overdue
        // installments, then the two money totals in bold.
        content+="<div class ='div-filters'>" +
                "     <div class ='filters'>${App.getString(R.string.pdf_util_msg92)} : ${client?.name ?: ""}</div>"+
                "     <div class ='filters'>${App.getString(R.string.pdf_util_msg93)} : ${totalSales}</div>"+
                "     <div class ='filters'>${App.getString(R.string.pdf_util_msg94)} : ${totalInstallments}</div>"
        content+= "     <div class ='filters'>${App.getString(R.string.pdf_util_msg95)} : ${totalInstallmentsOverdue}</div>"
        content+= "    <div class ='filters-bold'>${App.getString(R.string.pdf_util_msg96)} : ${FormatterUtil.formaterToMoneyWithSign(totalSalesDebts.toDouble())}</div>"
        content+= "    <div class ='filters-bold'>${App.getString(R.string.pdf_util_msg97)} : ${FormatterUtil.formaterToMoneyWithSign(totalSalesOverdue.toDouble())}</div>"
        content+=" </div>"

        content+="<div class ='header-title' style = 'margin-top:10px'>" +
                "    <h4 class ='title'>${App.getString(R.string.pdf_util_msg98)}</h2>" +
                "</div>"

        content += saleDescription

        content += "</body>" +
                "</html>"

        // Every "#" is removed from the finished document, including store, client and product
        // text. Colours in the stylesheet must therefore be named or written with rgb(), never as
        // hex. The base64 image data contains no "#" and is unaffected.
        return content.replace("#", "")
    }

    /**
     * A single shared instance acts as the PDF converter callback, so the stored completion action is
     * shared by all callers.
     */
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
        var profitAvarage = "${FormatterUtil.formaterToMoney(list[0].averagePercentProfitSale.toDouble())}%/${
            FormatterUtil.formaterToMoneyWithSign(list[0].averageProfitSale.toDouble())
        }"
        var priceSaleWholesale = FormatterUtil.formaterToMoneyWithSign(list[0].totalValueWholeSale ?: 0.0)
        var profitTotalWholesale = FormatterUtil.formaterToMoneyWithSign(list[0].totalProfitWholeSale ?: 0.0)
        // Below 0.0001, which includes zero and negative values, the percent part is printed as a
        // fixed 0.00% and only the money part is formatted.
        var profitAvarageWholesale = if (list[0].averageWholeSaleProfit.toDouble() < .0001) {
            "0.00%/${FormatterUtil.formaterToMoneyWithSign(list[0].averageWholeSaleProfit.toDouble())}"
        } else {
            "${FormatterUtil.formaterToMoney(list[0].averagePercentWholeSaleProfit.toDouble())}%/${
                FormatterUtil.formaterToMoneyWithSign(list[0].averageWholeSaleProfit.toDouble())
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

    // This file holds one part of the PDFUtil object. It builds the HTML for an
    // appointment or budget receipt: page styles, store header, client block,
    // product rows, discount and tax totals. It uses these members declared elsewhere:
    //   fun getListShSalesProductCategory(product: ShSalesProduct, all: List<ShSalesProductCategory>): List<ShSalesProductCategory>
    //   fun clientHtmlAppointmentReceipt(store: Store, sale: Shsale, client: Client?, isBudget: Boolean): String
    /**
     * Builds the HTML document of an appointment or budget receipt.
     *
     * @return The HTML document paired with a row count for the page layout.
     */
    fun generateHtmlAppointmentReceipt(
        sale: Shsale,
        products: List<ShSalesProduct>,
        listCategory: List<ShSalesProductCategory>,
        showImage: Boolean,
        isBudget: Boolean
    ): Pair<String, Int> {

        // The store may be null here. Most checks below still test it, but the logo read further
        // down already requires a store.
        val store = Session.store
        val client = Client.findByID(sale.client.id)

        // The product header's top margin depends on the list size: 80px for fewer than 5
        // products, 30px otherwise.
        var html = ""
        // ############################################
        // HEAD of receipt
        // ############################################
        html += "<html ><head> <style>*{margin: 0; padding: 0 ;}body{margin: 0 auto; width: 90vw;}" +
                "#logo{padding-top: 8px;float: left;height:29.27px;width:156.48px; }" +
                "#logoLoja{float: left;height: 35px;width: 35px; }" +
                "#nmLoja{float: right;padding-top: 5px;padding-left: 10px;}" +
                ".contetn-header > h2{position: relative; top: 6px; float: right; font-size: 1.5em ;}" +
                ".contetn-header > h3{position: relative; top: 10px; left: 10px; float: left; font-size: 1.5em;}" +
                ".contetn-header{margin-top: 10px; min-height: 3.5em;}" +
                ".content-header-details{padding-top:10px; display: flex;}" +
                ".titleHeader{font-weight: bold;color:black; font-size: 16px; padding-bottom: 4px; text-align: start !important;}" +
                ".titleHeaderleft{color:black; font-size: 12px; padding-bottom: 4px; text-align: end !important;}" +
                ".textHeaderleft{color:black; font-size: 16px; text-align: start !important;}" +
                ".textHeader{color:black; font-size: 16px; text-align: start !important;}" +
                ".textHeaderTop{font-weight: bold;color:black; font-size: 14px; text-align: start !important;}" +
                ".top-column-1{width: 100%;}.top-column-2{width: 20%;}.top-column-3{width: 30%;}" +
                ".content-products{}" +
                ".header-products{background-color: ghostwhite; font-size: 15px; font-weight: bold; color: black; padding-top: 6px;margin-top: " +
                (if (products.size < 5) "80" else "30") +
                "px; padding-bottom: 6px; padding-left: 4px; padding-right: 10px; display: flex; border-style: solid; border-width: 0.5px; border-color:gray; border-left-width: 0px; border-right-width: 0px;}" +
                ".product-column-1-1{width: 19%;}.product-column-1-2{width: 29%;}.product-column-1{width: 48%;}" +
                ".product-column-2{text-align: end; width: 11%;}.product-column-3{text-align: end; width: 13%;}" +
                ".product-column-4{text-align: end; width: 13%;}.product-column-5{text-align: end; width: 15%;}" +
                ".details-products{font-size: 12px; font-weight: bold; color: black; padding-top: 6px; padding-bottom: 6px; padding-left: 4px; padding-right: 10px; display: flex; border-style: solid; border-width: 0.5px; border-color:gray; border-left-width: 0px; border-right-width: 0px; border-top-width: 0px;}" +
                ".product-border-left{border-color:gray !important; border-left-width: 0.3px !important;}" +
                ".product-border-right{border-color:gray !important; border-right-width: 0.3px !important;}" +
                ".content-totals-details-1{display: flex; padding-top: 50px;  padding-right: 10px;}" +
                ".content-totals-details-2{display: flex; padding-top: 10px; padding-right: 10px;}" +
                ".totals-desc-item{width: 50%;}.totals-desc-total{width: 50%;}.totals-additions{width: 25%;}" +
                ".totals-itens{width: 25%;}.totals-final{width: 25%;}.totals-paid{width: 25%;}.totals-hidden{width: 25%;}" +
                ".content-header-installments{display: flex;}" +
                ".header-installments{background-color: ghostwhite; font-size: 15px; font-weight: bold; color: black; padding-top: 6px; padding-bottom: 6px; padding-left: 4px; padding-right: 10px; display: flex; border-style: solid; border-width: 0.5px; border-color:gray; border-left-width: 0px; border-right-width: 0px; width: 40%;}" +
                ".header-installments-hidden{width: 20%;}.installments-column-1{width: 30%;}" +
                ".installments-column-2{text-align: end; width: 35%;}.installments-column-3{text-align: end; width: 35%;}" +
                ".details-installments{font-size: 12px; font-weight: bold; color: black; padding-top: 6px; padding-bottom: 6px; padding-left: 4px; padding-right: 10px; display: flex; border-style: solid; border-width: 0.5px; border-color:gray; border-left-width: 0px; border-right-width: 0px; border-top-width: 0px; width: 40%;}" +
                ".title-products{margin-top: 30px; font-size: 20px;}.title-hidden-totals{width: 25%;}.content-title-totals{display: flex;}" +
                ".title-totals{border-style: solid; border-bottom-width: 0.5px; border-left-width: 0px; border-right-width: 0px; border-top-width: 0px; margin-top: 30px; font-size: 20px; width: 75%;}" +
                ".title-Installments{font-weight: bold;color:black;border-style: solid; border-bottom-width: 0.5px; border-left-width: 0px; border-right-width: 0px; border-top-width: 0px; margin-top: 30px; font-size: 14px; margin-bottom: 10px;}" +
                ".title-obs{font-weight: bold;color:black;border-style: solid; border-bottom-width: 0.5px; border-left-width: 0px; border-right-width: 0px; border-top-width: 0px; margin-top: 30px; font-size: 14px; margin-bottom: 10px;}" +
                ".content-contact{padding-top:1px;float:right;width:500px;display:flex;flex-direction:column;align-items:flex-end;position:absolute;right:110px;}" +
                ".content-contact-whatsapp{font-size:14px;display:inline-flex;float:right}" +
                ".content-contact-email{font-size:14px;display:inline-flex;float:right}" +
                ".content-image-whatsapp{padding-top:0px;height:23px;width:23px;padding-right:3px}" +
                ".content-image-email{height:22px;width:22px;padding-right:3px;padding-top:4px}" +
                ".content-desc-whatsapp{padding-top:5px}.content-desc-email{padding-top:6px}" +
                ".div-image-whatsapp{}.div-image-email{} .content-name-logo{display: inline-flex; width: 100%; }" +
                ".content-logo-image{height: 40px;width: 40px;padding-top:2px}" +
                ".content-loja-title{padding-top:0px;font-size:16px}" +
                ".content-loja-name{padding-top: 7px;font-size: 14px;font-weight: bold;}" +
                ".content-logo{float:left}.content-loja-desc{padding-left: 10px;}" +
                ".titleHeaderTotals{font-weight: bold;color:black; font-size: 16px; padding-bottom: 4px; text-align: end !important;}" +
                ".textHeaderTotals{font-weight: bold;color:black; font-size: 16px; text-align: end !important;}" +
                ".title-obs{font-weight: bold;color:black;border-style: solid;border-bottom-width: 0.5px;border-left-width: 0px;border-right-width: 0px;border-top-width: 0px;margin-top: 30px;font-size: 14px;margin-bottom: 10px;}" +
                ".text-obs{font-weight: bold;font-size: 12px;}" +
                ".text-pay{color:black;font-weight: bold;font-size: 12px;}" +
                ".totals-final-line{margin-top:10px;text-align: end; padding-right: 10px;width: 100%;}" +
                ".content-email-sub-loja{font-size: 14px;padding-top:5px; }" +
                ".value-final{font-size: 17px;}" +
                ".header-title{display: inline-flex;font-weight: bold;background-color: ghostwhite;  border-bottom: 0.5px solid dimgray; padding-bottom: 4px;padding-top: 4px;color:black;}" +
                ".img-product{max-width: 85px;float:left;border-radius:10px;object-fit: cover;} " +
                ".margin-tb{margin-top: 5px; margin-bottom: 5px;}" +
                ".content-label{flex-grow: 0; font-weight: bold;}" +
                ".content-value{padding-left: 0.5em; flex-grow: 1; display: inline-block; border-bottom: 0.5px solid dimgray ;}" +
                "#idNumeroVenda{min-width: 60%;font-weight: bold;color:black;}" +
                "#idData{min-width: 40%;font-weight: bold;color:black;}" +
                "#idCliente{min-width: 100%;font-weight: bold;color:black;}" +
                "#idTelefone{min-width: 50%;font-weight: bold;color:black;}" +
                "#idWhatsapp{min-width: 50%;font-weight: bold;color:black;}" +
                "#idEndereco{min-width: 100%;font-weight: bold;color:black;}" +
                "#idComplemento{min-width: 100%;font-weight: bold;color:black;}" +
                "#idCidade{min-width: 50%;font-weight: bold;color:black;}" +
                "#idEstado{min-width: 50%;font-weight: bold;color:black;}" +
                "#idBairro{min-width: 60%;font-weight: bold;color:black;}" +
                "#idCep{min-width: 40%;font-weight: bold;color:black;}" +
                ".noneStyle{text-decoration:none !important}" +
                ".content-box{display: flex; flex-wrap: wrap; justify-content: space-around; margin-top: 1em; margin-bottom: 1em;}" +
                ".content-box > div{display: flex;}</style></head>"

        html += "<body>"

        // ############################################
        // HEADER of receipt
        // ############################################
        html += "<div class='contetn-header'>"

        // CONTACT INFO
        html += "<div style = 'float:right;'>"
        html += "<div class='content-contact'>"
        // The contact block shows only when Instagram or WhatsApp is non-blank after trimming.
        // Each entry is added only when its own value is non-blank.
        if ((store?.instagram?.trim() ?: "") != "" || (store?.whatsapp?.trim() ?: "") != "") {
            if ((store?.instagram?.trim() ?: "") != "") {
                html += "<div class='content-contact-whatsapp'>" +
                        "<div class='div-image-whatsapp'>" +
                        "<img " +
                        "class='content-image-whatsapp' " +
                        "src='data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAB4AAAAeCAYAAAA7MK6iAAAABmJLR0QA/wD/AP+gvaeTAAAFv0lEQVRIie2WW4xeVRXHf2vtfS7ffHPpDLVYqPVCCzRIVLDQoCaCxhCaEmsTTSQ2GhHRaOMlMfqg0aho9MGQYjCiLyTw0JpaQbFjMMHY2BajLSGVwtgY6vl0dmQV0aVZD2oGUmQ2WNQHQ1ULkBk7wZrvEP0xOzRiGyTWAdBPCKDBl4u+o5lTxZv0GLpfy+gk/ql9bHabkqNkTZHHfnXE5iuZ3sSFkVNO6VXOcK7DrsKsNtKfLe9gbKAeFmZsxXffH5mDCz8MWrUU2qPT0yTC1rgqHz7+tZ/6DyS5hAm9lr1aqMeCJg6jnWlfV3aFOfeYqX7pMVtPmHQ6OvY5Q2FvaM3F1zx0tjHS4tlQ+Gu2Sn7tm+BJZa+zWUcLTE4HV+TMWgNkX1hfEn6k8vW8k1Ue5jnjFvMW7yjOoRnuWlqQqvp5u2d93j3ROcs0ydbRn0r3LUpM6d9k6Zx86OylR8vmtldW1z4n6JvSJvZ9ybwNrU3PrbuH3rK4mbqR4VJ7jVqp+6b5D7pkAs6w8xqxW5w1Vyzk1RVhTvnFKnq9nY/ksv7zI9X9xSfZzIovXZTp2nVt1Oh5X3nXUHx9PXD9/ly9/mOe0tuZfxKpo2d28sdL3nD5K6m3rW5Qh/xZKS7NFqqfYYxTCsRPp2j2D1YSNRtmpa4pU4pmGOlf1LqR0wBoP3D0+PZ6d2YmaR1zO2k+Qx+WCGrlPV3Xqk94ZP0R+2V/ZaX7Oh9wI/3u4A4HcoBBmrvc7iF6+fQzzMfk3bx7GUjcD4HH1w9Y1vZUbXHxHk9B1GttzzdcL2rIGtMrWmVqSk+hS4dQePO1C8Xo1WlOz99EuT2D0nQ8Tf4ZmIWl5djiurF8Fbh3WK0x5b/6pB0lMTtKQeT36v5O+I0wLLKTpUuu16HFB0wXUM3tcwqLGK3kyc3WC7Y6nOWHDLZYcmBv5l0dM/g15y2EzkEyEIrxBFc9L3K7j+DX38k7b/uxHPSGt61vEOJvHKGp/hHXQk1s6kNxM8pKbAE8GsztUFOJe9I9NPqb3C3o0E0M4A3GAS8OwQDPlW28U4r0cVG3QnzcGRR7T+cXrqYc5+89VdGs4q6mh+6LsEj1izUJlBbBTfs3qE3x6ku0fFn19fqtBIfbQ7fT5Q+/A1FNRs7fYq1s3bhQ3LS1g6ULJ5tVrK0iZ5LB3aF8wJ5sfIO0Pl4XpHiHd6k3GbCPW7QIfEVjDpODiW9GYfLvoYQZXJ8nGq4CZPTWEbtXqN/e7ZEbWbrvXjWnXpdDFqCe1nL70lx5tTGvSX/DQmz2ObNdd+S6EbVsy+PmUUhRJ7+JkbOfYFhzkztJDT6Q7xqe7xbs/tmOmD4B6u2vc+ltPt/S47X0xYXmXpdzC/F76oqrLjXM1sEVdtNwYsTtUvlKkfQF/bkdXgu6qmR3ShfYl0ewEMvU+pnkXc4jQWQm9WxWoZVA5qbKW0QaUAPN+5U0QxV9RTuJlZwDX0XnvCr0Ypt4IHjjxfKy2bXpCmeZ0X7tkmkuZYZb4zPfPl/cm2dm17quB8ZlaAI0cAs2WuUcxLqavuR0LpeR2P9P+dWzZ0s+ZeZS6V3ZqnbtZ4u+pjRZjNbWQU7CXUOtk7bQqxhNdu29ZHs+zPv6c+vGxTwlK0tprV1cf0WP6DvbqM7t3hjhdd5bg7s8aoSfXbP4jrZ1rX6jyfT+0nXVk1VXK+6YBU9nbT/JtmvEV3l5YrHLWSRX6lX3Vg/mXe+2N3IC37nJuUoSwQvEj7VZ6ajz3qVpLb4Mr5ErtvelzMaHqMr6sXrPz3I3dO4V0z2YIXRqYh9N0IkdZcTzK8L6/xrFTtIIVM2iSmJhVfTEFR9VgPnZ6ZLy0p9dB7TpZYe0tXGQfy+PZ6bO2Kbn39eZsLXJtm3S6nfgR15nPTHmkKPEKQ3NNEZs3XolpU2Jb+PlZ9+vCXRXM5rZ70WMW3bZfJqDOjQGk/vy3Hm+NUKhHRBLQeL3qF8JqXDaOWM2KXVi2pm8fBN3sMF0sTlbxKlvGv1F6tL8VTu5LX+3zXPiPh3T96pw62wFQpcyRr9gzDOyMwh+wlfmr2kbq3Ol0qfBGWWh8BUdeqgy+8r+rc4vP4jzn6rQvS69ey2qd9Zv9cXq+s4qqD+c+4EEDSlr2o/nG1kL9YVA1K5GaaP0jdWa2dZ5fPVjf3OoAyuMZAFXhJH0pc+D6dKsflsL+n3Qn7ut3/X+3Gd/1pi2cv3X3h7tzO/67q7vUa4rPR0Ga8aQQ1XG1ylPPvlmvO74tvCf2LQrznqsR3J1D1x/F6g+S+Zs+tcM3T52pOfUC9J3+sX1fg9D7Ss+zeY3arvhsPp5/C7h/tF+kmkFBKxMh5/PvoUR+oLazNeWntBfxNfBUdfT/uX6/dT9tUK4vdCs7PlQKY2YpMm7AP0vS6wzzEr+Ms6HsDVQ9IbxGMlxYszqcSNZfeCL6c0iQi/fzhvZf3O2dDr9stfcoH2xm7C2fjrNFvtNKNzqXWnBOb7f4Kp9z7cPbPa4/ZHV6g9eJxJs2LlGM+Yl4CCQtGqvrRPG2UJhYnKmKmvqIEHnz4s+nUw6eIRoSSiyqE6Jud3L/zV49B7D+uj+bnaHyPrJz5e/pU/M8Uo0Ik+K2zLmbt2tizCv+9d88IEEjL+uRYu/IZOvqzuFlFg9UHWy+4OTivHzd+bT1mb3Vuzdt9jaYBH1+21vO/tzdc3LzJf8eQq/U8jwfG4s0/SVzb5sl2fN5nfy7bJ13XIvVvoh6PCdzr/O1plmf5lfuzpt6vRsWf1uOR9DfvePK7rO9j+B+Yb5NuS8ybGbPbjN4yPfuTmSnE55+pvx/rqeUlG2a5NPZuCzybXYaNf1CeNTsIFnEUS3/pUahrmt5zVXOqdxXJc3T1W/8Bv2efl7/Wzw8Pi3x3eq5ecLpOz2rLhx/Fu1O7y5dxfx14FnZLl/QU+/WSuSvtq/d5+iy9f1fdtcaWM3r1TDtGb2J3r5hM11fX0Jf9mPnybyP6rTvtH6MNpwGvDJJc7zF3uPJ10cNrO0v1UlQCO0V4Xdc+Xd70MNXQ+6BP4u1wpq7cFKsetoZtiH+/f0uH/q1evFiz9Cx07+eIbqA9Ty9H72eM6J8Vu+1Bp9nQ7GKRtGF1VrFlg8vTrHZnLNe5Fwfp8W8KsW/Ym4+ka5aiJGm8bOm3/LC9fZMuY6d9QN10OVduGnbkv1JE97WPcV+5z1pXlhJLyQ1W9b14vfV1Z0lS7wZ7fvYs5XiJLdk4R9N9YZfPFhTzLfOD2ol7sbRk/nM4O7kGM72oR1qbqqFjgvZFi+sG/Zrs4/9dGGq8rSM0h2zcJtNkueo2Gd43PmRN3RcPfXQ4E3qXdbvm7GEvU6Ptdq6OqWT4ol29z5oyKMfJvz73+uK98tcjxBLd3ZzXnvm2pV2PqO1s4GW+zPV6qjWvtkGC2/E4z0xgqlj7EDOM2FTwNgb2rpMoocG85iyI6aKZHaHnpVnJGL+1eFfgQ0pbUpzdn3E13b/1RQ8i1BvO2A+DLgC/0wO9kdkdvCfw+7Ysvvp3/kNnu8/jE6fJ5uBV9nj0WCvhLTkgVq8VrSkiHdUvrVVAdUpyUlJ68oTV0uf84pKcgMi0PhHTrxAn6N1h7HrCj7VLvrPdl6zqGwxmFhYGzF16oJ4GRLHAvYiRBHsDvVk0hmrUWBJRJ5aKSM4jjZ2PSR6aSCbHF+3qeMmmm17v8XJpRZY5bmqnW3LzUJsmQuGlljHymk9b8c3tuyZZPcQTCXHm+xNHdhpRrPRdGTdb6VdhQY1o4uHnFvKrZQdaeqKWZ9GUz1LgHxXpe5VPu0M4g7tK+/tBOzZx/pzb3DpRsx0cQj+8NQz+bdRkvzMU3p8Vn5sTGVumXK3WbqkG1/3E2F6YB6LtCtD/3KJ67YpB9J6rXy1ZO1bBa8ltkvOxq9cllKd+zsC/J0Pc+ujL6qNxW9nzSWQsQ/lu59eAdLYj9J7L9L2Y+jP+D9v7l6Y3QbeYRhMmh8bP3V2RQ3v+ShsTbjbKyJS9T5S7+fEXUWmlvv/q3jgzN8h/9Qw0Zv8/ZzpJJ2X6QwT8Y2/Y+jgvfXXPqH32Vwc/S5m5EOQdR1yA0Y7wlnyZp4Zr1w0aZXn7nJ5f0c5xXjz5z3m8w7gY+fWm+Y/uW+g2f9tGkB3Uq3xU3jXz+N2w5r1Zz/tN0jzZ8b6U5/f1z9Y0h1r5fOw2j5d6YrKx9J0q3U+lxXfvJc6e6wUHfCiZi3f4NR8LlE95D7y7eHkWg4yK7P7g/M1Pr2BcwqY5c3J4B7u6VXr6H7QbXZ4yL0m8o7wAAAABJRU5ErkJggg=='" +
                        "/>" +
                        "       </div>" +
                        "       <div " +
                        "class='content-desc-whatsapp'>"+(store?.instagram?:"")+"" +
                        "       </div>" +
                        "</div>"
            }
            if ((store?.whatsapp?.trim() ?: "") != "") {
                html += "   <div class='content-contact-whatsapp'>" +
                        "<div class='div-image-whatsapp'>" +
                        "<img class='content-image-whatsapp' " +
                        "style = 'padding-top: 1px !important;' " +
                        "src='data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAYxSURBVFhH7ZhpbxtVFIZ5ry3EfYhvCAmE+D+AtlAoR4/0oC2CllKuQkUrEBRK+QAFKiGogPIBKkCigEKF0kskVNZKk6a5bK+PxPbs3olH2BIISGc08pxr2S/DOOu28Cm/aCQrOzszfm9m3jwvWmCBFrhcrpssbvERm8e3zylKv4B0gfyFnzne19/qER+1StKtpP7/wBhbYnUL2xyCNDDi9acDkVgukZ5mM9kcy+ZnZcnk8gz/h89GvGMphyg+i9Xl3WIymq4hM/8NsCJrHIJvYjwcy+dnCxCrMfKFIgabtwu+EOcWNpK5qwduk52XOr2BUKZYKpFbNeVqmcULCRabnWSlqr5OsVRmvolw1s77TANjo7eT+SvD6pLutnt8gVgyVSY/MoVKkV2Y7GcfeT5n6wa2swd61rL7e9bUZe3ANnbAc4iZ4hfZbEW92rD9VVjNoNkp3EtuLg+7x3MP5Fpkz84JKxPDQyCfP1+289//5C6MLDvy2a3aTHZw8uRJdsJ9ONzOVsra9xEjddu72JyCbeo6LiULu8dzD+RaZCqTrZJtVoW/PyPn2IbBHaqAWsn6wefY6fBZeZUVsvk8A9uxyw5y2Ou9xcZ7Q9OQ/AqpYgLbZXtHNwgjstO2lyWLKbKmBOmbsNvHbiO3xrEL0ixYVFECJt4cezI8TO5bA/pLYNkDSrVizr1qe1vlYGXfZrZv9GO2w7pH9f92ZCf3Vj0n0Rf4DBrqkxaXd90YOFpPvK6oSWV4Zd8WebsRrM52iqVZzkTOynYQ7JM2j7iJwpgb6PqXctSEi9BKNg4+rzL6W/C0/EzhaOCY6nk7glutNKN8ocAcojRMYegzPBy8fkT012V2MTGoMTpZSNLTGmnIz+W96zV6RgX7pAIenf08fzOFo8Uy6n1wLBzLkj47yH+pMYg52czekQMaPaOCjV4Bz26zW3iYwtECOfBGPJmuR6CXX6F8hJ7WwGpc1f+MRs+odAw8S5YYm0xPMZyMKBwtMCb9oDRmXKllves0Bo8FT8nPFXbb39XotCN4RJaomnEicgj+nygcLRDgKezuCHZ8PYO4qvlyTQc5yH+hq9eO4ICB5GZnGc6UFI4Wp+g/jrMcMgmTiZ4xlMO+72QdZLo0w7aad+nqGRWcghAKsJPC0QLH2xEYDGRlLH89Yyi4LUMpTtZDcAWwZejpzVfhS3s76g1b3mJROkrhaOE8vtdjDUXS6nh77NJTbCIfIk0mr0LzIHEi3Mmy5azcK1f3b1U9UwRTRiGeSlet7vFNCkeLZZS/zx+M1s/g993X6hpVBL9AIBck7Vph4cmz3bIb0uBb+m8N3JGfA79rbGArU8AWZx3lH6JwtGCjhhyodyLfyQGNwWZZ078NNmbEeqM1OGk3v4+HgQIeEhzH3UDh6AM50I0XHwQNGjlrV1zcyH6dOKka6PXg0k7Vf7gDyvUAj1eH6O+jMOaGc3kf94ei9dMED/RGo61k09CLcFafkcezZrDBPz38ikqbEt/Hys+/XhLormc1s96LGLbtsvk1BnRoDSP15bjzfGqFQjognoPF71C+E1LhtHLGbFLqxbUzePgm72GC6WJyt4lS3jX6i9Wl+Kp3clr/b5jnxnw7p+1V4dbYCoUsZo18wphnZGQQ/YSvz17SN1blS6dPgjLJQ+IoOPVSZfWX/VucXH8T5T1VoXpfevRbVO+u3+mJ1fWcV1B/OfcCChpQ17cfzjayF+kIgalejtFH6xmrNbOs8vvqxvznUgRXGsoArwkj60ufB9GlWv62F/T7oz91W73p/brM/a0xbuX5r7492pnd9d9f3KNeVng6DNWPIoSrj65QnH3wzXnd8W/hPbNoVZz3WI7m6B66/C1SfJXM2/WuG7h870nPqBek7/eJ6vwch9hWfZvMbtd1wWP08fpdw/2g/yTQDglamw89n30KJ/UBt5mtLT+gv4uvgqOvp/3L9fup+WqFcXmhW9nyoFEbM0mTcgH6XJdYZ5iV/GedD2BooekN4jGS4sWZ1OJGsvvBF9OaRIRfv5w3sv7nbOh0+2WvuUD7YzdhbPx1mi32mlG51LrTgnN9v8FU+59uHtntcftjq9QevE4k2bFyjGfMS8BBIWrVX1onjbKEwMTlTlTV1kKDz50WfTiYdPEK0JBRZVCfE3O7l/5o8eg9hvXR/N3tD5H1k58vf0qfmeKUaESfFbRlzN27WxZhX/eu+eADCRh/XYsWf0MmX1d3CimxeqDqZPcHJxXj5u/Np6zN7q3du22xtMAj6/ba3nf25uuZl5kv+PIVfqeR4PjcWafpK5t82S7Pm8zv5dtk67rkXq30Q9HhO51/na0yzP8yv3Z029Xo2LP63XI+hvzuH1d0ne1/AvMN823JeZNjNnt3m8ZHv3JzJTic8/U34/11PKSjbNcmns3BZ5NrsNGv6hPGp2ECziKJb/0qNw1zW85qrnVO4rkub/6rf+A37PPy9/rZ4eHxb47vVcvOF0mZ7Vlw4/i3and5cu4v468KzslW/oqXdrJfJX21fu8/RZev6vu2uNLGb16ph2jN7E718wma6vr6Ev+zHz5N5H9Vp32j9GG04DXhlkuZ4i73Hk6+PGljbX6qToBDaK8LuufLu96GGrgfdA38Xa4U1duClWPW0M2xD/fv6XD/1KvXihZ+hY69zNENtOfp/eiC3BX9ZwIi6QAAAABJRU5ErkJggg=='" +
                        "/>" +
                        "       </div>" +
                        "       <div " +
                        "class='content-desc-whatsapp' " +
                        "style = 'padding-top: 6px !important;'" +
                        ">"+(store?.whatsapp?:"")+"" +
                        "       </div>" +
                        "</div>"
            }
        }
        html += "</div>"
        html += "</div>"

        html += "<div style='float: left;'>"
        var label = App.getString(R.string.appointment)
        if (isBudget)
            label = App.getString(R.string.budget)
        // This throws when there is no session store or the store has no logo. Every later use of
        // store therefore runs with a non-null store.
        val logoBas64 = store?.getLogoFromStore()!!

        html += "<div class = 'content-name-logo' >"
        html += "            <div class='content-logo-store'>"
        html += "                 <img class='content-logo-image'" +
                " src=' data:image/png;base64,$logoBas64' />"
        html += "             </div>"
        html += "             <div class='content-loja-desc'>"
        html += "                 <div class='content-loja-name'>"
        html += "${Session.store!!.name?:""}"
        html += "                 </div>"
        html += "                 <div class='content-email-sub-loja'>"
        // Locale.ROOT keeps the lowercasing the same on every device locale, so letters such as
        // "I" are not mapped by locale-specific rules.
        html += "${store?.email?:""}".lowercase(Locale.ROOT)
        html += "                 </div>"
        html += "             </div>"
        html += "</div>" //Fecha  <div class = 'content-name-logo' >
        html += "</div>" //Fecha <div style='float: left;'>
        html += "</div>"

        html += "<div class ='header-title' style='width: 100%;'>"
        var dateText = ""
        if (isBudget)
            // Only budgets show a date. A sale with no date shows the current date.
            dateText = DateUtil.formatDateShowTextField(sale.date ?: Date())
        html += "    <div class ='content-loja-title' style='text-align: right;width: 60%'>" +
                "<div style='padding-left: 1px'>"+label+"</div></div>"
        html += "    <div class ='content-loja-title' style='text-align: right;width: 40%'>" +
                "<div style='padding-right: 10px;padding-right: 3px'>"+dateText+" </div></div>"
        html += "</div>"

        // The short block with only the client name is used for budgets when completeDataClient is
        // not 1. Appointments always get the full client block.
        if (store?.completeDataClient != 1 && isBudget) {

            html += "<div class='content-header-details'>"
            html += "    <div class='top-column-1'>"
            var nameClient = client?.name ?: App.getString(R.string.uninformed)
            // The document is put in front of the name only when it is non-empty and
            // documentInNewSalesReceipt is 1. Example: "12345 - Ana".
            if (client?.document?:"" != "" && store != null && store.documentInNewSalesReceipt != null && store.documentInNewSalesReceipt == 1)
                nameClient = "${client?.document ?: ""} - $nameClient"
            html += "        <div class='titleHeader'>"+App.getString(R.string.client)+"</div>"
            html += "        <div class='textHeaderTop'>"+nameClient+"</div>"
            html += "    </div>"//top-column-1
            html += "</div>"
        } else {

            html += "<div class='content-header-details'>"
            html += clientHtmlAppointmentReceipt(store!!, sale, client, isBudget)
            html += "</div>"
        }

        // ############################################################
        // Bloco das Observações NOTAS
        // ############################################################
        if (sale.notes != null && sale.notes!!.trim() != "") {
            // The notes block is added only for non-blank notes, and the text is trimmed before
            // use.
            html += "<div class='title-obs'>${App.getString(R.string.notes)}"
            html += "        </div>"
            html += "        <div class='text-obs'>"+replacingOccurrences(sale.notes!!.trim(), "<enter>", "<br/>")
            html += "        </div>"
        }

        // ############################################################
        // Bloco dos produtos
        // ############################################################

        var discountText = App.getString(R.string.discount)
        var totalOfDiscount = BigDecimal(0.0)
        // Discounts are summed ahead of the product loop only when discount fields are hidden.
        // That total decides whether the discount column header and every row value are blanked.
        // Otherwise it stays 0 and is never read. A null discountValue throws here.
        if (store != null && store.hiddenDiscountFields != null && store.hiddenDiscountFields == 1) {
            for (product in products)
                totalOfDiscount = adMLSDefaultScale(totalOfDiscount, BigDecimal(product.discountValue!!))

            if (totalOfDiscount.toDouble() < 0.01)
                discountText = " "
        }

        val listProductsSize = products.size
        // Starts as the rows left under a limit of 14. It can go negative when there are more than
        // 14 products, and it feeds the row count returned at the end.
        var removeRows = 14 - listProductsSize

        var sumProdutcs = BigDecimal(0.0)
        var sumDescount = BigDecimal(0.0)
        var sumTax = BigDecimal(0)
        // With no products there is no header, no rows and no totals row. The product, discount
        // and tax sums all stay zero for the totals block below.
        if (products.isNotEmpty()) {
            html += "<div class ='header-products'>"
            html += "    <div class ='product-column-1'>${App.getString(R.string.products)}</div>"
            html += "    <div class ='product-column-2'>${App.getString(R.string.quantity)}</div>"
            html += "    <div class ='product-column-3'>${App.getString(R.string.unitary)}</div>"
            html += "    <div class ='product-column-4'>$discountText</div>"
            html += "    <div class ='product-column-5'>${App.getString(R.string.total)}</div>"
            html += "</div>"

            var sumQuantity = 0
            for (product in products) {

                // A missing tax value counts as zero in the tax sum.
                sumTax = adMLSDefaultScale(sumTax , BigDecimal(product.taxValue ?: 0.0) )

                // A null amount throws here. The quantity total is a plain Int sum.
                sumQuantity += product.amount!!

                // The product and its type must both be found. Either lookup returning null throws
                // and stops the whole receipt.
                val p = Product.find(product.product.id)!!
                val tp = TypeProduct.findByID(p.type!!.id)!!
                var category = ""
                // Category text is built only for product types with withValueCateg equal to 1.
                // Example with three values: "( Red -> Quantity:2 , Blue -> Quantity:1 and Green
                // -> Quantity:3 )". With a single value it is just "( Red )".
                if (tp.withValueCateg == 1) {
                    val tmpListShSalesProductCategory = getListShSalesProductCategory(product,listCategory)
                    var count = 1
                    for (categ in tmpListShSalesProductCategory) {
                        val cateValue = CategoryValue.findByID(categ.categoryValue!!.id)
                        if (category != "") {
                            // count equals the list size only on the last entry, so "and" comes
                            // before the last value and " , " comes before the others. No
                            // separator is added before the first text.
                            if (count == tmpListShSalesProductCategory.size) {
                                category += " " + App.getString(R.string.and) + " "
                            } else {
                                category += " , "
                            }
                        }
                        // A lone category value is shown without its quantity. Values with a null
                        // description or amount add no text, but they still advance count.
                        if (tmpListShSalesProductCategory.size == 1) {
                            if (cateValue != null && cateValue.desc!=null && categ.amount!=null)
                                category += "${cateValue.desc!!}"
                        } else {
                            if (cateValue != null && cateValue.desc!=null && categ.amount!=null)
                                category += "${cateValue.desc!!} -> ${App.getString(R.string.quantity)}:${categ.amount!!}"
                        }
                        count++
                    }
                }
                if (category != "") {
                    category = " ( $category ) "
                }
                val totalValue = adMLSDefaultScale( BigDecimal(product.totalValue!!), BigDecimal(0))
                // The unit price shown is the row total with its discount added back, divided by
                // the quantity and rounded to two places. Example: total 90, discount 10, amount 4
                // gives (90 + 10) / 4 = 25.00. A null amount throws here.
                val unitValue = adMLSDefaultScale( totalValue , BigDecimal( product.discountValue?.toDouble() ?: 0.0) )
                        .divMLSDefaultScale(BigDecimal( product.amount!!.toInt() ) )
                        .round2()

                html += "   <div class ='details-products'>"
                val nm_product = "${p.code!!} - ${p.description!!}$category"

                //############exibir imagem produto#################
                val photo = Photo.findByProduct(p.id)
                val imgProduct = ImageUtil.string64ToImage(photo?.base64)
                // The 85 matches the 85px max-width of the img-product class. The photo is decoded
                // and resized for every row, whether or not showImage is set.
                val resizedBitmap = ImageUtil.resizeImage(imgProduct, 85f)

                // With an image, the 48% name column is split into 19% for the image and 29% for
                // the name. The row then lines up with the header, which always uses the 48%
                // column.
                if (showImage) {
                    html += "          <div class ='product-column-1-1'>" +
                            "<img " +
                            "class='img-product' " +
                            "src='data:image/webp;base64,${ImageUtil.imageToString64(resizedBitmap)}'>" +
                            " </div>"
                    html += "          <div class ='product-column-1-2'>$nm_product</div>"
                } else {
                    html += "          <div class ='product-column-1'>$nm_product</div>"
                }
                html += "           <div class ='product-column-2 '>${product.amount}</div>"
                html += "           <div class ='product-column-3 '>${unitValue.toDouble().formaterToMoneyWithSign()}</div>"

                // A null discountValue throws here even when discount fields are not hidden.
                var discountPrice = product.discountValue!!.formaterToMoneyWithSign()

                // Blanking depends on the discount total of all products, not on this row's own
                // discount. So the discount column shows either for every row or for none.
                if (store != null && store.hiddenDiscountFields != null && store.hiddenDiscountFields == 1) {
                    if (totalOfDiscount.toDouble() < 0.01)
                        discountPrice = " "
                }
                html += "           <div class ='product-column-4 '>$discountPrice</div>"

                html += "           <div class ='product-column-5'>${product.totalValue!!.formaterToMoneyWithSign()}</div>"
                html += "    </div>"//product-row

                sumDescount = adMLSDefault(sumDescount, BigDecimal(product.discountValue!!))
                sumProdutcs = adMLSDefault(sumProdutcs, BigDecimal(product.totalValue!!))
            }

            // This only brings a positive count down to 0. A negative count from more than 14
            // products stays as it is.
            if (removeRows > 0) {
                while (removeRows > 0) {
                    removeRows--
                }
            }

            // The footer discount uses the same one-cent blanking rule as the rows. It is checked
            // against the sum built inside the loop.
            var sumDescountText = sumDescount.toDouble().formaterToMoneyWithSign()
            if (store != null && store.hiddenDiscountFields != null && store.hiddenDiscountFields == 1) {
                if (sumDescount.toDouble() < 0.01)
                    sumDescountText = " "
            }
            //#################### Listar Total Prodcutos ########################
            html += "   <div class ='details-products' style = 'border-bottom-width: 0px !important;'>"
            html += "          <div class ='product-column-1' style = 'font-size: 14px; !important;'>" +
                    "<span style='position: relative;float: right;'>${App.getString(R.string.totals)}:</span></div>"
            html += "           <div class ='product-column-2 ' style = 'padding-top: 2px !important;'>$sumQuantity</div>"
            html += "           <div class ='product-column-3 ' style = 'padding-top: 2px !important;'>&nbsp;</div>"
            html += "           <div class ='product-column-4 ' style = 'padding-top: 2px !important;'>" +
                    "$sumDescountText</div>"
            html += "           <div class ='product-column-5' style = 'padding-top: 2px !important;'>" +
                    "${sumProdutcs.toDouble().formaterToMoneyWithSign()}</div>"
            html += "    </div>"//product-row-fim
        }

        // The total discount is the sale-level discount plus the per-product discounts. Example:
        // sale discount 5 with product discounts 3 and 2 gives 10. With no products, sumDescount
        // is 0 and only the sale discount counts.
        val sumDescountFinal = adMLSDefaultScale( BigDecimal(sale.discountValue?.toDouble() ?: 0.0) , sumDescount )

        var totalDiscountTitle = App.getString(R.string.total_discount)
        var totalDiscountText = sumDescountFinal.toDouble().formaterToMoneyWithSign()
        // Below one cent, the title and value are blanked when discount fields are hidden or when
        // this is an appointment. A budget that does not hide discount fields still shows a zero
        // total discount.
        if (
            ((store != null && store.hiddenDiscountFields != null && store.hiddenDiscountFields == 1) || !isBudget) &&
            (sumDescountFinal.toDouble() < 0.01)
        ){
            totalDiscountTitle = " "
            totalDiscountText = " "
        }

        var displayAdittions = ""
        var displaySumAdittions = ""
        // The tax column appears only when tax automation and showing tax on the receipt are both
        // 1 and some tax was summed. The same test is repeated for every row of the totals block
        // so that title and value rows keep the same number of cells.
        if (store != null && store.isTaxAutomation != null && store.isTaxAutomation == 1 &&
            store != null && store.taxShowReceipt != null && store.taxShowReceipt == 1 &&
            sumTax.toDouble() > 0){
            displayAdittions = App.getString(R.string.tax)
            displaySumAdittions = sumTax.toDouble().formaterToMoneyWithSign()
        }

        //##############DESCONTOS e ACRÉSCIMOS #################
        html += "<div class='content-totals-details-1'>"
        html += "      <div class='totals-desc-total'>"
        html += "          <div class='titleHeaderTotals'><span style ='position: relative;float: right;'> $totalDiscountTitle</span></div>"
        html += "      </div>" //desc-total
        if (store != null && store.isTaxAutomation != null && store.isTaxAutomation == 1 &&
            store != null && store.taxShowReceipt != null && store.taxShowReceipt == 1 &&
            sumTax.toDouble() > 0){
            html += "      <div class='totals-additions'>"
            html += "          <div class='titleHeaderTotals'><span style ='position: relative;float: right;'> $displayAdittions</span></div>"
            html += "       </div>" //totals-additions
        }
        // A non-blank custom label replaces the default "addons" title
        var namePlus: String? = ""
        if (Session.store?.nameAdditionSalesReceipt != null) {
            if (Session.store?.nameAdditionSalesReceipt?.trim() != "") {
                val customName = Session.store?.nameAdditionSalesReceipt
                if (customName != null)
                    namePlus = customName
            } else {
                namePlus = App.getString(R.string.addons)
            }
        } else {
            namePlus = App.getString(R.string.addons)
        }
        // The additions column is always shown, unlike the tax column. It uses the store's
        // non-blank custom label and otherwise the default addons text.
        html += "      <div class='totals-additions'>"
        html += "          <div class='titleHeaderTotals'><span style ='position: relative;float: right;'> ${namePlus ?: App.getString(R.string.addons)}</span></div>"
        html += "       </div>" //totals-additions
        html += "      <div class='totals-final'>"
        html += "          <div class='titleHeaderTotals' >" +
                "<span style ='position: relative;float: right;'> ${App.getString(R.string.final_total)}</span></div>"
        html += "      </div>" //final-value
        html += "  </div>" //content-totals-details-1

        html += "<div class='content-totals-details-1' style='padding-top: 2px;'>"
        html += "      <div class='totals-desc-total'>"
        html += "          <div class='textHeaderTotals'>" +
                "<span style ='position: relative;float: right;'>$totalDiscountText </span></div>"
        html += "      </div>" //desc-total
        if (store != null && store.isTaxAutomation != null && store.isTaxAutomation == 1 &&
            store != null && store.taxShowReceipt != null && store.taxShowReceipt == 1 &&
            sumTax.toDouble() > 0){
            html += "      <div class='totals-additions'>"
            html += "          <div class='textHeaderTotals'>" +
                    "<span style ='position: relative;float: right;'>$displaySumAdittions</span></div>"
            html += "       </div>" //totals-additions
        }

        // A missing addition counts as zero.
        val sumAddition = BigDecimal(sale.addition?.toDouble() ?: 0.0)
        // With tax option T1 the tax sum is taken out of the addition before it is shown; other
        // options show the addition unchanged. Example: addition 15 and tax 5 under T1 shows 10.
        val plusFinal = if (sale.taxType == TaxOptionsEnum.T1){
            subMLSDefaultScale(sumAddition, sumTax) }
        else{
            sumAddition
        }

        html += "      <div class='totals-additions'>"
        html += "          <div class='textHeaderTotals'><span style ='position: relative;float: right;'>${plusFinal.toDouble().formaterToMoneyWithSign()}</span></div>"
        html += "       </div>" //totals-additions
        html += "      <div class='totals-final'>"

        val totalValue = sale.total ?: 0.0
        // A total of zero, whether stored as 0 or missing, is shown as the "to be defined" text
        // instead of a zero amount.
        val valorTotal = if (totalValue.toDouble() == 0.0) App.getString(R.string.to_be_defined)
        else totalValue.toDouble().formaterToMoneyWithSign()

        html += "          <div class='textHeaderTotals' >" +
                "<span style ='position: relative;float: right;'>$valorTotal</span></div>"
        html += "      </div>" //final-value
        html += "  </div>" //content-totals-details-1

        // These spacer rows hold two empty cells, or three when the tax column is shown. They
        // mirror the column count of the totals rows above.
        html += "     <div class='content-totals-details-2' >"
        html += "      <div class='totals-hidden'>"
        html += "     </div>" //totals-hidden
        html += "      <div class='totals-hidden'>"
        html += "     </div>" //totals-hidden
        if (store != null && store.isTaxAutomation != null && store.isTaxAutomation == 1 &&
            store != null && store.taxShowReceipt != null && store.taxShowReceipt == 1 &&
            sumTax.toDouble() > 0){
            html += "      <div class='totals-hidden'>"
            html += "     </div>" //totals-hidden
        }
        html += "   </div>" //content-totals-details-2
        html += "     <div class='content-totals-details-2' style='padding-top: 2px;'>"
        html += "      <div class='totals-hidden'>"
        html += "     </div>" //totals-hidden
        html += "      <div class='totals-hidden'>"
        html += "     </div>" //totals-hidden
        if (store != null && store.isTaxAutomation != null && store.isTaxAutomation == 1 &&
            store != null && store.taxShowReceipt != null && store.taxShowReceipt == 1 &&
            sumTax.toDouble() > 0){
            html += "      <div class='totals-hidden'>"
            html += "     </div>" //totals-hidden
        }
        html += "   </div>" //content-totals-details-2

        html += "</body>"
        html += "</html>"

        // The second value is the product count clamped to at most 14. Products present: with 5
        // products removeRows starts at 9 and drops to 0, giving 5; with 20 it starts at -6 and is
        // left unchanged, giving 20 - 6 = 14. With no products the loop never runs and 0 + 14 = 14
        // is returned.
        return Pair(html, listProductsSize + removeRows)
    }

    /**
     * Returns an HTML fragment rather than a full page: a single content-box div holding the
     * client rows.
     */
    fun clientHtmlAppointmentReceipt(
        store: Store,
        sale: Shsale,
        client: Client?,
        isBudget: Boolean
    ): String {

        // A null client becomes a new Client with id 0, which the check below treats as "no
        // client".
        fun Client?.orEmptyClient(): Client {
            if (this != null) {
                return this
            } else {
                val client = Client()
                client.id = 0
                return client
            }
        }

        var body = ""
        // Never null after orEmptyClient, so the !! below cannot throw.
        val clientInternal: Client? = client.orEmptyClient()

        // Budgets leave out the date row. Both branches open the same content-box, so the closing
        // div at the end always matches.
        if (!isBudget) {
            body += "<div class='content-box'>"
            body += "<div id='idCliente' class='margin-tb'><span class='content-label'>${App.getString(R.string.date)}: </span>"
            body += "<span class='content-value'>${DateUtil.formatDateShowTextFieldWithHour(sale.date)}</span>"
            body += "</div>"
        } else {
            body += "<div class='content-box'>"
        }

        // An id of 0 means no client was given, so the client block is left out
        if (clientInternal!!.id != 0) {
            body += "<div id='idCliente' class='margin-tb'><span class='content-label'>${App.getString(R.string.client)}: </span>"
            var clientNames: String = (clientInternal.name ?: App.getString(R.string.uninformed)) + ""

            // Elvis binds tighter than !=, so a null or an empty document both skip the prefix.
            if (clientInternal.document ?: "" != "") {
                // Only a flag of exactly 1 adds the prefix. For example, document "123" and name
                // "X" give "123 - X".
                if (store.documentInNewSalesReceipt != null && store.documentInNewSalesReceipt == 1) {
                    clientNames = "${clientInternal.document ?: ""} - $clientNames"
                }
            }

            body += "<span class='content-value'>$clientNames </span>"
            body += "</div>"

            // Each row is written even when its field is null, showing an empty value.
            body += "<div id='idTelefone' class='margin-tb'><span class='content-label'>${App.getString(R.string.phone)}: </span>"
            body += "<span class='content-value'>${clientInternal.telephone ?: ""} </span>"
            body += "</div>"

            body += "<div id='idWhatsapp' class='margin-tb'><span class='content-label'>${App.getString(R.string.whatsapp)}: </span>"
            body += "<span class='content-value'>${clientInternal.whatsapp ?: ""} </span>"
            body += "</div>"

            body += "<div id='idEndereco' class='margin-tb'><span class='content-label'>${App.getString(R.string.address)}: </span>"
            body += "<span class='content-value'>${clientInternal.address ?: ""} </span>"
            body += "</div>"

            body += "<div id='idComplemento' class='margin-tb'><span class='content-label'>${App.getString(R.string.complement)}: </span>"
            body += "<span class='content-value'>${clientInternal.addressComplement ?: ""} </span>"
            body += "</div>"

            body += "<div id='idBairro' class='margin-tb'><span class='content-label'>${App.getString(R.string.neighborhood)}: </span>"
            body += "<span class='content-value'>${clientInternal.neighborhood ?: ""} </span>"
            body += "</div>"

            body += "<div id='idCep' class='margin-tb'><span class='content-label'>${App.getString(R.string.zip_code)}: </span>"
            body += "<span class='content-value'>${clientInternal.cep ?: ""} </span>"
            body += "</div>"

            body += "<div id='idCidade' class='margin-tb'><span class='content-label'>${App.getString(R.string.city)}: </span>"
            body += "<span class='content-value'>${clientInternal.city ?: ""} </span>"
            body += "</div>"

            body += "<div id='idEstado' class='margin-tb'><span class='content-label'>${App.getString(R.string.state)}: </span>"
            body += "<span class='content-value'>${clientInternal.state ?: ""} </span>"
            body += "</div>"
        }

        body += "</div>"
        return body
    }

    /**
     * Builds HTML strings for sale receipts and reports that are later turned into PDFs. Methods read
     * related records through the model finders while building.
     */
    /**
     * Builds one document for a list of appointments (or budgets), as the calendar day and the
     * appointments report print them. With isListSimple every appointment is a short block made by
     * clientHtmlAppointmentList (date, or only the hour with isUniqueDay, total and client; the
     * contact and address rows too with isSimpleFullClient). Otherwise every appointment is its full
     * receipt (generateHtmlAppointmentReceipt, with product images when showImage), one after the
     * other, each starting on a new page.
     *
     * @return The HTML document paired with the number of appointments in it.
     */
    fun generateHtmlAppointmentReceipt(
        list: List<ItemDate>,
        showImage: Boolean,
        isListSimple: Boolean,
        isBudget: Boolean,
        isSimpleFullClient: Boolean,
        isUniqueDay: Boolean
    ): Pair<String, Int> {
        val sales = list.mapNotNull { it.shsale }

        if (isListSimple) {
            val store = Session.store!!
            var html = "<html><head><style>*{margin: 0; padding: 0 ;}body{margin: 0 auto; width: 90vw;}" +
                    ".title{text-align: center; padding-top: 10px; padding-bottom: 10px;}" +
                    ".content-box{display: flex; flex-wrap: wrap; justify-content: space-around; margin-top: 1em; margin-bottom: 1em;}" +
                    ".content-box > div{display: flex;}" +
                    ".header-title{background-color: ghostwhite; font-weight: bold; padding-top: 6px; padding-bottom: 6px;}" +
                    ".content-loja-title{padding-top:0px;font-size:16px}" +
                    ".content-label{flex-grow: 0; font-weight: bold; padding-right: 4px;}" +
                    ".content-value{flex-grow: 1;}" +
                    ".margin-tb{margin-top: 5px; margin-bottom: 5px;}" +
                    "</style></head><body>"
            html += "<div class='title'><h2>${App.getString(if (isBudget) R.string.budgets else R.string.appointments)}</h2></div>"
            sales.forEach { sale ->
                html += clientHtmlAppointmentList(store, sale, Client.findByID(sale.client.id), isSimpleFullClient, isUniqueDay)
            }
            html += "</body></html>"
            return Pair(html.replace("#", ""), sales.size)
        }

        var head = ""
        val bodies = mutableListOf<String>()
        sales.forEach { sale ->
            val products = ShSalesProduct.findBySale(sale.id)
            val categories = products.flatMap { ShSalesProductCategory.findByProductSale(it.id) }
            val receipt = generateHtmlAppointmentReceipt(sale, products, categories, showImage, isBudget).first
            val bodyStart = receipt.indexOf("<body>")
            val bodyEnd = receipt.lastIndexOf("</body>")
            if (bodyStart < 0 || bodyEnd < bodyStart) {
                bodies.add(receipt)
            } else {
                if (head.isEmpty()) head = receipt.substring(0, bodyStart)
                bodies.add(receipt.substring(bodyStart + "<body>".length, bodyEnd))
            }
        }
        val html = (if (head.isEmpty()) "<html><head></head>" else head) + "<body>" +
                bodies.joinToString("<div style='page-break-after: always;'></div>") +
                "</body></html>"
        return Pair(html, sales.size)
    }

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

    fun generateHtmlProfit(dateInitial: Date, dateFinal: Date, includeExpenses: Boolean): String {

        val profit = ReportProfitItem.findByDate(dateInitial, dateFinal, null, mutableListOf())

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
        this.onDocWriteFinished = onDocWriteFinished
        val folder = File(fileDestinationPath)
        if (!folder.exists()) {
            folder.mkdirs()
        }
        MyLojaHtmlToPdf.Companion.Builder()
            .context(context)
            .html(htmlAsString)
            .file(File(folder, fileDestinationName))
            .build()
            .convertToPdf(object : MyLojaHtmlToPdf.OnCompleteConversion {
                override fun onSuccess(savedPdfFile: File) {
                    this@PDFUtil.onSuccess(savedPdfFile.path)
                }

                override fun onFailed() {
                    this@PDFUtil.onFailure()
                }
            })
    }

}
