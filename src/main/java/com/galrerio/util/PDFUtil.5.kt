package com.galrerio.util

import android.print.PdfConverterCallBack
import com.galrerio.R
import com.galrerio.extension.adMLSDefault
import com.galrerio.model.Client
import com.galrerio.model.Payment
import com.galrerio.model.Product
import com.galrerio.model.Sales
import com.galrerio.model.SalesProduct
import com.galrerio.util.application.App
import java.math.BigDecimal

class PDFUtil : PdfConverterCallBack {
	// Builds the HTML receipt for a sale from its client, store, products and payments.
	fun generateHtml(idSale: Int) : ReturnObjectPDFS
	{
		val sales = Sales.findByID(idSale)
		val products = SalesProduct.findBySale(idSale)
		// When the sale has no client, the lookup is made with id 0.
		val client = Client.findByID(sales?.client?.id ?: 0)
		val store = ParameterUtil.Session.store

		var html = ""
		html += "<html><head>"
		html += " <style>"

		html += "*{margin: 0; padding: 0 ;}"
		html += "body{margin: 0 auto; width: 90vw;}"
		html += ".logo{padding-top: 8px;float: left;height:29.27px;width:156.48px; }"
		html += ".logoLoja{float: left;height: 35px;width: 35px; }"
		html += ".nmLoja{float: right;padding-top: 5px;padding-left: 10px;}"
		html += ".contetn-header > h2{position: relative; top: 6px; float: right; font-size: 1.5em ;}"
		html += ".contetn-header > h3{position: relative; top: 10px; left: 10px; float: left; font-size: 1.5em;}"
		html += ".contetn-header{margin-top: 10px; border-bottom: 2px solid rgb(0, 0, 0); min-height: 3.5em;}"
		html += ".content-box{display: flex; flex-wrap: wrap; justify-content: space-around; margin-top: 1em; margin-bottom: 1em;}"
		html += ".content-label{flex-grow: 0; font-weight: bold;}"
		html += ".content-value{padding-left: 0.5em; flex-grow: 1; display: inline-block; border-bottom: 1px solid rgb(0, 0, 0) ;}"
		html += ".content-box > div{display: flex;}"
		html += ".header-margin{margin-bottom: 0.3em; margin-top: 0.3em;}"
		html += ".idNumeroVenda{min-width: 50%}"
		html += ".idData{min-width: 50%}"
		html += ".idCliente{min-width: 100%}"
		html += ".idTelefone{min-width: 50%;}"
		html += ".idWhatsapp{min-width: 50%;}"
		html += ".idEndereco{min-width: 100%;}"
		html += ".idComplemento{min-width: 75%;}"
		html += ".idCidade{min-width: 33.33%;}"
		html += ".idEstado{min-width: 33.33%;}"
		html += ".idPais{min-width: 33.33%;}"
		html += ".idCep{min-width: 25%;}"
		html += ".table-content{width:100%;border-collapse:collapse; border-spacing:0; display:table; margin-top: 1em; margin-bottom: 1em;}"
		html += " .table-footer{float: right;border-collapse:collapse; border-spacing:0; display:table; margin-top: 1em; margin-bottom: 1em;}"
		html += ".table-content td, .table-content th{border: 1px solid rgb(0, 0, 0); padding-bottom: 0.3em; padding-top: 0.3em;}"
		html += ".table-content-code, .title-code{word-wrap: break-word;min-width: 100px; max-width: 100px; width: 100px;}"
		html += ".table-content-produtct, .title-product{word-wrap: anywhere;width: 50%;}"
		html += ".table-content-amount, .title-amount{min-width: 60px !important; max-width: 60px !important; width: 60px !important; text-align: center;}"
		html += ".table-content-discount, .title-discount, .table-content-total, .title-total{min-width: 100px; max-width: 100px; width: 100px;}"
		html += ".table-content-code, .title-code, .table-content-produtct, .title-product .table-content-amount, .title-amount, .table-content-discount, .title-discount, .table-content-total, .title-total{text-align: center;}"
		html += ".table-content-code, .table-content-produtct, .table-content-amount, .table-content-discount, .table-content-total, .tbody-footer tr td{font-size: 12px; font-family: 'Arial, Helvetica, sans-serif':}"
		html += ".product-label{text-align: center; border-bottom: 2px solid rgb(0, 0, 0); margin-bottom: 1em;}"
		html += ".value-footer{width: 10em; display: table-cell; text-align: center; vertical-align: middle; border: 1px solid rgb(0, 0, 0);}"
		html += ".label-footer{text-align: right; padding-right: 1em;}"
		html += ".label-footer::after{content: ':';}"
		html += ".margin-tb{margin-top: 5px; margin-bottom: 5px;}"
		html += ".noneStyle{text-decoration:none !important}"
		html += ".tbody-footer tr{line-height: 20px;}"
		html += ".title-code, .title-product, .title-amount, .title-discount, .title-total{font-size: 14px;}"
		html += ".table-content-header{background-color: rgb(217, 217, 217) !important;}"
		html += "/*th,td{border: 1px solid black;}*/"
		html += " /*.cn-code{width:120px}.cn-desc{width:200px}.cn-amount{width:80px}.cn-discount{width:98px}"
		html += ".cn-final{width:98px}*/"

		html += " </style>"
		html += "</head>"
		html += "<body>"
		html += "<div class='contetn-header'>"
		html += "<div style = 'float: right;'>"
		html += "<figure>"
		// Both logos are embedded as base64 data URIs, so the page references no separate image
		// files.
		html += "<img class='logo' src='data:image/png;base64," + ParameterUtil.Image.LOGO_BASE_64 + "'>"
		html += "</figure>"
		html += "</div>"
		html += "<div style='float: left;'>"
		html += "<h3 class='nmLoja'>" + ParameterUtil.Session.store?.name + "</h2>"
		html += "<img class='logoLoja' src='data:image/png;base64,"+ ParameterUtil.Session.store?.logoFromStore + "'>"
		html += "</div>"
		html += "</div>"
		html += "<div class='content-box'>"
		html += "<div id='idNumeroVenda' class='margin-tb idNumeroVenda '>"
		html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg16) + "</span>"

		html += "<span class='content-value'>"
		// A null originalID also falls back to the sale id.
		html += (sales?.originalID.takeIf { it != 0 } ?: sales?.id) // Use the original ID if it is available
		html += "</span>"
		html += "</div>"
		html += "<div id='idData' class='margin-tb idData'>"
		html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg17) + "</span>"
		html += "<span class='content-value'>"
		html += (DateUtil.formatDateShowTextField(sales?.date))
		html += "</span>"
		html += "</div>"

		// A client id of 0 marks a sale without a client, so every field is printed with its label
		// and an empty value. A missing sale does not match this test and goes to the other
		// branch.
		if(sales?.client?.id == 0){
			html += "<div id='idCliente' class='margin-tb idCliente'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg18) + "</span>"
			html += "<span class='content-value'></span>"
			html += "</div>"

			html += "<div id='idTelefone' class='margin-tb noneStyle idTelefone'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg20) + "</span>"
			html += "<span class='content-value'></span>"
			html += "</div>"

			html += ""
			html += "<div id='idWhatsapp' class='margin-tb noneStyle idWhatsapp'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg21) + "</span>"
			html += "<span class='content-value'></span>"
			html += "</div>"

			html += ""
			html += "<div id='idEndereco' class='margin-tb noneStyle idEndereco'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg22) + "</span>"
			html += "<span class='content-value'></span>"
			html += "</div>"

			html += ""
			html += "<div id='idComplemento' class='margin-tb idComplemento'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg23) + "</span>"
			html += "<span class='content-value'></span>"
			html += "</div>"

			html += ""
			html += "<div id='idCep' class='margin-tb noneStyle idCep'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg24) + "</span>"
			html += "<span class='content-value'></span>"
			html += "</div>"

			html += ""
			html += "<div id='idCidade' class='margin-tb idCidade'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg26) + "</span>"
			html += "<span class='content-value'></span>"
			html += "</div>"

			html += ""
			html += "<div id='idEstado' class='margin-tb idEstado'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg27) + "</span>"
			html += "<span class='content-value'></span>"
			html += "</div>"

			html += ""
			html += "<div id='idPais' class='margin-tb idPais'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg25) + "</span>"
			html += "<span class='content-value'></span>"
			html += "</div>"

		}else{
			html += "<div id='idCliente' class='margin-tb idCliente'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg18) + "</span>"
			var clientInfo = ""
			// When there is no client record or name, a fallback string is used instead of the
			// name.
			clientInfo = client?.name ?: App.getString(R.string.pdf_util_msg19)
			val document = client?.document ?: ""
			// The document is prefixed only when it is non-empty and the store's
			// documentInNewSalesReceipt is exactly 1. For example, the result is "123 - Name".
			if(document != "" && store != null){
				if(store.documentInNewSalesReceipt != null && store.documentInNewSalesReceipt!! == 1){
					clientInfo = "${client?.document ?: ""} - $clientInfo"
				}
			}
			html += "<span class='content-value'>"
			html += (clientInfo)
			html += "</span>"
			html += "</div>"

			html += ""
			html += "<div id='idTelefone' class='margin-tb idTelefone'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg20) + "</span>"
			html += "<span class='content-value'>"
			html += (client?.telephone)
			html += "</span>"
			html += "</div>"

			html += ""
			html += "<div id='idWhatsapp' class='margin-tb idWhatsapp'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg21) + "</span>"
			html += "<span class='content-value'>"
			html += (client?.whatsapp)
			html += "</span>"
			html += "</div>"

			html += ""
			html += "<div id='idEndereco' class='margin-tb idEndereco'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg22) + "</span>"
			html += "<span class='content-value'>"
			html += (client?.address ?: "")
			html += "</span>"
			html += "</div>"

			html += ""
			html += "<div id='idComplemento' class='margin-tb idComplemento'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg23) + "</span>"
			html += "<span class='content-value'>"
			html += (client?.addressComplement ?: "")
			html += "</span>"
			html += "</div>"

			html += ""
			html += "<div id='idCep' class='margin-tb idCep'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg24) + "</span>"
			html += "<span class='content-value'>"
			html += (client?.cep ?: "")
			html += "</span>"
			html += "</div>"

			html += ""
			html += "<div id='idPais' class='margin-tb idPais'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg25) + "</span>"
			html += "<span class='content-value'>"
			html += (client?.neighborhood ?: "")
			html += "</span>"
			html += "</div>"

			html += ""
			html += "<div id='idCidade' class='margin-tb idCidade'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg26) + "</span>"
			html += "<span class='content-value'>"
			html += (client?.city ?: "")
			html += "</span>"
			html += "</div>"

			html += ""
			html += "<div id='idEstado' class='margin-tb idEstado'>"
			html += "<span class='content-label'>" + App.getString(R.string.pdf_util_msg27) + "</span>"
			html += "<span class='content-value'>"
			html += (client?.state ?: "")
			html += "</span>"
			html += "</div>"
		}
		html += ""

		html += "</div>"
		html += "<div class='product-label'>"
		html += "<h4>" + App.getString(R.string.pdf_util_msg106) + "</h4>"
		html += "</div>"
		html += "<table class='table-content'>"
		html += "<thead class='table-content-header'>"
		html += "<th class='title-code'>" + App.getString(R.string.pdf_util_msg28) + "</th>"
		html += "<th class='title-product'>" + App.getString(R.string.pdf_util_msg29) + "</th>"
		html += "<th class='title-amount'>" + App.getString(R.string.pdf_util_msg30) + "</th>"
		html += "<th class='title-discount'>" + App.getString(R.string.pdf_util_msg31) + "</th>"
		html += "<th class='title-total'>" + App.getString(R.string.pdf_util_msg32) + "</th>"
		html += "</thead>"
		html += "<tbody>"

		var totalDiscount = BigDecimal(0)
		var totalFinal = BigDecimal(0)
		// The items table is padded to at least 14 rows. For example, 3 products add 11 blank
		// rows, and 14 or more products add none.
		var verificaList = 14 - products.size
		var amountTotal = 0

		for (item in products){
			// Each sale item needs a non-null amount, discountValue and totalValue, and its
			// product must still exist, or the receipt fails with an exception.
			amountTotal += item.amount!!
			val dbProdcut = Product.find(item.product.id)!!

			html += "<tr>"
			html += "<td  class='table-content-code''>" + dbProdcut.code + "</td>"
			html += "<td  class='table-content-produtct'>" + dbProdcut.description + "</td>"
			html += "<td  class='table-content-amount'>" + item.amount + "</td>"
			html += "<td  class='table-content-discount'>" + FormatterUtil.formaterToMoneyWithSign(item.discountValue!!) + "</td>"
			html += "<td  class='table-content-total'>" + FormatterUtil.formaterToMoneyWithSign(item.totalValue!!) + "</td>"
			html += "</tr>"
			totalDiscount = adMLSDefault(totalDiscount, BigDecimal(item.discountValue!!.toDouble()))
			totalFinal = adMLSDefault(totalFinal, BigDecimal(item.totalValue!!.toDouble()))
		}

		if(verificaList > 0){
			while (verificaList > 0) {
				html += "<tr>"
				html += "<td  class='table-content-code'></td>"
				html += "<td  class='table-content-produtct'>&nbsp;&nbsp;&nbsp;&nbsp;</td>"
				html += "<td  class='table-content-amount'></td>"
				html += "<td  class='table-content-discount'></td>"
				html += "<td  class='table-content-total'></td>"
				html += "</tr>"
				verificaList--
			}
		}

		html += "</tbody>"
		html += "</table>"
		// This step needs a non-null sale with a non-null discountValue, and throws otherwise,
		// even though the earlier lines tolerate a missing sale. The sale-level discount is
		// combined with the summed item discounts here.
		var discountTotal = BigDecimal(sales?.discountValue!!)
		discountTotal = adMLSDefault(discountTotal, totalDiscount)
		html += "<table class='table-footer'>"
		html += "<tbody class='tbody-footer'>"
		html += "<tr>"
		html += "<td class='label-footer'>" + App.getString(R.string.pdf_util_msg33) + "</td>"
		html += "<td class='value-footer'>" + amountTotal + "</td>"
		html += "</tr>"
		html += "<tr>"
		html += "<td class='label-footer'>" + App.getString(R.string.pdf_util_msg34) + "</td>"
		// This row shows only the item discounts, while the next row shows the figure combined
		// with the sale-level discount.
		html += "<td class='value-footer'>" + FormatterUtil.formaterToMoneyWithSign(totalDiscount.toDouble()) + "</td>"
		html += "</tr>"
		html += "<tr >"
		html += "<td class='label-footer'>" + App.getString(R.string.pdf_util_msg35) + "</td>"
		html += "<td class='value-footer'>" + FormatterUtil.formaterToMoneyWithSign(discountTotal.toDouble()) + "</td>"
		html += "</tr>"
		html += "<tr>"

		// The store's own label for the addition row is used when it is set and not blank.
		// Otherwise the default string is shown.
		html += "<td class='label-footer'>" +
				(if(ParameterUtil.Session.store?.nameAdditionSalesReceipt != null && ParameterUtil.Session.store?.nameAdditionSalesReceipt?.trim().toString() != "")
					ParameterUtil.Session.store?.nameAdditionSalesReceipt
				else App.getString(R.string.pdf_util_msg36)) +
				"</td>"

		html += "<td class='value-footer'>"
		html += (FormatterUtil.formaterToMoneyWithSign(sales?.addition ?: 0.0))
		html += "</td>"
		html += "</tr>"
		html += "<tr >"
		html += "<td class='label-footer'>" + App.getString(R.string.pdf_util_msg37) + "</td>"
		html += "<td class='value-footer'> "
		html += (FormatterUtil.formaterToMoneyWithSign(sales?.total ?: 0.0))
		html += "</td>"
		html += "</tr>"
		html += ""
		html += "<tr >"
		html += "<td class='label-footer'>" + App.getString(R.string.pdf_util_msg38) + "</td>"
		html += "<td class='value-footer'> "
		html += (FormatterUtil.formaterToMoneyWithSign(sales?.payNow ?: 0.0))
		html += "</td>"
		html += "</tr>"
		html += ""
		html += "</tbody>"
		html += "</table>"

		val payments = Payment.findAllBySale(idSale)

		// Only the count and the first payment's originalValue are shown. For example, 3 payments
		// print "3 X " followed by the first value.
		if (payments.size > 0){
			html += "<div style='float: left;'>"
			html += "<div style='font-weight: bold;padding-bottom: 7px !important;'>" + App.getString(R.string.pdf_util_msg39) + "</div>"
			html += "<span>${payments.size} X ${FormatterUtil.formaterToMoneyWithSign(payments[0].originalValue ?: 0.0)}</span>"
			html += "</div>"
		}

		// Notes appear only when showInReceipt is 1 and the trimmed notes are non-empty. "<enter>"
		// markers in the notes become HTML line breaks.
		if ( sales?.showInReceipt != null && sales?.notes != null && sales?.showInReceipt != null && sales?.showInReceipt == 1 && sales?.notes!!.trim() != "") {
			html += "<div style='float: left;clear: both;'>"
			html += "<div style='font-weight: bold;padding-bottom: 7px !important;'>Notes</div>"
			html += "<span>${sales?.notes!!.trim().replace("<enter>", "<br/>")}</span>"
			html += "</div>"
		}


		html += ""
		html += "</body>"
		html += "</html>"


		// listCount is never above 14. When there are fewer than 14 products, the padding loop
		// leaves verificaList at 0, so listCount equals products.size. From 14 products up,
		// verificaList stays at 14 - size. For example, 5 products give 5, and 20 products give 14
		// + (-6) + 6 = 14. Every '#' is removed from the whole page, including product and client
		// text, which is why the styles above use rgb() instead of hex colors.
		return ReturnObjectPDFS(html = html.replace("#", ""), listCount = verificaList + products.size)
	}


}
