package com.galrerio.util

import android.print.PdfConverterCallBack
import com.galrerio.R
import com.galrerio.model.Client
import com.galrerio.model.Sales
import com.galrerio.model.Store
import com.galrerio.model.TypePayment
import com.galrerio.util.application.App

/**
 * Receipt HTML builder that also receives the result of PDF conversion through
 * PdfConverterCallBack.
 */
class PDFUtil : PdfConverterCallBack {
    // Builds the HTML fragment for a client's section of a full sale receipt, with the client's
    // contact and address fields, and falls back to empty values when no client is given.
    fun clientFullSaleReceiptNew(store: Store, sale: Sales, client: Client?, payment: TypePayment?): String {
        var htmlContent = ""
        // A null client is treated the same as a client with Id 0, so both get the blank layout
        // below.
        val clientCpy = client ?: Client().apply { Id = 0 }
        if (clientCpy.Id != 0) {
            htmlContent += "<div class='content-box'>" +
                    "<div id='idCliente' class='margin-tb idCliente'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg18) + "</span>"
            // A null name shows the fallback string, but an empty name stays empty.
            var clientName = clientCpy.Name ?: App.getString(R.string.pdf_util_msg19)
            // The document is prefixed only when it is non-empty and the store setting equals
            // exactly 1. For example, Document "123" and Name "Ana" give "123 - Ana".
            if ((clientCpy.Document ?: "") != "") {
                if (store.getDocumentInNewSalesReceipt() == 1) {
                    clientName = (clientCpy.Document ?: "") + " - " + clientName
                }
            }
            // Telephone and Whatsapp are forced non-null here, so a client with a nonzero Id must
            // have both set or this throws NullPointerException; the remaining fields fall back to
            // empty text.
            htmlContent += "<span class='content-value'>$clientName</span></div>" +
                    "<div id='idTelefone' class='margin-tb idTelefone'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg20) + "</span>" +
                    "<span class='content-value'>${clientCpy.Telephone!!}</span></div>" +
                    "<div id='idWhatsapp' class='margin-tb idWhatsapp'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg21) + "</span>" +
                    "<span class='content-value'>${clientCpy.Whatsapp!!}</span></div>" +
                    "<div id='idEndereco' class='margin-tb idEndereco'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg22) + "</span>" +
                    "<span class='content-value'>${clientCpy.Address ?: ""}</span></div>" +
                    "<div id='idComplemento' class='margin-tb idComplemento'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg23) + "</span>" +
                    "<span class='content-value'>${clientCpy.AddressComplement ?: ""}</span></div>" +
                    "<div id='idBairro' class='margin-tb idBairro'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg25) + "</span>" +
                    "<span class='content-value'>${clientCpy.Neighborhood ?: ""}</span></div>" +
                    "<div id='idCep' class='margin-tb idCep'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg24) + "</span>" +
                    "<span class='content-value'>${clientCpy.Cep ?: ""}</span></div>" +
                    "<div id='idCidade' class='margin-tb idCidade'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg26) + "</span>" +
                    "<span class='content-value'>${clientCpy.City ?: ""}</span></div>" +
                    "<div id='idEstado' class='margin-tb idEstado'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg27) + "</span>" +
                    "<span class='content-value'>${clientCpy.State ?: ""}</span></div>"
        } else {
            // Emits the same rows with the same ids and labels but empty values, so the receipt
            // keeps one layout whether or not a client is present.
            htmlContent += "<div class='content-box'>" +
                    "<div id='idCliente' class='margin-tb idCliente'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg18) + "</span>" +
                    "<span class='content-value'></span></div>" +
                    "<div id='idTelefone' class='margin-tb idTelefone'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg20) + "</span>" +
                    "<span class='content-value'></span></div>" +
                    "<div id='idWhatsapp' class='margin-tb idWhatsapp'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg21) + "</span>" +
                    "<span class='content-value'></span></div>" +
                    "<div id='idEndereco' class='margin-tb idEndereco'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg22) + "</span>" +
                    "<span class='content-value'></span></div>" +
                    "<div id='idComplemento' class='margin-tb idComplemento'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg23) + "</span>" +
                    "<span class='content-value'></span></div>" +
                    "<div id='idBairro' class='margin-tb idBairro'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg25) + "</span>" +
                    "<span class='content-value'></span></div>" +
                    "<div id='idCep' class='margin-tb idCep'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg24) + "</span>" +
                    "<span class='content-value'></span></div>" +
                    "<div id='idCidade' class='margin-tb idCidade'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg26) + "</span>" +
                    "<span class='content-value'></span></div>" +
                    "<div id='idEstado' class='margin-tb idEstado'>" +
                    "<span class='content-label'>" + App.getString(R.string.pdf_util_msg27) + "</span>" +
                    "<span class='content-value'></span></div>"
        }
        // Closes the content-box div opened in either branch.
        htmlContent += "</div>"

        // Strips every '#' from the whole fragment, including client values, so an address "Rua A,
        // #12" prints as "Rua A, 12".
        return htmlContent.replace("#", "")
    }

    override fun onSuccess(pathToPdf: String?) {
        TODO("Not yet implemented")
    }

    override fun onFailure() {
        TODO("Not yet implemented")
    }
}
