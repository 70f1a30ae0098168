/*
 * Holds the value shown in one payment-method cell.
 */
package com.galrerio.ui.viewmodels

class CellPaymentMethod {
    var txtValue: Double? = null
}
