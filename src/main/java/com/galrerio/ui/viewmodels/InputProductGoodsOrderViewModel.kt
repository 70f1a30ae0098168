/*
 * Drives a screen where the user splits a product's quantity across stock categories for a goods
 * order item. On the first start, it reads a parameter object from the app state, copies its
 * product, item and earlier category entries into fields, loads the product's stock types and
 * fills the display states. The minus, plus and text handlers write each stock type's chosen
 * amount. Adding sums those amounts, refuses a zero total, and returns one category entry per
 * positive amount before closing the window, while deleting returns the product id under a
 * separate key.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.extension.orZero
import com.galrerio.model.CategoryValue
import com.galrerio.model.EntranceProductCategory
import com.galrerio.model.ItemProductEntrance
import com.galrerio.model.Product
import com.galrerio.model.aux.StockType
import com.galrerio.ui.components.AppState
import com.galrerio.util.ImageUtil
import com.galrerio.util.application.App
import javax.inject.Inject

/**
 * Keys under which the caller reads results back: the first carries the add or edit result, the
 * second carries the id to delete.
 */
const val INPUT_PRODUCT_GOODS_ORDER_RESULT = "product_goods_order_result"
const val INPUT_PRODUCT_GOODS_ORDER_DELETE_ID = "product_goods_order_delete_id"

@HiltViewModel
class InputProductGoodsOrderViewModel @Inject constructor(
   private val savedSate: SavedStateHandle) : BaseViewModel() {

   val txtDescProduct = mutableStateOf("")
   val txtCodeProduct = mutableStateOf("")
   val lblStockMinimum = mutableStateOf("")
   val imgProduct: MutableState<Bitmap?> = mutableStateOf(null)
   /**
    * Entries passed in by the caller; they are read only to pre-fill chosen amounts when editing.
    */
   var categoryEntranceList: MutableList<EntranceProductCategory> = arrayListOf()
   var listStock = mutableStateOf(listOf<StockType>())
   val openDialogDeleteState = mutableStateOf(false)

   var itemProductEntrance: ItemProductEntrance? = null
   var product: Product? = null
   var isEdit = false
   /**
    * Makes onStart run the initialisation once, so a repeated start does not add the passed
    * categories a second time.
    */
   var executeOnInit = true

   private fun onInit(appState: AppState) {
      var entrance: ProductGoodsOrderParameter? =
         appState.receiveComplexObject(
            "product_arg"
         )
      if(entrance != null) {
         attributeParametersToVars(entrance)
      }
   }

   private fun attributeParametersToVars(parameters: ProductGoodsOrderParameter) {
      parameters.itemProductEntrance?.let {
         product = it.product
         itemProductEntrance = it
      }
      categoryEntranceList.addAll(parameters.listCategories ?: listOf())
      isEdit = parameters.isEditing
      // Stock types are loaded before setFields, because setBeforeChooseCategory writes the
      // earlier amounts into these objects.
      listStock.value = StockType.findByProductWithStock(product?.getIdValue().toString(), false)
      setFields()
      // A passed item is kept; otherwise an empty one is created.
      if (itemProductEntrance == null) {
         itemProductEntrance = ItemProductEntrance()
      } else {
         isEdit = parameters.isEditing
      }
   }


   fun setFields() {
      product?.run {
         txtDescProduct.value = description ?: ""
         txtCodeProduct.value = code ?: ""
         imgProduct.value = ImageUtil.string64ToImage(getPhotoAux())
         // The minimum stock label is shown only for a positive value, for example 5 gives the
         // label text followed by " 5", while 0 or null gives an empty label.
         if (minimunStock != null && minimunStock!! > 0) {
            lblStockMinimum.value = "${App.getString(R.string.goods_order_item_text1)} ${minimunStock.orZero()}"
         } else lblStockMinimum.value = ""
      } ?: run {
         txtDescProduct.value = App.getString(R.string.product_lost_item_msg1)
         txtCodeProduct.value = "-------"
         imgProduct.value = ImageUtil.getImageNoImageProduct()
         lblStockMinimum.value = ""
      }
      if (isEdit) {
         setBeforeChooseCategory()
      }
   }

   fun addAction(appState: AppState) {
      if (validadeAdd()) {
         sendToPrincipalController(appState)
      }
   }

   private fun sendToPrincipalController(appState: AppState) {
      // Builds a new item rather than reusing itemProductEntrance; its amount is the total of all
      // stock types and its value is fixed at 0.0.
      val productEntrance = product?.let {
         ItemProductEntrance().apply {
            product = it
            amount = getQtdProducts()
            value = 0.0
         }
      }
      val categories = getListCategory(productEntrance!!)
      setResult(
         appState = appState,
         key = INPUT_PRODUCT_GOODS_ORDER_RESULT,
         value = ProductGoodsOrderResult(isEdit, categories, productEntrance),
         isToCloseWindow = true
      )
   }

   private fun validadeAdd(): Boolean {
      if(getQtdProducts() == 0) {
         setMsgValidate(App.getString(R.string.goods_order_item_text2))
         return false
      }
      return true
   }

   /**
    * Adds only positive chosen amounts, for example amounts 2, 0 and 3 give 5.
    */
   fun getQtdProducts(): Int {
      var count = 0
      listStock.value.forEach {
         if(it.amountChoose > 0){
            count += it.amountChoose.toInt()
         }
      }
      return count
   }

   /**
    * Creates one entry per stock type with a positive amount, linked to that category id and to
    * the given item, so amounts 2, 0 and 3 produce two entries.
    */
   fun getListCategory(itemEntrance: ItemProductEntrance): List<EntranceProductCategory> {
      return ArrayList<EntranceProductCategory>().apply {
         listStock.value.forEach {
            if (it.amountChoose > 0) {
               EntranceProductCategory().apply {
                  amount = it.amountChoose
                  categoryValue = CategoryValue().apply {
                     id = it.idCategory!!
                  }
                  entranceProductItem = itemEntrance
                  add(this)
               }
            }
         }
      }
   }

   /**
    * For each earlier entry, its amount is copied onto every stock type with the same category id,
    * and a later entry with the same id overwrites an earlier one.
    */
   fun setBeforeChooseCategory() {
      if (categoryEntranceList.size > 0) {
         categoryEntranceList.forEach { itProductEntrance ->
            listStock.value.forEach {
               if(itProductEntrance.categoryValue.id == it.idCategory!!) {
                  it.amountChoose = itProductEntrance.amount!!
               }
            }
         }
      }
   }

   /**
    * Sends the product id, or 0 when there is no product, and closes the window.
    */
   fun excluirItem(appState: AppState) {
      setResult(
         appState,
         INPUT_PRODUCT_GOODS_ORDER_DELETE_ID,
         product?.id ?: 0,
         true
      )
   }

   /**
    * Trimmed text that is empty or not a number counts as 0, and the result never drops below 0:
    * "3" becomes "2", while "0" and "abc" become "0".
    */
   fun actionRemove(txtAmount: MutableState<String>, stockType: StockType) {
      var newValue = if (txtAmount.value.trim() != "") txtAmount.value.trim().toIntOrNull() ?: 0 else 0
      txtAmount.value = if(--newValue >= 0) newValue.toString() else "0"
      stockType.amountChoose = txtAmount.value.orZero().toInt()
   }

   /**
    * Increments the typed amount, so "4" becomes "5" and empty text becomes "1".
    */
   fun actionAdd(txtAmount: MutableState<String>, stockType: StockType) {
      var newValue = if (txtAmount.value.trim() != "") txtAmount.value.orZero().toInt() else 0
      txtAmount.value = (++newValue).toString()
      stockType.amountChoose = txtAmount.value.orZero().toInt()
   }

   /**
    * Copies typed text into the amount without changing the text, and non-numeric text counts as
    * 0.
    */
   fun changeValue(txtAmount: MutableState<String>, stockType: StockType) {
      stockType.amountChoose = if (txtAmount.value.trim() != "") txtAmount.value.trim().toIntOrNull() ?: 0 else 0
   }

   /**
    * Initialises only once and only when an app state is given.
    */
   override fun onStart(appState: AppState?, vararg args: Any?) {
      if (appState != null && executeOnInit) {
         executeOnInit = false
         onInit(appState)
      }
   }
}
