/*
 * Double helpers for truncation, money and percent formatting, and Compose TextFieldValue
 * creation. Null always gives an empty result. The percent helpers also treat negative values and
 * tiny positive ones as empty.
 */
package com.galrerio.extension

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.galrerio.util.FormatterUtil
import kotlin.math.floor
import kotlin.math.pow

/**
 * Uses floor, so negative numbers move away from zero: -1.234.truncate(2) is floor(-123.4) / 100,
 * which is -1.24.
 */
fun Double.truncate(places: Int): Double = floor(this * 10.0.pow(places)) / 10.0.pow(places)

fun Double?.toMoneyCurrency() = this
	?.let { FormatterUtil.formaterToMoneyWithSign(it) } ?: FormatterUtil.formaterToMoneyWithSign(0.00)

/**
 * Places the cursor after the last character of the formatted text.
 */
fun Double?.toFormatMoney():TextFieldValue {
	return this?.let {
		it.toDouble().let { item->
			FormatterUtil.formaterToMoneyWithSign(item).let{ valor->
				TextFieldValue(
					text = valor,
					selection = TextRange(valor.length)
				)
			}
		}
	}?: TextFieldValue()
}

fun Double?.toFormatPercent(): TextFieldValue {
	return this?.let{
		// Zero is shown, but negatives and values in (0, 0.00001] give an empty field.
		if(it== 0.0 || it > 0.00001){
			TextFieldValue(
				text = FormatterUtil.formaterToMoney(it)
			)
		}else TextFieldValue()
	} ?: TextFieldValue()
}


fun Double?.toFormatPercent2():TextFieldValue {

	return this?.let{
		if(it== 0.0 ||it > 0.00001){
			TextFieldValue(
				text = FormatterUtil.percentToFieldText(it.truncate(2))
			)
		}else TextFieldValue()

	} ?: TextFieldValue()
}


fun Double?.formatPercentToShowOnText():TextFieldValue {

	return this?.let{
		if(it== 0.0 ||it > 0.00001){
			TextFieldValue(
				text = FormatterUtil.percentToFieldText(it)
			)
		}else TextFieldValue()

	} ?: TextFieldValue()
}



fun Double?.orZero(): Double = this ?: Double.ZERO

/**
 * Non-positive values give "0", and null gives an empty string.
 */
fun Double?.formatPercentAsString():String{
	return this?.let {
		if(it > 0.0){
			FormatterUtil.percentToString(it)
		}else "0"
	} ?: ""
}

fun Double?.toTextFieldValue():TextFieldValue{
	return this?.let {
		if (it > 0.0) {
			// This return exits the function directly from inside let. Zero and negative values
			// fall through to an empty field.
			return TextFieldValue(text = it.toString())
		} else TextFieldValue()
	} ?: TextFieldValue()
}

val Double.Companion.ZERO: Double
	get() = 0.0
