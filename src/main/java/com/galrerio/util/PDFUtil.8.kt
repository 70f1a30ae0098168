package com.galrerio.util

import android.print.PdfConverterCallBack
import com.galrerio.R
import com.galrerio.enums.PaymentStatusEnum
import com.galrerio.enums.StatusSaleEnum
import com.galrerio.extension.adMLSDefault
import com.galrerio.extension.subMLSDefault
import com.galrerio.model.Category
import com.galrerio.model.CategoryValue
import com.galrerio.model.Client
import com.galrerio.model.Product
import com.galrerio.model.Provider
import com.galrerio.model.Sales
import com.galrerio.model.SalesProduct
import com.galrerio.model.SalesProductCategory
import com.galrerio.model.TypeProduct
import com.galrerio.model.report.ItemReportInventary
import com.galrerio.util.application.App
import java.math.BigDecimal
import java.util.Date

class PDFUtil: PdfConverterCallBack {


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

}
