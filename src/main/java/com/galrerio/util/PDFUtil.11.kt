package com.galrerio.util

import android.content.Context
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

/**
 * Callback target for PdfConverter. The method shown here only builds and returns the HTML string
 * for a client's open debts.
 */
class PDFUtil() : PdfConverterCallBack {

    // Builds the HTML document that lists a client's outstanding debts and their installments.
    fun generateHtmlDebtsClientSimple(idClient: Int, context: Context):String{

        var html = ""

        // These local helpers delegate to the app's BigDecimal extensions, so every sum and
        // difference here uses the same default rounding.
        fun roundDefault(bn: BigDecimal): BigDecimal {
            return bn.roundDefault()
        }

        fun addDecimal(big1: BigDecimal, big2: BigDecimal):BigDecimal{
            return big1.adMLSDefault(big2)
        }

        fun subDecimal(big1: BigDecimal, big2: BigDecimal):BigDecimal{
            return big1.subMLSDefault(big2)
        }

        fun divDecimal(big1: BigDecimal, big2: BigDecimal):BigDecimal{
            return big1.divMLSDefault(big2)
        }

        val store = ParameterUtil.Session.store

        val client = Client.findByID(idClient)

        html += "<html>"
        html += "<head>"
        html += " <style>"
        html += "*{margin: 0; padding: 0 ;}"
        html += "body{margin: 0 auto;width: 90vw;}"
        html += "#logo{padding-top: 8px;float: left;height:29.27px;width:156.48px; }"
        html += "#logoLoja{float: left;height: 35px;width: 35px; }"
        html += "#nmLoja{float: right;padding-top: 15px;font-size: 25px;padding-left: 10px;}"
        html += ".contetn-header > h2{position: relative; top: 6px; float: right; font-size: 1.5em ;}"
        html += ".contetn-header > h3{position: relative; top: 10px; left: 10px; float: left; font-size: 1.5em;}"
        html += ".contetn-header{margin-top: 10px; min-height: 3.5em;}"
        html += ".content-header-details{padding-left:5px;padding-top:10px;padding-bottom:10px; display: flex;}"
        html += ".titleHeader{font-weight: bold;color:gray; font-size: 16px; padding-bottom: 4px; text-align: start !important;}"
        html += ".titleHeaderleft{color:darkgray; font-size: 12px; padding-bottom: 4px; text-align: end !important;}"
        html += ".textHeaderleft{color:dimgray; font-size: 16px; text-align: start !important;}"
        html += ".textHeader{color:dimgray; font-size: 16px; text-align: start !important;}"
        html += ".textHeaderTop{font-weight: bold;color:black; font-size: 16px; text-align: start !important;}"
        html += ".top-column-1{width: 25%;}"
        html += ".top-column-2{width: 30%;}"
        html += ".top-column-3{width: 45%;}"
        html += ".content-products{}"
        html += ".header-products{background-color: ghostwhite; font-size: 15px; font-weight: bold; color: dimgray; padding-top: 6px;margin-top: 0px; padding-bottom: 6px; padding-left: 4px; padding-right: 10px; display: flex; border-style: solid; border-width: 0.5px; border-color:gray; border-left-width: 0px; border-right-width: 0px;}"
        html += ".product-column-1{width: 48%;}"
        html += ".product-column-2{text-align: end; width: 11%;}"
        html += ".product-column-3{text-align: end; width: 13%;}"
        html += ".product-column-4{text-align: end; width: 13%;}"
        html += ".product-column-5{text-align: end; width: 15%;}"
        html += ".details-products{font-size: 12px; font-weight: bold; color: dimgray; padding-top: 6px; padding-bottom: 6px; padding-left: 4px; padding-right: 10px; display: flex; border-style: solid; border-width: 0.5px; border-color:gray; border-left-width: 0px; border-right-width: 0px; border-top-width: 0px;}"
        html += ".product-border-left{border-color:gray !important; border-left-width: 0.3px !important;}"
        html += ".product-border-right{border-color:gray !important; border-right-width: 0.3px !important;}"
        html += ".content-totals-details-1{display: flex; padding-top: 20px;  padding-right: 10px;}"
        html += ".content-totals-details-2{display: flex; padding-top: 10px;  padding-right: 10px;}"
        html += ".totals-desc-item{width: 50%;}"
        html += ".totals-desc-total{width: 50%;}"
        html += ".totals-additions{width: 25%;}"
        html += ".totals-itens{width: 50%;}"
        html += ".totals-final{width: 25%;}"
        html += ".totals-paid{width: 25%;}"
        html += ".totals-hidden{width: 25%;}"
        html += ".content-header-installments{display: flex; width: 100%;}"
        html += ".header-installments{background-color: ghostwhite; font-size: 15px; font-weight: bold; color: dimgray; padding-top: 6px; padding-bottom: 6px; padding-left: 4px; padding-right: 10px; display: flex; border-style: solid; border-width: 0.5px; border-color:gray; border-left-width: 0px; border-right-width: 0px; width: 100%;}"
        html += ".header-installments-hidden{width: 0%;}"
        html += ".installments-column-1{width: 35%;}"
        html += ".installments-column-2{text-align: end; width: 20%;}"
        html += ".installments-column-3{text-align: end; width: 25%;}"
        html += ".details-installments{font-size: 12px; font-weight: bold; color: dimgray; padding-top: 6px; padding-bottom: 6px; padding-left: 4px; padding-right: 10px; display: flex; border-style: solid; border-width: 0.5px; border-color:gray; border-left-width: 0px; border-right-width: 0px; border-top-width: 0px; width: 100%;}"
        html += ".title-products{margin-top: 30px; font-size: 20px;}"
        html += ".title-hidden-totals{width: 25%;}"
        html += ".content-title-totals{display: flex;}"
        html += ".title-totals{border-style: solid; border-bottom-width: 0.5px; border-left-width: 0px; border-right-width: 0px; border-top-width: 0px; margin-top: 30px; font-size: 20px; width: 75%;}"
        html += ".title-Installments{font-weight: bold;color:dimgray;border-style: solid; border-bottom-width: 0.5px; border-left-width: 0px; border-right-width: 0px; border-top-width: 0px; margin-top: 30px; font-size: 12px; margin-bottom: 10px;}"
        html += ".title-obs{font-weight: bold;color:dimgray;border-style: solid; border-bottom-width: 0.5px; border-left-width: 0px; border-right-width: 0px; border-top-width: 0px; margin-top: 30px; font-size: 14px; margin-bottom:  10px;}"
        html += ".content-contact{padding-top:1px;float:right;width:500px;display:flex;flex-direction:column;align-items:flex-end;position:absolute;right:95px;}"
        html += ".content-contact-whatsapp{font-size:14px;display:inline-flex;float:right}"
        html += ".content-contact-email{font-size:14px;display:inline-flex;float:right}"
        html += ".content-image-whatsapp{padding-top:4px;height:23px;width:23px;padding-right:3px}"
        html += ".content-image-email{height:22px;width:22px;padding-right:3px;padding-top:4px}"
        html += ".content-desc-whatsapp{padding-top:5px}"
        html += ".content-desc-email{padding-top:6px}"
        html += ".div-image-whatsapp{}"
        html += ".div-image-email{}"
        html += " .content-name-logo{display: inline-flex; width: 100%; }"
        html += ".content-logo-image{height: 40px;width: 40px;padding-top:2px}"
        html += ".content-loja-title{padding-top:6px;font-size:18px}"
        html += ".content-loja-name{padding-top: 7px;font-size: 14px;font-weight: bold;}"
        html += ".content-logo{float:left}"
        html += ".content-loja-desc{padding-left: 10px;}"
        html += ".titleHeaderTotals{font-weight: bold;color:gray; font-size: 16px;  }"
        html += ".textHeaderTotals{font-weight: bold;color:black; font-size: 16px;}"
        html += ".title-obs{font-weight: bold;color:dimgray;border-style: solid;border-bottom-width: 0.5px;border-left-width: 0px;border-right-width: 0px;border-top-width: 0px;margin-top: 30px;font-size: 14px;margin-bottom: 10px;}"
        html += ".text-obs{font-weight: bold;font-size: 12px;}"
        html += ".div-filters{margin-top: 5px; width: 100%;}"
        html += ".filters{margin-top: 3px;font-size: 14px;font-weight: bold; color: dimgray;}"
        html += ".filters-bold{margin-top: 3px;font-size: 14px;font-weight: bold; color: black;}"
        html += ".div-title{width: 100%; height: 19px;  border-bottom: 0.8px solid gray;margin-bottom:10px;margin-top:5px;color: dimgray;}"
        html += ".div-filters{padding-top: 10px; width: 100%;}"
        html += ".title{text-align: center;}"
        html += ".div-bottom-sale{margin-top: 10px;margin-bottom: 40px; width: 100%;}"
        html += ".overdue{color: red}"
        html += ".paid{color: green}"
        html += ".header-title{font-weight: bold;background-color: ghostwhite;  border-bottom: 0.5px solid dimgray;text-align: center; padding-bottom: 4px;padding-top: 4px;color:dimgray;}"
        html += ".content-email-sub-loja{font-size: 14px;padding-top:5px; }"
        html += "</style>"
        html += "</head>"
        html += "<body>"
        html += "<div class='contetn-header'>"
        html += "<div style = 'float:right;'>"
        html += "<div class='content-contact'>"

        // Since && binds tighter than ||, the contact block is written when either instagram or
        // whatsapp is non-blank. Each one is then checked again, so only the filled-in one
        // appears.
        if(store?.instagram != null && store?.instagram?.trim() != "" || (store?.whatsapp != null && store?.whatsapp?.trim() != "")){

            if(store?.instagram != null && store?.instagram?.trim() != "") {
                // The instagram entry reuses the whatsapp CSS classes, so both contact lines share
                // the same layout.
                html += "<div class='content-contact-whatsapp'><div class='div-image-whatsapp'><img class='content-image-whatsapp' src='data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAB4AAAAeCAYAAAA7MK6iAAAABmJLR0QA/wD/AP+gvaeTAAAFv0lEQVRIie2WW4xeVRXHf2vtfS7ffHPpDLVYqPVCCzRIVLDQoCaCxhCaEmsTTSQ2GhHRaOMlMfqg0aho9MGQYjCiLyTw0JpaQbFjMMHY2BajLSGVwtgY6o8Nm8HsbPgW8BiyFdmxwKxm4VLsxKyuGsB4OPz+3j3PJdSUBXXvPfwqCz/85ZC5NiMgkmThygXDhOYfm+HpotGA/NlvJr0J4aX5hyaCoZ/9ubpnKo9uA+lOjN2Z+CaWa2Gsm0KCqbVL4i4F4hk5hmjKR/Wq5+X8+/TO/7T5rx1s0hCd7T37cbnvbmqFGUSlQwXKyqqQtHvWaw7Dr/GdQLPq29LvTzwKj8W7ll7l72WtQsaU0kUZc6fOcCWh4tCYGTBzcX+fHfMlY/jsGdtD/AlHpF9fu37AzR6FmHnrnrHKbmOGvUvO/WYmzrVBPnWpwdDXQsumsjiYaGKmOc+c4hY0Q6pOPztIPRWYEowqSkcs5Ol0iG9Q6Bj1MTzMIrTvwtA8wpKOzeMNWH7UZNa0fQEP7QSF4jpQJ8OPP9YGdW7zTtBNfJ1BWl7UsLthsgx0Om3iNlSq3qudQzGJa2gl4YYB63XmfEWTLFgb7K8uL72/VsxAJUpj6kJyBJCCGfMC0QU96YbMJ/dTJwe8RZGkzvPjW8RntpHyldiA7UI2I18FSgfb9urlc+1ZtVhBAxtLgGVEOCvWCKqOrPZ1ZJTrIgodmrszBIFCovb2jrrDk8eFFiwf7AGy+pdQNXd2BGqKXQPOJjBZd/HKIGyQF2KXJYnkrRpvTmZXeo6E9JH3iAWROJDipFfWglH2D6wSOZBR2oXKZgaNDw0gG72QKqHZPwt6X3OYmAQl9A1fQfHnpMDV8sLbtaWNBswbOI2NTfhUZEMeHmn1qSYsdoPkFQx4UNBS0Rrd2+1xq8oz4mfw5NSaYEajtrTybW5IrzTdufnt73EMPSkgqKV2Wg3ViVXAzgWIoDGwqCgdfbrcGEV7z6J4jYlHTMgTr8m+jgvkTHdWe0Smw1qBBI5ymdMFFxOdspXHRZb/fkPJpzF3K6qMVsVq+mnEDqMnqOFWIulQJFaRFZ7ORxE2fYcu8yt4ENe0nUlWm/5GXEuoJJNoSwXdVhjUfnnbzjupj4hnoc1Zsx8RbXsGhy15wbgR/Y4GkJ2IBjGd7DqcbWb/m4IrTcrm2RRnL5pBVxZ1p5HA0uFBpOxGx1iLpv/qHNO/9j1hyGcGJVKjypKBXzw0EbHq6KbA6JfX+Ll+CWcpUKIgIOIbJCcJeUSa+a2hCg/yupoXBQ+6q4/73o8PuQ3IDYugT9mhdE2jlPiZEcfFm/PMtmuvB7+c0rlb1RnxTUbqX4IFMgHcDn6vyvw/BrK9HFP8+84nTOAMCzZ/ecTBm1XwNzrnN+3yhbXPAdMujzG7w5JZaAAAAABJRU5ErkJggg=='/>"
                html += "       </div>"
                html +=  "       <div class='content-desc-whatsapp'>${store?.instagram ?: ""}"
                html += "       </div>"
                html += "</div>"
            }

            if(store?.whatsapp != null && store?.whatsapp?.trim() != "") {
                html += "   <div class='content-contact-whatsapp'>"
                html += "       <div class='div-image-whatsapp'><img class='content-image-whatsapp' src='data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAYxSURBVFhH7ZjpbxtVEMDbig/ch/iGkECI/wNoC4Vy9EgP2iJoKeUqVLQCQaGUD1CgEoIKKB+gAiQKCFQovURCaa00aZrL9vpIbO+uvU4c3/GRxEd8PmbWw6b6pORs7ClCvDT28U/97H+Sj7X1v/3ZHfMwTl1Z/nzVXf8P2mZXOxw9fvXb39s/DBDAsEgcOlIzPTHR83L2/O2DQ1BBR33EPPeVJgAEBFLTu0cRqNAFCoPnp3HcRBQ9uMIF9I0I0QAyJJDQ7QHV9gB9cEgYQRDo/0GMmIiPFMGGGgYBR8z/xgBgCGkkVxvQQK4lTcSzZ6bCj3oCjRhHJA68kDSeAw7+ZxMwGRXTH8xdCNsx6Zn9/gKXsbJEQyGBSIOBMQH4B4+b7IU3kx0pMtUu/e9rLyxFa9IgVZkWBWsDRcVEggENf7r//jpYaodAIrkwPMmbX8f2IQDp6Uss1CAz1nLQLgRHRUOLbW1dbbqKc7Bp1S6wLvWtb1dpIhFVkxxDnVBkm+YuQ0tCrf4Zp3NGFtu/TutjV7jnvuXo7pkLlykX5eFcYbglD6eCm4O+ukduS0+bpPnJdgD2SwpLNFUxExD/Dvn48QGsw69/lA4p+6lFNQP7GpaAoMVmD6iLnDLC6Co4rgcgS0l5TAa3mt5YLw5UAdncLrcSUvjTpbGcHjTqL4vWtC3gHqXVUwmTxv0WJWJiNYrI+bdxV/mHCs/+GuYOt/wN4M07oqkVaoYBlNHmQj2/a2JC+vAUY/ydiQQ81WI5eJNKjlBw4bK8WW3pPEuVb4DZCaxfhqX7Z2ZY0GwaNuSD5iN9mQtHjOwc6Kxf4AZ2xOCVvlSz/1x16zN/fbbGQ1qnCgmlkBvF8ldxc58EKyknvRxUXu3DtE3tDL6fyqfcj3sjSlcQ+k1Er2a8k6pS69sUgmWHslq4lQBcCcqUKhSXGe66++/OQZnyr+6JiRlCdqy5qqVW0zHzRuXc26NoL3sPr1l3bFfNTOwTFoQsZH/rNsqd36wOxwa+2cqdN3fuBnXj3kgfIBlPYFQHyNDKKM61IHXHmuhAeXaRcv2wGCJ9yWiTdl3X8ns6fdH4J7DJ5zRtt5WsW2/s7JLdz3/CbvgU6Sh3o8u+L/UrVD1M+Gdhnm4YgWThi7AHVnKbUfXwr3TqHGtr+5m35LF+xqcnafTMxkSk1UNnw9eBoyFvpQYUAxn6c6t/Dkrh6W4P7M+iyNPpoeiipvTIfgj+GGN5+79KqDN81/yh4kA5qL+T/FRpeLqt2ALOwONuUK8vonenljz7+xs95Q1FFwgcn2d2/z+oUgdHOJjBNGJfDy+0Kv0oZfVJZeDfxvBw/LMG/ZMs2ftmYtjOjvR6aBSkVmu0Db2fDQ9UjV+z3VE9Ic0KzuO72OIs15c5Bp1+1RnQXCRGiamz3gk/mS72y1ZRbW1xFnAMCR+n9UQc+AbsOhvdx5nWyNNKXIHbvcoMT8EmHk9C9ZkPz1GiN+vRgbl8GJMWkJHL6hu8Q8jlMKU/nzMSRhfW7Ik8U0l6PlaeSeGMxhrrdG68oQQ0+1Oh9UMb2XSuThSTTs8D1Y3LEMb/TqTPHwVa4s9j9L7WGV9IWDw/VG5PxTJ9zwGfL/p4cgSh9g4ZfNIM2B/QbT4ekPwx5LkKn+xmIf2A6ls3gu5aSC9BzkkGa3U7AIf2WnCXsNjM9Rbt4//6Zo3fRp0cRUo1qvIV2dx/Zo1/3hZnEjpZlXDC7SrzcXr9ZZjHy7AeAOQWeMK1dUdHcDJ+GYxYSs13J7dcDQ4wmQgCLs9pGOSLpLNz9nVaedE+qgxYCYZp9SQc0YrQgYIPXKp+F/0RM1BbN2MFgR+9sOtcVBEv5FokmIBmvM/e78G8WQ6J8WxOw4hT0iN2jp4Yo/X+8S0fxowX2jd8l/PMkkoTntAbdTwhGdZ92F7eyRQHLqvuYsvOXaRJfXt/1f9l+OPBC7P16zl2Ts2lh+rzavh+2RB0nnxykQyDyAZhrQ8G7A0knH/8zzjZ3jgHhb3c+Y5flL/XXf8/+MNtpY1ID2xs1FnkUx2Q3rhtKAJRuLUtYtPf8JjPP+Ofvo+kPvk/efzvw9Akz0rHAiOuKhjAAAAAElFTkSuQmCC'/>"
                html += "       </div>"
                html +=  "       <div class='content-desc-whatsapp' style = 'padding-top: 6px !important;'>${store?.whatsapp ?: ""}"
                html += "       </div>"
                html += "</div>"
            }

        }

        html += "</div>"

        html += "</div>"
        html += "<div style='float: left;'>"

        val logoFromStore = store?.logoFromStore ?: ""
        html += "<div class = 'content-name-logo' >"
        html += "            <div class='content-logo-store'>"
        // The stored logo is used as base64 PNG data. When the store has none, an empty data URI
        // is written.
        html += "                 <img class='content-logo-image' src=' data:image/png;base64," + logoFromStore + "' />"
        html += "             </div>"
        html += "             <div class='content-loja-desc'>"
        // At this point a store must be present in the session, or this throws. The other store
        // fields above are read null-safely and fall back to empty text.
        html += "                 <div class='content-loja-name'>${ParameterUtil.Session.store!!.name ?: ""}"
        html += "                 </div>"
        html += "                 <div class='content-email-sub-loja'>${(store?.email ?: "").lowercase()}"
        html += "                 </div>"
        html += "             </div>"
        html += "</div>"
        html += "</div>"

        html += "</div>"

        // qtdeDebts counts sales, while qtdeOpen and qtdeOverdue count installments. One sale with
        // three unpaid installments gives 1 debt and 3 open.
        val debts = Sales.findByClientWithDebt(idClient).toMutableList()
        val qtdeDebts = debts.size
        // These running totals cover all of the client's debts, and each addition is rounded with
        // roundDefault.
        var totalOpen = BigDecimal("0")
        var qtdeOpen = 0
        var totalOverdue = BigDecimal("0")
        var qtdeOverdue = 0

        // The installment table is built apart and placed after the summary section.
        var htmlInstallments = ""

        htmlInstallments += "<div class='content-header-installments'>"
        htmlInstallments += "       <div class ='header-installments'>"
        htmlInstallments += "           <div class ='installments-column-1'>${context.getString(R.string.sale_installment)}</div>"
        htmlInstallments += "           <div class ='installments-column-2'>${context.getString(R.string.date_of_sale)}</div>"
        htmlInstallments += "           <div class ='installments-column-2'>${context.getString(R.string.due_date)}</div>"
        htmlInstallments += "           <div class ='installments-column-3'>${context.getString(R.string.pending)}</div>"
        htmlInstallments += "       </div>"
        htmlInstallments += " </div>"

        for (debt in debts){
            var totalItens = BigDecimal(0.0)
            var totalDiscount = BigDecimal(0.0)
            val shoppingBag = SalesProduct.findBySale(debt.id)
            val sale = Sales.findByID(debt?.id)
            // This throws if the sale cannot be found or has no payment.
            val typePayment = TypePayment.findByID(sale?.payment?.id!!)
            val orderBill = Payment.findAllBySale(debt.id)

            // A sale with no installment records adds total minus payNow to totalOpen but leaves
            // qtdeOpen unchanged, so qtdeOpen counts installments only. For example, a total of
            // 150.00 and payNow of 50.00 add 100.00.
            if(orderBill.isEmpty()) {

                // BigDecimal(Double) keeps the exact binary value, so 0.1 becomes
                // 0.1000000000000000055511151231257827021181583404541015625. The roundDefault
                // around each step brings sums back to the default scale before they are added
                // into totalOpen.
                val carryStart = BigDecimal(sale?.total ?: 0.0 )
                val carryFinal = BigDecimal(sale?.payNow ?: 0.0 )
                totalOpen = roundDefault(addDecimal(totalOpen,roundDefault(subDecimal(carryStart,carryFinal))))

            }else{
                for(orderBill2 in orderBill){

                    // Any value other than 1, including null, counts as unpaid. A null
                    // valuePerInstallment adds 0.
                    if(orderBill2.paid != 1) {
                        qtdeOpen ++
                        totalOpen = roundDefault(addDecimal(totalOpen,BigDecimal(orderBill2.valuePerInstallment ?: 0.0)))
                    }
                    // An unpaid installment counts as overdue once its date, moved forward by
                    // DateUtil.addToDate(date, 1, 0, 0), lies before now. date!! is evaluated
                    // before the paid test, so an installment with no date throws even when it is
                    // already paid.
                    if(DateUtil.addToDate(orderBill2.date!!,1,0,0) < Date() && orderBill2.paid != 1){
                        qtdeOverdue ++
                        totalOverdue = roundDefault(addDecimal(totalOverdue,BigDecimal(orderBill2.valuePerInstallment?:0.0)))
                    }

                }
            }

            // An originalID of 0 or null falls back to the local sale id, so every row shows a
            // reference number.
            var idSale = sale!!.originalID
            if(idSale == 0 || idSale == null){
                idSale = sale.id
            }
            totalItens = BigDecimal(0.0)
            totalDiscount = BigDecimal(0.0)
            var qtdeItens = 14 - shoppingBag.size

            for(product in shoppingBag) {

                val quant = product.amount!!

                var pdt = Product.find(product.product.id) ?: Product()

                val typeProduct = (TypeProduct().findBy(pdt.type!!.id) as? TypeProduct)!!

                var listCategory = ""

                // Only product types with withValueCateg == 1 collect their category values.
                if(typeProduct.withValueCateg == 1){
                    val cat = SalesProductCategory.findByProductSale(product.id).toMutableList()
                    var qtdeCat =1
                    for(c in cat){
                        val category = CategoryValue.findByID(c.categoryValue!!.id)
                        // The separator goes before every entry except the first. The last one
                        // gets the pdf_util_msg62 text instead of " , ". With three categories a,
                        // b and c this gives "a , b <msg62> c".
                        if(listCategory != ""){
                            if(qtdeCat == cat.size){
                                listCategory += " ${App.getString(R.string.pdf_util_msg62)} "
                            }else{
                                listCategory += " , "
                            }

                        }
                        // An entry with no description or amount adds no text. It still advances
                        // qtdeCat, so the choice of the final separator counts it.
                        if(category?.desc != null && category?.desc != null && c?.amount != null){
                            listCategory += "${category!!.desc!!} -> ${App.getString(R.string.pdf_util_msg30)}:${c.amount!!}"
                        }
                        qtdeCat ++
                    }
                }

                if(listCategory != ""){
                    listCategory = " ( ${listCategory} ) "
                }

                val unitValue = roundDefault(divDecimal(
                    addDecimal(
                        roundDefault(addDecimal(BigDecimal(product.totalValue!!), BigDecimal("0"))),
                        BigDecimal(product.discountValue ?: 0.0)
                    ),
                    BigDecimal(product.amount!!)))
                val descriptionProduct = "${pdt.code!!} - ${pdt.description!!}$listCategory"

                totalItens = addDecimal(totalItens,BigDecimal(product.discountValue!!))
                totalDiscount = addDecimal(totalDiscount,BigDecimal(product.totalValue!!))
            }

            if(qtdeItens > 0){
                while(qtdeItens > 0){
                    qtdeItens--
                }
            }

            // lostOpen is the part of the sale not paid up front. For example, a total of 200.00
            // and payNow of 80.00 give 120.00. It stays 0 when both are equal, and it is shown
            // only for sales without installments.
            var lostOpen = BigDecimal("0")

            if((sale!!.payNow ?: 0.0) != (sale!!.total ?: 0.0)){

                lostOpen = roundDefault(subDecimal(
                    BigDecimal(sale!!.total?:0.0),
                    BigDecimal(sale!!.payNow?:0.0)))
            }

            // Each unpaid installment gets its own row, and paid installments produce no row. A
            // sale whose installments are all paid therefore adds nothing to the table.
            if(orderBill.size > 0){
                for(orderBill2 in orderBill){

                    if(orderBill2.paid != 1) {

                        htmlInstallments += "<div class='content-header-installments'>"
                        htmlInstallments += "    <div class ='details-installments'>"

                        // This must stay the same test as the overdue count above. Otherwise the
                        // summary count of overdue installments and the rows marked overdue will
                        // disagree.
                        if(DateUtil.addToDate(orderBill2.date!!,1,0,0) < Date()){
                            htmlInstallments += "<div class ='installments-column-1 overdue'>${idSale!!}${" - "}${context.getString(R.string.instal)}:${orderBill2.number ?:0}/${orderBill2.numberTotal ?:0} ${context.getString(R.string.overdue)}</div>"
                        }else{
                            htmlInstallments += " <div class ='installments-column-1'>${idSale!!}${" - "}${context.getString(R.string.instal)}:${orderBill2.number ?:0}/${orderBill2.numberTotal ?:0}</div>"
                        }

                        htmlInstallments += " <div class ='installments-column-2'>${DateUtil.formatDateShowTextField(sale?.date)}</div>"
                        htmlInstallments += "        <div class ='installments-column-2'>${DateUtil.formatDateShowTextField(orderBill2.date)}</div>"
                        // A null valuePerInstallment throws at this point. The totals above count
                        // it as 0.
                        htmlInstallments += "        <div class ='installments-column-3'>${FormatterUtil.formaterToMoneyWithSign(orderBill2.valuePerInstallment!!)}</div>"
                        htmlInstallments += "    </div>"
                        htmlInstallments += "</div>"
                    }
                }
            }else{

                htmlInstallments += "<div class='content-header-installments'>"
                htmlInstallments += "    <div class ='details-installments'>"
                htmlInstallments += " <div class ='installments-column-1'>${idSale!!}</div>"
                htmlInstallments += " <div class ='installments-column-2'>${DateUtil.formatDateShowTextField(sale!!.date)}</div>"
                htmlInstallments += "        <div class ='installments-column-2'>--------------</div>"
                htmlInstallments += "        <div class ='installments-column-3'>${FormatterUtil.formaterToMoneyWithSign(lostOpen.toDouble())}</div>"
                htmlInstallments += "    </div>"
                htmlInstallments += "</div>"

            }

        }

        // The summary is written only now, because its counts and totals come from the loop over
        // debts. It is still placed above the installment rows collected in htmlInstallments.
        html += "<div class ='header-title'>"
        html += "    <h4 class ='title'>${App.getString(R.string.pdf_util_msg91)}</h2>"
        html += "</div>"
        html += "<div class ='div-filters'>"
        html += "     <div class ='filters'>${App.getString(R.string.pdf_util_msg92)} : ${client?.name?:""}</div>"
        html += "     <div class ='filters'>${App.getString(R.string.pdf_util_msg93)} : ${qtdeDebts}</div>"
        html += "     <div class ='filters'>${App.getString(R.string.pdf_util_msg94)} : ${qtdeOpen}</div>"
        html += "     <div class ='filters'>${App.getString(R.string.pdf_util_msg95)} : ${qtdeOverdue}</div>"
        html += "    <div class ='filters-bold'>${App.getString(R.string.pdf_util_msg96)} : ${FormatterUtil.formaterToMoneyWithSign(totalOpen.toDouble())}</div>"
        html += "    <div class ='filters-bold'>${App.getString(R.string.pdf_util_msg97)} : ${FormatterUtil.formaterToMoneyWithSign(totalOverdue.toDouble())}</div>"
        html += " </div>"
        html += "<div class ='header-title' style = 'margin-top:10px'>"
        html += "    <h4 class ='title'>${App.getString(R.string.pdf_util_msg98)}</h2>"
        html += "</div>"

        html += htmlInstallments

        html += "</body>"
        html += "</html>"

        // Every '#' in the finished document is removed, not only in the markup. This covers the
        // id selectors in the style block (such as "#logo"), store and client names, and the
        // contact text.
        return html.replace("#","")

    }

}
