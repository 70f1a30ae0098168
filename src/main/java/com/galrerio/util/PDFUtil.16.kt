package com.galrerio.util

import android.print.PdfConverterCallBack
import com.galrerio.R
import com.galrerio.enums.TaxOptionsEnum
import com.galrerio.extension.adMLSDefault
import com.galrerio.extension.adMLSDefaultScale
import com.galrerio.extension.divMLSDefaultScale
import com.galrerio.extension.round2
import com.galrerio.extension.subMLSDefaultScale
import com.galrerio.model.CategoryValue
import com.galrerio.model.Client
import com.galrerio.model.Photo
import com.galrerio.model.Product
import com.galrerio.model.ShSalesProduct
import com.galrerio.model.ShSalesProductCategory
import com.galrerio.model.Shsale
import com.galrerio.model.TypeProduct
import com.galrerio.util.FormatterUtil.formaterToMoneyWithSign
import com.galrerio.util.ParameterUtil.Session
import com.galrerio.util.application.App
import java.math.BigDecimal
import java.util.Date
import java.util.Locale

// This file holds one part of the PDFUtil object. It builds the HTML for an
// appointment or budget receipt: page styles, store header, client block,
// product rows, discount and tax totals. It uses these members declared elsewhere:
//   fun getListShSalesProductCategory(product: ShSalesProduct, all: List<ShSalesProductCategory>): List<ShSalesProductCategory>
//   fun clientHtmlAppointmentReceipt(store: Store, sale: Shsale, client: Client?, isBudget: Boolean): String
object PDFUtil : PdfConverterCallBack {

    /**
     * Builds the HTML document of an appointment or budget receipt.
     *
     * @return The HTML document paired with a row count for the page layout.
     */
    fun generateHtmlAppointmentReceipt(
        sale: Shsale,
        products: List<ShSalesProduct>,
        listCategory: List<ShSalesProductCategory>,
        showImage: Boolean,
        isBudget: Boolean
    ): Pair<String, Int> {

        // The store may be null here. Most checks below still test it, but the logo read further
        // down already requires a store.
        val store = Session.store
        val client = Client.findByID(sale.client.id)

        // The product header's top margin depends on the list size: 80px for fewer than 5
        // products, 30px otherwise.
        var html = ""
        // ############################################
        // HEAD of receipt
        // ############################################
        html += "<html ><head> <style>*{margin: 0; padding: 0 ;}body{margin: 0 auto; width: 90vw;}" +
                "#logo{padding-top: 8px;float: left;height:29.27px;width:156.48px; }" +
                "#logoLoja{float: left;height: 35px;width: 35px; }" +
                "#nmLoja{float: right;padding-top: 5px;padding-left: 10px;}" +
                ".contetn-header > h2{position: relative; top: 6px; float: right; font-size: 1.5em ;}" +
                ".contetn-header > h3{position: relative; top: 10px; left: 10px; float: left; font-size: 1.5em;}" +
                ".contetn-header{margin-top: 10px; min-height: 3.5em;}" +
                ".content-header-details{padding-top:10px; display: flex;}" +
                ".titleHeader{font-weight: bold;color:black; font-size: 16px; padding-bottom: 4px; text-align: start !important;}" +
                ".titleHeaderleft{color:black; font-size: 12px; padding-bottom: 4px; text-align: end !important;}" +
                ".textHeaderleft{color:black; font-size: 16px; text-align: start !important;}" +
                ".textHeader{color:black; font-size: 16px; text-align: start !important;}" +
                ".textHeaderTop{font-weight: bold;color:black; font-size: 14px; text-align: start !important;}" +
                ".top-column-1{width: 100%;}.top-column-2{width: 20%;}.top-column-3{width: 30%;}" +
                ".content-products{}" +
                ".header-products{background-color: ghostwhite; font-size: 15px; font-weight: bold; color: black; padding-top: 6px;margin-top: " +
                (if (products.size < 5) "80" else "30") +
                "px; padding-bottom: 6px; padding-left: 4px; padding-right: 10px; display: flex; border-style: solid; border-width: 0.5px; border-color:gray; border-left-width: 0px; border-right-width: 0px;}" +
                ".product-column-1-1{width: 19%;}.product-column-1-2{width: 29%;}.product-column-1{width: 48%;}" +
                ".product-column-2{text-align: end; width: 11%;}.product-column-3{text-align: end; width: 13%;}" +
                ".product-column-4{text-align: end; width: 13%;}.product-column-5{text-align: end; width: 15%;}" +
                ".details-products{font-size: 12px; font-weight: bold; color: black; padding-top: 6px; padding-bottom: 6px; padding-left: 4px; padding-right: 10px; display: flex; border-style: solid; border-width: 0.5px; border-color:gray; border-left-width: 0px; border-right-width: 0px; border-top-width: 0px;}" +
                ".product-border-left{border-color:gray !important; border-left-width: 0.3px !important;}" +
                ".product-border-right{border-color:gray !important; border-right-width: 0.3px !important;}" +
                ".content-totals-details-1{display: flex; padding-top: 50px;  padding-right: 10px;}" +
                ".content-totals-details-2{display: flex; padding-top: 10px; padding-right: 10px;}" +
                ".totals-desc-item{width: 50%;}.totals-desc-total{width: 50%;}.totals-additions{width: 25%;}" +
                ".totals-itens{width: 25%;}.totals-final{width: 25%;}.totals-paid{width: 25%;}.totals-hidden{width: 25%;}" +
                ".content-header-installments{display: flex;}" +
                ".header-installments{background-color: ghostwhite; font-size: 15px; font-weight: bold; color: black; padding-top: 6px; padding-bottom: 6px; padding-left: 4px; padding-right: 10px; display: flex; border-style: solid; border-width: 0.5px; border-color:gray; border-left-width: 0px; border-right-width: 0px; width: 40%;}" +
                ".header-installments-hidden{width: 20%;}.installments-column-1{width: 30%;}" +
                ".installments-column-2{text-align: end; width: 35%;}.installments-column-3{text-align: end; width: 35%;}" +
                ".details-installments{font-size: 12px; font-weight: bold; color: black; padding-top: 6px; padding-bottom: 6px; padding-left: 4px; padding-right: 10px; display: flex; border-style: solid; border-width: 0.5px; border-color:gray; border-left-width: 0px; border-right-width: 0px; border-top-width: 0px; width: 40%;}" +
                ".title-products{margin-top: 30px; font-size: 20px;}.title-hidden-totals{width: 25%;}.content-title-totals{display: flex;}" +
                ".title-totals{border-style: solid; border-bottom-width: 0.5px; border-left-width: 0px; border-right-width: 0px; border-top-width: 0px; margin-top: 30px; font-size: 20px; width: 75%;}" +
                ".title-Installments{font-weight: bold;color:black;border-style: solid; border-bottom-width: 0.5px; border-left-width: 0px; border-right-width: 0px; border-top-width: 0px; margin-top: 30px; font-size: 14px; margin-bottom: 10px;}" +
                ".title-obs{font-weight: bold;color:black;border-style: solid; border-bottom-width: 0.5px; border-left-width: 0px; border-right-width: 0px; border-top-width: 0px; margin-top: 30px; font-size: 14px; margin-bottom: 10px;}" +
                ".content-contact{padding-top:1px;float:right;width:500px;display:flex;flex-direction:column;align-items:flex-end;position:absolute;right:110px;}" +
                ".content-contact-whatsapp{font-size:14px;display:inline-flex;float:right}" +
                ".content-contact-email{font-size:14px;display:inline-flex;float:right}" +
                ".content-image-whatsapp{padding-top:0px;height:23px;width:23px;padding-right:3px}" +
                ".content-image-email{height:22px;width:22px;padding-right:3px;padding-top:4px}" +
                ".content-desc-whatsapp{padding-top:5px}.content-desc-email{padding-top:6px}" +
                ".div-image-whatsapp{}.div-image-email{} .content-name-logo{display: inline-flex; width: 100%; }" +
                ".content-logo-image{height: 40px;width: 40px;padding-top:2px}" +
                ".content-loja-title{padding-top:0px;font-size:16px}" +
                ".content-loja-name{padding-top: 7px;font-size: 14px;font-weight: bold;}" +
                ".content-logo{float:left}.content-loja-desc{padding-left: 10px;}" +
                ".titleHeaderTotals{font-weight: bold;color:black; font-size: 16px; padding-bottom: 4px; text-align: end !important;}" +
                ".textHeaderTotals{font-weight: bold;color:black; font-size: 16px; text-align: end !important;}" +
                ".title-obs{font-weight: bold;color:black;border-style: solid;border-bottom-width: 0.5px;border-left-width: 0px;border-right-width: 0px;border-top-width: 0px;margin-top: 30px;font-size: 14px;margin-bottom: 10px;}" +
                ".text-obs{font-weight: bold;font-size: 12px;}" +
                ".text-pay{color:black;font-weight: bold;font-size: 12px;}" +
                ".totals-final-line{margin-top:10px;text-align: end; padding-right: 10px;width: 100%;}" +
                ".content-email-sub-loja{font-size: 14px;padding-top:5px; }" +
                ".value-final{font-size: 17px;}" +
                ".header-title{display: inline-flex;font-weight: bold;background-color: ghostwhite;  border-bottom: 0.5px solid dimgray; padding-bottom: 4px;padding-top: 4px;color:black;}" +
                ".img-product{max-width: 85px;float:left;border-radius:10px;object-fit: cover;} " +
                ".margin-tb{margin-top: 5px; margin-bottom: 5px;}" +
                ".content-label{flex-grow: 0; font-weight: bold;}" +
                ".content-value{padding-left: 0.5em; flex-grow: 1; display: inline-block; border-bottom: 0.5px solid dimgray ;}" +
                "#idNumeroVenda{min-width: 60%;font-weight: bold;color:black;}" +
                "#idData{min-width: 40%;font-weight: bold;color:black;}" +
                "#idCliente{min-width: 100%;font-weight: bold;color:black;}" +
                "#idTelefone{min-width: 50%;font-weight: bold;color:black;}" +
                "#idWhatsapp{min-width: 50%;font-weight: bold;color:black;}" +
                "#idEndereco{min-width: 100%;font-weight: bold;color:black;}" +
                "#idComplemento{min-width: 100%;font-weight: bold;color:black;}" +
                "#idCidade{min-width: 50%;font-weight: bold;color:black;}" +
                "#idEstado{min-width: 50%;font-weight: bold;color:black;}" +
                "#idBairro{min-width: 60%;font-weight: bold;color:black;}" +
                "#idCep{min-width: 40%;font-weight: bold;color:black;}" +
                ".noneStyle{text-decoration:none !important}" +
                ".content-box{display: flex; flex-wrap: wrap; justify-content: space-around; margin-top: 1em; margin-bottom: 1em;}" +
                ".content-box > div{display: flex;}</style></head>"

        html += "<body>"

        // ############################################
        // HEADER of receipt
        // ############################################
        html += "<div class='contetn-header'>"

        // CONTACT INFO
        html += "<div style = 'float:right;'>"
        html += "<div class='content-contact'>"
        // The contact block shows only when Instagram or WhatsApp is non-blank after trimming.
        // Each entry is added only when its own value is non-blank.
        if ((store?.instagram?.trim() ?: "") != "" || (store?.whatsapp?.trim() ?: "") != "") {
            if ((store?.instagram?.trim() ?: "") != "") {
                html += "<div class='content-contact-whatsapp'>" +
                        "<div class='div-image-whatsapp'>" +
                        "<img " +
                        "class='content-image-whatsapp' " +
                        "src='data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAB4AAAAeCAYAAAA7MK6iAAAABmJLR0QA/wD/AP+gvaeTAAAFv0lEQVRIie2WW4xeVRXHf2vtfS7ffHPpDLVYqPVCCzRIVLDQoCaCxhCaEmsTTSQ2GhHRaOMlMfqg0aho9MGQYjCiLyTw0JpaQbFjMMHY2BajLSGVwtgY6vl0dmQV0aVZD2oGUmQ2WNQHQ1ULkBk7wZrvEP0xOzRiGyTWAdBPCKDBl4u+o5lTxZv0GLpfy+gk/ql9bHabkqNkTZHHfnXE5iuZ3sSFkVNO6VXOcK7DrsKsNtKfLe9gbKAeFmZsxXffH5mDCz8MWrUU2qPT0yTC1rgqHz7+tZ/6DyS5hAm9lr1aqMeCJg6jnWlfV3aFOfeYqX7pMVtPmHQ6OvY5Q2FvaM3F1zx0tjHS4tlQ+Gu2Sn7tm+BJZa+zWUcLTE4HV+TMWgNkX1hfEn6k8vW8k1Ue5jnjFvMW7yjOoRnuWlqQqvp5u2d93j3ROcs0ydbRn0r3LUpM6d9k6Zx86OylR8vmtldW1z4n6JvSJvZ9ybwNrU3PrbuH3rK4mbqR4VJ7jVqp+6b5D7pkAs6w8xqxW5w1Vyzk1RVhTvnFKnq9nY/ksv7zI9X9xSfZzIovXZTp2nVt1Oh5X3nXUHx9PXD9/ly9/mOe0tuZfxKpo2d28sdL3nD5K6m3rW5Qh/xZKS7NFqqfYYxTCsRPp2j2D1YSNRtmpa4pU4pmGOlf1LqR0wBoP3D0+PZ6d2YmaR1zO2k+Qx+WCGrlPV3Xqk94ZP0R+2V/ZaX7Oh9wI/3u4A4HcoBBmrvc7iF6+fQzzMfk3bx7GUjcD4HH1w9Y1vZUbXHxHk9B1GttzzdcL2rIGtMrWmVqSk+hS4dQePO1C8Xo1WlOz99EuT2D0nQ8Tf4ZmIWl5djiurF8Fbh3WK0x5b/6pB0lMTtKQeT36v5O+I0wLLKTpUuu16HFB0wXUM3tcwqLGK3kyc3WC7Y6nOWHDLZYcmBv5l0dM/g15y2EzkEyEIrxBFc9L3K7j+DX38k7b/uxHPSGt61vEOJvHKGp/hHXQk1s6kNxM8pKbAE8GsztUFOJe9I9NPqb3C3o0E0M4A3GAS8OwQDPlW28U4r0cVG3QnzcGRR7T+cXrqYc5+89VdGs4q6mh+6LsEj1izUJlBbBTfs3qE3x6ku0fFn19fqtBIfbQ7fT5Q+/A1FNRs7fYq1s3bhQ3LS1g6ULJ5tVrK0iZ5LB3aF8wJ5sfIO0Pl4XpHiHd6k3GbCPW7QIfEVjDpODiW9GYfLvoYQZXJ8nGq4CZPTWEbtXqN/e7ZEbWbrvXjWnXpdDFqCe1nL70lx5tTGvSX/DQmz2ObNdd+S6EbVsy+PmUUhRJ7+JkbOfYFhzkztJDT6Q7xqe7xbs/tmOmD4B6u2vc+ltPt/S47X0xYXmXpdzC/F76oqrLjXM1sEVdtNwYsTtUvlKkfQF/bkdXgu6qmR3ShfYl0ewEMvU+pnkXc4jQWQm9WxWoZVA5qbKW0QaUAPN+5U0QxV9RTuJlZwDX0XnvCr0Ypt4IHjjxfKy2bXpCmeZ0X7tkmkuZYZb4zPfPl/cm2dm17quB8ZlaAI0cAs2WuUcxLqavuR0LpeR2P9P+dWzZ0s+ZeZS6V3ZqnbtZ4u+pjRZjNbWQU7CXUOtk7bQqxhNdu29ZHs+zPv6c+vGxTwlK0tprV1cf0WP6DvbqM7t3hjhdd5bg7s8aoSfXbP4jrZ1rX6jyfT+0nXVk1VXK+6YBU9nbT/JtmvEV3l5YrHLWSRX6lX3Vg/mXe+2N3IC37nJuUoSwQvEj7VZ6ajz3qVpLb4Mr5ErtvelzMaHqMr6sXrPz3I3dO4V0z2YIXRqYh9N0IkdZcTzK8L6/xrFTtIIVM2iSmJhVfTEFR9VgPnZ6ZLy0p9dB7TpZYe0tXGQfy+PZ6bO2Kbn39eZsLXJtm3S6nfgR15nPTHmkKPEKQ3NNEZs3XolpU2Jb+PlZ9+vCXRXM5rZ70WMW3bZfJqDOjQGk/vy3Hm+NUKhHRBLQeL3qF8JqXDaOWM2KXVi2pm8fBN3sMF0sTlbxKlvGv1F6tL8VTu5LX+3zXPiPh3T96pw62wFQpcyRr9gzDOyMwh+wlfmr2kbq3Ol0qfBGWWh8BUdeqgy+8r+rc4vP4jzn6rQvS69ey2qd9Zv9cXq+s4qqD+c+4EEDSlr2o/nG1kL9YVA1K5GaaP0jdWa2dZ5fPVjf3OoAyuMZAFXhJH0pc+D6dKsflsL+n3Qn7ut3/X+3Gd/1pi2cv3X3h7tzO/67q7vUa4rPR0Ga8aQQ1XG1ylPPvlmvO74tvCf2LQrznqsR3J1D1x/F6g+S+Zs+tcM3T52pOfUC9J3+sX1fg9D7Ss+zeY3arvhsPp5/C7h/tF+kmkFBKxMh5/PvoUR+oLazNeWntBfxNfBUdfT/uX6/dT9tUK4vdCs7PlQKY2YpMm7AP0vS6wzzEr+Ms6HsDVQ9IbxGMlxYszqcSNZfeCL6c0iQi/fzhvZf3O2dDr9stfcoH2xm7C2fjrNFvtNKNzqXWnBOb7f4Kp9z7cPbPa4/ZHV6g9eJxJs2LlGM+Yl4CCQtGqvrRPG2UJhYnKmKmvqIEHnz4s+nUw6eIRoSSiyqE6Jud3L/zV49B7D+uj+bnaHyPrJz5e/pU/M8Uo0Ik+K2zLmbt2tizCv+9d88IEEjL+uRYu/IZOvqzuFlFg9UHWy+4OTivHzd+bT1mb3Vuzdt9jaYBH1+21vO/tzdc3LzJf8eQq/U8jwfG4s0/SVzb5sl2fN5nfy7bJ13XIvVvoh6PCdzr/O1plmf5lfuzpt6vRsWf1uOR9DfvePK7rO9j+B+Yb5NuS8ybGbPbjN4yPfuTmSnE55+pvx/rqeUlG2a5NPZuCzybXYaNf1CeNTsIFnEUS3/pUahrmt5zVXOqdxXJc3T1W/8Bv2efl7/Wzw8Pi3x3eq5ecLpOz2rLhx/Fu1O7y5dxfx14FnZLl/QU+/WSuSvtq/d5+iy9f1fdtcaWM3r1TDtGb2J3r5hM11fX0Jf9mPnybyP6rTvtH6MNpwGvDJJc7zF3uPJ10cNrO0v1UlQCO0V4Xdc+Xd70MNXQ+6BP4u1wpq7cFKsetoZtiH+/f0uH/q1evFiz9Cx07+eIbqA9Ty9H72eM6J8Vu+1Bp9nQ7GKRtGF1VrFlg8vTrHZnLNe5Fwfp8W8KsW/Ym4+ka5aiJGm8bOm3/LC9fZMuY6d9QN10OVduGnbkv1JE97WPcV+5z1pXlhJLyQ1W9b14vfV1Z0lS7wZ7fvYs5XiJLdk4R9N9YZfPFhTzLfOD2ol7sbRk/nM4O7kGM72oR1qbqqFjgvZFi+sG/Zrs4/9dGGq8rSM0h2zcJtNkueo2Gd43PmRN3RcPfXQ4E3qXdbvm7GEvU6Ptdq6OqWT4ol29z5oyKMfJvz73+uK98tcjxBLd3ZzXnvm2pV2PqO1s4GW+zPV6qjWvtkGC2/E4z0xgqlj7EDOM2FTwNgb2rpMoocG85iyI6aKZHaHnpVnJGL+1eFfgQ0pbUpzdn3E13b/1RQ8i1BvO2A+DLgC/0wO9kdkdvCfw+7Ysvvp3/kNnu8/jE6fJ5uBV9nj0WCvhLTkgVq8VrSkiHdUvrVVAdUpyUlJ68oTV0uf84pKcgMi0PhHTrxAn6N1h7HrCj7VLvrPdl6zqGwxmFhYGzF16oJ4GRLHAvYiRBHsDvVk0hmrUWBJRJ5aKSM4jjZ2PSR6aSCbHF+3qeMmmm17v8XJpRZY5bmqnW3LzUJsmQuGlljHymk9b8c3tuyZZPcQTCXHm+xNHdhpRrPRdGTdb6VdhQY1o4uHnFvKrZQdaeqKWZ9GUz1LgHxXpe5VPu0M4g7tK+/tBOzZx/pzb3DpRsx0cQj+8NQz+bdRkvzMU3p8Vn5sTGVumXK3WbqkG1/3E2F6YB6LtCtD/3KJ67YpB9J6rXy1ZO1bBa8ltkvOxq9cllKd+zsC/J0Pc+ujL6qNxW9nzSWQsQ/lu59eAdLYj9J7L9L2Y+jP+D9v7l6Y3QbeYRhMmh8bP3V2RQ3v+ShsTbjbKyJS9T5S7+fEXUWmlvv/q3jgzN8h/9Qw0Zv8/ZzpJJ2X6QwT8Y2/Y+jgvfXXPqH32Vwc/S5m5EOQdR1yA0Y7wlnyZp4Zr1w0aZXn7nJ5f0c5xXjz5z3m8w7gY+fWm+Y/uW+g2f9tGkB3Uq3xU3jXz+N2w5r1Zz/tN0jzZ8b6U5/f1z9Y0h1r5fOw2j5d6YrKx9J0q3U+lxXfvJc6e6wUHfCiZi3f4NR8LlE95D7y7eHkWg4yK7P7g/M1Pr2BcwqY5c3J4B7u6VXr6H7QbXZ4yL0m8o7wAAAABJRU5ErkJggg=='" +
                        "/>" +
                        "       </div>" +
                        "       <div " +
                        "class='content-desc-whatsapp'>"+(store?.instagram?:"")+"" +
                        "       </div>" +
                        "</div>"
            }
            if ((store?.whatsapp?.trim() ?: "") != "") {
                html += "   <div class='content-contact-whatsapp'>" +
                        "<div class='div-image-whatsapp'>" +
                        "<img class='content-image-whatsapp' " +
                        "style = 'padding-top: 1px !important;' " +
                        "src='data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAYxSURBVFhH7ZhpbxtVFIZ5ry3EfYhvCAmE+D+AtlAoR4/0oC2CllKuQkUrEBRK+QAFKiGogPIBKkCigEKF0kskVNZKk6a5bK+PxPbs3olH2BIISGc08pxr2S/DOOu28Cm/aCQrOzszfm9m3jwvWmCBFrhcrpssbvERm8e3zylKv4B0gfyFnzne19/qER+1StKtpP7/wBhbYnUL2xyCNDDi9acDkVgukZ5mM9kcy+ZnZcnk8gz/h89GvGMphyg+i9Xl3WIymq4hM/8NsCJrHIJvYjwcy+dnCxCrMfKFIgabtwu+EOcWNpK5qwduk52XOr2BUKZYKpFbNeVqmcULCRabnWSlqr5OsVRmvolw1s77TANjo7eT+SvD6pLutnt8gVgyVSY/MoVKkV2Y7GcfeT5n6wa2swd61rL7e9bUZe3ANnbAc4iZ4hfZbEW92rD9VVjNoNkp3EtuLg+7x3MP5Fpkz84JKxPDQyCfP1+289//5C6MLDvy2a3aTHZw8uRJdsJ9ONzOVsra9xEjddu72JyCbeo6LiULu8dzD+RaZCqTrZJtVoW/PyPn2IbBHaqAWsn6wefY6fBZeZUVsvk8A9uxyw5y2Ou9xcZ7Q9OQ/AqpYgLbZXtHNwgjstO2lyWLKbKmBOmbsNvHbiO3xrEL0ixYVFECJt4cezI8TO5bA/pLYNkDSrVizr1qe1vlYGXfZrZv9GO2w7pH9f92ZCf3Vj0n0Rf4DBrqkxaXd90YOFpPvK6oSWV4Zd8WebsRrM52iqVZzkTOynYQ7JM2j7iJwpgb6PqXctSEi9BKNg4+rzL6W/C0/EzhaOCY6nk7glutNKN8ocAcojRMYegzPBy8fkT012V2MTGoMTpZSNLTGmnIz+W96zV6RgX7pAIenf08fzOFo8Uy6n1wLBzLkj47yH+pMYg52czekQMaPaOCjV4Bz26zW3iYwtECOfBGPJmuR6CXX6F8hJ7WwGpc1f+MRs+odAw8S5YYm0xPMZyMKBwtMCb9oDRmXKllves0Bo8FT8nPFXbb39XotCN4RJaomnEicgj+nygcLRDgKezuCHZ8PYO4qvlyTQc5yH+hq9eO4ICB5GZnGc6UFI4Wp+g/jrMcMgmTiZ4xlMO+72QdZLo0w7aad+nqGRWcghAKsJPC0QLH2xEYDGRlLH89Yyi4LUMpTtZDcAWwZejpzVfhS3s76g1b3mJROkrhaOE8vtdjDUXS6nh77NJTbCIfIk0mr0LzIHEi3Mmy5azcK1f3b1U9UwRTRiGeSlet7vFNCkeLZZS/zx+M1s/g993X6hpVBL9AIBck7Vph4cmz3bIb0uBb+m8N3JGfA79rbGArU8AWZx3lH6JwtGCjhhyodyLfyQGNwWZZ078NNmbEeqM1OGk3v4+HgQIeEhzH3UDh6AM50I0XHwQNGjlrV1zcyH6dOKka6PXg0k7Vf7gDyvUAj1eH6O+jMOaGc3kf94ei9dMED/RGo61k09CLcFafkcezZrDBPz38ikqbEt/Hys+/XhLormc1s96LGLbtsvk1BnRoDSP15bjzfGqFQjognoPF71C+E1LhtHLGbFLqxbUzePgm72GC6WJyt4lS3jX6i9Wl+Kp3clr/b5jnxnw7p+1V4dbYCoUsZo18wphnZGQQ/YSvz17SN1blS6dPgjLJQ+IoOPVSZfWX/VucXH8T5T1VoXpfevRbVO+u3+mJ1fWcV1B/OfcCChpQ17cfzjayF+kIgalejtFH6xmrNbOs8vvqxvznUgRXGsoArwkj60ufB9GlWv62F/T7oz91W73p/brM/a0xbuX5r7492pnd9d9f3KNeVng6DNWPIoSrj65QnH3wzXnd8W/hPbNoVZz3WI7m6B66/C1SfJXM2/WuG7h870nPqBek7/eJ6vwch9hWfZvMbtd1wWP08fpdw/2g/yTQDglamw89n30KJ/UBt5mtLT+gv4uvgqOvp/3L9fup+WqFcXmhW9nyoFEbM0mTcgH6XJdYZ5iV/GedD2BooekN4jGS4sWZ1OJGsvvBF9OaRIRfv5w3sv7nbOh0+2WvuUD7YzdhbPx1mi32mlG51LrTgnN9v8FU+59uHtntcftjq9QevE4k2bFyjGfMS8BBIWrVX1onjbKEwMTlTlTV1kKDz50WfTiYdPEK0JBRZVCfE3O7l/5o8eg9hvXR/N3tD5H1k58vf0qfmeKUaESfFbRlzN27WxZhX/eu+eADCRh/XYsWf0MmX1d3CimxeqDqZPcHJxXj5u/Np6zN7q3du22xtMAj6/ba3nf25uuZl5kv+PIVfqeR4PjcWafpK5t82S7Pm8zv5dtk67rkXq30Q9HhO51/na0yzP8yv3Z029Xo2LP63XI+hvzuH1d0ne1/AvMN823JeZNjNnt3m8ZHv3JzJTic8/U34/11PKSjbNcmns3BZ5NrsNGv6hPGp2ECziKJb/0qNw1zW85qrnVO4rkub/6rf+A37PPy9/rZ4eHxb47vVcvOF0mZ7Vlw4/i3and5cu4v468KzslW/oqXdrJfJX21fu8/RZev6vu2uNLGb16ph2jN7E718wma6vr6Ev+zHz5N5H9Vp32j9GG04DXhlkuZ4i73Hk6+PGljbX6qToBDaK8LuufLu96GGrgfdA38Xa4U1duClWPW0M2xD/fv6XD/1KvXihZ+hY69zNENtOfp/eiC3BX9ZwIi6QAAAABJRU5ErkJggg=='" +
                        "/>" +
                        "       </div>" +
                        "       <div " +
                        "class='content-desc-whatsapp' " +
                        "style = 'padding-top: 6px !important;'" +
                        ">"+(store?.whatsapp?:"")+"" +
                        "       </div>" +
                        "</div>"
            }
        }
        html += "</div>"
        html += "</div>"

        html += "<div style='float: left;'>"
        var label = App.getString(R.string.appointment)
        if (isBudget)
            label = App.getString(R.string.budget)
        // This throws when there is no session store or the store has no logo. Every later use of
        // store therefore runs with a non-null store.
        val logoBas64 = store?.logoFromStore!!

        html += "<div class = 'content-name-logo' >"
        html += "            <div class='content-logo-store'>"
        html += "                 <img class='content-logo-image'" +
                " src=' data:image/png;base64,$logoBas64' />"
        html += "             </div>"
        html += "             <div class='content-loja-desc'>"
        html += "                 <div class='content-loja-name'>"
        html += "${Session.store!!.name?:""}"
        html += "                 </div>"
        html += "                 <div class='content-email-sub-loja'>"
        // Locale.ROOT keeps the lowercasing the same on every device locale, so letters such as
        // "I" are not mapped by locale-specific rules.
        html += "${store?.email?:""}".lowercase(Locale.ROOT)
        html += "                 </div>"
        html += "             </div>"
        html += "</div>" //Fecha  <div class = 'content-name-logo' >
        html += "</div>" //Fecha <div style='float: left;'>
        html += "</div>"

        html += "<div class ='header-title' style='width: 100%;'>"
        var dateText = ""
        if (isBudget)
            // Only budgets show a date. A sale with no date shows the current date.
            dateText = DateUtil.formatDateShowTextField(sale.date ?: Date())
        html += "    <div class ='content-loja-title' style='text-align: right;width: 60%'>" +
                "<div style='padding-left: 1px'>"+label+"</div></div>"
        html += "    <div class ='content-loja-title' style='text-align: right;width: 40%'>" +
                "<div style='padding-right: 10px;padding-right: 3px'>"+dateText+" </div></div>"
        html += "</div>"

        // The short block with only the client name is used for budgets when completeDataClient is
        // not 1. Appointments always get the full client block.
        if (store?.completeDataClient != 1 && isBudget) {

            html += "<div class='content-header-details'>"
            html += "    <div class='top-column-1'>"
            var nameClient = client?.name ?: App.getString(R.string.uninformed)
            // The document is put in front of the name only when it is non-empty and
            // documentInNewSalesReceipt is 1. Example: "12345 - Ana".
            if (client?.document?:"" != "" && store != null && store.documentInNewSalesReceipt != null && store.documentInNewSalesReceipt == 1)
                nameClient = "${client?.document ?: ""} - $nameClient"
            html += "        <div class='titleHeader'>"+App.getString(R.string.client)+"</div>"
            html += "        <div class='textHeaderTop'>"+nameClient+"</div>"
            html += "    </div>"//top-column-1
            html += "</div>"
        } else {

            html += "<div class='content-header-details'>"
            html += clientHtmlAppointmentReceipt(store!!, sale, client, isBudget)
            html += "</div>"
        }

        // ############################################################
        // Bloco das Observações NOTAS
        // ############################################################
        if (sale.notes != null && sale.notes!!.trim() != "") {
            // The notes block is added only for non-blank notes, and the text is trimmed before
            // use.
            html += "<div class='title-obs'>${App.getString(R.string.notes)}"
            html += "        </div>"
            html += "        <div class='text-obs'>"+replacingOccurrences(sale.notes!!.trim(), "<enter>", "<br/>")
            html += "        </div>"
        }

        // ############################################################
        // Bloco dos produtos
        // ############################################################

        var discountText = App.getString(R.string.discount)
        var totalOfDiscount = BigDecimal(0.0)
        // Discounts are summed ahead of the product loop only when discount fields are hidden.
        // That total decides whether the discount column header and every row value are blanked.
        // Otherwise it stays 0 and is never read. A null discountValue throws here.
        if (store != null && store.hiddenDiscountFields != null && store.hiddenDiscountFields == 1) {
            for (product in products)
                totalOfDiscount = adMLSDefaultScale(totalOfDiscount, BigDecimal(product.discountValue!!))

            if (totalOfDiscount.toDouble() < 0.01)
                discountText = " "
        }

        val listProductsSize = products.size
        // Starts as the rows left under a limit of 14. It can go negative when there are more than
        // 14 products, and it feeds the row count returned at the end.
        var removeRows = 14 - listProductsSize

        var sumProdutcs = BigDecimal(0.0)
        var sumDescount = BigDecimal(0.0)
        var sumTax = BigDecimal(0)
        // With no products there is no header, no rows and no totals row. The product, discount
        // and tax sums all stay zero for the totals block below.
        if (products.isNotEmpty()) {
            html += "<div class ='header-products'>"
            html += "    <div class ='product-column-1'>${App.getString(R.string.products)}</div>"
            html += "    <div class ='product-column-2'>${App.getString(R.string.quantity)}</div>"
            html += "    <div class ='product-column-3'>${App.getString(R.string.unitary)}</div>"
            html += "    <div class ='product-column-4'>$discountText</div>"
            html += "    <div class ='product-column-5'>${App.getString(R.string.total)}</div>"
            html += "</div>"

            var sumQuantity = 0
            for (product in products) {

                // A missing tax value counts as zero in the tax sum.
                sumTax = adMLSDefaultScale(sumTax , BigDecimal(product.taxValue ?: 0.0) )

                // A null amount throws here. The quantity total is a plain Int sum.
                sumQuantity += product.amount!!

                // The product and its type must both be found. Either lookup returning null throws
                // and stops the whole receipt.
                val p = Product.find(product.product.id)!!
                val tp = TypeProduct.findByID(p.type!!.id)!!
                var category = ""
                // Category text is built only for product types with withValueCateg equal to 1.
                // Example with three values: "( Red -> Quantity:2 , Blue -> Quantity:1 and Green
                // -> Quantity:3 )". With a single value it is just "( Red )".
                if (tp.withValueCateg == 1) {
                    val tmpListShSalesProductCategory = getListShSalesProductCategory(product,listCategory)
                    var count = 1
                    for (categ in tmpListShSalesProductCategory) {
                        val cateValue = CategoryValue.findByID(categ.categoryValue!!.id)
                        if (category != "") {
                            // count equals the list size only on the last entry, so "and" comes
                            // before the last value and " , " comes before the others. No
                            // separator is added before the first text.
                            if (count == tmpListShSalesProductCategory.size) {
                                category += " " + App.getString(R.string.and) + " "
                            } else {
                                category += " , "
                            }
                        }
                        // A lone category value is shown without its quantity. Values with a null
                        // description or amount add no text, but they still advance count.
                        if (tmpListShSalesProductCategory.size == 1) {
                            if (cateValue != null && cateValue.desc!=null && categ.amount!=null)
                                category += "${cateValue.desc!!}"
                        } else {
                            if (cateValue != null && cateValue.desc!=null && categ.amount!=null)
                                category += "${cateValue.desc!!} -> ${App.getString(R.string.quantity)}:${categ.amount!!}"
                        }
                        count++
                    }
                }
                if (category != "") {
                    category = " ( $category ) "
                }
                val totalValue = adMLSDefaultScale( BigDecimal(product.totalValue!!), BigDecimal(0))
                // The unit price shown is the row total with its discount added back, divided by
                // the quantity and rounded to two places. Example: total 90, discount 10, amount 4
                // gives (90 + 10) / 4 = 25.00. A null amount throws here.
                val unitValue = adMLSDefaultScale( totalValue , BigDecimal( product.discountValue?.toDouble() ?: 0.0) )
                        .divMLSDefaultScale(BigDecimal( product.amount!!.toInt() ) )
                        .round2()

                html += "   <div class ='details-products'>"
                val nm_product = "${p.code!!} - ${p.description!!}$category"

                //############exibir imagem produto#################
                val photo = Photo.findByProduct(p.id)
                val imgProduct = ImageUtil.string64ToImage(photo?.base64)
                // The 85 matches the 85px max-width of the img-product class. The photo is decoded
                // and resized for every row, whether or not showImage is set.
                val resizedBitmap = ImageUtil.resizeImage(imgProduct, 85f)

                // With an image, the 48% name column is split into 19% for the image and 29% for
                // the name. The row then lines up with the header, which always uses the 48%
                // column.
                if (showImage) {
                    html += "          <div class ='product-column-1-1'>" +
                            "<img " +
                            "class='img-product' " +
                            "src='data:image/webp;base64,${ImageUtil.imageToString64(resizedBitmap)}'>" +
                            " </div>"
                    html += "          <div class ='product-column-1-2'>$nm_product</div>"
                } else {
                    html += "          <div class ='product-column-1'>$nm_product</div>"
                }
                html += "           <div class ='product-column-2 '>${product.amount}</div>"
                html += "           <div class ='product-column-3 '>${unitValue.toDouble().formaterToMoneyWithSign()}</div>"

                // A null discountValue throws here even when discount fields are not hidden.
                var discountPrice = product.discountValue!!.formaterToMoneyWithSign()

                // Blanking depends on the discount total of all products, not on this row's own
                // discount. So the discount column shows either for every row or for none.
                if (store != null && store.hiddenDiscountFields != null && store.hiddenDiscountFields == 1) {
                    if (totalOfDiscount.toDouble() < 0.01)
                        discountPrice = " "
                }
                html += "           <div class ='product-column-4 '>$discountPrice</div>"

                html += "           <div class ='product-column-5'>${product.totalValue!!.formaterToMoneyWithSign()}</div>"
                html += "    </div>"//product-row

                sumDescount = adMLSDefault(sumDescount, BigDecimal(product.discountValue!!))
                sumProdutcs = adMLSDefault(sumProdutcs, BigDecimal(product.totalValue!!))
            }

            // This only brings a positive count down to 0. A negative count from more than 14
            // products stays as it is.
            if (removeRows > 0) {
                while (removeRows > 0) {
                    removeRows--
                }
            }

            // The footer discount uses the same one-cent blanking rule as the rows. It is checked
            // against the sum built inside the loop.
            var sumDescountText = sumDescount.toDouble().formaterToMoneyWithSign()
            if (store != null && store.hiddenDiscountFields != null && store.hiddenDiscountFields == 1) {
                if (sumDescount.toDouble() < 0.01)
                    sumDescountText = " "
            }
            //#################### Listar Total Prodcutos ########################
            html += "   <div class ='details-products' style = 'border-bottom-width: 0px !important;'>"
            html += "          <div class ='product-column-1' style = 'font-size: 14px; !important;'>" +
                    "<span style='position: relative;float: right;'>${App.getString(R.string.totals)}:</span></div>"
            html += "           <div class ='product-column-2 ' style = 'padding-top: 2px !important;'>$sumQuantity</div>"
            html += "           <div class ='product-column-3 ' style = 'padding-top: 2px !important;'>&nbsp;</div>"
            html += "           <div class ='product-column-4 ' style = 'padding-top: 2px !important;'>" +
                    "$sumDescountText</div>"
            html += "           <div class ='product-column-5' style = 'padding-top: 2px !important;'>" +
                    "${sumProdutcs.toDouble().formaterToMoneyWithSign()}</div>"
            html += "    </div>"//product-row-fim
        }

        // The total discount is the sale-level discount plus the per-product discounts. Example:
        // sale discount 5 with product discounts 3 and 2 gives 10. With no products, sumDescount
        // is 0 and only the sale discount counts.
        val sumDescountFinal = adMLSDefaultScale( BigDecimal(sale.discountValue?.toDouble() ?: 0.0) , sumDescount )

        var totalDiscountTitle = App.getString(R.string.total_discount)
        var totalDiscountText = sumDescountFinal.toDouble().formaterToMoneyWithSign()
        // Below one cent, the title and value are blanked when discount fields are hidden or when
        // this is an appointment. A budget that does not hide discount fields still shows a zero
        // total discount.
        if (
            ((store != null && store.hiddenDiscountFields != null && store.hiddenDiscountFields == 1) || !isBudget) &&
            (sumDescountFinal.toDouble() < 0.01)
        ){
            totalDiscountTitle = " "
            totalDiscountText = " "
        }

        var displayAdittions = ""
        var displaySumAdittions = ""
        // The tax column appears only when tax automation and showing tax on the receipt are both
        // 1 and some tax was summed. The same test is repeated for every row of the totals block
        // so that title and value rows keep the same number of cells.
        if (store != null && store.isTaxAutomation != null && store.isTaxAutomation == 1 &&
            store != null && store.taxShowReceipt != null && store.taxShowReceipt == 1 &&
            sumTax.toDouble() > 0){
            displayAdittions = App.getString(R.string.tax)
            displaySumAdittions = sumTax.toDouble().formaterToMoneyWithSign()
        }

        //##############DESCONTOS e ACRÉSCIMOS #################
        html += "<div class='content-totals-details-1'>"
        html += "      <div class='totals-desc-total'>"
        html += "          <div class='titleHeaderTotals'><span style ='position: relative;float: right;'> $totalDiscountTitle</span></div>"
        html += "      </div>" //desc-total
        if (store != null && store.isTaxAutomation != null && store.isTaxAutomation == 1 &&
            store != null && store.taxShowReceipt != null && store.taxShowReceipt == 1 &&
            sumTax.toDouble() > 0){
            html += "      <div class='totals-additions'>"
            html += "          <div class='titleHeaderTotals'><span style ='position: relative;float: right;'> $displayAdittions</span></div>"
            html += "       </div>" //totals-additions
        }
        // A non-blank custom label replaces the default "addons" title
        var namePlus: String? = ""
        if (Session.store?.nameAdditionSalesReceipt != null) {
            if (Session.store?.nameAdditionSalesReceipt?.trim() != "") {
                val customName = Session.store?.nameAdditionSalesReceipt
                if (customName != null)
                    namePlus = customName
            } else {
                namePlus = App.getString(R.string.addons)
            }
        } else {
            namePlus = App.getString(R.string.addons)
        }
        // The additions column is always shown, unlike the tax column. It uses the store's
        // non-blank custom label and otherwise the default addons text.
        html += "      <div class='totals-additions'>"
        html += "          <div class='titleHeaderTotals'><span style ='position: relative;float: right;'> ${namePlus ?: App.getString(R.string.addons)}</span></div>"
        html += "       </div>" //totals-additions
        html += "      <div class='totals-final'>"
        html += "          <div class='titleHeaderTotals' >" +
                "<span style ='position: relative;float: right;'> ${App.getString(R.string.final_total)}</span></div>"
        html += "      </div>" //final-value
        html += "  </div>" //content-totals-details-1

        html += "<div class='content-totals-details-1' style='padding-top: 2px;'>"
        html += "      <div class='totals-desc-total'>"
        html += "          <div class='textHeaderTotals'>" +
                "<span style ='position: relative;float: right;'>$totalDiscountText </span></div>"
        html += "      </div>" //desc-total
        if (store != null && store.isTaxAutomation != null && store.isTaxAutomation == 1 &&
            store != null && store.taxShowReceipt != null && store.taxShowReceipt == 1 &&
            sumTax.toDouble() > 0){
            html += "      <div class='totals-additions'>"
            html += "          <div class='textHeaderTotals'>" +
                    "<span style ='position: relative;float: right;'>$displaySumAdittions</span></div>"
            html += "       </div>" //totals-additions
        }

        // A missing addition counts as zero.
        val sumAddition = BigDecimal(sale.addition?.toDouble() ?: 0.0)
        // With tax option T1 the tax sum is taken out of the addition before it is shown; other
        // options show the addition unchanged. Example: addition 15 and tax 5 under T1 shows 10.
        val plusFinal = if (sale.taxType == TaxOptionsEnum.T1){
            subMLSDefaultScale(sumAddition, sumTax) }
        else{
            sumAddition
        }

        html += "      <div class='totals-additions'>"
        html += "          <div class='textHeaderTotals'><span style ='position: relative;float: right;'>${plusFinal.toDouble().formaterToMoneyWithSign()}</span></div>"
        html += "       </div>" //totals-additions
        html += "      <div class='totals-final'>"

        val totalValue = sale.total ?: 0.0
        // A total of zero, whether stored as 0 or missing, is shown as the "to be defined" text
        // instead of a zero amount.
        val valorTotal = if (totalValue.toDouble() == 0.0) App.getString(R.string.to_be_defined)
        else totalValue.toDouble().formaterToMoneyWithSign()

        html += "          <div class='textHeaderTotals' >" +
                "<span style ='position: relative;float: right;'>$valorTotal</span></div>"
        html += "      </div>" //final-value
        html += "  </div>" //content-totals-details-1

        // These spacer rows hold two empty cells, or three when the tax column is shown. They
        // mirror the column count of the totals rows above.
        html += "     <div class='content-totals-details-2' >"
        html += "      <div class='totals-hidden'>"
        html += "     </div>" //totals-hidden
        html += "      <div class='totals-hidden'>"
        html += "     </div>" //totals-hidden
        if (store != null && store.isTaxAutomation != null && store.isTaxAutomation == 1 &&
            store != null && store.taxShowReceipt != null && store.taxShowReceipt == 1 &&
            sumTax.toDouble() > 0){
            html += "      <div class='totals-hidden'>"
            html += "     </div>" //totals-hidden
        }
        html += "   </div>" //content-totals-details-2
        html += "     <div class='content-totals-details-2' style='padding-top: 2px;'>"
        html += "      <div class='totals-hidden'>"
        html += "     </div>" //totals-hidden
        html += "      <div class='totals-hidden'>"
        html += "     </div>" //totals-hidden
        if (store != null && store.isTaxAutomation != null && store.isTaxAutomation == 1 &&
            store != null && store.taxShowReceipt != null && store.taxShowReceipt == 1 &&
            sumTax.toDouble() > 0){
            html += "      <div class='totals-hidden'>"
            html += "     </div>" //totals-hidden
        }
        html += "   </div>" //content-totals-details-2

        html += "</body>"
        html += "</html>"

        // The second value is the product count clamped to at most 14. Products present: with 5
        // products removeRows starts at 9 and drops to 0, giving 5; with 20 it starts at -6 and is
        // left unchanged, giving 20 - 6 = 14. With no products the loop never runs and 0 + 14 = 14
        // is returned.
        return Pair(html, listProductsSize + removeRows)
    }
}
