/*
 * Builds printable sheets of barcode labels as HTML for a PDF, and draws each label's EAN-13
 * bitmap with its readable digits. Each product's `amount` takes that many consecutive label
 * numbers, starting at 1 and running across the whole list. `calculatePages` sets how many pages
 * are needed. `generateHtml` then walks pages, lines and columns from the sheet-size enum and asks
 * `getNextBar` which product owns each label number. Every label image comes from
 * `generateBarcodeEAN13` and is embedded as a base64 data URI. It also validates EAN-13 codes and
 * gets random new ones through `BarcodeGenerateUtil`.
 */
package com.galrerio.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.galrerio.enums.SizePagePDFBarCodeEnum
import com.galrerio.enums.TypeBarCodeEnum

class BarcodeUtil {

    companion object {
        /**
         * For 13 digits this gives the leading digit, the next six and the last six: 7501234567893
         * becomes "7", "501234", "567893".
         */
        fun splitCodeEanIn3Parts(ean: String):Array<String>{
            val initial = ean.take(1)
            val final = ean.takeLast(6)
            val middle = ean.removePrefix(initial).removeSuffix(final)
            return listOf(initial,middle,final).toTypedArray()
        }

        fun isValidBarCode(code:String):Boolean{
            return validateEAN13(code)
        }

        /**
         * Uses the default locale, so the country prefix follows the device setting.
         */
        fun getNewRandomEAN13BarCode():String{
            val randomBarcode = BarcodeGenerateUtil()
            return randomBarcode.generateRandomEAN13()
         }

        fun generateBarcodeEAN13( strBarcode:String?):Bitmap{
            val barcodeUtil = BarcodeGenerateUtil()
            // An invalid or null code gives no bitmap, so the placeholder image from `ImageUtil`
            // is drawn on instead.
            var img = barcodeUtil.generateEAN13Code(strBarcode ?:"",400,150)
            if(img== null) img = ImageUtil.getImageNoImageProduct()
            var imgHeight = 150
            val canvas = Canvas(img!!)

            //START CODE TO WRITE TEXT OVER IMAGE
            val parts = splitCodeEanIn3Parts(strBarcode ?:"")
            val textPaint = Paint()

            textPaint.color  = Color.BLACK
            textPaint.textSize = 26f

            var x= 43f
            // The text baseline sits 5 px above the bottom of the 150 px image.
            var y = imgHeight.toFloat() -5f
            val spanX = 32f

            val firtsPart = parts[0].trim()
            // Digits are joined with single spaces so each group spreads out under its bars.
            val centerPart = parts[1].toCharArray().joinToString(" ")
            val finalPart = parts[2].trim().toCharArray().joinToString(" ")
            val finalX = 200f+10f

            val paintTapaTextoCentral = Paint()
            paintTapaTextoCentral.color = Color.WHITE
            var textLeng = textPaint.measureText(centerPart)
            // White rectangles over the bottom 30 px hide the bars under the middle and final
            // groups so the digits stay readable. Both are as wide as the middle group's measured
            // text.
            canvas.drawRect(x+spanX-7f,imgHeight.toFloat() -30,10+(textLeng+(x+spanX-7f)),imgHeight.toFloat(),paintTapaTextoCentral)
            canvas.drawRect(finalX,imgHeight.toFloat() -30,finalX+textLeng,imgHeight.toFloat(),paintTapaTextoCentral)

            canvas.drawText(firtsPart,x,y,textPaint)
            canvas.drawText(centerPart,x+spanX,y,textPaint)
            canvas.drawText(finalPart,finalX,y,textPaint)

            //END CODE TO WRITE TEXT OVER IMAGE
            return Bitmap.createBitmap(img!!,45,0,300,150)
        }

        private  fun validateEAN13(ean: String): Boolean {
            // Wrong length or any non-digit character fails before the check-digit math.
            if (ean.length != 13 || !ean.matches("\\d+".toRegex()))
                return false

            val digits = ean.map { it.toString().toInt() }
            val checkDigit = digits[12]

            // Uses the same 1,3 weighting as `calculateEAN13Checksum`: 7501234567893 passes, and
            // 7501234567890 fails.
            val productOfWeights = digits.subList(0, 12).mapIndexed { index, digit ->
                if (index % 2 != 0) digit * 3 else digit
            }
            val sum = productOfWeights.sum()
            val remainderOfSum = sum % 10
            val expectedCheckDigit = (10 - remainderOfSum) % 10
            return checkDigit == expectedCheckDigit
        }

        /**
         * Returns the HTML document as the first value, and the second value is always null.
         */
        fun generateHtml(products: MutableList<BarProductItem>, typeBar: TypeBarCodeEnum, sizePage: SizePagePDFBarCodeEnum) : Pair<String,String?>{
            var html="<html>"
            var cssStyles="*{margin:0;padding:0}"

            // Each known sheet format gets its own page, line and column sizes. Any other format
            // keeps only the margin reset.
            if(sizePage == SizePagePDFBarCodeEnum.FORMAT_38V1X21V2) {
                cssStyles = "*{margin:0;padding:0}" +
                            ".img-bar{height:68%;width:68%;margin-left: 19px;margin-top: 7px;} " +
                            ".topdiv{ height:48px;width:100%;}"+
                            ".bottomdiv{ height:7px;width:100%;}" +
                            ".page{ width: 21.7cm;height: 1202px;border-style: solid;border-width: 0px;border-color: blue;}" +
                            ".line{margin-left: 35px;height:86.6px;width:100%;display: inline-flex;border-style: solid;border-width: 0px;border-color: blue;}" +
                            ".column1{height:100%;width:20%;}" +
                            ".column{height:100%;width:20%;}" +
                            ".space{height:100%;width:2%;}" +
                            ".blue{background-color: blue;}" +
                            ".gray{background-color: gray;}"
            }

            if(sizePage == SizePagePDFBarCodeEnum.FORMAT_25V4X63V5) {
                cssStyles = "*{margin:0;padding:0}" +
                        ".img-bar{height:65%;width:65%;margin-left: 0px;margin-top: 0px;} " +
                        ".topdiv{ height:48px;width:100%;}"+
                        ".bottomdiv{ height:0px;width:100%;}" +
                        ".page{ width: 21.7cm;height: 1240px;border-style: solid;border-width: 0px;border-color: black;}" +
                        ".blue{background-color: blue;}" +
                        ".gray{background-color: gray;}" +
                        ".line{margin-left: 57px;height:106.8px;width:100%;display: inline-flex;}" +
                        ".column1{height:100%;width:33%;}" +
                        ".column2{margin-left: 19px;height:100%;width:33%;}" +
                        ".column3{margin-left: 16px;height:100%;width:33%;}"
            }

            if(sizePage == SizePagePDFBarCodeEnum.FORMAT_45V7X25V5) {
                cssStyles = "*{margin:0;padding:0}" +
                            ".page{}" +
                            ".line{}" +
                            ".column{}"
            }

            html+="<head><style>$cssStyles</style></head><body>"

            var currentBar  =1

            // Only the page count is used, and zero labels give a body with no pages.
            var (pages, _) = calculatePages(products, sizePage)

            // Cells are filled pages × lines × columns, so `currentBar` keeps counting across
            // lines and pages and each label number is used once.
            while (pages >0) {
                html+="<div class = 'page'>"
                var columns = sizePage.columns
                var lines = sizePage.lines
                html+="<div class = 'topdiv'></div>"

                while(lines>0) {
                    html+="<div class = 'line'>"

                    var column = 0;
                    while(columns >0){
                        column++;
                        // This format shows only the barcode image. A label number past the last
                        // product gets an empty code, which leaves an empty cell and keeps the
                        // grid in place.
                        if(sizePage == SizePagePDFBarCodeEnum.FORMAT_38V1X21V2) {
                            html += if (column == 1) "<div class = 'column1'>" else "<div class = 'column'>"

                            var barP = getNextBar(currentBar, products)

                            if (barP.first != "")
                                html += "<img class='img-bar' src='data:image/png;base64," + ImageUtil.imageToString64(
                                    generateBarcodeEAN13(barP.first)
                                ) + "'></img>"

                            currentBar += 1
                            html += "</div>"
                        }else  if(sizePage == SizePagePDFBarCodeEnum.FORMAT_25V4X63V5) {
                            html += if (column == 1) "<div class = 'column1'>" else if ( column == 2) "<div class = 'column2'>" else  "<div class = 'column3'>"

                            // Destructures the code, description and price of the product that
                            // owns this label number.
                            val (code,desc,value) = getNextBar(currentBar, products)
                            var cadValue  = FormatterUtil.formaterToMoneyWithSign(value)
                            // A price of 0.0, including blank cells past the last label, prints a
                            // non-breaking space instead of a formatted amount.
                            if (value == 0.0 ) {
                                cadValue = "&nbsp;"
                            }

                            // Formatted prices longer than 10 characters use the smaller font so
                            // they fit the half-width box.
                            var styleFont = if(cadValue.length > 10) "font-size: 16px;" else "font-size: 20px;"

                            if (code != "") {

                                // The description is cut to 22 characters. `getSpace` indents only
                                // the first column.
                                html += "<div style='height:20%;width:100%;'>"+ getSpace(column,2)+  desc.take(22) + "</div >"
                                html += "<div style='height:80%px;width:100%;display: inline-flex;'> "
                                html += "<div style='height:100%;width:50%;font-weight: bold;$styleFont'>"+getSpace(column,2)+ cadValue + "</div >"
                                html += "<div style='height:100%;width:50%;'> "
                                html += "<img class='img-bar' src='data:image/png;base64," + ImageUtil.imageToString64(generateBarcodeEAN13(code)) + "'></img>"
                                html+="</div >"
                                html+="</div >"
                            }

                            currentBar += 1
                            html += "</div>"
                        }
                        columns--;
                    }

                    html+="</div>"
                    // The column counter is reset here because the inner loop counted it down to
                    // zero.
                    columns = sizePage.columns
                    lines--
                }

                html+="</div>"
                pages--

                if(pages >0)
                    html+="<div class = 'bottomdiv'></div>"
            }

            html+="</body></html>"
            return Pair(html,null)
        }

        /**
         * Example: amounts 5 and 7 total 12. With `codeByPage` 10, this gives 1 full page plus 2
         * left over, so the result is (2, 2). `codeByPage` must be non-zero or the integer
         * division throws.
         */
        fun calculatePages( products: MutableList<BarProductItem>, sizePage: SizePagePDFBarCodeEnum) : Pair<Int,Int>{
            var totalCodesBar = 0
            products.forEach {
                totalCodesBar+= it.amount
            }

            val endBar = totalCodesBar % sizePage.codeByPage
            val pages1 =  totalCodesBar / sizePage.codeByPage

            val pages =  if(endBar > 0) pages1+1 else pages1
            return Pair(pages,endBar)
        }

        /**
         * The inclusive label ranges are rebuilt from the list on each call. For amounts 2 and 3,
         * the first product owns labels 1–2 and the second owns 3–5.
         */
        fun getNextBar(currentBar: Int, products: MutableList<BarProductItem>): Triple<String,String,Double>{
            val tests  =  mutableListOf<TestNext>()

            var currentI = 1
            products.forEach {
                tests.add(TestNext(it.code, it.desc  ,it.value,currentI,currentI+it.amount-1))
                currentI +=  it.amount
            }

            tests.forEach {
                var c0  = it.initial
                var c2 = it.final
                // For an amount of at least 1 this is `initial <= currentBar <= final`, and the
                // first matching product wins.
                if(c0 == currentBar || c2 == currentBar || (c0<currentBar && c2>currentBar ))
                    return Triple(it.bar,it.desc,it.value)
            }
            // A label number past the last range gives an empty code, an empty description and
            // 0.0, which `generateHtml` renders as a blank cell.
            return Triple("","",0.00)
        }

        /**
         * Returns `times` non-breaking spaces for column 1 and an empty string for other columns.
         * `times` 2 gives "&nbsp;&nbsp;", and `times` 0 or less gives an empty string.
         */
        fun getSpace(column: Int, times:Int) : String{
            var textSize = "&nbsp;"
            var result = ""
            if(column != 1) return result
            for(i in 0..times-1) result += textSize
            return result
        }
    }
}
