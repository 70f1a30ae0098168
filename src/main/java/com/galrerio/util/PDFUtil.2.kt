package com.galrerio.util

import android.print.PdfConverterCallBack
import com.galrerio.R
import com.galrerio.extension.adMLSDefault
import com.galrerio.extension.multiMLSDefault
import com.galrerio.model.CategoryValue
import com.galrerio.model.EntranceProductCategory
import com.galrerio.model.ItemProductEntrance
import com.galrerio.model.Product
import com.galrerio.model.Provider
import com.galrerio.model.TypeProduct
import com.galrerio.util.application.App
import java.math.BigDecimal
import java.util.Date

// Holds the document-finished callback slot and builds the HTML for goods orders,
// optionally with cost totals.
object PDFUtil: PdfConverterCallBack {

    var onDocWriteFinished: (() -> Unit)? = null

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
}
