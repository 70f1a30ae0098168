package com.galrerio.util

import android.print.PdfConverterCallBack
import com.galrerio.R
import com.galrerio.model.Client
import com.galrerio.model.Shsale
import com.galrerio.model.Store
import com.galrerio.util.application.App

class PDFUtil : PdfConverterCallBack {

    /**
     * Returns an HTML fragment rather than a full page: a single content-box div holding the
     * client rows.
     */
    fun clientHtmlAppointmentReceipt(
        store: Store,
        sale: Shsale,
        client: Client?,
        isBudget: Boolean
    ): String {

        // A null client becomes a new Client with id 0, which the check below treats as "no
        // client".
        fun Client?.orEmptyClient(): Client {
            if (this != null) {
                return this
            } else {
                val client = Client()
                client.id = 0
                return client
            }
        }

        var body = ""
        // Never null after orEmptyClient, so the !! below cannot throw.
        val clientInternal: Client? = client.orEmptyClient()

        // Budgets leave out the date row. Both branches open the same content-box, so the closing
        // div at the end always matches.
        if (!isBudget) {
            body += "<div class='content-box'>"
            body += "<div id='idCliente' class='margin-tb'><span class='content-label'>${App.getString(R.string.date)}: </span>"
            body += "<span class='content-value'>${DateUtil.formatDateShowTextFieldWithHour(sale.date)}</span>"
            body += "</div>"
        } else {
            body += "<div class='content-box'>"
        }

        // An id of 0 means no client was given, so the client block is left out
        if (clientInternal!!.id != 0) {
            body += "<div id='idCliente' class='margin-tb'><span class='content-label'>${App.getString(R.string.client)}: </span>"
            var clientNames: String = (clientInternal.name ?: App.getString(R.string.uninformed)) + ""

            // Elvis binds tighter than !=, so a null or an empty document both skip the prefix.
            if (clientInternal.document ?: "" != "") {
                // Only a flag of exactly 1 adds the prefix. For example, document "123" and name
                // "X" give "123 - X".
                if (store.documentInNewSalesReceipt != null && store.documentInNewSalesReceipt == 1) {
                    clientNames = "${clientInternal.document ?: ""} - $clientNames"
                }
            }

            body += "<span class='content-value'>$clientNames </span>"
            body += "</div>"

            // Each row is written even when its field is null, showing an empty value.
            body += "<div id='idTelefone' class='margin-tb'><span class='content-label'>${App.getString(R.string.phone)}: </span>"
            body += "<span class='content-value'>${clientInternal.telephone ?: ""} </span>"
            body += "</div>"

            body += "<div id='idWhatsapp' class='margin-tb'><span class='content-label'>${App.getString(R.string.whatsapp)}: </span>"
            body += "<span class='content-value'>${clientInternal.whatsapp ?: ""} </span>"
            body += "</div>"

            body += "<div id='idEndereco' class='margin-tb'><span class='content-label'>${App.getString(R.string.address)}: </span>"
            body += "<span class='content-value'>${clientInternal.address ?: ""} </span>"
            body += "</div>"

            body += "<div id='idComplemento' class='margin-tb'><span class='content-label'>${App.getString(R.string.complement)}: </span>"
            body += "<span class='content-value'>${clientInternal.addressComplement ?: ""} </span>"
            body += "</div>"

            body += "<div id='idBairro' class='margin-tb'><span class='content-label'>${App.getString(R.string.neighborhood)}: </span>"
            body += "<span class='content-value'>${clientInternal.neighborhood ?: ""} </span>"
            body += "</div>"

            body += "<div id='idCep' class='margin-tb'><span class='content-label'>${App.getString(R.string.zip_code)}: </span>"
            body += "<span class='content-value'>${clientInternal.cep ?: ""} </span>"
            body += "</div>"

            body += "<div id='idCidade' class='margin-tb'><span class='content-label'>${App.getString(R.string.city)}: </span>"
            body += "<span class='content-value'>${clientInternal.city ?: ""} </span>"
            body += "</div>"

            body += "<div id='idEstado' class='margin-tb'><span class='content-label'>${App.getString(R.string.state)}: </span>"
            body += "<span class='content-value'>${clientInternal.state ?: ""} </span>"
            body += "</div>"
        }

        body += "</div>"
        return body
    }

}
