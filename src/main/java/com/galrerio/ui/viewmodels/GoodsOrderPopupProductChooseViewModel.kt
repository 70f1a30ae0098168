/*
 * Shows the products that can be added to a goods order and lets the user filter them. onStart
 * runs onInit, which takes the GoodsOrderListProductParameter stored under "choose_prod_list",
 * keeps its earlier products, provider id and categories, and loads the list through
 * searchProduct. Two lists are kept: initialReportGoodsOrderList is the unfiltered base, and
 * itemReportGoodsOrderList is the observable copy the screen shows, which executeQuery refills.
 * isProductInCurrentSale rejects a product already in the order and sets a validation message.
 */
package com.galrerio.ui.viewmodels

import android.graphics.Bitmap

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.SavedStateHandle

import com.galrerio.R
import com.galrerio.extension.orZero
import com.galrerio.model.EntranceProductCategory
import com.galrerio.model.ItemProductEntrance
import com.galrerio.model.Product
import com.galrerio.model.report.ItemReportGoodsOrder
import com.galrerio.model.report.toSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.objects.SessionOrderObject
import com.galrerio.ui.screen.popups.GoodsOrderListProductParameter
import com.galrerio.util.ImageUtil
import com.galrerio.util.application.App

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.launch

@HiltViewModel
class GoodsOrderPopupProductChooseViewModel @Inject constructor(
    private val savedSate: SavedStateHandle
) : BaseViewModel() {

    /** filtered ( query bar) list of objects in search*/
    val itemReportGoodsOrderList: SnapshotStateList<SessionOrderObject> = mutableStateListOf()
    val showSearchBar: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Unfiltered base for executeQuery; searchProduct and onInit replace it.
     */
    private var initialReportGoodsOrderList: List<SessionOrderObject> = listOf()
    var listCategories: List<EntranceProductCategory>? = null

    val showOnlyStock: MutableState<Boolean> = mutableStateOf(false)
    val query: MutableState<String> = mutableStateOf("")

    /** to avoid repetition of products in the same sale */
    var goodsOrderProductsChooseBefore: List<ItemProductEntrance>? = null
    private var providerId: Int? = null

    var executeOnInit: Boolean = true

    fun showSearchBar(isToShow: Boolean = true) {
        showSearchBar.value = isToShow
    }

    fun executeQuery(query: String) {
        // Always filters from the full base rather than the shown list, so a shorter query widens
        // the results again; a null result leaves the shown list untouched.
        filterSession(initialReportGoodsOrderList, query)?.also { list ->
            itemReportGoodsOrderList.clear()
            itemReportGoodsOrderList.addAll(list)
        }
    }

    fun searchProduct(showStockBelowMinimum: Boolean = false) {
        val list = getListShow(providerId.orZero(), showStockBelowMinimum).toSession()
        // Kept as a separate list so that later clearing and refilling of the shown list cannot
        // change the base.
        initialReportGoodsOrderList = list.toList()
        itemReportGoodsOrderList.clear()
        itemReportGoodsOrderList.addAll(list)
    }

    override fun onRefresh(appState: AppState) {
        isRefreshing.value = true
        onInit(appState)
        // onInit runs synchronously, so the flag is cleared in a coroutine that is launched only
        // after the reload.
        appState.coroutineScope.launch {
            isRefreshing.value = false
        }
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {
        appState?.let {
            onInit(appState)
            (getResult(appState, "product_goods_order_result") as ProductGoodsOrderResult?)?.let {
                setResult(appState, "product_goods_order_result", it, true)
            }
        }
    }

    fun isProductInCurrentSale(itemReportGoodsOrder: ItemReportGoodsOrder): Boolean {
        goodsOrderProductsChooseBefore?.forEach { itemSaleProduct: ItemProductEntrance? ->
            itemSaleProduct?.also {
                // A null item id is compared as zero; the first match stops the loop and returns
                // true.
                if (it.product?.id == itemReportGoodsOrder.id.orZero().toInt()) {
                    setMsgValidate(App.getString(R.string.goods_order_popup_msg1))
                    return true
                }
            }
        }

        return false
    }

    fun getImage(product: Product): Bitmap? = ImageUtil.getImage(product)

    fun getListShow(
        idProvider: Int,
        isOnlyWithMinimum: Boolean,
    ) = ItemReportGoodsOrder.listGetAllActiveWithStockMinium(isOnlyWithMinimum, idProvider)

    fun getDescriptionForMinimum(obj: ItemReportGoodsOrder, appState: AppState): String {

        var s =
            appState.stringFromResources( R.string.popup_goods_order_product_text1) +
                    " " + obj.qtdActual

        // For example, qtdActual 5 and qtdMinimum "3" give text1 5  / text2 3, while a null,
        // non-numeric or zero minimum leaves only text1 5.
        if ((obj.qtdMinimum?.toIntOrNull()
                ?: 0) > 0
        ) s =
            "$s  / ${appState.stringFromResources( R.string.popup_goods_order_product_text2)} ${obj.qtdMinimum ?: 0}"

        return s
    }

    fun actionToScanner(capturedBarcode: String?) {
        // A null scan changes nothing; a code opens the search bar and goes into query, not
        // straight into executeQuery.
        capturedBarcode?.also {
            showSearchBar.value = true
            query.value = it
        }
    }

    private fun onInit(appState: AppState) {

        // Copies what is shown before reading the parameter, so without a parameter the current
        // list stays the filter base.
        initialReportGoodsOrderList = itemReportGoodsOrderList.toList()

        (appState.receiveComplexObject("choose_prod_list") as GoodsOrderListProductParameter?)?.also {
            this.goodsOrderProductsChooseBefore = it.productList
            this.providerId = it.idProvider
            this.listCategories = it.listCategories
            searchProduct()
        }
    }
}
