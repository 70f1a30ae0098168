/*
 * Null-safe Int defaults: zero, a non-negative clamp, positive as true, and empty text.
 */
package com.galrerio.extension

fun Int?.orZero(): Int = this ?: 0

fun Int?.zeroOrAbove(): Int = if (this != null && this >= 0) this else 0

fun Int?.asBool(): Boolean = this?.let { it > 0 } ?: false

fun Int?.orEmpty(): String {
	return this?.toString() ?: ""
}
