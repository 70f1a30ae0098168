package com.galrerio.ui.viewmodels

import com.galrerio.R
import com.galrerio.enums.PriceTypeEnum
import com.galrerio.enums.StatusSaleEnum
import com.galrerio.model.PaymentSale
import com.galrerio.model.Product
import com.galrerio.model.ProductDeletedSale
import com.galrerio.model.Sales
import com.galrerio.model.SalesProduct
import com.galrerio.model.SalesProductCategory
import com.galrerio.model.SalesProductDeletedCategory
import com.galrerio.model.Store
import com.galrerio.ui.components.AppState
import com.galrerio.util.ParameterUtil
import com.galrerio.util.PreferencesUtil

// This file holds the last part of the SalesViewModel class: the handling of opened and
// scheduled sales, the product and category conversions, and the session keys. Members used
// here but declared in other parts of the class:
//   fun setDiscountValue(value: Double)
//   fun setAddition(value: Double)
//   fun addProductToSale(item: SalesProduct, listCategoryAux: List<SalesProductCategory>)
//   fun setClient(value: Client)
//   fun back(appState: AppState)
//   private fun setClient(client: Client, showObs: Boolean)
//   fun setDataFromOpenedSale(): Boolean
class SalesViewModel : BaseViewModel() {

    companion object {
        fun clearOpenedSaleSession(){

            // These are the keys written by setSessionOpenedSale; idUser is neither written nor
            // cleared here.
            PreferencesUtil.setString(value = null, key = "${dKeysOpenedSale.idDeletedSale}")

            PreferencesUtil.setString(value = null, key = "${dKeysOpenedSale.discountPercent}")

            PreferencesUtil.setString(value = null, key = "${dKeysOpenedSale.discountCash}")

            PreferencesUtil.setString(value = null, key = "${dKeysOpenedSale.aditional}")

            PreferencesUtil.setString(value = null, key = "${dKeysOpenedSale.status}")

            PreferencesUtil.setString(value = null, key = "${dKeysOpenedSale.notes}")

            PreferencesUtil.setString(value = null, key = "${dKeysOpenedSale.originalID}")

            PreferencesUtil.setString(value = null, key = "${dKeysOpenedSale.showReceipt}")

            PreferencesUtil.setString(value = null, key = "${dKeysOpenedSale.idAndValuePayment}")

            PreferencesUtil.setString(value = null, key = "${dKeysOpenedSale.productsOpened}")

        }
        fun getListCategoryScheduled(saleProduct: SalesProduct, listCategories: List<SalesProductCategory>): List<SalesProductCategory>{
            var listResult: MutableList<SalesProductCategory> = mutableListOf()

            listCategories.forEach { loop->
                if (loop.salesProduct?.product?.id == saleProduct.product.id){
                    listResult.add(loop)
                }
            }

            return listResult
        }

        fun setSessionOpenedSale(
            originalid: Int, sale: Sales, listOfProducts: List<SalesProduct>,
            idDeletedSale: Int, listOfProductsDeleted: List<ProductDeletedSale>, payments: List<PaymentSale>){

            PreferencesUtil.setString(value = "${idDeletedSale}", key = "${dKeysOpenedSale.idDeletedSale}")

            PreferencesUtil.setString(value = "${sale.discountPercent}", key = "${dKeysOpenedSale.discountPercent}")

            PreferencesUtil.setString(value = "${sale.discountValue}", key = "${dKeysOpenedSale.discountCash}")

            PreferencesUtil.setString(value = "${sale.addition}", key = "${dKeysOpenedSale.aditional}")

            // Null status and notes are stored as the text "null", not cleared.
            PreferencesUtil.setString(value = "${sale.status?.idEnum}", key = "${dKeysOpenedSale.status}")

            PreferencesUtil.setString(value = "${sale.notes}", key = "${dKeysOpenedSale.notes}")

            PreferencesUtil.setString(value = "${originalid}", key = "${dKeysOpenedSale.originalID}")

            PreferencesUtil.setString(value = "${sale.showInReceipt}", key = "${dKeysOpenedSale.showReceipt}")
            /*
            cada pagamento: id do tipo de pagamento "YY" valor, pagamentos separados por "AAA"
             */
            var listPayments = ""
            payments.forEach {
                // No separator goes before the first entry, so two payments give
                // "1YY10.0AAA2YY5.0".
                if (listPayments.trim() != ""){
                    listPayments = "${listPayments}AAA"
                }
                // A null payment id is written as "null" and a null value as an empty field, e.g.
                // "3YY" followed by nothing.
                listPayments = "${listPayments}${it.payment?.id.toString()}YY${it.value?.toString() ?: ""}"
            }
            PreferencesUtil.setString(value = "${listPayments}", key = "${dKeysOpenedSale.idAndValuePayment}")
            /*
            cada produto: id do produto apagado e seus valores separados por "YY", produtos separados por "AAA"
             */
            var listProductStr = ""
            listOfProducts.forEach {
                if (listProductStr.trim() != ""){
                    listProductStr = "${listProductStr}AAA"
                }
                // The first field is the id of the deleted product with the same product id, or
                // the text "null" when none matches.
                val productDeleted: ProductDeletedSale? = listOfProductsDeleted.firstOrNull { loop->
                    loop.product.id == it.product.id
                }
                // Fields after the first must stay in this order, because addProduct reads them by
                // index: 1 taxPercent, 2 discountPercent, 3 discountValue, 4 totalValue, 5
                // costValue, 6 addValue, 7 addPercent, 8 profitValue, 9 unityPrice, 10 typePrice
                // id. Null numbers are written as 0.0 and a null typePrice as 0.
                listProductStr = "${listProductStr}${productDeleted?.id.toString()}" +
                        "YY${it.taxPercent ?: 0.0}" +
                        "YY${it.discountPercent ?: 0.0}" +
                        "YY${it.discountValue ?: 0.0}" +
                        "YY${it.totalValue ?: 0.0}" +
                        "YY${it.costValue ?: 0.0}" +
                        "YY${it.addValue ?: 0.0}" +
                        "YY${it.addPercent ?: 0.0}" +
                        "YY${it.profitValue ?: 0.0}" +
                        "YY${it.unityPrice ?: 0.0}" +
                        "YY${it.typePrice?.idEnum ?: 0}"

            }

            PreferencesUtil.setString(value = "${listProductStr}", key = "${dKeysOpenedSale.productsOpened}")




        }

        fun getListCategoryOpenedSale(saleProduct: SalesProduct, deletedProductSale: ProductDeletedSale): List<SalesProductCategory>{
            val listResult: MutableList<SalesProductCategory> = mutableListOf()
            // Categories are loaded by the deleted sale product id and copied with only amount and
            // categoryValue, re-pointed to the new SalesProduct.
            val listaCategoriaApagada = SalesProductDeletedCategory.findByProductSale(deletedProductSale.id)

            listaCategoriaApagada.forEach { loop->
                val salesProductCategory = SalesProductCategory()
                salesProductCategory.amount = loop.amount
                salesProductCategory.categoryValue = loop.categoryValue
                salesProductCategory.salesProduct = saleProduct
                listResult.add(salesProductCategory)
            }

            return listResult
        }
    }
    //region Sale Opens
    var objeSale: ObjeSale? = null

    var alreadyObjeSale: Boolean = false

    var createFrom: Int? = null

    class dKeysOpenedSale {
        companion object {
            const val idDeletedSale: String = "idDeletedSale"//id da venda apagada
            const val idUser: String = "IDUSER"//idUser
            const val discountPercent: String = "discountPercent"//percentual desconto
            const val discountCash: String = "discountCash"//valor desconto dinheiro
            const val aditional: String = "aditional"//acrescimo
            const val status: String = "status"//status
            const val notes: String = "notes"//obs
            const val originalID: String = "originalID"//idOriginal
            const val showReceipt: String = "showReceipt"//se mostra o comprovante
            const val idAndValuePayment: String = "idAndValuePayment"//ids e valores dos pagamentos
            const val productsOpened: String = "productsOpened"//produtos da venda
        }
    }

    fun testIfDataOpenedSaleIsOK(appState: AppState){
        if (this.fromOpenSaleBeforeOpened){
            if (!setDataFromOpenedSale()){

                // The session is cleared before the message so that a sale which failed to load is
                // not restored again; back runs only when the message is confirmed.
                clearOpenedSaleSession()
                val opcao = appState.stringFromResources(R.string.help)
                setMsgValidate(
                    appState.stringFromResources(R.string.there_was_a_problem_recovering_this_sale),
                    opcao){
                    back(appState)
                }
            }
        }
    }

    fun addProduct(deletedProductSale: ProductDeletedSale, pro: String){
        val product = SalesProduct()
        // The text must have at least 11 "YY" fields, each numeric from index 1 on, or this
        // throws; the product must still exist, or the !! below throws.
        val list = pro.split("YY")
        val produtoBusc = Product.find(deletedProductSale.product.id)
        product.taxPercent = list[1].toDouble()
        product.amount = deletedProductSale.amount
        product.discountPercent = list[2].toDouble()
        product.discountValue = list[3].toDouble()
        product.totalValue = list[4].toDouble()
        product.product = produtoBusc!!
        product.costValue = list[5].toDouble()
        product.addValue = list[6].toDouble()
        product.addPercent = list[7].toDouble()
        product.profitValue = list[8].toDouble()
        product.unityPrice = list[9].toDouble()
        // An unknown price type id falls back to SALE.
        product.typePrice = PriceTypeEnum.Find.getEnum(list[10].toInt()) ?:PriceTypeEnum.SALE

        addProductToSale(product, getListCategoryOpenedSale(product,deletedProductSale))

    }
    //endregion

    //region Scheduled Sales
    fun setDataFromSheduled(objeSaleSche: ObjeSale): Boolean {
            val storeRecense: Store? = ParameterUtil.Session.store

            val statusSale = StatusSaleEnum.CLOSED

            val noteDefault: String? = storeRecense?.textDefaultToReceipt ?: null
            val aux: Int? = storeRecense?.showTextOnReceipt ?: null

            // The client is set only for ids above zero.
            if (objeSaleSche.sale.client.id > 0){
            setClient(objeSaleSche.sale.client,false)
        }

            // the percent discount is read but not applied
            objeSaleSche.sale.discountPercent ?: 0.0
            setDiscountValue(objeSaleSche.sale.discountValue ?: 0.0)
            setAddition(objeSaleSche.sale.addition?:0.0)

            // The scheduled sale takes the current screen date, and the notes come from the store
            // default, not from the scheduled sale.
            objeSaleSche.sale.date = txtDate.value
            txtNotes.value = noteDefault?:""
            createFrom = objeSaleSche.createFrom


            // statusSale is always CLOSED here, so only the last branch runs and segmentStatus
            // ends at 2.
            if (statusSale == StatusSaleEnum.PENDING){
                segmentStatus.value= 0
            }
            if (statusSale == StatusSaleEnum.PROCESS){
                segmentStatus.value = 1
            }
            if (statusSale == StatusSaleEnum.CLOSED){
                segmentStatus.value= 2
            }

            // Only 0 hides the receipt text; null, including when no store is in session, shows
            // it.
            if (aux ==0){
                swShowReceipt.value= false
            }else{
                swShowReceipt.value= true
            }

            objeSaleSche.products.forEach {p->
                addProductScheduled(p,objeSaleSche.categories)
            }



        // This always returns true.
        return true
    }

    fun addProductScheduled(item: SalesProduct, categories: List<SalesProductCategory>){
        addProductToSale(item, getListCategoryScheduled(item, categories).toMutableList())


    }
    //endregion

}
