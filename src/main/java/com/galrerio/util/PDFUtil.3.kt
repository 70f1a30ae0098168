package com.galrerio.util

import android.print.PdfConverterCallBack
import com.galrerio.R
import com.galrerio.extension.adMLSDefault
import com.galrerio.extension.multiMLSDefault
import com.galrerio.model.Product
import com.galrerio.model.Provider
import com.galrerio.model.report.ItemSalesProvider
import com.galrerio.util.application.App
import java.math.BigDecimal
import java.util.Date

class PDFUtil : PdfConverterCallBack {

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

}
