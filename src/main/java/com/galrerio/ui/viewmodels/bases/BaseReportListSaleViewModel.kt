/*
 * Runs a sale search for report screens and keeps the matches in result. A typed sale number looks
 * up a single sale, first by its original id and then by its own id. Otherwise a date range and
 * optional filters select the sales. The method returns false only when an alert was asked for and
 * nothing matched, after setting a help message.
 */
package com.galrerio.ui.viewmodels.bases

import com.galrerio.R
import com.galrerio.model.Sales
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.util.application.App
import java.util.Date

abstract class BaseReportListSaleViewModel : BaseViewModel() {

    protected var result: List<Sales> = listOf()

    protected fun searchSales(showAlert: Boolean, parameters: SearchReportParameters): Boolean{
        val numberSaleValue: String? = parameters.numberSale?.trim()

        if (!numberSaleValue.isNullOrEmpty()) {
            (parameters.numberSale ?: "0").trim().toInt()
            // Non-numeric text makes toInt throw, so the sale number must contain digits only.
            val idSale = (parameters.numberSale ?: "").trim().toInt()
            result = Sales.findByOriginalId(idSale)?.let { listOf(it) } ?: listOf()
            if (result.isEmpty()){
                // Falls back to the sale's own id when no sale carries this number as its original
                // id.
                result = Sales.findByID(idSale)?.let { listOf(it) } ?: listOf()
            }
        } else{
            // A missing date falls back to the current moment, so with neither date set the range
            // runs from now to now.
            val initialDate = parameters.initialDate ?: Date()
            val finalDate = parameters.finalDate ?: Date()

            result = Sales.findBy(
                initialDate = initialDate,
                finalDate = finalDate,
                client = parameters.client,
                product = parameters.product,
                status = parameters.status,
                payment = parameters.payment,
                idSeqUser = parameters.idSeqUser
            )
        }
        if (showAlert && result.isEmpty()) {
            setMsgHelp(App.getString(R.string.report_list_sale_msg4))
            return false
        }
        return true
    }

}
