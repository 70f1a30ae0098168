/*
 * Turns EAN-13 strings into black-and-white bitmaps and makes random EAN-13 numbers with a valid
 * check digit. `generateEAN13Code` hands the text to `encodeAsBitmap`, which adds a character-set
 * hint only when needed, has ZXing encode a bit matrix and copies it into an ARGB bitmap.
 * `generateRandomEAN13` puts a three-digit prefix chosen by locale before nine random digits. It
 * then adds the check digit from `calculateEAN13Checksum`.
 */
package com.galrerio.util

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import java.util.EnumMap
import java.util.Locale
import java.util.Random

class BarcodeGenerateUtil {
    fun generateEAN13Code(barcodeNumbers:String, imgWidth:Int, imgHeight:Int): Bitmap? {
        return encodeAsBitmap(barcodeNumbers,BarcodeFormat.EAN_13,imgWidth,imgHeight)
    }

    private fun encodeAsBitmap( contents:String?,format:BarcodeFormat, imgWidth:Int, imgHeight:Int):Bitmap?{
        // A null text gives a null bitmap instead of an exception.
        if(contents == null){
            return null
        }

        var hints : EnumMap<EncodeHintType,Any>? = null
        var encoding : String? = guessAppropriateEncoding(contents)
        // With no hint, ZXing uses its default character set, so the map is built only for text
        // with characters above Latin-1.
        if(encoding != null){
            hints = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
            hints.put(EncodeHintType.CHARACTER_SET,encoding)
        }

        val writer = MultiFormatWriter()
        var result : BitMatrix

        try{
            result = writer.encode(contents,format,imgWidth,imgHeight,hints)
        }catch (ex : java.lang.IllegalArgumentException){
            return null
        }
        val width = result.width
        val height = result.height
        val pixels = IntArray(width * height)

        // Pixels are stored row by row at index `y * width + x`, and a set module becomes black.
        for (y in 0 until height) {
            val offset = y * width
            for (x in 0 until width) {
                pixels[offset + x] = if (result.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(width, height,
            Bitmap.Config.ARGB_8888)

        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    private fun guessAppropriateEncoding(contents: CharSequence): String? {
        // Any character outside Latin-1 needs UTF-8
        for (i in 0 until contents.length) {
            if (contents[i].code > 0xFF) {
                return "UTF-8"
            }
        }
        return null
    }

    fun generateRandomEAN13(locale: Locale = Locale.getDefault()): String {
        // Nine digits from 0 to 9 follow the three-digit prefix, which gives the 12 digits the
        // checksum needs.
        val barcodeBase = (1..9).map { Random().nextInt(10) }
        val countryIdentification = getEanCountryIdentifyByLocale(locale).toMutableList()
        countryIdentification.addAll(barcodeBase)

        val checkDigit = calculateEAN13Checksum(countryIdentification)
        val ean13 = countryIdentification.joinToString("") + checkDigit
        return ean13
    }

    private fun calculateEAN13Checksum(barcodeWithoutCheckDigit: List<Int>): Int {
        if (barcodeWithoutCheckDigit.size != 12)
            throw IllegalArgumentException("EAN-13 checksum calculation requires 12 digits.")

        // Weights alternate 1,3 from index 0. For 750123456789 the weighted sum is 117, the
        // remainder is 7 and the check digit is 3, giving 7501234567893.
        val productOfWeights = barcodeWithoutCheckDigit.mapIndexed { index, digit ->
            if (index % 2 != 0) digit * 3 else digit
        }
        val sum = productOfWeights.sum()
        val remainderOfSum = sum % 10
        // The outer `% 10` turns a remainder of 0 into check digit 0 instead of 10.
        val checksum = (10 - remainderOfSum) % 10
        return checksum
    }

    fun getEanCountryIdentifyByLocale(locale: Locale = Locale.getDefault()): List<Int> {
        // A locale whose country is missing from `EAN_COUNTRY_CODES`, or is empty, keeps the
        // default prefix 0,0,0.
        val ean = mutableListOf(0,0,0)
        var countryCode: String = locale.country.trim().uppercase()

        if (EAN_COUNTRY_CODES.containsKey(countryCode)) {
            // The default digits are cleared so the table prefix replaces them rather than being
            // added after them.
            ean.clear()
            var prefix = EAN_COUNTRY_CODES[countryCode]!!
            for(i in prefix.indices){
                ean.add(prefix[i].digitToInt())
            }
        }

        return ean
    }

}
