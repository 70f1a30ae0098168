package com.galrerio.util

import com.galrerio.enums.CurrencySignalEnum
import com.galrerio.model.Store
import com.galrerio.role.ParameterRole
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

/**
 * Money and percent texts. Money follows the device locale; the currency sign is the one chosen
 * in PARAMETER key 5 (CurrencySignalEnum), DEFAULT keeping the locale's own.
 */
object FormatterUtil {

    private fun currencySignal(): CurrencySignalEnum {
        val value = ParameterRole.getParameterSession(ParameterRole.KEY_SIGNAL_CURRENCY)?.value
        return CurrencySignalEnum.Find.getEnum(value?.toIntOrNull()) ?: CurrencySignalEnum.DEFAULT
    }

    /** The locale currency format with the chosen sign. */
    fun getCurrencyFormat(): DecimalFormat {
        val format = NumberFormat.getCurrencyInstance(Locale.getDefault()) as DecimalFormat
        val signal = currencySignal().signal
        if (signal != null) {
            val symbols = format.decimalFormatSymbols
            symbols.currencySymbol = signal
            format.decimalFormatSymbols = symbols
        }
        return format
    }

    fun howManyDecimalsMoney(): Int = getCurrencyFormat().maximumFractionDigits

    /** True for currencies without cents: values are then whole units. */
    fun isNotExistDecimalPlacesMoney(): Boolean = howManyDecimalsMoney() == 0

    private fun numberFormat(decimals: Int): NumberFormat {
        val format = NumberFormat.getNumberInstance(Locale.getDefault())
        format.minimumFractionDigits = decimals
        format.maximumFractionDigits = decimals
        format.roundingMode = RoundingMode.HALF_EVEN
        return format
    }

    fun formaterToMoneyWithSign(value: Double): String {
        val format = getCurrencyFormat()
        format.roundingMode = RoundingMode.HALF_EVEN
        return format.format(value)
    }

    fun formaterToMoneyWithSign(value: BigDecimal): String = formaterToMoneyWithSign(value.toDouble())

    @JvmName("formaterToMoneyWithSignOf")
    fun Double.formaterToMoneyWithSign(): String = formaterToMoneyWithSign(this)

    fun formaterToMoneyWithSignWithoutCents(value: Double): String {
        val format = getCurrencyFormat()
        format.minimumFractionDigits = 0
        format.maximumFractionDigits = 0
        format.roundingMode = RoundingMode.HALF_EVEN
        return format.format(value)
    }

    /** Placeholder text of money fields, e.g. "R$ 0,00". */
    fun convertCurrencyMonetaryPattern(value: Double): String = formaterToMoneyWithSign(value)

    /** The number with the money decimals, without sign. */
    fun formaterToMoney(value: Double): String = numberFormat(howManyDecimalsMoney()).format(value)

    fun formaterToMoney(value: BigDecimal): String = formaterToMoney(value.toDouble())

    fun percentToString(value: Double): String = numberFormat(2).format(value)

    /** A percent field's text: '.' decimal, no grouping (as parsePercentToDouble reads it), e.g. "1234.50". */
    fun percentToFieldText(value: Double): String = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_EVEN).toPlainString()

    /** "5.50" (as Double.toString writes it) shown as a percent text, e.g. "5,50". */
    fun formaterPercentTextField(text: String): String {
        val value = text.toDoubleOrNull() ?: parse(text) ?: return text
        return percentToString(value)
    }

    fun formaterToPercentInt(value: Double): String = numberFormat(0).format(value)

    /** A progress 0..1 as a percent text, e.g. 0.4f gives "40%". */
    fun formatFlotToPercent(value: Float): String = numberFormat(0).format(value * 100.0) + "%"

    /**
     * Reads a money or percent text back (locale separators, any sign or symbol around it).
     * Null when no number is found.
     */
    fun parse(text: String): Double? {
        val symbols = getCurrencyFormat().decimalFormatSymbols
        val decimal = symbols.monetaryDecimalSeparator
        val grouping = symbols.groupingSeparator
        val builder = StringBuilder()
        for (ch in text.trim()) {
            when {
                ch.isDigit() -> builder.append(ch)
                ch == decimal -> builder.append('.')
                ch == grouping -> {}
                ch == '-' && builder.isEmpty() -> builder.append(ch)
            }
        }
        return builder.toString().toDoubleOrNull()
    }

    /** Thermal receipts print accents only when the store enabled them. */
    fun removeSpecialCharsFromString(store: Store?, text: String): String {
        return if (store?.accentuationOfWordsInThermalReceipt == 1) text else text.unaccent()
    }
}
