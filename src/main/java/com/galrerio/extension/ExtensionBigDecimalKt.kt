/*
 * Helpers for BigDecimal arithmetic with fixed scales and HALF_EVEN rounding. The Calc family
 * rounds each operand to the target scale before the operation and rounds again after it. The
 * DefaultScale infix forms pin that to two decimals. The plain Default forms leave add, subtract
 * and multiply exact and cap only division at six decimals. The plain two-argument functions near
 * the end forward to these extensions, and a money formatter closes the file.
 */
package com.galrerio.extension

import com.galrerio.util.FormatterUtil
import com.galrerio.util.roundDefault
import java.math.BigDecimal
import java.math.RoundingMode

fun BigDecimal.setScaleMLS(scale: Int, mode: RoundingMode) : BigDecimal = setScale(scale,mode)
/**
 * Dividing by one at a fixed scale rounds half-even: 2.345.round2() gives 2.34 and 2.355.round2()
 * gives 2.36, because ties go to the even digit.
 */
fun BigDecimal.round0() : BigDecimal = divide( 1.toBigDecimal(), 0, RoundingMode.HALF_EVEN)
fun BigDecimal.round1() : BigDecimal = divide( 1.toBigDecimal(), 1, RoundingMode.HALF_EVEN)
fun BigDecimal.round2() : BigDecimal = divide( 1.toBigDecimal(), 2, RoundingMode.HALF_EVEN)
fun BigDecimal.round3() : BigDecimal = divide( 1.toBigDecimal(), 3, RoundingMode.HALF_EVEN)
fun BigDecimal.round4() : BigDecimal = divide( 1.toBigDecimal(), 4, RoundingMode.HALF_EVEN)
fun BigDecimal.round5() : BigDecimal = divide( 1.toBigDecimal(), 5, RoundingMode.HALF_EVEN)
fun BigDecimal.round6() : BigDecimal = divide( 1.toBigDecimal(), 6, RoundingMode.HALF_EVEN)

/**
 * Both operands are rounded before multiplying, so precision is lost early. For 1.005 times 2 at
 * scale 2, 1.005 becomes 1.00, and the result is 2.00 rather than the exact 2.01.
 */
fun BigDecimal.multiMLSCalc(number: BigDecimal, scale: Int, round: RoundingMode) : BigDecimal =
	(setScale(scale, round)).multiply(number.setScale(scale, round)).setScale(scale, round)
/**
 * The divisor is also rounded first, so a divisor such as 0.004 at scale 2 becomes 0.00 and the
 * division throws ArithmeticException.
 */
fun BigDecimal.divMLSCalc(number: BigDecimal, scale: Int, round: RoundingMode) : BigDecimal =
	(setScale(scale, round)).divide(number.setScale(scale, round), scale, round)
/**
 * Unlike divMLSCalc, the operands keep their full precision and only the quotient is rounded to
 * scale.
 */
fun BigDecimal.divMLSSimple(number: BigDecimal, scale: Int, round: RoundingMode) : BigDecimal =
	divide(number, scale, round)
/**
 * The result always has exactly the given scale, even when the exact sum would need fewer digits.
 */
fun BigDecimal.adMLSCalc(number: BigDecimal, scale: Int, round: RoundingMode) : BigDecimal =
	(setScale(scale, round)).add(number.setScale(scale, round)).setScale(scale, round)
fun BigDecimal.subMLSCalc(number: BigDecimal, scale: Int, round: RoundingMode) : BigDecimal =
	(setScale(scale, round)).subtract(number.setScale(scale, round)).setScale(scale, round)


/**
 * The infix forms fix the scale at 2 with HALF_EVEN, so a multiMLSDefaultScale b behaves like
 * multiMLSCalc(a, b, 2, HALF_EVEN).
 */
infix fun BigDecimal.multiMLSDefaultScale(number: BigDecimal) : BigDecimal =
	this.multiMLSCalc(number, 2, RoundingMode.HALF_EVEN)
infix fun BigDecimal.divMLSDefaultScale(number: BigDecimal) : BigDecimal =
	this.divMLSCalc(number, 2, RoundingMode.HALF_EVEN)
infix fun BigDecimal.adMLSDefaultScale(number: BigDecimal) : BigDecimal =
	this.adMLSCalc(number, 2, RoundingMode.HALF_EVEN)
infix fun BigDecimal.subMLSDefaultScale(number: BigDecimal) : BigDecimal =
	this.subMLSCalc(number, 2, RoundingMode.HALF_EVEN)


//OPERATIONS DEFAULT ONLY USE IF YOU NOT WANT USE THE MACRO MULTIPLY MLS
infix fun BigDecimal.multiMLSDefault(number: BigDecimal) : BigDecimal =
	multiply (number)
/**
 * Only division rounds, to six decimals, because a quotient such as 1/3 has no exact decimal form.
 * A zero divisor throws.
 */
infix fun BigDecimal.divMLSDefault(number: BigDecimal) : BigDecimal =
	divide (number, 6 , RoundingMode.HALF_EVEN)
infix fun BigDecimal.adMLSDefault(number: BigDecimal) : BigDecimal =
	add (number )
infix fun BigDecimal.subMLSDefault(number: BigDecimal) : BigDecimal =
	subtract (number)

// The same operations called as plain functions: op(a, b) is a.op(b)
@JvmName("multiMLSDefaultOf") fun multiMLSDefault(a: BigDecimal, b: BigDecimal) : BigDecimal = a.multiMLSDefault(b)
/**
 * Each extension compiles to a static method that takes the receiver as its first argument, which
 * gives it the same JVM signature as the matching plain function. The distinct JvmName keeps the
 * two from clashing.
 */
@JvmName("divMLSDefaultOf") fun divMLSDefault(a: BigDecimal, b: BigDecimal) : BigDecimal = a.divMLSDefault(b)
@JvmName("adMLSDefaultOf") fun adMLSDefault(a: BigDecimal, b: BigDecimal) : BigDecimal = a.adMLSDefault(b)
@JvmName("subMLSDefaultOf") fun subMLSDefault(a: BigDecimal, b: BigDecimal) : BigDecimal = a.subMLSDefault(b)
@JvmName("multiMLSDefaultScaleOf") fun multiMLSDefaultScale(a: BigDecimal, b: BigDecimal) : BigDecimal = a.multiMLSDefaultScale(b)
@JvmName("divMLSDefaultScaleOf") fun divMLSDefaultScale(a: BigDecimal, b: BigDecimal) : BigDecimal = a.divMLSDefaultScale(b)
@JvmName("adMLSDefaultScaleOf") fun adMLSDefaultScale(a: BigDecimal, b: BigDecimal) : BigDecimal = a.adMLSDefaultScale(b)
@JvmName("subMLSDefaultScaleOf") fun subMLSDefaultScale(a: BigDecimal, b: BigDecimal) : BigDecimal = a.subMLSDefaultScale(b)
@JvmName("multiMLSCalcOf") fun multiMLSCalc(a: BigDecimal, b: BigDecimal, scale: Int, round: RoundingMode) : BigDecimal = a.multiMLSCalc(b, scale, round)
@JvmName("divMLSCalcOf") fun divMLSCalc(a: BigDecimal, b: BigDecimal, scale: Int, round: RoundingMode) : BigDecimal = a.divMLSCalc(b, scale, round)
@JvmName("divMLSSimpleOf") fun divMLSSimple(a: BigDecimal, b: BigDecimal, scale: Int, round: RoundingMode) : BigDecimal = a.divMLSSimple(b, scale, round)
@JvmName("adMLSCalcOf") fun adMLSCalc(a: BigDecimal, b: BigDecimal, scale: Int, round: RoundingMode) : BigDecimal = a.adMLSCalc(b, scale, round)
@JvmName("subMLSCalcOf") fun subMLSCalc(a: BigDecimal, b: BigDecimal, scale: Int, round: RoundingMode) : BigDecimal = a.subMLSCalc(b, scale, round)

/**
 * A null amount is formatted as 0.00. Otherwise the value is rounded by roundDefault and then
 * passed through Double, so very large or very precise amounts can lose digits.
 */
fun BigDecimal?.toMoneyCurrency(): String =
	this?.let { FormatterUtil.formaterToMoneyWithSign(it.roundDefault().toDouble()) }
		?: FormatterUtil.formaterToMoneyWithSign(0.00)
