package com.galrerio.util

import android.print.PdfConverterCallBack
import com.galrerio.R
import com.galrerio.extension.adMLSDefault
import com.galrerio.extension.divMLSDefault
import com.galrerio.extension.subMLSDefault
import com.galrerio.model.CategoryValue
import com.galrerio.model.Client
import com.galrerio.model.Payment
import com.galrerio.model.Product
import com.galrerio.model.Sales
import com.galrerio.model.SalesProduct
import com.galrerio.model.SalesProductCategory
import com.galrerio.model.TypePayment
import com.galrerio.model.TypeProduct
import com.galrerio.util.application.App
import java.math.BigDecimal
import java.util.Date

class PDFUtil : PdfConverterCallBack {
    // Builds the HTML document for a client's debts report: the store header, the open
    // sales with their products and installments, and the summary totals.
    fun generateHtmlDebtsClient(idClient: Int): String {
        // store may be null for every field read below except the name at 493.
        val store = ParameterUtil.Session.store
        // A client that is not found shows an empty name in the summary.
        val client = Client.findByID(idClient)

        // Styles are inlined in the page. .title-obs and .div-filters are each declared twice, and
        // the later block wins where properties overlap. For .div-filters the result is
        // padding-top 10px and width 100%, while margin-top 5px from the first block still
        // applies.
        var content = "<html>" +
                "<head> <style>" +
                "*{" +
                "margin: 0; padding: 0 ;" +
                "}" +
                "body{" +
                "margin: 0 auto;" +
                "width: 90vw;" +
                "}" +
                ".logo{" +
                "padding-top: 8px;" +
                "float: left;" +
                "height:29.27px;" +
                "width:156.48px; " +
                "}" +
                ".logoLoja{" +
                "float: left;" +
                "height: 35px;" +
                "width: 35px; " +
                "}" +
                ".nmLoja{" +
                "float: right;" +
                "padding-top: 15px;" +
                "font-size: 25px;" +
                "padding-left: 10px;" +
                "}" +
                ".contetn-header > h2{" +
                "position: relative; " +
                "top: 6px; " +
                "float: right; " +
                "font-size: 1.5em ;" +
                "}" +
                ".contetn-header > h3{" +
                "position: relative; " +
                "top: 10px; " +
                "left: 10px; " +
                "float: left; " +
                "font-size: 1.5em;" +
                "}" +
                ".contetn-header{" +
                "margin-top: 10px; " +
                "min-height: 3.5em;" +
                "}" +
                ".content-header-details{" +
                "padding-left:5px;" +
                "padding-top:10px;" +
                "padding-bottom:10px; " +
                "display: flex;" +
                "}" +
                ".titleHeader{" +
                "font-weight: bold;" +
                "color:gray; " +
                "font-size: 16px; " +
                "padding-bottom: 4px; " +
                "text-align: start !important;" +
                "}" +
                ".titleHeaderleft{" +
                "color:darkgray; " +
                "font-size: 12px; " +
                "padding-bottom: 4px; " +
                "text-align: end !important;" +
                "}" +
                ".textHeaderleft{" +
                "color:dimgray; " +
                "font-size: 16px; " +
                "text-align: start !important;" +
                "}" +
                ".textHeader{" +
                "color:dimgray; " +
                "font-size: 16px; " +
                "text-align: start !important;" +
                "}" +
                ".textHeaderTop{" +
                "font-weight: bold;" +
                "color:black; " +
                "font-size: 16px; " +
                "text-align: start !important;" +
                "}" +
                ".top-column-1{" +
                "width: 25%;" +
                "}" +
                ".top-column-2{" +
                "width: 30%;" +
                "}" +
                ".top-column-3{" +
                "width: 45%;" +
                "}" +
                ".content-products{" +

                "}" +
                ".header-products{" +
                "background-color: ghostwhite; " +
                "font-size: 15px; " +
                "font-weight: bold; " +
                "color: dimgray; " +
                "padding-top: 6px;" +
                "margin-top: 0px; " +
                "padding-bottom: 6px; " +
                "padding-left: 4px; " +
                "padding-right: 10px; " +
                "display: flex; " +
                "border-style: solid; " +
                "border-width: 0.5px; " +
                "border-color:gray; " +
                "border-left-width: 0px; " +
                "border-right-width: 0px;" +
                "}" +
                ".product-column-1{" +
                "width: 48%;" +
                "}" +
                ".product-column-2{" +
                "text-align: end; " +
                "width: 11%;" +
                "}" +
                ".product-column-3{" +
                "text-align: end; " +
                "width: 13%;" +
                "}" +
                ".product-column-4{" +
                "text-align: end; " +
                "width: 13%;" +
                "}" +
                ".product-column-5{" +
                "text-align: end; " +
                "width: 15%;" +
                "}" +
                ".details-products{" +
                "font-size: 12px; " +
                "font-weight: bold; " +
                "color: dimgray; " +
                "padding-top: 6px; " +
                "padding-bottom: 6px; " +
                "padding-left: 4px; " +
                "padding-right: 10px; " +
                "display: flex; " +
                "border-style: solid; " +
                "border-width: 0.5px; " +
                "border-color:gray; " +
                "border-left-width: 0px; " +
                "border-right-width: 0px; " +
                "border-top-width: 0px;" +
                "}" +
                ".product-border-left{" +
                "border-color:gray !important; " +
                "border-left-width: 0.3px !important;" +
                "}" +
                ".product-border-right{" +
                "border-color:gray !important; " +
                "border-right-width: 0.3px !important;" +
                "}" +
                ".content-totals-details-1{" +
                "display: flex; " +
                "padding-top: 20px;  " +
                "padding-right: 10px;" +
                "}" +
                ".content-totals-details-2{" +
                "display: flex; " +
                "padding-top: 10px;  " +
                "padding-right: 10px;" +
                "}" +
                ".totals-desc-item{" +
                "width: 50%;" +
                "}" +
                ".totals-desc-total{" +
                "width: 50%;" +
                "}" +
                ".totals-additions{" +
                "width: 25%;" +
                "}" +
                ".totals-itens{" +
                "width: 50%;" +
                "}" +
                ".totals-final{" +
                "width: 25%;" +
                "}" +
                ".totals-paid{" +
                "width: 25%;" +
                "}" +
                ".totals-hidden{" +
                "width: 25%;" +
                "}" +
                ".content-header-installments{" +
                "display: flex;" +
                "}" +
                ".header-installments{" +
                "background-color: ghostwhite; " +
                "font-size: 15px; " +
                "font-weight: bold; " +
                "color: dimgray; " +
                "padding-top: 6px; " +
                "padding-bottom: 6px; " +
                "padding-left: 4px; " +
                "padding-right: 10px; " +
                "display: flex; " +
                "border-style: solid; " +
                "border-width: 0.5px; " +
                "border-color:gray; " +
                "border-left-width: 0px; " +
                "border-right-width: 0px; " +
                "width: 40%;" +
                "}" +
                ".header-installments-hidden{" +
                "width: 20%;" +
                "}" +
                ".installments-column-1{" +
                "width: 30%;" +
                "}" +
                ".installments-column-2{" +
                "text-align: end; " +
                "width: 35%;" +
                "}" +
                ".installments-column-3{" +
                "text-align: end; " +
                "width: 35%;" +
                "}" +
                ".details-installments{" +
                "font-size: 12px; " +
                "font-weight: bold; " +
                "color: dimgray; " +
                "padding-top: 6px; " +
                "padding-bottom: 6px; " +
                "padding-left: 4px; " +
                "padding-right: 10px; " +
                "display: flex; " +
                "border-style: solid; " +
                "border-width: 0.5px; " +
                "border-color:gray; " +
                "border-left-width: 0px; " +
                "border-right-width: 0px; " +
                "border-top-width: 0px; " +
                "width: 40%;" +
                "}" +
                ".title-products{" +
                "margin-top: 30px; " +
                "font-size: 20px;" +
                "}" +
                ".title-hidden-totals{" +
                "width: 25%;" +
                "}" +
                ".content-title-totals{" +
                "display: flex;" +
                "}" +
                ".title-totals{" +
                "border-style: solid; " +
                "border-bottom-width: 0.5px; " +
                "border-left-width: 0px; " +
                "border-right-width: 0px; " +
                "border-top-width: 0px; " +
                "margin-top: 30px; " +
                "font-size: 20px; " +
                "width: 75%;" +
                "}" +
                ".title-Installments{" +
                "font-weight: bold;" +
                "color:dimgray;" +
                "border-style: solid; " +
                "border-bottom-width: 0.5px; " +
                "border-left-width: 0px; " +
                "border-right-width: 0px; " +
                "border-top-width: 0px; " +
                "margin-top: 30px; " +
                "font-size: 12px; " +
                "margin-bottom: 10px;" +
                "}" +
                ".title-obs{" +
                "font-weight: bold;" +
                "color:dimgray;" +
                "border-style: solid; " +
                "border-bottom-width: 0.5px; " +
                "border-left-width: 0px; " +
                "border-right-width: 0px; " +
                "border-top-width: 0px; " +
                "margin-top: 30px; " +
                "font-size: 14px; " +
                "margin-bottom:  10px;" +
                "}" +
                ".content-contact{" +
                "padding-top:1px;" +
                "float:right;" +
                "width:500px;" +
                "display:flex;" +
                "flex-direction:column;" +
                "align-items:flex-end;" +
                "position:absolute;" +
                "right:95px;" +
                "}" +
                ".content-contact-whatsapp{" +
                "font-size:14px;" +
                "display:inline-flex;" +
                "float:right" +
                "}" +
                ".content-contact-email{" +
                "font-size:14px;" +
                "display:inline-flex;" +
                "float:right" +
                "}" +
                ".content-image-whatsapp{" +
                "padding-top:4px;" +
                "height:23px;" +
                "width:23px;" +
                "padding-right:3px" +
                "}" +
                ".content-image-email{" +
                "height:22px;" +
                "width:22px;" +
                "padding-right:3px;" +
                "padding-top:4px" +
                "}" +
                ".content-desc-whatsapp{" +
                "padding-top:5px" +
                "}" +
                ".content-desc-email{" +
                "padding-top:6px" +
                "}" +
                ".div-image-whatsapp{" +
                "" +
                "}" +
                ".div-image-email{" +
                "" +
                "} " +
                ".content-name-logo{" +
                "display: inline-flex; " +
                "width: 100%; " +
                "}" +
                ".content-logo-image{" +
                "height: 40px;" +
                "width: 40px;" +
                "padding-top:2px" +
                "}" +
                ".content-loja-title{" +
                "padding-top:6px;" +
                "font-size:18px" +
                "}" +
                ".content-loja-name{" +
                "padding-top: 7px;" +
                "font-size: 14px;" +
                "font-weight: bold;" +
                "}" +
                ".content-logo{" +
                "float:left" +
                "}" +
                ".content-loja-desc{" +
                "padding-left: 10px;" +
                "}" +
                ".titleHeaderTotals{" +
                "font-weight: bold;" +
                "color:gray; " +
                "font-size: 16px;  " +
                "}" +
                ".textHeaderTotals{" +
                "font-weight: bold;" +
                "color:black; " +
                "font-size: 16px;" +
                "}" +
                ".title-obs{" +
                "font-weight: bold;" +
                "color:dimgray;" +
                "border-style: solid;" +
                "border-bottom-width: 0.5px;" +
                "border-left-width: 0px;" +
                "border-right-width: 0px;" +
                "border-top-width: 0px;" +
                "margin-top: 30px;" +
                "font-size: 14px;" +
                "margin-bottom: 10px;" +
                "}" +
                ".text-obs{" +
                "font-weight: bold;" +
                "font-size: 12px;" +
                "}" +
                ".div-filters{" +
                "margin-top: 5px; " +
                "width: 100%;" +
                "}" +
                ".filters{" +
                "margin-top: 3px;" +
                "font-size: 14px;" +
                "font-weight: bold; " +
                "color: dimgray;" +
                "}" +
                ".filters-bold{" +
                "margin-top: 3px;" +
                "font-size: 14px;" +
                "font-weight: bold; " +
                "color: black;" +
                "}" +
                ".div-title{" +
                "width: 100%; " +
                "height: 19px;  " +
                "border-bottom: 0.8px solid gray;" +
                "margin-bottom:10px;" +
                "margin-top:5px;" +
                "color: dimgray;" +
                "}" +
                ".div-filters{" +
                "padding-top: 10px; " +
                "width: 100%;" +
                "}" +
                ".title{" +
                "text-align: center;" +
                "}" +
                ".div-bottom-sale{" +
                "margin-top: 10px;" +
                "margin-bottom: 40px; " +
                "width: 100%;" +
                "}" +
                ".overdue{" +
                "color: red" +
                "}" +
                ".paid{" +
                "color: green" +
                "}" +
                ".header-title{" +
                "font-weight: bold;" +
                "background-color: ghostwhite;  " +
                "border-bottom: 0.5px solid dimgray;" +
                "text-align: center;" +
                " padding-bottom: 4px;" +
                "padding-top: 4px;" +
                "color:dimgray;" +
                "}" +
                ".content-email-sub-loja{" +
                "font-size: 14px;" +
                "padding-top:5px; " +
                "}" +
                "</style>" +
                "</head>" +
                "<body>" +
                "<div class='contetn-header'>"

        // Contact details float right and the store identity floats left, both inside
        // contetn-header. That class name is spelled as in the stylesheet, and the two must stay
        // matched.
        content += "<div style = 'float:right;'>"
        content += "<div class='content-contact'>"

        // Values made only of whitespace count as empty because of trim. The contact block stays
        // empty when both values are blank.
        if (store?.instagram != null && store.instagram?.trim() != "" ||
            (store?.whatsapp != null && store.whatsapp?.trim() != "")) {

            if (store?.instagram != null && store.instagram?.trim() != "") {

                // The icons are embedded as base64 data URIs, so the page needs no external files
                // to render.
                content += "<div class='content-contact-whatsapp'>" +
                        "<div class='div-image-whatsapp'><img class='content-image-whatsapp' src='data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAB4AAAAeCAYAAAA7MK6iAAAABmJLR0QA/wD/AP+gvaeTAAAFv0lEQVRIie2WW4xeVRXHf2vtfS7ffHPpDLVYqPVCCzRIVLDQoCaCxhCaEmsTTSQ2GhHRaOMlMfqg0aho9MGQYjCiLyTw0JpaQbFjMMHY2BajLSGVwtgY6swgVrAwTuxg57KPPZ9xhmFkfGpfemqfwg5pT/7pzvlPukj+6yynIJEj1o7vTTODK17zJTmByD9rWs3AW90bx3e7lovpyEBYXBjEz7IamtTijJ5Pf8Isvy05mL3zOopXGTv7WMe1vQFJ6DMiqzrNfK3h/dEbElbgsqN33WsuAmcyZXcyd6xoM62pndW1paFS+Cfxv8Ph9X5DH5xwP/8fyv9MtWFPaK9RKAJgHx5J4WEV8NvaYgH2v5jIueHgYoxHVSuJVcXcQ+/nkDImsZ1wzQFpZ+KIPsTWqwGIiT/pTRyQrVXmZikw8HkjQzVzJvPcqV7Mv2k/J2xPzMzlC16eHxmDR/rS+epSH0342axUhKZYSlK6xcEdBiEYIkbKmSQXK8PHi8nfs7qUgmZgNmWT69lf9pXf7ulV3o0O/feZnuk0NXn/r6lu0wZbYwpkss79ofRaz5rTlQ9syZfotMz9cqZnVv2EVzbesr8ljwqWL23i/xfrIKr9e/R6DWrmHWjV19D/mcT7kmMVzq8KjSZcU5ZnfqvpbYWPkeBT7lc9xfG7qMf7WA36vsDUgLaMdbOs133E9vOagvWMtzOvpE21T6XSOu39UZiZsdWTWU3ijQKu1a3hbWGTalgMPip5HHJL1H8f1PQ5u+nyuFWr2OM9/mF/jwrD1QYCYfc/n9RPu/TPtg0JUSZez8n9Pwh1JbzCdPSkZmmc5k3F/iFNYvaLRzmj86Fbqxnbu9SzqPJL4AAAAAElFTkSuQmCC'/>" +
                        "       </div>" +
                        "       <div class='content-desc-whatsapp'>" + (store.instagram ?: "") + "" +
                        "       </div>" +
                        "</div>"
            }

            if (store?.whatsapp != null && store.whatsapp?.trim() != "") {

                content += "   <div class='content-contact-whatsapp'>" +
                        "       <div class='div-image-whatsapp'><img class='content-image-whatsapp' src='data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAYxSURBVFhH7ZjpbxtVEMDbig/ch/iGkECI/wNoC4Vy9EgP2iJoKeUqVLQCQaGUD1CgEoIKKB+gAiQKCFQovURCaa00aZrL9vpIbO+uvU4c3/GRxEd8PmbWs8br3TjrtvApv2gkKzs7M35vZt48L1pggRa4XK6bLG7xEZvHt88pSr+AdIH8hZ853rff6hEftUrSraT+/8AYW2J1CxscgjQw4vWnA5FYLpGeZjPZHMvmZ2XJ5PIM/4fPRrxjKYfos1hd3i0mk+kaMvPfACuyxiH4JsbDsXx+tgCxGiNfKGKwebvgC3FuYSOZu3rgNtl5qdMbCGWKpRK5VVOullm8kGCx2UlWqurrFEtl5psIZ+28zzQwOno7mb8yrC7pbrvHF4glU2XyI1OoFNmFyX72kedztm5gO3ugZy27v2dNXdYObGMHPIeYKX6RzVbUqw3bX4XVDJqdwr3k5vKwezz3QK5FpjLZKtlmVfj7M3KObRjcoQqolawffI6dDp+VV1khm88zsB277CCHvd5bbLw3NA3Jr5AqTrFdtnd0gzAiO217WbKYImtKkL4Ju33sNnJrHLsgdcG2VsgW82fH2ZNDL+g6bkdw5SWwpSBvN+87T26NAW1ktTcQzJANeeWuRnCK4JanimmyzqBwQhmO93aQ+9aA/hJY9oBSrZhzr9reVjlY2beZ7Rv9mO2w7lH9vx3Zyb1Vz0n0BT6DhvqkxeVdNxaO1hOvK2pSGV7Zt0XebgSrs51iaZYzkbOyHQT7pM0jbqIw5ga6/qUcNeEitJKNg8+rjP4WPC0/UzgaOKZ63o7gVistKF8oMIcoDVMY+gwPB68fEf31MruYGNQYnSwk6WmNNOTn8t71Gj2jgn1SAY/Ofp6/mcLRYhn1PjgWjmVJnx3kv9QYxJxsZu/IAY2eUcFGr4Bnt9ktPEzhaIEceCOeTNcj0MuvUD5CT2tgNa7qf0ajZ1Q6Bp4lS4xNpqcYTkYUjhYYk35QGjOu1LLedRqDx4Kn5OcKu+3vanTaETwiS1TNOBE5BP9PFI4WCPAUdncEO76eQVzVfLmmgxzkv9DVa0dwwEBys7MMZ0oKR4tT9B/HWQ6ZhMlEzxjKYd93sg4yXZphW827dPWMCk5BCAXYSeFogePtCAwGsjKWv54xFNyWoRQn6yG4Atgy9PTmq/ClvR31hi1vsSgdpXC0cB7f67GGIml1vD126Sk2kQ+RJpNXoXmQOBHuZNlyVu6Vq/u3qp4pgimjEE+lq1a3+CaFo8Uyyt/nD0brZ/D77k91jSqCXyCQC5J2rbDw5Nlu2Q1p8C39twbuyM+B3zU2sJUpYIuzjvIPUThasFFDDtQ7ce/kgMZgs6zp38Y8MyK90RqctJvfx8NAAQ8JjuNuoHD0gRzoxosPggaNnLUrLm5kv06cVA2kenBpp+o93AHleoDHq0P091EYc8O5vI/7Q9H6aYIHeqPRVrJp6EU4q8/I41kz2OCfHn5FpX821k1PGZNCkRz4nn/kAt3FUM3+QrH2zSrVypwJPpdgg9/t2M+O+H+EvDsu5xmucqPOHsd7cs4ieEOEO0oAPi6hMFoDE421UCzKL2M/bL4QXalsGXpZtcrC2EQGL/nkvjV94+PXQcOuTzTN8+CVyuahl2CexMWqEU2kKjCsnib388O5hBWNA+t8raYdwW2dKk2TZTiFMjkG95Fx/AmF3M8PXNC/Ts/UWiHmCOZfB9x7P4Q7bmf0vJzsp8JdmkG2lWDx/B27UM85ZBpOLLzS2nj+TnJtDCiQsXKldpnDibpxOxrB9tADF/cP3J/JATQGtByKBFvIJ8JXrD9prrcShWgiWbHByplHfHeRW2OYXa47XNL4v9ctHSpV7cCK4EmBx12ikFKtVCNYrVgQTkE66XQ6byS3xoFK2hqOJ2rlS5TKZZacnmF4BGLxQDuIS8FIRmnmRkBd6HNZbCUWj7iS3LUPjjo4sOJEE4jE87WfziQBtv2Q2S0uM0nSteBvMTqB/Ol2Cv4UBg4X/Cq+g6MaBoOfceiAhi9/KdDtsbiFVfCusT43F2DsMN6JweD3ZpfwBP78QY90wZaEAwZMIK/Bl/sGvswfICfwfc7t3cO5xaWoQ+oLLKBl0aJ/AKQmlaxlNTmSAAAAAElFTkSuQmCC'/>" +
                        "       </div>" +
                        "       <div class='content-desc-whatsapp' style = 'padding-top: 6px !important;'>" + (store.whatsapp ?: "") + "" +
                        "       </div>" +
                        "</div>"
            }
        }

        content += "</div>"
        content += "</div>"

        content += "<div style='float: left;'>"

        // With no logo, the img gets an empty base64 payload.
        val logo = store?.logoFromStore ?: ""

        // The store name is read from the session with !!. Calling this without a store in session
        // throws, even though the other store fields tolerate null.
        content += "<div class = 'content-name-logo' >" +

                "            <div class='content-logo-store'>" +
                "                 <img class='content-logo-image' src=' data:image/png;base64," +
                logo + "' />" +
                "             </div>" +
                "             <div class='content-loja-desc'>" +
                "                 <div class='content-loja-name'>${ParameterUtil.Session.store!!.name ?: ""}" +
                "                 </div>" +
                "                 <div class='content-email-sub-loja'>${(store?.email ?: "").lowercase()}" +
                "                 </div>" +
                "             </div>" +
                "</div>"

        content += "</div>"
        content += "</div>"

        // totalSales is the number of sales returned here, whether or not each one has
        // installments.
        val listSale = Sales.findByClientWithDebt(idClient)

        var totalSales = listSale.size
        var totalSalesDebts = BigDecimal("0")

        var totalSalesOverdue = BigDecimal("0")

        var totalInstallments = 0
        var totalInstallmentsOverdue = 0

        var saleDescription = ""

        // i only serves to put a spacer div between sales, never before the first one.
        var i = 0
        listSale.forEach { sale ->
            i++

            if (i != 1){
                saleDescription += "<div class ='div-bottom-sale'></div>"
            }

            // Each sale is reloaded by id. Its payment type is forced with !!, so a sale without
            // one stops the whole report.
            val currentSale = Sales.findByID(sale.id)
            val listProducts = SalesProduct.findBySale(sale.id)
            val payment = TypePayment.findByID(currentSale?.payment?.id!!)
            val listInstallments = Payment.findAllBySale(sale.id)

            // A sale's debt comes from one of two sources. Without installments it is total minus
            // payNow: total 100.00 with payNow 30.00 adds 70.00. With installments it is the sum
            // of the unpaid ones, and payNow is not used.
            if (listInstallments.isEmpty()) {

                // BigDecimal(Double) keeps the binary expansion of the value (0.1 becomes
                // 0.1000000000000000055...). Each sum and difference is therefore passed through
                // roundDefault.
                totalSalesDebts= (totalSalesDebts adMLSDefault (BigDecimal(currentSale?.total ?: 0.0) subMLSDefault
                            BigDecimal(currentSale?.payNow ?: 0.0)).roundDefault()
                        ).roundDefault()

            } else {

                listInstallments.forEach {
                    // paid has three states. Only 1 means paid; null and any other value count as
                    // open.
                    if (it.paid == null || it.paid != 1) {
                        // totalInstallments counts only unpaid installments. Sales without
                        // installments add nothing to it.
                        totalInstallments++
                        totalSalesDebts = (totalSalesDebts adMLSDefault BigDecimal(it.valuePerInstallment ?: 0.0)).roundDefault()
                    }
                    // An unpaid installment counts as overdue once its date, shifted by
                    // addToDate(date, 1, 0, 0), is earlier than the current time. The same test is
                    // repeated for the labels at 687, 711 and 729, so the totals and the red
                    // labels agree only if all four change together. The date is forced with !!,
                    // so every installment, paid or not, needs one.
                    if (DateUtil.addToDate(it.date!!, 1, 0, 0) < Date()) {
                        if (it.paid == null || it.paid != 1) {
                            totalInstallmentsOverdue++
                            totalSalesOverdue = (totalSalesOverdue adMLSDefault BigDecimal(it.valuePerInstallment ?: 0.0)).roundDefault()
                        }
                    }
                }

            }

            // An originalID of null or 0 means the sale has none. The sale's own id is then shown
            // as the order number.
            var orderDescription =
                if (currentSale!!.originalID == 0 || currentSale.originalID == null)
                    currentSale.id!!
                else
                    currentSale.originalID!!

            saleDescription += "<div class='content-header-details' style = 'background-color:rgb(221, 244, 252);' >" +
                    "    <div class='top-column-1'>" +
                    "        <div class='titleHeader'>${App.getString(R.string.pdf_util_msg83)}" +
                    "             <span style='font-weight: bold;color:black; font-size: 16px;'>${orderDescription}</span>" +
                    "         </div>" +
                    "    </div>" +
                    "    <div class='top-column-2'>" +
                    "        <div class='titleHeader'>${App.getString(R.string.pdf_util_msg84)}: " +
                    "        <span style='font-weight: bold;color:black; font-size: 16px;'>" + DateUtil.formatDateShowTextField(currentSale.date) + "</span>" +
                    "    </div>" +
                    "    </div>" +
                    "    <div class='top-column-3'>" +
                    "        <div class='titleHeader'>${App.getString(R.string.pdf_util_msg85)}: " +
                    "        <span style='font-weight: bold;color:black; font-size: 16px;'>${payment?.desc ?: ""}</span>" +
                    "         </div>" +
                    "    </div>" +
                    "</div>" +
                    "<div class ='header-products'>" +
                    "    <div class ='product-column-1'>${App.getString(R.string.pdf_util_msg29)}</div>" +
                    "    <div class ='product-column-2'>${App.getString(R.string.pdf_util_msg30)}</div>" +
                    "    <div class ='product-column-3'>${App.getString(R.string.pdf_util_msg70)}</div>" +
                    "    <div class ='product-column-4'>${App.getString(R.string.pdf_util_msg69)}</div>" +
                    "    <div class ='product-column-5'>${App.getString(R.string.pdf_util_msg86)}</div>" +
                    "</div>"

            // These totals restart for every sale.
            var totalDiscount = BigDecimal(0.0)
            var totalValue = BigDecimal(0.0)

            var amountProdducts = 0


            val above = 14 - listProducts.size

            listProducts.forEach {
                // amount is forced with !!, so every sold product needs a quantity. It is also the
                // divisor for the unit price at 636.
                amountProdducts += it.amount!!

                var product = Product.find(it.product.id) ?: Product()

                var descCategory = ""

                var typeProduct = TypeProduct().findBy(product.type!!.id) as? TypeProduct

                // Category details are listed only for product types with withValueCateg == 1.
                // typeProduct is forced with !!, so a type that is not found, or is not a
                // TypeProduct, throws here.
                if (typeProduct!!.withValueCateg == 1) {

                    val listCategories = SalesProductCategory.findByProductSale(it.id).toMutableList()

                    var j = 1

                    for (category in listCategories) {

                        val categoryValue = CategoryValue.findByID(category.categoryValue!!.id)

                        // Categories are joined with " , ", and the last one with the
                        // pdf_util_msg62 string. For A, B and C this gives "A , B <msg62> C", each
                        // item as "desc -> <qty label>:amount". j counts every category, including
                        // those skipped at 623.
                        if (descCategory != "") {
                            if (j == listCategories.size) {
                                descCategory += " " + App.getString(R.string.pdf_util_msg62) + " "
                            } else {
                                descCategory += " , "
                            }
                        }
                        if (categoryValue?.desc != null && category.amount != null) {
                            descCategory += "${categoryValue?.desc} -> ${App.getString(R.string.pdf_util_msg30)}:${category.amount}"
                        }
                        j++
                    }

                }

                // Parentheses only wrap a non-empty list. Products without categories print just
                // "code - description".
                if (descCategory!=""){
                    descCategory = " ( " +descCategory+" ) "
                }

                // Adding zero only routes totalValue through BigDecimal so that roundDefault can
                // apply.
                val totalUnitary= (BigDecimal(it.totalValue!!)  adMLSDefault BigDecimal("0")).roundDefault()
                // This is the unit price before discount: (line total + line discount) / amount. A
                // line with total 90.00, discount 10.00 and amount 4 shows 25.00.
                val discountUnitary =((totalUnitary  adMLSDefault BigDecimal(it.discountValue ?:0.0) ) divMLSDefault (BigDecimal(it.amount!!))).roundDefault()

                val productsFormat = "${product.code!!} - ${product.description!!}$descCategory"

                saleDescription += "   <div class ='details-products'>" +
                        "          <div class ='product-column-1'>${productsFormat}</div>" +
                        "           <div class ='product-column-2 '>${it.amount}</div>" +
                        "           <div class ='product-column-3 '>${FormatterUtil.formaterToMoneyWithSign(discountUnitary.toDouble())}</div>" +
                        "           <div class ='product-column-4 '>${FormatterUtil.formaterToMoneyWithSign(it.discountValue!!)}</div>" +
                        "           <div class ='product-column-5'>${FormatterUtil.formaterToMoneyWithSign(it.totalValue!!)}</div>" +
                        "    </div>"

                totalDiscount = (totalDiscount adMLSDefault BigDecimal(it.discountValue!!))
                totalValue = totalValue adMLSDefault BigDecimal(it.totalValue!!)
            }



                        // Footer row of the product table: total quantity, a blank unit price, the
                        // summed discounts and the summed line totals.
                        saleDescription += "   <div class ='details-products' style = 'border-bottom-width: 0px !important;'>" +
                                "          <div class ='product-column-1' style = 'width:48%;font-size: 14px; !important;'><span style='position: relative;float: right;'>${App.getString(R.string.pdf_util_msg104)}</span></div>" +
                                "           <div class ='product-column-2 ' style = 'padding-top: 2px !important;'>${amountProdducts}</div>" +
                                "           <div class ='product-column-3 ' style = 'padding-top: 2px !important;'>&nbsp;</div>" +
                                "           <div class ='product-column-4 ' style = 'padding-top: 2px !important;'>${FormatterUtil.formaterToMoneyWithSign(totalDiscount.toDouble())}</div>" +
                                "           <div class ='product-column-5' style = 'padding-top: 2px !important;'>${FormatterUtil.formaterToMoneyWithSign(totalValue.toDouble())}</div>" +
                                "    </div>"


            if (listInstallments.size > 0) {
                saleDescription += "<div class='title-Installments'>" + App.getString(R.string.pdf_util_msg76) + "</div>" +
                        "<div class='content-header-installments'>" +
                        "       <div class ='header-installments'>" +
                        "           <div class ='installments-column-1'>${App.getString(R.string.pdf_util_msg77)}</div>" +
                        "           <div class ='installments-column-2'>${App.getString(R.string.pdf_util_msg78)}</div>" +
                        "           <div class ='installments-column-3'>${App.getString(R.string.pdf_util_msg87)}</div>" +
                        "       </div>"

                // The second header column is only added when a second installment can fill it.
                if (listInstallments.size > 1) {
                    saleDescription += "       <div class ='header-installments-hidden'> </div>" +
                            "     <div class ='header-installments'>" +
                            "           <div class ='installments-column-1'>${App.getString(R.string.pdf_util_msg77)}</div>" +
                            "           <div class ='installments-column-2'>${App.getString(R.string.pdf_util_msg78)}</div>" +
                            "           <div class ='installments-column-3'>${App.getString(R.string.pdf_util_msg87)}</div>" +
                            "      </div>"
                }

                // Closes the content-header-installments row opened at 664.
                saleDescription += " </div>"

                // With a single installment the value is printed even when paid. The overdue, paid
                // or plain label follows the same rule as at 548.
                if (listInstallments.size == 1) {
                    saleDescription += "<div class='content-header-installments'>" +
                            "    <div class ='details-installments'>"
                    saleDescription += if (listInstallments[0].paid==null || listInstallments[0].paid != 1){
                        if (DateUtil.addToDate(listInstallments[0].date!!, 1, 0, 0) < Date()) {
                            "<div class ='installments-column-1 overdue'>1 ${App.getString(R.string.pdf_util_msg89)}</div>"
                        } else {
                             " <div class ='installments-column-1'>1</div>"
                        }
                    }else{
                         " <div class ='installments-column-1 paid'>1 ${App.getString(R.string.pdf_util_msg88)}</div>"
                    }
                    saleDescription +=
                            "        <div class ='installments-column-2'>${DateUtil.formatDateShowTextField(listInstallments[0].date)}</div>" +
                            "        <div class ='installments-column-3'>${FormatterUtil.formaterToMoneyWithSign(listInstallments[0].valuePerInstallment!!)}</div>" +
                            "    </div>"
                    saleDescription += "</div>"
                } else {
                    // Installments are laid out two per row. With newLine at 0, a row is opened
                    // with the left cell and a spacer. With newLine at 1, the right cell is added
                    // and the row is closed. Five installments give the rows (1,2), (3,4) and (5,
                    // empty).
                    var subI = 1
                    var newLine = 0
                    listInstallments.forEach {

                        if (newLine == 0) {
                            saleDescription +=
                                    "<div class='content-header-installments'>" +
                                            "    <div class ='details-installments'>"

                            saleDescription += if (it.paid==null || it.paid != 1){
                                if (DateUtil.addToDate(it.date!!, 1, 0, 0) < Date()) {
                                    "<div class ='installments-column-1 overdue'>$subI ${App.getString(R.string.pdf_util_msg89)}</div>"
                                } else {
                                    " <div class ='installments-column-1'>$subI</div>"
                                }
                            }else{
                                " <div class ='installments-column-1 paid'>$subI ${App.getString(R.string.pdf_util_msg88)}</div>"
                            }
                            // In this layout a paid installment prints 0.0 in the value column,
                            // while the single-installment branch prints the value regardless.
                            saleDescription +=
                                    "        <div class ='installments-column-2'>${DateUtil.formatDateShowTextField(it.date)}</div>" +
                                            " <div class ='installments-column-3'>${FormatterUtil.formaterToMoneyWithSign(it.valuePerInstallment!!.let { value -> if (it.paid == null || it.paid != 1) value else 0.0 })}</div>" +
                                            "    </div>"
                            // The spacer has the same 20% width as header-installments-hidden, so
                            // the two 40% cells line up under the two header columns.
                            saleDescription += " <div class ='header-installments-hidden'></div>"
                            newLine = 1
                        } else {
                            saleDescription += "<div class ='details-installments'>"

                            saleDescription += if (it.paid==null || it.paid != 1){
                                if (DateUtil.addToDate(it.date!!, 1, 0, 0) < Date()) {
                                    "<div class ='installments-column-1 overdue'>$subI ${App.getString(R.string.pdf_util_msg89)}</div>"
                                } else {
                                    " <div class ='installments-column-1'>$subI</div>"
                                }
                            }else{
                                " <div class ='installments-column-1 paid'>$subI ${App.getString(R.string.pdf_util_msg88)}</div>"
                            }

                            saleDescription +=
                                    "        <div class ='installments-column-2'>${DateUtil.formatDateShowTextField(it.date)}</div>" +
                                            "        <div class ='installments-column-3'>${FormatterUtil.formaterToMoneyWithSign(it.valuePerInstallment!!.let { value -> if (it.paid == null || it.paid != 1) value else 0.0 })}</div>" +
                                            "    </div>"
                            saleDescription += "    </div>"
                            newLine = 0
                        }

                        subI++
                    }

                    // With an odd count the last row is still open here. An empty borderless cell
                    // fills the right slot and the row's div is closed.
                    if (newLine == 1) {
                        saleDescription += "<div class='details-installments' style='border-style:none'></div>" +
                                "</div>"
                    }

                }
            }

            // The discount shown in the totals is the sale-level discount plus the sum of the line
            // discounts. The sale's discountValue is forced with !!.
            var totalDiscountProducts =
                BigDecimal(currentSale.discountValue!!) adMLSDefault totalDiscount

            // The addition label uses the store's nameAdditionSalesReceipt when it is not blank,
            // otherwise pdf_util_msg36.
            saleDescription += "<div class='content-totals-details-1'>" +
                    "      <div class='totals-desc-total'>" +
                    "          <div class='titleHeaderTotals'><span style ='position: relative;float: right;'>${App.getString(R.string.pdf_util_msg90)}</span></div>" +
                    "      </div>" +
                    "      <div class='totals-additions'>" +
                    "          <div class='titleHeaderTotals'><span style ='position: relative;float: right;'>${(if (ParameterUtil.Session.store?.nameAdditionSalesReceipt != null && ParameterUtil.Session.store?.nameAdditionSalesReceipt?.trim() != "") ParameterUtil.Session.store?.nameAdditionSalesReceipt else App.getString(R.string.pdf_util_msg36))}</span></div>" +
                    "       </div>" +
                    "      <div class='totals-final'>" +
                    "          <div class='titleHeaderTotals'><span style ='position: relative;float: right;'>${App.getString(R.string.pdf_util_msg37)}</span></div>" +
                    "      </div>" +
                    "</div>"

            saleDescription += "<div class='content-totals-details-1' style='padding-top: 2px;'>" +
                    "      <div class='totals-desc-total'>" +
                    "          <div class='textHeaderTotals'><span style ='position: relative;float: right;'>${FormatterUtil.formaterToMoneyWithSign(totalDiscountProducts.toDouble())}</span></div>" +
                    "      </div>" +
                    "      <div class='totals-additions'>" +
                    "          <div class='textHeaderTotals'><span style ='position: relative;float: right;'>${FormatterUtil.formaterToMoneyWithSign(currentSale.addition!!)}</span></div>" +
                    "       </div>" +
                    "      <div class='totals-final'>" +
                    "          <div class='textHeaderTotals'><span style ='position: relative;float: right;'>${FormatterUtil.formaterToMoneyWithSign(currentSale.total!!)}</span></div>" +
                    "      </div>" +
                    "</div>"


            saleDescription += "     <div class='content-totals-details-2'>" +
                    "      <div class='totals-hidden'>&nbsp;" +
                    "     </div>" +
                    "      <div class='totals-hidden'>&nbsp;" +
                    "     </div>" +
                    "      <div class='totals-paid'>" +
                    "          <div class='titleHeaderTotals'><span style ='position: relative;float: right;'>${App.getString(R.string.pdf_util_msg74)}</span></div>" +
                    "      </div>" +
                    "      <div class='totals-final'>" +
                    "          <div class='titleHeaderTotals'><span style ='position: relative;float: right;'>${App.getString(R.string.pdf_util_msg75)}</span></div>" +
                    "      </div>" +
                    "     </div>"

            // This row is left open. The remaining-balance cell and the closing div are appended
            // at 814.
            saleDescription += "     <div class='content-totals-details-2' style='padding-top: 2px;'>" +
                    "      <div class='totals-hidden'>&nbsp;" +
                    "     </div>" +
                    "      <div class='totals-hidden'>&nbsp;" +
                    "     </div>" +
                    "      <div class='totals-paid'>" +
                    "          <div class='textHeaderTotals'><span style ='position: relative;float: right;'>${FormatterUtil.formaterToMoneyWithSign(currentSale.payNow ?: 0.0)}</span></div>" +
                    "      </div>"


            var debtsSale = BigDecimal("0")

            // The remaining balance printed per sale is always total minus payNow, even for sales
            // with installments. It can therefore differ from that sale's share of
            // totalSalesDebts, which sums unpaid installments. When payNow equals total, the value
            // stays zero.
            if ((currentSale.payNow ?: 0.0) != (currentSale.total ?: 0.0)) {
                debtsSale = (BigDecimal(currentSale.total ?: 0.0)  subMLSDefault BigDecimal(currentSale.payNow ?: 0.0)).roundDefault()
            }

            saleDescription += "      <div class='totals-final'>" +
                    "          <div class='textHeaderTotals'><span style ='position: relative;float: right;'>${FormatterUtil.formaterToMoneyWithSign(debtsSale.toDouble())}</span></div>" +
                    "      </div>" +
                    "   </div>"
        }

        // The summary is printed before the sale details but needs the totals from the loop. The
        // sale markup is therefore gathered in saleDescription and appended after the summary at
        // 836.
        content+="<div class ='header-title'>" +
                "    <h4 class ='title'>${App.getString(R.string.pdf_util_msg91)}</h2>" +
                "</div>"
        // The summary lists counts of sales with debt, unpaid installments and overdue
        // installments, then the two money totals in bold.
        content+="<div class ='div-filters'>" +
                "     <div class ='filters'>${App.getString(R.string.pdf_util_msg92)} : ${client?.name ?: ""}</div>"+
                "     <div class ='filters'>${App.getString(R.string.pdf_util_msg93)} : ${totalSales}</div>"+
                "     <div class ='filters'>${App.getString(R.string.pdf_util_msg94)} : ${totalInstallments}</div>"
        content+= "     <div class ='filters'>${App.getString(R.string.pdf_util_msg95)} : ${totalInstallmentsOverdue}</div>"
        content+= "    <div class ='filters-bold'>${App.getString(R.string.pdf_util_msg96)} : ${FormatterUtil.formaterToMoneyWithSign(totalSalesDebts.toDouble())}</div>"
        content+= "    <div class ='filters-bold'>${App.getString(R.string.pdf_util_msg97)} : ${FormatterUtil.formaterToMoneyWithSign(totalSalesOverdue.toDouble())}</div>"
        content+=" </div>"

        content+="<div class ='header-title' style = 'margin-top:10px'>" +
                "    <h4 class ='title'>${App.getString(R.string.pdf_util_msg98)}</h2>" +
                "</div>"

        content += saleDescription

        content += "</body>" +
                "</html>"

        // Every "#" is removed from the finished document, including store, client and product
        // text. Colours in the stylesheet must therefore be named or written with rgb(), never as
        // hex. The base64 image data contains no "#" and is unaffected.
        return content.replace("#", "")
    }
}
