/*
 * Maps each of three consumable product constants to its string product ID.
 */
package com.galrerio.util

enum class EnumProductID(val productId: String){
    CONSUMABLE_1_MONTH("consume_1_month"),
    CONSUMABLE_6_MONTH("consume_6_month"),
    CONSUMABLE_1_YEAR("consume_1_year")
}
