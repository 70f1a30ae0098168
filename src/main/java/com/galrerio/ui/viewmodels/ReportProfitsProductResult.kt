package com.galrerio.ui.viewmodels

/**
 * Classe para o relátorio sobre o lucro de produtos
 */
class ReportProfitsProductResult {
    var title1: String = ""
    var footer1: String = ""
    /**
     * Items keep the query order, and positions count from 1.
     */
    var list: List<ReportProfitsProductItemResult> = emptyList()
}
