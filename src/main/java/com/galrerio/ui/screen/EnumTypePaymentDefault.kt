/*
 * Defines a two-value choice between SELECTED and AUTOMATIC default payment.
 */
package com.galrerio.ui.screen

enum class EnumTypePaymentDefault {
    SELECTED,
    AUTOMATIC;
}
