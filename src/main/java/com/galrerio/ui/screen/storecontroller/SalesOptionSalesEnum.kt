/*
 * Defines two fixed sale kinds: SALE and WHOLESALE.
 */
package com.galrerio.ui.screen.storecontroller

enum class SalesOptionSalesEnum {
    SALE,
    WHOLESALE
}
