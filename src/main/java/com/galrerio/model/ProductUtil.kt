/*
 * Builds the main-list row for a product from session store settings and the image-list parameter.
 * When images are shown, it may reload the product before formatting the row.
 */
package com.galrerio.model

import com.galrerio.role.ParameterRole
import com.galrerio.util.FormatterUtil
import com.galrerio.util.LogUtil
import com.galrerio.util.ParameterUtil

object ProductUtil {


    /**
     * possivelmente atualiza produto
     */
    fun getDataProduct(product: Product): ProductLineListPrincipal {
        // A null or 0 setting shows the stock label; any other value hides it.
        val hiddenStockFieldsList: Int? = ParameterUtil.Session.store?.hiddenStockFieldsList
        val lblStock: String? = hiddenStockFieldsList.let {
            if (it ?: 0 == 0){
                LogUtil.composePerformance("findQTYByProduct")
                " " + ProductStorage.findQTYByProduct(product.id)
            }
            else{
                null
            }
        }
        // When images are shown and the product has no type, it is reloaded by id. If the reload
        // finds nothing, the product that was passed in is used.
        val product = if(isToShowImage() && product.type==null){
            LogUtil.composePerformance("Product.find")
            val prodFull = Product.find(product.id)
            prodFull ?: product
        }
        else product
        // A missing sale price is formatted as 0.0. The image slot is always null here.
        val price = FormatterUtil.formaterToMoneyWithSign(product.sale ?: 0.0)
        val data = ProductLineListPrincipal(
            null,
            product.code ?: "",
            product.description ?: "",
            price,
            lblStock,
            product.id,
            product
        )
        return data
    }

    fun isToShowImage(): Boolean{
        // Images are shown unless the parameter exists with a value of exactly "N". A missing
        // parameter means true.
        val pShowIage = if (ParameterRole.getParameterSession(ParameterRole.SHOW_IMAGE_LIST_PRODUCT)!=null){
            if (ParameterRole.getParameterSession(ParameterRole.SHOW_IMAGE_LIST_PRODUCT)!!.value == "N"){
                false
            }
            else true
        }else true
        return pShowIage
    }
}
