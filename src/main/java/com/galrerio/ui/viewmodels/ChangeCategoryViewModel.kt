/*
 * Moves a product to another type and category and carries its stock across. On first start it
 * loads the visible types, the passed product, its current type and category, and that pair's
 * stock entries, which are summed into totalStock. Choosing a type reloads its categories and
 * selects one automatically when only one exists. Choosing a category loads the stock entries that
 * totalStock must be spread across, and lblMsg reports the remainder. Save validates, asks for
 * confirmation when the new type is a service, updates the product, then replaces its storage rows
 * with the new split unless the target is a service.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.util.Log

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle

import com.galrerio.R
import com.galrerio.enums.EnumTypeMovement
import com.galrerio.extension.orZero
import com.galrerio.model.Category
import com.galrerio.model.CategoryValue
import com.galrerio.model.Product
import com.galrerio.model.ProductStorage
import com.galrerio.model.StockMovement
import com.galrerio.model.TypeProduct
import com.galrerio.model.aux.StockType
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.util.DataBaseUtil

import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.Date

import javax.inject.Inject


/**
 * Key under which save reports true to the caller once the change is done.
 */
const val IS_TO_CLOSE_WINDOWS_WHEN_CATEGORY_CHANGE = "IS_TO_CLOSE_WINDOWS_WHEN_CATEGORY_CHANGE"

@HiltViewModel
class ChangeCategoryViewModel @Inject constructor(private val savedSate: SavedStateHandle,
                                                  @ApplicationContext private val context : Context
) : BaseViewModel() {

   /**
    * The product's category when the screen opened. validateSave refuses to save with this same
    * category.
    */
   var initialCateg : Category? = null
   var existingError : Boolean = false
   var product : Product? = null
   var typeSelected : TypeProduct? = null
   var categorySelected : Category? = null
   /**
    * Units to redistribute. They are summed from the starting entries only when the starting type
    * is not a service; otherwise the value is 0.
    */
   var totalStock : Int? = null

   private fun orZero(value: Int?): Int = value.orZero()
   /**
    * Set once in onInit. When true, totalStock stays 0 and switching to a non-service type is
    * refused.
    */
   var typeStartIsService : Boolean = false

   var typeSelectedGeneric : MutableState<ObjectGenericPicker?> = mutableStateOf(null)
   var listType  =  listOf<ObjectGenericPicker>()

   var categSelectedGeneric : MutableState<ObjectGenericPicker?> = mutableStateOf(null)
   var listCategory  =  listOf<ObjectGenericPicker>()

   /**
    * Stock entries of the chosen category; the user edits each entry's amount.
    */
   var stockTypes: MutableList<StockType> = mutableListOf()

   val lblMsg : MutableState<String> = mutableStateOf("")
   /**
    * True when there is more than one stock entry, so amounts must be typed in. A single entry
    * receives the whole total automatically.
    */
   val tableEditable : MutableState<Boolean>  = mutableStateOf(false)
   var executeOnInit : Boolean = true

   var nameTypeStart : String = ""

   override  fun onStart(appState: AppState?, vararg args: Any?) {
      if(appState != null && executeOnInit){
         executeOnInit = false
         onInit( appState )
      }
   }
   private fun onInit( appState : AppState) {
      listType = TypeProduct.findAllVisible().map {
         ObjectGenericPicker(it.desc ?: "",it.id, it)
      }
      // Requires the product together with its type id and category id; the !! throws otherwise.
      product = appState.receiveComplexObject("product_arg")
      var typeIni = TypeProduct.findByID(product?.type?.id!!)
      typeIni?.let {
         typeSelectedGeneric.value = ObjectGenericPicker(it.desc ?: "",it.id, it)
         // executeAfterChosenType clears the category and reloads the categories for this type.
         // The starting category is restored just below.
         executeAfterChosenType()
      }
      typeSelected = typeIni
      var categIni = Category.findByID(product?.category?.id!!)
      categIni?.let {
         categSelectedGeneric.value = ObjectGenericPicker(it.desc ?: "",it.id, it)
      }
      categorySelected = categIni
      typeStartIsService = orZero(typeSelected?.isService) == 1
      nameTypeStart = typeSelected?.desc ?: ""
      // When both the type and the category are found, the entries for the current pair are
      // loaded, summed, and kept on screen.
      if(categorySelected != null && typeSelected != null ){
         initialCateg = categorySelected
         stockTypes = StockType.findByProduct(product?.id.toString(),
            categorySelected?.id.toString()).toMutableList()
         setTotal()
         adjustToManyStockTypes()
      }else{
         // Only the total is needed here; the stock list starts empty until a category is chosen
         stockTypes = StockType.findByProduct(product?.id.toString(),
            product?.category?.id.toString()).toMutableList()
         setTotal()
         stockTypes = mutableListOf()
         adjustToManyStockTypes()
      }
      lblMsg.value = context.getString(R.string.you_can_change_the_category_of_your_product_and_if_there_is_more_than_one_stock_option_you_must_inform_the_new_quantities)
   }

   /**
    * Example: entries with amounts 3, null and 2 give totalStock 5. Then, with exactly one entry,
    * that entry receives the whole total.
    */
   private fun setTotal(){
      totalStock = 0
      if(!typeStartIsService) {
         stockTypes.forEach {
            totalStock = totalStock!! + orZero(it.amount)
         }
      }
      adjustToManyStockTypes()
      setStockOnlyOne()
   }
   private fun adjustToManyStockTypes(){
      if(stockTypes.size ==  1){
         tableEditable.value = false
      }else{
         tableEditable.value = true
      }
   }

   /**
    * With exactly one entry, that entry holds the entire total, so no manual split is needed.
    */
   fun setStockOnlyOne(){

      if(stockTypes.size ==  1){
         stockTypes[0].amount = totalStock
      }
   }

   /**
    * Entry point for the save button. It blocks the buttons and validates, then saves directly or
    * after a server test; any failure frees the buttons.
    */
   fun savingTestingServer(appState: AppState){
      if(!isPossibleProceedActionWithServer( true, true)){
         return
      }
      Log.d("LogClick","Executou o salvar ")
      blockAllButtons()
      if(!validateSave()){
         freeAllButtons()
         return
      }

      if(isNeedTestServerConnect()){
         callRestTestServer(
            acFailure = {
                     freeAllButtons()
                     },
            acOK = {
                     newSave(appState)
                     })
      }else{
         newSave(appState)
      }
   }

   private fun newSave(appState: AppState){
      // Moving to a service type first shows a warning. save runs only from the warning's
      // callback, and no new stock is added for a service.
      if(orZero(typeSelected?.isService) == 1){
         val titre = appState.stringFromResources(R.string.warning)
         val desc =
            appState.stringFromResources(R.string.the_selected_category_is_a_service_and_therefore_the_stock_is_not_controlled_if_this_product_has_any_remaining_stock_it_will_be_changed_to_zero)
         setMsgWarning(desc, titre) {
            save(appState)
         }
      }else{
         save(appState)
      }
   }

   /**
    * Revalidates, then stores the new category and type on the product. Stock is moved only when
    * totalStock is positive.
    */
   private fun save(appState: AppState){
      if(!validateSave()){
         freeAllButtons()
         return
      }
      product?.category = categorySelected!!
      product?.type = typeSelected!!
      DataBaseUtil.save(product!!)
      if(orZero(totalStock) > 0) {
         RemoveStockOld()
         if(orZero(typeSelected?.isService) == 0){
            AddNewStock()
         }

      }
      val message = context.getString(R.string.category_successfully_changed)
      setMsgSuccess(message) {
         // The key string is the same as IS_TO_CLOSE_WINDOWS_WHEN_CATEGORY_CHANGE.
         setResult(appState, "IS_TO_CLOSE_WINDOWS_WHEN_CATEGORY_CHANGE", true,true)
      }
   }

   override fun onBackPress(appState: AppState) {
      if(!isPossibleProceedActionWithServer( false)){
         return
      }
      appState.backPress()
   }

   fun close(appState: AppState){
      appState.backPress()
   }
   /**
    * Each of the product's storage rows gets a REMOVE_CHANGE_CATEGORY movement for its full
    * amount. All of the product's rows are then deleted with a raw SQL statement built from the
    * product id.
    */
   fun RemoveStockOld(){
      var productStorages : List<ProductStorage>? = ProductStorage.findByProduct(product!!.id)
      productStorages?.let {
         it.forEach{
            var move = StockMovement.getInstance(it.product.id,
               it.categoryValue.id,
               orZero(it.amount),
               Date(),
               EnumTypeMovement.REMOVE_CHANGE_CATEGORY,
               orZero(it.amount)
            )
            DataBaseUtil.save(move)
         }
      }
      val sql = "Delete from PRODUCT_STORAGE where product = ${product!!.id}"

      DataBaseUtil.execScriptNoSelectLocal(sql, "executado", false,null)
   }

   /**
    * Every stock entry gets a new storage row, even one with amount 0. Only positive amounts get
    * an ADD_CHANGE_CATEGORY movement. idCategory must not be null.
    */
   fun AddNewStock(){
      stockTypes.forEach {
         if(orZero(it.amount) > 0){
            var move = StockMovement.getInstance(product?.id!!,
               orZero(it.idCategory),
               it.amount!!,
               Date(),
               EnumTypeMovement.ADD_CHANGE_CATEGORY,
               0
            )
            DataBaseUtil.save(move)
         }
         var stg = ProductStorage()
         stg.categoryValue = CategoryValue()
         stg.categoryValue.id = it.idCategory!!
         stg.product = product!!
         stg.amount = orZero(it.amount)
         DataBaseUtil.save(stg)
      }
   }

   /**
    * Checks run in this order and stop at the first failure: no pending error, a type chosen and
    * still found, a category chosen and still found, a category different from the initial one, no
    * switch from a service type to a non-service type, and amounts that add up exactly to
    * totalStock. Example: a total of 10 split 4 and 5 fails with 1 unassigned, while 4 and 6
    * passes.
    */
   fun validateSave(): Boolean {
      if(existingError)return false
      if(typeSelected == null){
         val message = context.getString(R.string.select_a_type)
         setMsgValidate(message)
         return false
      }
      val oldTypeProduct = TypeProduct.findByID(typeSelected!!.id)
      if(oldTypeProduct == null){
         val message = context.getString(R.string.type_was_deleted_by_another_user_a_few_moments_ago)
         setMsgValidate(message)
         return false
      }
      if(categorySelected == null){
         val message = context.getString(R.string.select_a_category)
         setMsgValidate(message)
         return false
      }
      val oldCategProduct = Category.findByID(categorySelected!!.id)
      if(oldCategProduct == null){
         val message = context.getString(R.string.category_was_deleted_by_another_user_a_few_moments_ago)
         setMsgValidate(message)
         return false
      }

      if(categorySelected?.id == initialCateg?.id){
         val message = context.getString(R.string.you_cannot_save_using_the_same_category_that_is_already_registered)
         setMsgValidate(message)
         return false
      }
      if(typeStartIsService){
         if (orZero(typeSelected!!.isService) == 0) {
            val message = context.getString(R.string.the_currently_registered_type_is_a_service_and_cannot_be_changed_to_a_product_type)
            setMsgValidate(message)
            return false
         }
      }
      var total = 0
      stockTypes.forEach{
         total += orZero(it.amount)
      }
      if((totalStock?:0) - total != 0){
         val message = context.getString(R.string.you_need_to_distribute_a_quantity_of_products_among_the_stocks_exactly_equal_to_the_current_stock_of_the_product)
         setMsgValidate(message)
         return false
      }
      return true
   }

   fun setMsgAfterChooseCategory(){
      // With more than one entry and a chosen category, the message shows the unit count, or says
      // the product has no stock. Otherwise it shows the generic text.
      if(stockTypes.size > 1 && categorySelected != null) {

         if (orZero(totalStock) > 0) {
            lblMsg.value = context.getString(
               R.string.you_have_x_units_of_this_product,
               orZero(totalStock).toString()
            )

         } else {
            lblMsg.value = context.getString(R.string.you_can_now_save_the_change_as_this_product_has_no_stock)
         }

      }else{
         lblMsg.value = context.getString(R.string.you_can_change_the_category_of_your_product)
      }
   }

   /**
    * Stores value at index when both are given, then builds the message from rest = totalStock
    * minus the sum of amounts. Example: a total of 10 with 4 and 3 gives 3 pending; 4 and 8
    * reports 2 placed over the total; an exact sum says the user can save.
    */
   fun calculateTotal(index: Int?, value : Int?){
      if(index!= null && value != null){
         stockTypes[index!!].amount = value!!
      }
      var message =  context.getString(
         R.string.you_have_x_units_of_this_product_divide_this,
         orZero(totalStock).toString()
      )


      var curr = 0
      stockTypes.forEach{
         curr += orZero(it.amount)
      }
      var rest = orZero(totalStock) - curr
      if(rest > 0){
         message += " "+ context.getString(R.string.you_have_x_pending_items, rest.toString())
      }else if(rest < 0){
         message += " "+ context.getString(R.string.you_have_placed_x, (rest * -1).toString())
         message += context.getString(
            R.string.more_units_than_the_total_dot_the_total_amount_must_be_x,
            orZero(totalStock).toString()
         )

      }else{
         message += " "+ context.getString(R.string.the_stock_quantity_was_divided_evenly_press_save_to_change_your_product_category)
      }

      lblMsg.value = message
   }

   /**
    * Gate for opening the category picker: a type must be chosen and it must have at least one
    * category.
    */
   fun executeWhenOpenCategory() : Boolean{
      if(typeSelected == null){
         val message = context.getString(R.string.before_choosing_the_category_it_is_necessary_to_choose_the_product_type)
         setMsgValidate(message)
         return false

      }else if(listCategory.isEmpty()){
            val message = context.getString(R.string.the_chosen_type_has_no_categories)
            setMsgValidate(message)
            return false
      }
      return true
   }

   /**
    * A type change always clears the chosen category and the stock entries. With no type, the
    * category list empties; with exactly one category, that category is chosen automatically.
    */
   fun executeAfterChosenType(){
      var typeIncome = typeSelectedGeneric.value?.any as? TypeProduct
      typeSelected = typeIncome
      if(typeIncome == null){
         categorySelected = null
         listCategory = listOf()
         executeAfterChosenCategory()
         setMsgAfterChooseCategory()
      }else{
         categorySelected = null
         categSelectedGeneric.value = null
         stockTypes = mutableListOf()
         listCategory = Category.findByType(typeSelected!!).map {
            ObjectGenericPicker(it.desc?:"",it.id, it)
         }
         if(listCategory.size == 1){
            categSelectedGeneric.value = listCategory[0]
            categorySelected = listCategory[0].any as? Category
            executeAfterChosenCategory()
            setMsgAfterChooseCategory()
         }
      }
   }

   /**
    * Reloads the stock entries for the chosen category, or empties them when none is chosen, then
    * refreshes the message and the single-entry total.
    */
   fun executeAfterChosenCategory(){
      var categIncome =  categSelectedGeneric.value?.any as? Category
      categorySelected = categIncome
      if(categIncome != null){
         stockTypes = StockType.findByProduct(product?.id.toString(),categorySelected!!.id.toString()).toMutableList()
         adjustToManyStockTypes()
      }else{
         stockTypes = mutableListOf()
         adjustToManyStockTypes()
      }
      setMsgAfterChooseCategory()
      setStockOnlyOne()
   }

   /**
    * The amount is set on the item here and set again by index inside calculateTotal.
    */
   fun executeAfterChangeQuantityField(item : StockType, index: Int, newValue : Int){
      item.amount = newValue
      calculateTotal(index, newValue)
   }



}
