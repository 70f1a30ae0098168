package com.galrerio.util

import android.content.Context
import android.print.PdfConverterCallBack

import androidx.compose.ui.graphics.toArgb

import com.galrerio.R
import com.galrerio.enums.OptionsFontsEnum
import com.galrerio.model.Category
import com.galrerio.model.CategoryValue
import com.galrerio.model.Client
import com.galrerio.model.Product
import com.galrerio.model.Provider
import com.galrerio.model.TypeProduct
import com.galrerio.model.aux.StockType
import com.galrerio.ui.theme.ColorCatalog
import com.galrerio.util.application.App
import java.util.Date
import java.util.Locale

// HTML builders for the receipt and for the product catalog.
object PDFUtil : PdfConverterCallBack {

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
        html += "<img class='logoLoja' src='data:image/png;base64," + ParameterUtil.Session.store?.logoFromStore + "'>"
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
        html.append("<html><head><style>*{margin:0;padding:0}html{$colorBackGround;font-family:\"${(colors?.font ?: OptionsFontsEnum.default).desc}\"}body{margin:0 auto;width:90vw}.logo{height:26.34px;width:140.83px;}.content-loja-title{padding-top:6px;font-size:17px}.content-loja-name{padding-top: 4px;font-size: 15px;font-weight: bold;}.content-logo{float:left}" +
                ".contetn-header{margin-top:10px;border-bottom:2px solid rgb(${colorCatalog.letterColor.red} , ${colorCatalog.letterColor.green} , ${colorCatalog.letterColor.blue});" +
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
                ".footer{border-top:2px solid rgb(${colorCatalog.letterColor.red} , ${colorCatalog.letterColor.green} , ${colorCatalog.letterColor.blue});" +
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
                    typeShow).toMutableList()

        if (onlyStock) {
            // Iterate over a copy; index follows the position of prod in products
            var index = 0
            for (prod in products.toMutableList()) {
                // Services are never filtered by stock; they only advance index and stay in the
                // list.
                if (prod.type?.isService() == 1) {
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
}
