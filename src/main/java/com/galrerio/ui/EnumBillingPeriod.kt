/*
 * Three billing periods, named in the ISO 8601 duration form.
 */
package com.galrerio.ui

enum class EnumBillingPeriod {
	P1M, P6M, P1Y
}
