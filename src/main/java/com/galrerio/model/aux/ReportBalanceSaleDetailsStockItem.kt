/*
 * Holds one stock report line: category value, description, quantity, total and average.
 */
package com.galrerio.model.aux

import java.math.BigDecimal

class ReportBalanceSaleDetailsStockItem {

    var catValue: Int = 0
    var desc: String = ""
    var qtd: Int = 0
    var total: BigDecimal = BigDecimal(0)
    var average: BigDecimal = BigDecimal(0)
}
