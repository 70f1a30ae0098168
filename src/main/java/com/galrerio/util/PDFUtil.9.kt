package com.galrerio.util

import android.graphics.Bitmap
import android.print.PdfConverterCallBack
import com.galrerio.R
import com.galrerio.enums.StatusSaleEnum
import com.galrerio.enums.TaxOptionsEnum
import com.galrerio.extension.adMLSDefault
import com.galrerio.extension.divMLSDefault
import com.galrerio.extension.subMLSDefault
import com.galrerio.model.CategoryValue
import com.galrerio.model.Client
import com.galrerio.model.Payment
import com.galrerio.model.PaymentSale
import com.galrerio.model.Photo
import com.galrerio.model.Product
import com.galrerio.model.Sales
import com.galrerio.model.SalesProduct
import com.galrerio.model.SalesProductCategory
import com.galrerio.model.Store
import com.galrerio.model.TypePayment
import com.galrerio.model.TypeProduct
import com.galrerio.model.aux.PaymentGroupSale
import com.galrerio.util.application.App.Companion.getString
import java.math.BigDecimal
import java.util.Locale

/**
 * Holds no state of its own. Each call builds its own buffer, so nothing carries over between
 * receipts.
 */
object PDFUtil : PdfConverterCallBack {

    /**
     * Builds the whole sales receipt for idSale as one HTML string, with product photos when
     * showImage is true. It requires a session store, a sale with payment type, discount, total
     * and payNow set, and product lines whose product, type, amount, discount and total are set.
     * Any missing one throws NullPointerException through !!. Store flags decide which sections
     * and columns appear.
     */
    fun generateHtmlNewSalesReceipt(idSale: Int, showImage: Boolean): ReturnObjectPDFS {

        val htmlHolder = StringBuffer()

        val saleOld = Sales.findByID( idSale )
        val salesProdList = SalesProduct.findBySale(idSale)

        val idClient: Int = saleOld?.client?.id ?: 0
        val foundClient = Client.findByID(idClient)
        // A missing sale, or a sale without a payment type, throws here before any HTML is built.
        val payment = TypePayment.findByID(saleOld?.payment?.id!!)

        var listInstallments = Payment.findAllBySale(idSale)

        // Installments are kept only when the store's showInstallmentSalesReceipt is 1. Otherwise
        // the list is emptied below, which also drops the installment block and counts as "no
        // installments" in the spacing rules.
        var hideInstallments = ParameterUtil.Session.store?.showInstallmentSalesReceipt == 1

        var storeData: Store?

        storeData = ParameterUtil.Session.store

        if(!hideInstallments){
            listInstallments = mutableListOf()
        }

        // Receipts with fewer than 5 products get an 80px margin above the product header and the
        // rest get 30px, before the overrides below.
        var noEnoughProducts = salesProdList.size < 5
        // Notes are printed only when the sale marks them for the receipt and they contain
        // something besides whitespace.
        val haveObsBlock = saleOld?.showInReceipt == 1 && saleOld?.notes != null && saleOld?.notes?.trim() != ""
        val haveInstallments = listInstallments.size > 0

        // Spacing above the products and the totals depends on how much content the receipt holds
        var htmlSpace = 0
        var htmlProductLess= 0

        if(noEnoughProducts){
            htmlProductLess = 80
        }else{
            htmlProductLess = 30
        }

        // Fewer than three products also means fewer than five, so these assignments override the
        // 80/30 choice above.
        if(salesProdList.size < 3){
            if(haveObsBlock){
                htmlSpace = 100
                htmlProductLess= 50
            }else{
                if(!haveInstallments) {
                    htmlSpace = 50
                    htmlProductLess = 80
                }else{
                    htmlSpace = 100
                    htmlProductLess= 50
                }
            }
        }else{
            htmlSpace = 50
        }

        // These overrides replace the product-count spacing. When completeDataClient is 1 the
        // result is always 50px totals padding and 30px product margin, or 20px and 15px when
        // notes and installments are both printed. Otherwise the product-count values stand unless
        // notes and installments are both present, which gives 50px and 30px. Example:
        // completeDataClient 0, two products, no notes, no installments gives htmlSpace 50 and
        // htmlProductLess 80.
        if(storeData?.completeDataClient != 1){
            if(haveObsBlock && listInstallments.size > 0){
                htmlSpace = 50
                htmlProductLess= 30
            }
        }else{
            htmlSpace = 50
            htmlProductLess= 30
        }

        if(storeData?.completeDataClient == 1) {
            if (haveObsBlock && listInstallments.size > 0) {
                htmlSpace = 20
                htmlProductLess = 15
            }
        }

        htmlHolder.append("<html >")

        htmlHolder.append("<head> ")
        htmlHolder.append("<style>")
        htmlHolder.append("*{margin: 0; padding: 0 ;}")
        htmlHolder.append("body{margin: 0 auto; width: 90vw;}")
        htmlHolder.append(".contetn-header > h2{position: relative; top: 6px; float: right; font-size: 1.5em ;}")
        htmlHolder.append(".contetn-header > h3{position: relative; top: 10px; left: 10px; float: left; font-size: 1.5em;}")
        htmlHolder.append(".contetn-header{margin-top: 10px; min-height: 3.5em;}")
        htmlHolder.append(".content-header-details{padding-top:10px; display: flex;}")
        htmlHolder.append(".titleHeader{font-weight: bold;color:black; font-size: 16px; padding-bottom: 4px; text-align: start !important;}")
        htmlHolder.append(".titleHeaderleft{color:black; font-size: 12px; padding-bottom: 4px; text-align: end !important;}")
        htmlHolder.append(".textHeaderleft{color:black; font-size: 16px; text-align: start !important;}")
        htmlHolder.append(".textHeader{color:black; font-size: 16px; text-align: start !important;}")
        htmlHolder.append(".textHeaderTop{font-weight: bold;color:black; font-size: 14px; text-align: start !important;}")
        htmlHolder.append(".top-column-1{width: 100%;}")
        htmlHolder.append(".top-column-2{width: 20%;}")
        htmlHolder.append(".top-column-3{width: 30%;}")
        htmlHolder.append(".content-products{}")
        htmlHolder.append(".header-products{background-color: ghostwhite; font-size: 15px; font-weight: bold; color: black; padding-top: 6px;")
        // htmlProductLess becomes the product header's margin-top, so every spacing rule above
        // must run before this line.
        htmlHolder.append("margin-top: " + htmlProductLess+ "px; padding-bottom: 6px; padding-left: 4px; padding-right: 10px; display: flex;")
        htmlHolder.append(" border-style: solid; border-width: 0.5px; border-color:gray; border-left-width: 0px; border-right-width: 0px;}")
        htmlHolder.append(".product-column-1-1{width: 19%;}")
        htmlHolder.append(".product-column-1-2{width: 29%;}")
        htmlHolder.append(".product-column-1{width: 48%;}")
        htmlHolder.append(".product-column-2{text-align: end; width: 11%;}")
        htmlHolder.append(".product-column-3{text-align: end; width: 13%;}")
        htmlHolder.append(".product-column-4{text-align: end; width: 13%;}")
        htmlHolder.append(".product-column-5{text-align: end; width: 15%;}")
        htmlHolder.append(".details-products{font-size: 12px; font-weight: bold; color: black; padding-top: 6px; padding-bottom: 6px; padding-left: 4px; padding-right: 10px; display: flex;")
        htmlHolder.append(" border-style: solid; border-width: 0.5px; border-color:gray; border-left-width: 0px; border-right-width: 0px;")
        htmlHolder.append(" border-top-width: 0px;}")
        htmlHolder.append(".product-border-left{border-color:gray !important; border-left-width: 0.3px !important;}")
        htmlHolder.append(".product-border-right{border-color:gray !important; border-right-width: 0.3px !important;}")
        // htmlSpace becomes the padding-top of the first totals row only. The second row keeps a
        // fixed 2px.
        htmlHolder.append(".content-totals-details-1{display: flex; padding-top: " + htmlSpace+ "px;  padding-right: 10px;}")
        htmlHolder.append(".content-totals-details-2{display: flex; padding-top: 10px; padding-right: 10px;}")
        htmlHolder.append(".totals-desc-item{width: 50%;}")
        htmlHolder.append(".totals-desc-total{width: 50%;}")
        htmlHolder.append(".totals-additions{width: 25%;}")
        htmlHolder.append(".totals-itens{width: 25%;}")
        htmlHolder.append(".totals-final{width: 25%;}")
        htmlHolder.append(".totals-paid{width: 25%;}")
        htmlHolder.append(".totals-hidden{width: 25%;}")
        htmlHolder.append(".content-header-installments{display: flex;}")
        htmlHolder.append(".header-installments{background-color: ghostwhite; font-size: 15px; font-weight: bold; color: black; padding-top: 6px;")
        htmlHolder.append(" padding-bottom: 6px; padding-left: 4px; padding-right: 10px; display: flex; border-style: solid; border-width: 0.5px; ")
        htmlHolder.append("border-color:gray; border-left-width: 0px; border-right-width: 0px; width: 40%;}")
        htmlHolder.append(".header-installments-hidden{width: 20%;}")
        htmlHolder.append(".installments-column-1{width: 30%;}")
        htmlHolder.append(".installments-column-2{text-align: end; width: 35%;}")
        htmlHolder.append(".installments-column-3{text-align: end; width: 35%;}")
        htmlHolder.append(".details-installments{font-size: 12px; font-weight: bold; color: black; padding-top: 6px; padding-bottom: 6px; padding-left: 4px; ")
        htmlHolder.append("padding-right: 10px; display: flex; border-style: solid; border-width: 0.5px; border-color:gray; border-left-width: 0px; border-right-width: 0px;")
        htmlHolder.append(" border-top-width: 0px; width: 40%;}")
        htmlHolder.append(".title-products{margin-top: 30px; font-size: 20px;}")
        htmlHolder.append(".title-hidden-totals{width: 25%;}")
        htmlHolder.append(".content-title-totals{display: flex;}")
        htmlHolder.append(".title-totals{border-style: solid; border-bottom-width: 0.5px; border-left-width: 0px; border-right-width: 0px; ")
        htmlHolder.append("border-top-width: 0px; margin-top: 30px; font-size: 20px; width: 75%;}")
        htmlHolder.append(".title-Installments{font-weight: bold;color:black;border-style: solid; border-bottom-width: 0.5px; border-left-width: 0px; ")
        htmlHolder.append("border-right-width: 0px; border-top-width: 0px; margin-top: 30px; font-size: 14px; margin-bottom: 10px;}")
        htmlHolder.append(".title-obs{font-weight: bold;color:black;border-style: solid; border-bottom-width: 0.5px; border-left-width: 0px; ")
        htmlHolder.append("border-right-width: 0px; border-top-width: 0px; margin-top: 30px; font-size: 14px; margin-bottom: 10px;}")

        htmlHolder.append(".content-contact{padding-top:1px;float:right;width:500px;display:flex;flex-direction:column;align-items:flex-end;position:absolute;right:110px;}")
        htmlHolder.append(".content-contact-whatsapp{font-size:14px;display:inline-flex;float:right}")
        htmlHolder.append(".content-contact-email{font-size:14px;display:inline-flex;float:right}")
        htmlHolder.append(".content-image-whatsapp{padding-top:0px;height:23px;width:23px;padding-right:3px}")
        htmlHolder.append(".content-image-email{height:22px;width:22px;padding-right:3px;padding-top:4px}")
        htmlHolder.append(".content-desc-whatsapp{padding-top:5px}")
        htmlHolder.append(".content-desc-email{padding-top:6px}")
        htmlHolder.append(".div-image-whatsapp{}")
        htmlHolder.append(".div-image-email{} ")
        htmlHolder.append(".content-name-logo{display: inline-flex; width: 100%; }")
        htmlHolder.append(".content-logo-image{height: 40px;width: 40px;padding-top:2px}")
        htmlHolder.append(".content-loja-title{padding-top:0px;font-size:16px}")
        htmlHolder.append(".content-loja-name{padding-top: 7px;font-size: 14px;font-weight: bold;}")
        htmlHolder.append(".content-logo{float:left}")
        htmlHolder.append(".content-loja-desc{padding-left: 10px;}")

        htmlHolder.append(".titleHeaderTotals{font-weight: bold;color:black; font-size: 16px; padding-bottom: 4px; text-align: end !important;}")
        htmlHolder.append(".textHeaderTotals{font-weight: bold;color:black; font-size: 16px; text-align: end !important;}")

        htmlHolder.append(".title-obs{font-weight: bold;color:black;border-style: solid;border-bottom-width: 0.5px;border-left-width: 0px;border-right-width: 0px;border-top-width: 0px;margin-top: 30px;font-size: 14px;margin-bottom: 10px;}")
        htmlHolder.append(".text-obs{font-weight: bold;font-size: 12px;}")
        htmlHolder.append(".text-pay{color:black;font-weight: bold;font-size: 12px;}")
        htmlHolder.append(".totals-final-line{margin-top:10px;text-align: end; padding-right: 10px;width: 100%;}")
        htmlHolder.append(".content-email-sub-loja{font-size: 14px;padding-top:5px; }")
        htmlHolder.append(".value-final{font-size: 17px;}")

        htmlHolder.append(".header-title{display: inline-flex;font-weight: bold;background-color: ghostwhite;  border-bottom: 0.5px solid dimgray; padding-bottom: 4px;padding-top: 4px;color:black;} ")
        htmlHolder.append(".margin-tb{margin-top: 5px; margin-bottom: 5px;}")
        htmlHolder.append(".content-label{flex-grow: 0; font-weight: bold;}")
        htmlHolder.append(".content-value{padding-left: 0.5em; flex-grow: 1; display: inline-block; border-bottom: 0.5px solid dimgray ;}")
        htmlHolder.append(".idNumeroVenda{min-width: 60%;font-weight: bold;color:black;}")
        htmlHolder.append(".idData{min-width: 40%;font-weight: bold;color:black;}")
        htmlHolder.append(".idCliente{min-width: 100%;font-weight: bold;color:black;}")
        htmlHolder.append(".idTelefone{min-width: 50%;font-weight: bold;color:black;}")
        htmlHolder.append(".idWhatsapp{min-width: 50%;font-weight: bold;color:black;}")
        htmlHolder.append(".idEndereco{min-width: 100%;font-weight: bold;color:black;}")
        htmlHolder.append(".idComplemento{min-width: 100%;font-weight: bold;color:black;}")
        htmlHolder.append(".idCidade{min-width: 50%;font-weight: bold;color:black;}")
        htmlHolder.append(".idEstado{min-width: 50%;font-weight: bold;color:black;}")
        htmlHolder.append(".idBairro{min-width: 60%;font-weight: bold;color:black;}")
        htmlHolder.append(".idCep{min-width: 40%;font-weight: bold;color:black;}")
        htmlHolder.append(".noneStyle{text-decoration:none !important}")
        htmlHolder.append(".content-box{display: flex; flex-wrap: wrap; justify-content: space-around; margin-top: 1em; margin-bottom: 1em;}")
        htmlHolder.append(".content-box > div{display: flex;}")
        htmlHolder.append("</style>")

        htmlHolder.append("</head>")
        htmlHolder.append("<body>")
        htmlHolder.append("<div class=\'contetn-header\'>")

        htmlHolder.append("<div style = 'float:right;'>")

        htmlHolder.append("<div class=\'content-contact\'>")

            // The contact block is filled when either handle is non-blank, and each handle gets
            // its own row.
            val instagramPlacemente: Boolean = (storeData?.instagram?.trim() ?: "") != "" || (storeData?.whatsapp?.trim() ?: "") != ""

            if(instagramPlacemente){
                // The Instagram row reuses the whatsapp classes for its layout.
                if((storeData?.instagram?.trim() ?: "") != ""){
                    htmlHolder.append("<div class=\'content-contact-whatsapp\'>")
                    htmlHolder.append("<div class=\'div-image-whatsapp\'>")
                    // The icon is inlined as a base64 data URI, so rendering needs no file or
                    // network access.
                    htmlHolder.append("<img class=\'content-image-whatsapp\' src=\'data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAB4AAAAeCAYAAAA7MK6iAAAABmJLR0QA/wD/AP+gvaeTAAAFv0lEQVRIie2WW4xeVRXHf2vtfS7ffHPpDLVYqPVCCzRIVLDQoCaCxhCaEmsTTSQ2GhHRaOMlMfqg0aho9MGQYjCiLyTw0JpaQbFjMMHY2BajLSGVwtgY6/qd9fPsgCrjAC/7gVB4vMDUa9tSLDpCUgmtBASyNmaj1xcoE/n9Vd4pIyCi3ZlUQWJ4o3hRsvObcTtRrapfC4dwr7t5dSY/m8WLaaxaNk5FSd0hA0Jd4uBJnyhYIgYM0jxIcj7ZH9HIZJrMIGsDP2IlYJdw6VS5cOxLlqUqd+TTSfl6pYZOl0yYNqgrRYa0OVlXiVo6RT1gX2xrR1Yr6fw6tT1tuxXc0eqFq1MXnhYc4KshU7W5ugKlkaQkrf+p4jkLa0s6WoGivL/XmOw7Xnh+oYWoHyZa8gn1q8cKnJzQZtTUGsBSMKCZtR9wiWbm5y7tKnXTW4RMv5Ef7pnCuQ8yrEhFTEC+W6fKQ+GjkNsWKU5X4o4Uh5KtSq6phYTUuJPzkp0I00Mck4g4rlfuHuc0k3v8EbYyhyR6xq4jwVzv5jiV5TSkHH/ZDWzQkK5aYMCIfFr6Axj1bTWh1AqNdlypqBXdNJoaGg5a8uqxl0kgOrNz8bgh7u5T5NlNSNr6iOPUNzxIBMDKYfD7jXrqyT4BkKzcrs0mQ+/x/JH70yqWy8WV1u0eNHzlsg0yUDrgIyDPa7NzbmwhA6Ew4YB6w7oD9mj7cdwyV/5dGZ7m59cK0DrPhjShMZqEWE5Ldq11/5mo4CStSZVh7MNqCTWXjqDXEZO3eKpJq6i34aqqO9R3GAj0X9e2RhHYh6z5/EZHqF3R1jKDj7J6Whs3pDmkg4KJTs8vqyfQAXd+eDdZ6M0p6dyZQRMjj2fHuE5eDrB9I3LmJ2HxC6bFoJs5Mfqr8ng44w6fqDcq3NB9mdUvmAmSDbIgZa+8Ta0cvNa2vHi7OBgkdnJCxy0ABemIXhrOPoZf7xEHiNbI8MyNQ5gJ1rqhmbIpq+XWFRd3kJ7G3ywEo0UNHaGbU1tcZlCTmRIAj53/XJF7MxcNhqBMqNvfLgQhkErlLgrpk7grK4N0UgTI/vy2yp/1mwhG7IewpeBc8/l2dbLgV9pajXCjQeXe6hPAQ7QjmXbnXPqtqftsNpZgu/PoORfc6+x44L+DIsFUxBHr+yz3E+uzMmwV45yOrwEJxtV/PLGNc5h9D3FgvOfG/8/e06vzpZB5s+P9QfK9y8g3Gq+tP/0lpNV2YKGuNpcbZh+d5xMxsBfqqrAhG0i/xmCyXf0qNIEgvdlyXW0EjP4+P19/K3+rNg8QDq+4FZ1/DPjm0erfjzyvrYAi1lW1Sx3W3a7kl9EVMrdjHpRZeXoWkq/UeqCjdS4pLwzZbbwtjfMaP2gT3dQKjWlAt+3w3/9N/A6KgbJr4EwOvWa3/lgVPBw7hDGf1j1vdT2vPuiuLuXqcG1yXnJe6z6uk5Jp8vX3pAKsr6p42CnbqTnD8HGdE8BDxk+WYXNfPEobIJtHpyHtZhqRYs6ZH3hvmAI3AqRgHnsTuhr2B24T85vfdZz1zQmfzS1BsVEPc8CP2N6I8z0r8YTP07qZSzfUkAgyDftA6dpUWoJYzH+TYxFrS2/cyllrdl03upj+0ww+K5Y4sptl2vZ7l0cqPAHPz6t9Ih2jgHg+8u+YHD0hpT8sj2S6PvQ/Fw3U3z4bt71wZKhBldrgYSS3k+QhSXUNzS3wgj4YAEk8GYvrX8cvVXzWdNwYSwC4PvzBZ0ZVIRo++VxsDR7b4NSeYzVGnZnqoCd1E1sOnHMp2aXEPpS3ZlEeS+ffzLXfYPcSbK/Z9DWbe6BI9pScnXp/uFEZ+kXzBp5wwtq2xiOjQUhcVeqsiS2Fzm1oBrbjCLNthPe5EzexJy3jSpmGCaxsZzAI/+JV5X8Yb1N70xP+kFr3tRTqGndjftNJMHH99vZmvnP5cbeOpXVyhfiiAT2QZxHy3bTm3kE6iaz95oTSs+nkD3vy5sMUWxoM5K7DYlTBn/vPvu8f+NM/X1+Ssz+gZt56u0Nnl8uydN4aYpIO7azRpwbtmXnDFq5VLtuoAvdU5X/bxcxJGkMLmmKm2Ut2pRlTyMxhJ3ftRmCRBQZ+9D3kX5fd+e1z9HafOS4g5aEs9bTz+7yq5DlMdi0KJ/pOgcOYi5yQ6jR1a/Fc0HEjKCTYY5yTpwo7sEbYhYF1xwfDg+AIk/k/Zs/RDdaNVKTi/YkFrUcKNpA9ztQx3vmr/ZcMF3kOSJ3I8HXkDaDZ+fGc2Y3s2OrcHbvV6XT7z0qUbwFbKZ1/oAVtAWJpHqSH+Gt3yBy+97w1Ba6LWkIXT2qCN9UrBOvGpA8fwBNXBQMtNkvLpmr4kQAxK6vt16E+f3gkWX5V7JpX7NS3fhJ3eDNDvNWBc6F4DdlyYFgWFKz7ZlGfzHaoq5V/yNYsnh2sXRqLsgCvH+Wsl4WzTvqzNhpXPqkEYqDAbAIbp4XD3i5xXC2SZSF4Q7g0/t1X4L4p5ncGf7Ltf2zp94M1xp/+3Z8rh9sMZ9xKcsd9QvqDn+c7xVFtXBrQ2RUbvUOnhWlrmjwFk5C3Ud7kGYqzVX0BsYiQnZ1Gd6X4Hq5BXm/zO1tcX3G9xP9V9OE0Ga0PUX7ZwZcX+k8qB0ybRZP8Lp3W5tL0l1zf2JMZ//+/bp+y4xPx6iXuNS8TDxv+lWbPcsmD9eu8UZpP4ngX13kX7yRqHyONNHzO7d+R3QnPFs4fn/A6T+tn/5u1k+P3U9qtLd88X4f+9T0Hu2l5mqa6ngp0d2wZp82ONnEOdbezMc9mD7RbzDjY2rKJv0VjMzFysyEZxQQbm34/FJyYyf9zqNrP+y9H5H/aS5yp+B6jv/QzHeuvhUUO7fjt5dbz+2mQ0YrFUMm/7c+v7ywNEjdR5UjF4h9AS/2ui/D+yT9x+uPyBwbd8Tu3PqWp8JfVhw//BfKWYyjR4S+7d3PWzynPR5l1XD+7Z5pXp/z3zTVcbPrz3CEFNCe43qz1r9z0EL7hxT5E8Tj6AoEtMjbLQ9R5rr6ZEY6F94PfWhyfRU4ZhT9f5jL6g2q6Zb5V5nV++r88YbsHUHbWnDjB+Rq96Y+c5L9B1nJW6N+n6+2+Bn+yPf+v9H/6Xi7d8NB7t5v8A+E/b7v9z/SXyyTDd/a9WkO5pHnxxU/vxE7Xd7n5Om7nUt/dWyv9jP8y7cZ+i97BWfK6P5XbF7pK/b9I8x1dT5W3Pw9Wm+e8Y1bZd9D//8V+uUz/yzgOv+n+NGw/mw+qY/M8WNPLBdK/M/tCGf7tmhU/dg2Cd6vBgTZ1s+9n+qa6+m4v9B+Gvx9LtCBZ2wRYfNlr75M5/jPuX+q8aCZZ2aIXz+A6NqMXYtG6d9o9h9wGdLw59NLJqYtB+pHqN2KJ1t67jeJ2Xwv7aCt2wYd8mD6wdA+bYdI+s8a1S+Ko5PzUd5FYvx1fpxvZtKc9S55O7R/9ncU4rLc8bPnB4VqXW1C2Jb8IK6sJ2m5bx5wQ2zuGdJjw4V0sUJ/0l3VGxKzv/9ydR8VSu+ZjLrFZ6j2k2gfD3PnB9lWWv2u5vOV7Sa8nvd3GPxf4D5qxx+5N/1ekNXvyNFxLZHG/a7pPY7V/dPvb/3qxGRf5A+K/WzjM/Q89vqhvndM/6zb8b/P0/9bRZS9xuyB2Xf+o2f5tVPU5s7Xj3BE7w9bBfvpvJ8p3nLgLU/BIXQ7/W79C+N8fdlVk+l9rJm1u/XyF/2fQZpRFYjKzVdFbPbVvD0G+B+K/ghOl4mj8e8gJ3eqS5JZt+ge4D/bhqPeTuFgHL3NX0W6y9tHPL58M7nWpO2NV/eX+KNvebCwnG+PXz3dHT8m9vHN/52U+f/sZf9LHj3ePf4aeXA+r9tdHBzrm95l5vYJcPt/5qV1p9NMmTg8Q8+8v8DcbDtAAAAAElFTkSuQmCC\'/>")
                    htmlHolder.append("       </div>")

                    htmlHolder.append("       <div class=\'content-desc-whatsapp\'>")
                    htmlHolder.append(storeData?.instagram ?: "")
                    htmlHolder.append("       </div>")

                    htmlHolder.append("</div>")
                }

                if((storeData?.whatsapp?.trim() ?: "") != ""){
                    htmlHolder.append("   <div class=\'content-contact-whatsapp\'>")
                    htmlHolder.append("<div class=\'div-image-whatsapp\'>")
                    htmlHolder.append("<img class=\'content-image-whatsapp\' style = 'padding-top: 1px !important;' src=\'data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAYxSURBVFhH7ZjpbxtVEMDbig/ch/iGkECI/wNoC4Vy9EgP2iJoKeUqVLQCQaGUD1CgEoIKKB+gAiQKCFQovURCaa00aZrL9vpIbO+uvU4cX/GRxEd8PmbWs8br3TjrtvApv2gkKzs7M35vZt48L1pggRa4XK6bLG7xEZvHt88pSr+AdIH8hZ853rff6hEftUrSraT+/8AYW2J1CxscgjQw4vWnA5FYLpGeZjPZHMvmZ2XJ5PIM/4fPRrxjKYfos1hd3i0mk+kaMvPfACuyxiH4JsbDsXx+tgCxGiNfKGKwebvgC3FuYSOZu3rgNtl5qdMbCGWKpRK5VVOullm8kGCx2UlWqurrFEtl5psIZ+28zzQwOno7mb8yrC7pbrvHF4glU2XyI1OoFNmFyX72kedztm5gO3ugZy27v2dNXdYObGMHPIeYKX6RzVbUqw3bX4XVDJqdwr3k5vKwezz3QK5FpjLZKtlmVfj7M3KObRjcoQqolawffI6dDp+VV1khm88zsB277CCHvd5bbLw3NA3Jr5AqTrFdtnd0gzAiO217WbKYImtKkL4Ju33sNnJrHLsgdcG2VsgW82fH2ZNDL+g6bkdw5SWwpSBvN+87T26NAW1ktTcQzJANeeWuRnCK4JanimmyzqBwQhmO93aQ+9aA/hJY9oBSrZhzr9reVjlY2beZ7Rv9mO2w7lH9vx3Zyb1Vz0n0BT6DhvqkxeVdNxaO1hOvK2pSGV7Zt0XebgSrs51iaZYzkbOyHQT7pM0jbqIw5ga6/qUcNeEitJKNg8+rjP4WPC0/UzgaOKZ63o7gVistKF8oMIcoDVMY+gwPB68fEf31MruYGNQYnSwk6WmNNOTn8t71Gj2jgn1SAY/Ofp6/mcLRYhn1PjgWjmVJnx3kv9QYxJxsZu/IAY2eUcFGr4Bnt9ktPEzhaIEceCOeTNcj0MuvUD5CT2tgNa7qf0ajZ1Q6Bp4lS4xNpqcYTkYUjhYYk35QGjOu1LLedRqDx4Kn5OcKu+3vanTaETwiS1TNOBE5BP9PFI4WCPAUdncEO76eQVzVfLmmgxzkv9DVa0dwwEBys7MMZ0oKR4tT9B/HWQ6ZhMlEzxjKYd93sg4yXZphW827dPWMCk5BCAXYSeFogePtCAwGsjKWv54xFNyWoRQn6yG4Atgy9PTmq/ClvR31hi1vsSgdpXC0cB7f67GGIml1vD126Sk2kQ+RJpNXoXmQOBHuZNlyVu6Vq/u3qp4pgimjEE+lq1a3+CaFo8Uyyt/nD0brZ/D77k91jSqCXyCQC5J2rbDw5Nlu2Q1p8C39twbuyM+B3zU2sJUpYIuzjvIPUThasFFDDtQ7ce/kgMZgs6zp38Y8MyK90RqctJvfx8NAAQ8JjuNuoHD0gRzoxosPggaNnLUrLm5kv06cVA2kenBpp+o93AHleoDHq0P091EYc8O5vI/7Q9H6aYIHeqPRVrJp6EU4q8/I41kz2OCfHn5FpX821k1PGZNCkRz4nn/kAt3FUM3+QrH2zSrVypwJPpdgg9/t2M+O+H+EvDsu5xmucqPOHsd7cs4ieEOEO0oAPi6hMFoDE421UCzKL2M/bL4QXalsGXpZtcrC2EQGL/nkvjV94+PXQcOuTzTN8+CVyuahl2CexMWqEU2kKjCsnib388O5hBWNA+t8raYdwW2dKk2TZTiFMjkG95Fx/AmF3M8PXNC/Ts/UWiHmCOZfB9x7P4Q7bmf0vJzsp8JdmkG2lWDx/B27UM85ZBpOLLzS2nj+TnJtDCiQsXKldpnDibpxOxrB9tADF/cP3J/JATQGtByKBFvIJ8JXrD9prrcShWgiWbHByplHfHeRW2OYXa47XNL4v9ctHSpV7cCK4EmBx12ikFKtVCNYrVgQTkE66XQ6byS3xoFK2hqOJ2rlS5TKZZacnmF4BGLxQDuIS8FIRmnmRkBd6HNZbCUWj7iS3LUPjjo4sOJEE4jE87WfziQBtv2Q2S0uM0nSteBvMTqB/Ol2Cv4UBg4X/Cq+g6MaBoOfceiAhi9/KdDtsbiFVfCusT43F2DsMN6JweD3ZpfwBP78QY90wZaEAwZMIK/Bl/sGvswfICfwfc7t3cO5xaWoQ+oLLKBl0aJ/AKQmlaxlNTmSAAAAAElFTkSuQmCC\'/>")
                    htmlHolder.append("       </div>")

                    htmlHolder.append("       <div class=\'content-desc-whatsapp\' style = 'padding-top: 6px !important;'>")
                    htmlHolder.append(storeData?.whatsapp ?: "")
                    htmlHolder.append("       </div>")

                    htmlHolder.append("</div>")
                }
            }
                      htmlHolder.append("</div>")

        htmlHolder.append("</div>")

        htmlHolder.append("<div style=\'float: left;\'>")

        var codeNumber = ""

        // Pending sales get a label without a number.
        if( saleOld?.status == StatusSaleEnum.PENDING ){
            codeNumber = getString(R.string.pdf_util_msg67)
        }else{
            // originalID is shown when it is set and non-zero. Otherwise the local id is shown.
            val saleNumber = if( saleOld?.originalID != null && saleOld.originalID != 0 ) {
                saleOld.originalID.toString()
            }else{
                "${saleOld?.id}"
            }
            codeNumber =  getString(R.string.pdf_util_msg68)
            // With no session store, showNumberSale defaults to 1, so the number is shown.
            val paramShowNumber = storeData?.showNumberSale ?: 1
            if( paramShowNumber == 1 ){
                codeNumber += " - ${saleNumber}"
            }
        }

        val logoStore: String = storeData?.logoFromStore ?: ""
        // Locale.ROOT keeps lowercasing independent of the device language, e.g. the Turkish
        // dotted and dotless i.
        val emailStore: String =   (storeData?.email ?: "").lowercase(Locale.ROOT)

        htmlHolder.append("<div class = \'content-name-logo\' >")
        htmlHolder.append("            <div class=\'content-logo-store\'>")
        htmlHolder.append("                 <img class=\'content-logo-image\' src=\' data:image/png;base64,${logoStore}\' />")
        htmlHolder.append("             </div>")
        htmlHolder.append("             <div class=\'content-loja-desc\'>")
        htmlHolder.append("                 <div class=\'content-loja-name\'>")
        // Unlike storeData above, this throws if there is no session store.
        htmlHolder.append(ParameterUtil.Session.store!!.name ?: "")
        htmlHolder.append("                 </div>")

        htmlHolder.append("                 <div class=\'content-email-sub-loja\'>")
        htmlHolder.append(emailStore)
        htmlHolder.append("                 </div>")
        htmlHolder.append("             </div>")

        htmlHolder.append("</div>")

        htmlHolder.append("</div>")
        htmlHolder.append("</div>")
        htmlHolder.append("<div class =\'header-title\' style='width: 100%;'>")
        htmlHolder.append("    <div class =\'content-loja-title\' style='text-align: right;width: 60%'><div style='padding-left: 1px'>")
        htmlHolder.append(codeNumber)

        var saleDate = DateUtil.formatDateShowTextField(saleOld?.date)
        htmlHolder.append("</div></div>")
        htmlHolder.append("    <div class =\'content-loja-title\' style='text-align: right;width: 40%'><div style='padding-right: 10px;padding-right: 3px'>")
        htmlHolder.append(saleDate)
        htmlHolder.append("</div></div>")
        htmlHolder.append("</div>")

        // With completeDataClient 1 the full client block comes from clientFullSaleReceiptNew,
        // which here requires storeData and saleOld to be non-null.
        if(storeData?.completeDataClient == 1){
            htmlHolder.append("<div class=\'content-header-details\'>" + clientFullSaleReceiptNew(storeData!!,saleOld!!,foundClient,payment) + "</div>")
        }else{
            // When no client is found, the msg19 text is printed as the name.
            var clientName = foundClient?.name ?: getString(R.string.pdf_util_msg19)
            // The document is prefixed only when present and documentInNewSalesReceipt is 1,
            // giving "document - name".
            if( (foundClient?.document ?: "") != "" && storeData?.documentInNewSalesReceipt == 1 ){
                clientName = (foundClient?.document ?: "") + " - " + clientName
            }
            htmlHolder.append("<div class=\'content-header-details\'>" +
                "    <div class=\'top-column-1\'>" +
                "        <div class=\'titleHeader\'>${getString(R.string.pdf_util_msg13)}</div>" +
                "        <div class=\'textHeaderTop\'>${clientName}</div>" +
                "    </div>" + "</div>")
        }

        // products list
        var showDiscountFields = false
        var haveDiscCol: String = getString(R.string.pdf_util_msg69)
        var havediscountSale = BigDecimal(0.0)

        // When hiddenDiscountFields is 1, the discount header label, every row's discount cell and
        // the footer discount are blanked if the item discounts sum to under one cent (0.01).
        // Otherwise they always show, zero included.
        if( storeData?.hiddenDiscountFields == 1){
            showDiscountFields = true
            for (element in salesProdList){
                // Every product line must have discountValue set here.
                havediscountSale = adMLSDefault(havediscountSale, BigDecimal(element.discountValue!!))
            }
            if( havediscountSale.toDouble() < (0.01) ){
                haveDiscCol = " "
            }
        }
        htmlHolder.append("<div class =\'header-products\'>")
        htmlHolder.append("    <div class =\'product-column-1\'>${getString(R.string.pdf_util_msg29)}</div>")
        htmlHolder.append("    <div class =\'product-column-2\'>${getString(R.string.pdf_util_msg30)}</div>")
        htmlHolder.append("    <div class =\'product-column-3\'>${getString(R.string.pdf_util_msg70)}</div>")
        htmlHolder.append("    <div class =\'product-column-4\'>$haveDiscCol</div>")
        htmlHolder.append("    <div class =\'product-column-5\'>${getString(R.string.pdf_util_msg32)}</div>")
        htmlHolder.append("</div>")

        var productValuesTotal = BigDecimal(0.0)
        var productValuesTotalDisc = BigDecimal(0.0)
        var amountElement = 0
        // Negative when the sale has more than 14 products. The countdown below leaves negative
        // values untouched, and that is what caps prodSize at 14.
        var missingProductsNumber = 14 - salesProdList.size

        var totalTaxON = BigDecimal(0)

            for (element in salesProdList)
            {
                // Tax is summed per product line and rounded after each addition. A null taxValue
                // counts as zero.
                totalTaxON = roundDefault(adMLSDefault(totalTaxON, BigDecimal( element.taxValue ?: 0.0 )  ))
                amountElement += element.amount!!

                val foundFullElement = Product.find(element.product.id)

                val typeProduct: TypeProduct? = TypeProduct().findBy(foundFullElement!!.type!!.id ) as? TypeProduct

                var extraDescription = ""

                // Category values are listed only for product types with withValueCateg set to 1.
                if( typeProduct!!.withValueCateg == 1){
                    val categValues = SalesProductCategory.findByProductSale(element.id);
                    var catCount = 1
                    // Entries are joined with " , ", and the msg62 text goes before the last one.
                    // The first entry written gets no leading separator. In the multi-value case
                    // catCount advances for every value, even one skipped for a missing
                    // description or amount, so the last-entry test follows list position. Example
                    // with A(2), B(1), C(4): "A -> <msg30>:2 , B -> <msg30>:1 <msg62> C ->
                    // <msg30>:4".
                    categValues.forEach { categObj ->
                        val categVal: CategoryValue? = CategoryValue.findByID(categObj.categoryValue!!.id)
                        if(extraDescription != "")
                        {
                            if(catCount == categValues.size)
                            {
                                extraDescription +=  " " + getString(R.string.pdf_util_msg62) + " "
                            }
                            else{
                                extraDescription += " , "
                            }
                        }
                        // A single category value is printed by its description alone. When there
                        // are several, each also shows its amount.
                        if (categValues.size == 1) {
                            if (categVal?.desc != null &&  categObj.amount != null) {
                                extraDescription += categVal.desc
                            }
                        } else {
                            if (categVal?.desc != null && categObj.amount != null ) {
                                extraDescription += categVal.desc + " -> " +  getString(R.string.pdf_util_msg30) + ":" + categObj.amount
                            }
                            catCount++
                        }

                    }
                }


                if(extraDescription != ""){
                    // Wrapped in parentheses with spaces and appended to "code - description".
                    extraDescription = " ( ${extraDescription} ) "
                }

                    // totalValue is the line total after its discount. Adding discountValue back
                    // gives the gross value, and the unit price is gross over amount. Example:
                    // totalValue 90, discount 10 and amount 4 give 100 gross and a unit price of
                    // 25.
                    val productTotalDisc = roundDefault(BigDecimal(element.totalValue!!))
                    val productTotal = adMLSDefault(productTotalDisc, BigDecimal(element.discountValue ?: 0.0))
                    val productUnit = roundDefault(divMLSDefault(productTotal, element.amount!!.toBigDecimal()))

                val productDescHtml = foundFullElement!!.code!! + " - " + foundFullElement!!.description!! + extraDescription

                var discountDesc = FormatterUtil.formaterToMoneyWithSign(element.discountValue!!)

                if(showDiscountFields){
                    // Tests the sale-wide item-discount sum, so either every row shows its
                    // discount or none does.
                    if( havediscountSale.toDouble() < (0.01) ){
                        discountDesc = " "
                    }
                }

                // Get base 64 image
                val imageObject: Photo? = Photo.findByProduct(foundFullElement.id)
                var bitMapImage: Bitmap? = ImageUtil.string64ToImage(imageObject?.base64)
                bitMapImage = ImageUtil.resizeImage(bitMapImage, 85F)

                htmlHolder.append("   <div class =\'details-products\'>")

                // With photos, the 48% description column is split into 19% image and 29% text, so
                // rows still line up with the header, which always uses the single 48% column. The
                // header columns sum to 48+11+13+13+15 = 100%.
                if(showImage){
                    htmlHolder.append("          <div class =\'product-column-1-1\'>" +
                            "<img class='img-product' src='data:image/webp;base64," + ImageUtil.imageToString64(bitMapImage) +"'>" +
                            " </div>")
                    htmlHolder.append("          <div class =\'product-column-1-2\'>$productDescHtml</div>")
                }else{
                    htmlHolder.append("          <div class =\'product-column-1\'>$productDescHtml</div>")
                }

                htmlHolder.append("           <div class =\'product-column-2 \'>${element.amount}</div>")
                htmlHolder.append("           <div class =\'product-column-3 \'>${FormatterUtil.formaterToMoneyWithSign(productUnit.toDouble())}</div>")
                htmlHolder.append("           <div class =\'product-column-4 \'>${discountDesc}</div>")
                htmlHolder.append("           <div class =\'product-column-5\'>${FormatterUtil.formaterToMoneyWithSign(element.totalValue!!)}</div>")
                htmlHolder.append("    </div>")


                // productValuesTotal accumulates the item discounts and productValuesTotalDisc the
                // net line totals. They fill the footer's discount and total cells.
                productValuesTotal = adMLSDefault(productValuesTotal, BigDecimal(element.discountValue!!))
                productValuesTotalDisc = adMLSDefault(productValuesTotalDisc, BigDecimal(element.totalValue!!))
            }

             // No filler rows are rendered; the counter only runs down to zero
             if(missingProductsNumber > 0){
                 while (missingProductsNumber > 0){
                     missingProductsNumber--
                 }
             }

        // Footer row: total quantity, an empty unit-price cell, the item-discount sum (blanked
        // under the same rule as the header) and the net total.
        htmlHolder.append("   <div class =\'details-products\' style = \'border-bottom-width: 0px !important;\'>")
        htmlHolder.append("          <div class =\'product-column-1\' style = \'font-size: 14px; !important;\'><span style='position: relative;float: right;'>${getString(R.string.pdf_util_msg71)}</span></div>")
        htmlHolder.append("           <div class =\'product-column-2 \' style = \'padding-top: 2px !important;\'>${amountElement}</div>")
        htmlHolder.append("           <div class =\'product-column-3 \' style = \'padding-top: 2px !important;\'>&nbsp;</div>")
        htmlHolder.append("           <div class =\'product-column-4 \' style = \'padding-top: 2px !important;\'>${if(showDiscountFields && productValuesTotal.toDouble() < (0.01) ) " " else FormatterUtil.formaterToMoneyWithSign(productValuesTotal.toDouble()) }</div>")
        htmlHolder.append("           <div class =\'product-column-5\' style = \'padding-top: 2px !important;\'>${FormatterUtil.formaterToMoneyWithSign(productValuesTotalDisc.toDouble())}</div>")
        htmlHolder.append("    </div>")

        // Totals

        var totalDiscount = BigDecimal(0.0)
        var extraDiscountField = getString(R.string.pdf_util_msg35)

        // Total discount is the sale-level discount plus the item discounts. For example, 5.00 on
        // the sale and 10.00 across items gives 15.00.
        totalDiscount = adMLSDefault(BigDecimal(saleOld!!.discountValue!!), BigDecimal(productValuesTotal.toDouble()))
        var totalDiscountString = FormatterUtil.formaterToMoneyWithSign(totalDiscount.toDouble())

        // Here blanking follows the combined discount, so a sale-level discount keeps this cell
        // visible even when the items carry none.
        if(showDiscountFields){
            if( totalDiscount.toDouble() < (0.01) ){
                extraDiscountField = " "
                totalDiscountString = " "
            }
        }

        var taxFieldName = ""
        var haveTax = ""
        // The tax column needs tax automation on, tax shown on the receipt, and a positive summed
        // tax. The same test guards the title cell, the value cell and both spacer cells below.
        // They must change together, or the rows stop lining up.
        if(
            storeData?.isTaxAutomation == 1 &&
            storeData?.taxShowReceipt == 1 &&
            totalTaxON.toDouble() > 0
        ){
            taxFieldName = getString(R.string.pdf_util_msg72)
            haveTax = FormatterUtil.formaterToMoneyWithSign(totalTaxON.toDouble())
        }

        htmlHolder.append("<div class=\'content-totals-details-1\'>")

        htmlHolder.append("      <div class=\'totals-desc-total\'>")
        htmlHolder.append("          <div class=\'titleHeaderTotals\'><span style =\'position: relative;float: right;\'> $extraDiscountField</span></div>")
        htmlHolder.append("      </div>")

        if( storeData?.isTaxAutomation == 1 &&
            storeData?.taxShowReceipt == 1 && totalTaxON.toDouble() > 0)
        {
            htmlHolder.append("      <div class=\'totals-additions\'>")
            htmlHolder.append("          <div class=\'titleHeaderTotals\'><span style =\'position: relative;float: right;\'> $taxFieldName</span></div>")
            htmlHolder.append("       </div>")
        }

        var mainAddDesc = " "

        // The store's own label for the addition column is used when non-blank. Otherwise the
        // msg36 text is used.
        mainAddDesc =  if( ParameterUtil.Session.store?.nameAdditionSalesReceipt != null )
        {
            if( ParameterUtil.Session.store?.nameAdditionSalesReceipt?.trim() != "" )
            {
                ParameterUtil.Session.store?.nameAdditionSalesReceipt!!
            }
            else{
                getString(R.string.pdf_util_msg36
                )
            }
        }
        else{
            getString(R.string.pdf_util_msg36)
        }

        htmlHolder.append("      <div class=\'totals-additions\'>")
        htmlHolder.append("          <div class=\'titleHeaderTotals\'><span style =\'position: relative;float: right;\'> ${mainAddDesc}</span></div>")
        htmlHolder.append("       </div>")

        // With TaxOptionsEnum.T1 the displayed addition leaves out the summed product tax. For
        // example, addition 12.00 and tax 2.00 prints 10.00. The subtraction depends only on
        // taxType, not on whether the tax column is displayed.
        var taxFieldValue = if( saleOld!!.taxType == TaxOptionsEnum.T1 ) roundDefault(subMLSDefault(BigDecimal(saleOld?.addition ?: 0.0), totalTaxON))  else BigDecimal(saleOld?.addition ?: 0.0)

        htmlHolder.append("      <div class=\'totals-final\'>")
        htmlHolder.append("          <div class=\'titleHeaderTotals\' ><span style =\'position: relative;float: right;\'> ${getString(R.string.pdf_util_msg73)}</span></div>")
        htmlHolder.append("      </div>")
        htmlHolder.append("  </div>")


        htmlHolder.append("<div class=\'content-totals-details-1\' style=\'padding-top: 2px;\'>")

        htmlHolder.append("      <div class=\'totals-desc-total\'>")
        htmlHolder.append("          <div class=\'textHeaderTotals\'><span style =\'position: relative;float: right;\'> $totalDiscountString</span></div>")
        htmlHolder.append("      </div>")

        if( storeData?.isTaxAutomation == 1 &&
            storeData?.taxShowReceipt == 1 && totalTaxON.toDouble() > 0)
        {
            htmlHolder.append("      <div class=\'totals-additions\'>")
            htmlHolder.append("          <div class=\'textHeaderTotals\'><span style =\'position: relative;float: right;\'> $haveTax</span></div>")
            htmlHolder.append("       </div>")
        }

        htmlHolder.append("      <div class=\'totals-additions\'>")
        htmlHolder.append("          <div class=\'textHeaderTotals\'><span style =\'position: relative;float: right;\'>" + FormatterUtil.formaterToMoneyWithSign(taxFieldValue.toDouble()) + "</span></div>")
        htmlHolder.append("       </div>")

        htmlHolder.append("      <div class=\'totals-final\'>")
        htmlHolder.append("          <div class=\'textHeaderTotals\' ><span style =\'position: relative;float: right;\'>${FormatterUtil.formaterToMoneyWithSign(saleOld?.total!!)}</span></div>")
        htmlHolder.append("      </div>")

        htmlHolder.append("  </div>")

        htmlHolder.append("     <div class=\'content-totals-details-2\' >")
        htmlHolder.append("      <div class=\'totals-hidden\'>")
        htmlHolder.append("     </div>")
        htmlHolder.append("      <div class=\'totals-hidden\'>")
        htmlHolder.append("     </div>")

        // Without the tax column both totals rows span 100%. With it, each row totals 125% and
        // flex scales them down alike. Paid and outstanding then sit at 60–80% and 80–100%, under
        // the addition and final columns.
        if( storeData?.isTaxAutomation == 1 &&
            storeData?.taxShowReceipt == 1 && totalTaxON.toDouble() > 0)
        {
            htmlHolder.append("      <div class=\'totals-hidden\'>")
            htmlHolder.append("     </div>")
        }

        htmlHolder.append("      <div class=\'totals-paid\'>")
        htmlHolder.append("          <div class=\'titleHeaderTotals\'>${getString(R.string.pdf_util_msg74)}</div>")
        htmlHolder.append("      </div>")
        htmlHolder.append("      <div class=\'totals-paid\'>")
        htmlHolder.append("          <div class=\'titleHeaderTotals\'>${getString(R.string.pdf_util_msg75)}</div>")
        htmlHolder.append("      </div>")
        htmlHolder.append("   </div>")

        htmlHolder.append("     <div class=\'content-totals-details-2\' style=\'padding-top: 2px;\'>")
        htmlHolder.append("      <div class=\'totals-hidden\'>")
        htmlHolder.append("     </div>")
        htmlHolder.append("      <div class=\'totals-hidden\'>")
        htmlHolder.append("     </div>")

        if( storeData?.isTaxAutomation == 1 &&
            storeData?.taxShowReceipt == 1 && totalTaxON.toDouble() > 0)
        {
            htmlHolder.append("      <div class=\'totals-hidden\'>")
            htmlHolder.append("     </div>")
        }

        htmlHolder.append("      <div class=\'totals-paid\'>")
        htmlHolder.append("          <div class=\'textHeaderTotals\'>${FormatterUtil.formaterToMoneyWithSign(saleOld?.payNow!!)}</div>")
        htmlHolder.append("      </div>")
        var notPaidValue: BigDecimal = BigDecimal(0)
        // Outstanding is total minus payNow, rounded. For example, total 100.00 and payNow 40.00
        // show 60.00. It stays zero when the two doubles are equal and turns negative when payNow
        // exceeds total.
        if(
            ( (saleOld?.payNow ?: 0.0 ) != (saleOld?.total ?: 0.0) )
        ){
            notPaidValue = roundDefault(subMLSDefault( BigDecimal(saleOld?.total ?: 0.0), BigDecimal(saleOld?.payNow ?: 0.0)))
        }
        htmlHolder.append("      <div class=\'totals-paid\'>")
        htmlHolder.append("          <div class=\'textHeaderTotals\'>${FormatterUtil.formaterToMoneyWithSign(notPaidValue.toDouble())}</div>")
        htmlHolder.append("      </div>")
        htmlHolder.append("   </div>")

        // Installments
        if(listInstallments.size > 0){
            htmlHolder.append("<div class=\'title-Installments\'>${getString(R.string.pdf_util_msg76)}")
            htmlHolder.append("</div>")

            // The simple form prints the count times the first installment's original value, e.g.
            // "3 X <value>", so only the first installment's value appears.
            if( storeData?.simpleInstallment == 1){
                htmlHolder.append("<div style=\'font-weight: bold;font-size: 12px;padding-bottom: 20px !important;\'>"
                        + listInstallments.size + " X " + FormatterUtil.formaterToMoneyWithSign(listInstallments[0].originalValue!!) + "</div>")
            }else {
                htmlHolder.append("<div class=\'content-header-installments\'>")
                htmlHolder.append("       <div class =\'header-installments\'>")
                htmlHolder.append("           <div class =\'installments-column-1\'>${getString(R.string.pdf_util_msg77)}</div>")
                htmlHolder.append("           <div class =\'installments-column-2\'>${getString(R.string.pdf_util_msg78)}</div>")
                htmlHolder.append("           <div class =\'installments-column-3\'>${getString(R.string.pdf_util_msg79)}</div>")
                htmlHolder.append("       </div>")

                // With more than one installment a second header block sits beside the first,
                // matching the two-column layout.
                if (listInstallments.size > 1) {
                    htmlHolder.append("       <div class =\'header-installments-hidden\'> </div>")
                    htmlHolder.append("     <div class =\'header-installments\'>")
                    htmlHolder.append("           <div class =\'installments-column-1\'>${getString(R.string.pdf_util_msg77)}</div>")
                    htmlHolder.append("           <div class =\'installments-column-2\'>${getString(R.string.pdf_util_msg78)}</div>")
                    htmlHolder.append("           <div class =\'installments-column-3\'>${getString(R.string.pdf_util_msg79)}</div>")
                    htmlHolder.append("      </div>")
                }

                htmlHolder.append(" </div>")
                // A single installment shows valuePerInstallment even when it is paid and prints
                // null values as 0. The two-per-row layout below shows 0 for paid installments and
                // requires the values to be set.
                if (listInstallments.size == 1) {
                    htmlHolder.append("<div class=\'content-header-installments\'>")
                        htmlHolder.append("    <div class =\'details-installments\'>")
                        htmlHolder.append("        <div class =\'installments-column-1\'>${1}</div>")
                        var paramDateInstallment = DateUtil.formatDateShowTextField(listInstallments[0].date)
                        htmlHolder.append("        <div class =\'installments-column-2\'>${paramDateInstallment}</div>")
                        if (storeData?.installmentTypeValue == 0 || storeData?.installmentTypeValue == null) {
                            htmlHolder.append("        <div class =\'installments-column-3\'>${FormatterUtil.formaterToMoneyWithSign(listInstallments[0].originalValue ?: 0.0)}</div>")
                        } else {
                            htmlHolder.append("        <div class =\'installments-column-3\'>${FormatterUtil.formaterToMoneyWithSign(listInstallments[0].valuePerInstallment ?: 0.0)}</div>")
                        }
                        htmlHolder.append("    </div>")
                    htmlHolder.append("</div>")
                } else {
                    var number: Int = 1
                    var splitNumber = false
                    // Installments are laid out two per row. splitNumber is false when a new row
                    // must be opened. The odd-numbered installment opens the row container and
                    // adds a spacer cell, and the even-numbered one fills the second slot and
                    // closes the container. Example with 5 installments: rows (1, 2), (3, 4) and
                    // (5, empty).
                    listInstallments.forEach { element: Payment ->

                        if (!(splitNumber)) {
                            splitNumber = true
                            htmlHolder.append("<div class=\'content-header-installments\'>")
                            htmlHolder.append("    <div class =\'details-installments\'>")
                            htmlHolder.append("        <div class =\'installments-column-1\'>${number}</div>")

                            htmlHolder.append("        <div class =\'installments-column-2\'>${DateUtil.formatDateShowTextField(element.date)}</div>")

                            if (storeData?.installmentTypeValue == 0 || storeData?.installmentTypeValue == null) {
                                htmlHolder.append("        <div class =\'installments-column-3\'>${FormatterUtil.formaterToMoneyWithSign(element.originalValue!!)}</div>")
                            } else {
                                htmlHolder.append(
                                    " <div class =\'installments-column-3\'>${FormatterUtil.formaterToMoneyWithSign(
                                        (if (element.paid == 1) 0.0 else element.valuePerInstallment!!
                                                ))
                                    }</div>"
                                )
                            }

                            htmlHolder.append("    </div>")
                            htmlHolder.append(" <div class =\'header-installments-hidden\'></div>")
                        } else {
                            splitNumber = false
                            htmlHolder.append("<div class =\'details-installments\'>")
                            htmlHolder.append("        <div class =\'installments-column-1\'>${number}</div>")
                            htmlHolder.append("        <div class =\'installments-column-2\'>${DateUtil.formatDateShowTextField(element.date)}</div>")

                            if (storeData?.installmentTypeValue == 0 || storeData?.installmentTypeValue == null) {
                                htmlHolder.append("        <div class =\'installments-column-3\'>${FormatterUtil.formaterToMoneyWithSign(element.originalValue!!)}</div>")
                            } else {
                                htmlHolder.append("        <div class =\'installments-column-3\'>${FormatterUtil.formaterToMoneyWithSign(
                                        (if (element.paid == 1) 0.0 else element.valuePerInstallment!!))}</div>")
                            }
                            htmlHolder.append("    </div>")

                            // Closes the content-header-installments container opened by the
                            // previous installment.
                            htmlHolder.append("    </div>")
                        }
                        number++
                    }

                    // An odd installment count leaves the last row open, so an empty cell fills
                    // the second slot and the container is closed.
                    if (splitNumber) {
                        htmlHolder.append("<div class=\'details-installments\' style=\'border-style:none\'></div>")
                        htmlHolder.append("</div>")
                    }
                }
            }
            }

            // Payments
            val saleID: Int = saleOld?.id ?: 0
            // Payments are listed only when there is at least one and the first has a positive
            // value. A payment with an unknown type prints the msg81 text.
            val saleList: List<PaymentSale> = PaymentGroupSale.listBySaleReturnPaymentSale ( saleID )
            if( (saleList.size > 0 ) && ( saleList[0].value ?: 0.0 ) > 0){
                htmlHolder.append("<div class=\'title-obs\'>${getString(R.string.pdf_util_msg80)}")
                htmlHolder.append("</div>")
                saleList.forEach { paymentS ->
                    val typePayment: TypePayment? = TypePayment().findBy(paymentS.payment?.id ?: 0 ) as? TypePayment
                    htmlHolder.append(
                        "<div class='text-pay'>${typePayment?.desc 
                            ?: getString(R.string.pdf_util_msg81)
                        } - > ${FormatterUtil.formaterToMoneyWithSign(paymentS.value ?: 0.0)}<br/>"
                    )
                }
                htmlHolder.append("</div>")
            }

        // OBS
        if( haveObsBlock ){
            htmlHolder.append("<div class=\'title-obs\'>${getString(R.string.pdf_util_msg82)}")
            htmlHolder.append("        </div>")
            // Notes are trimmed, and each "<enter>" marker becomes a line break.
            htmlHolder.append("        <div class=\'text-obs\'>${saleOld?.notes!!.trim().replace("<enter>","<br/>")}")
            htmlHolder.append("        </div>")
        }

        // Convert to output

        htmlHolder.append("</body>")
        htmlHolder.append("</html>")

        var  docHTMLParm :String = htmlHolder.toString()
        // Every '#' in the finished document is removed, user text included, so a '#' in a store
        // name, product description or note never reaches the receipt. The styles above depend on
        // this: they use named colours and class selectors only, and a hex colour or id selector
        // added there would be cut apart. Base64 data URIs contain no '#', so the inlined images
        // survive.
        docHTMLParm = docHTMLParm.replace(("#"), (""))

        // prodSize ends up as the product count capped at 14. With 5 products
        // missingProductsNumber was 9 and has been counted down to 0, giving 5; with 20 products
        // it stayed at -6, giving 20 - 6 = 14.
        return ReturnObjectPDFS(htmlTxt = docHTMLParm, prodSize = ( salesProdList.size + missingProductsNumber ))

    }
}
