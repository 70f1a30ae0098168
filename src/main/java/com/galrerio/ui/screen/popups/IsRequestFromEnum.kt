/*
 * Names the flow that asked for a product list, stored in ListProductParameter.
 */
package com.galrerio.ui.screen.popups

enum class IsRequestFromEnum {
    STOCK_REMOVAL,
    GOODS_RECEIPT,
    BARCODE_LABEL
}
