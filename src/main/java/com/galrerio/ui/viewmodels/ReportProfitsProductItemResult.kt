package com.galrerio.ui.viewmodels

/**
 * Item que será transformado em JSON para que seja feito o nav para a outra rota.
 * Esse objeto é filho de ReportProfitsProductResult
 */
class ReportProfitsProductItemResult {
    var position: String = "" //Pos + code.
    var name: String = ""
    /**
     * Each field holds display-ready text with its label, e.g. "Quantity: 3".
     */
    var quantity: String = ""
    var totalCost: String = ""
    var totalSold: String = ""
    var totalProfit: String = ""
}
