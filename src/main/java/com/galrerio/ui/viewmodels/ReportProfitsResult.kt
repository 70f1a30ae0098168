/*
 * Holds the preformatted text fields of a profit report; every field except totalExpense defaults
 * to an empty string.
 */
package com.galrerio.ui.viewmodels

/**
 * Classe para o relátorio sobre o lucro
 */
class ReportProfitsResult {
    var title1: String = ""
    var totalCost: String = ""
    /**
     * This is the only nullable field, so readers have to handle its absence.
     */
    var totalExpense: String? = null
    var totalDiscount: String = ""
    var totalProfit: String = ""
    var totalReal: String = ""
    var explan1: String = ""

    var totalProduct: String = ""
    var totalDiscount2: String = ""
    var totalAdd: String = ""
    var totalSales: String = ""
    var explain2: String = ""


    var totalPaid: String = ""
    var totalDebit: String = ""
}
