/*
 * Backs the form for creating, viewing and deleting a product entrance: form values live in
 * Compose state holders, an existing entrance arrives through AppState, and the code writes the
 * entrance, its items, their category rows, an optional expense, stock movements and product price
 * changes through the model finders and DataBaseUtil. Control enters through onStart, which runs
 * onInit once and, on every start, applies results posted under product_goods_order_result and
 * product_goods_order_delete_id to listOfProducts and listCategory. Saving and deleting follow the
 * same sequence: server gate, lock the buttons, validate, run an optional server test, then write.
 * A failed validation or server test frees the buttons again. A loaded entrance is read-only apart
 * from delete, because setFields locks the controls and save in edit mode rewrites only the
 * entrance header.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.enums.CodeTypeExpenseEnum
import com.galrerio.enums.EnumTypeMovement
import com.galrerio.enums.TypeUserEnum
import com.galrerio.extension.adMLSDefault
import com.galrerio.extension.divMLSSimple
import com.galrerio.extension.multiMLSDefault
import com.galrerio.extension.subMLSDefault
import com.galrerio.extension.toBit
import com.galrerio.extension.trimOrNull
import com.galrerio.model.Category
import com.galrerio.model.CategoryValue
import com.galrerio.model.EntranceProductCategory
import com.galrerio.model.Expense
import com.galrerio.model.ItemProductEntrance
import com.galrerio.model.Product
import com.galrerio.model.ProductEntrance
import com.galrerio.model.ProductStorage
import com.galrerio.model.Provider
import com.galrerio.model.TypeExpense
import com.galrerio.model.aux.StockType
import com.galrerio.role.ProductRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.application.App
import com.galrerio.util.roundDefault
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The SavedStateHandle is read only for from_report_arg; the entrance itself comes from AppState
 * in onInit.
 */
@HiltViewModel
class EditEntranceProductViewModel @Inject constructor(
   private val savedSate: SavedStateHandle
) : BaseViewModel() {

   //É utilizado para definir se a ação de vizualizar a pedidos de compras foi executada ou é realizado a opção do botão deletar.
   //Quando feito dessa forma, é necessário apenas bloquear alguns componentes e não o layout inteiro.
   var fromReport = false
   /**
    * Set by setFields when an entrance was passed in; it makes save rewrite only the entrance
    * header and makes addButtonProductAction refuse new products.
    */
   var isEdit = false
   /**
    * The entrance being viewed, or null for a new one; its id drives the early exit in
    * deleteTestingServer, the id in getObjectToSave and the item lookup in setTablesProducts.
    */
   var selectedEntrance: ProductEntrance? = null
   val txtDesc = mutableStateOf("")
   /**
    * Stored both as the expense's paid bit and as the entrance's expensePay bit.
    */
   val swPayExpense = mutableStateOf(false)
   val swUpdateCost = mutableStateOf(false)
   /**
    * Starts true, so a new entrance adds stock unless the user turns it off; on delete the same
    * flag decides whether stock is taken back.
    */
   val swUpdateStock = mutableStateOf(true)
   val swCreateExpense = mutableStateOf(false)
   val txtDate = mutableStateOf<Date?>(null)
   var providerSelected = mutableStateOf<ObjectGenericPicker?>(null)
   /**
    * Chooses how updatePrices sets sale prices: 0 derives the sale price from the product's profit
    * percentage, 1 keeps the current sale price unless the new cost reaches it and recomputes the
    * percentage instead.
    */
   val swPriceProfit = mutableStateOf(0)
   /**
    * Chooses the new cost in updatePrices: 0 uses the entrance's unit cost, 1 uses an average
    * weighted by the stock already held.
    */
   val typeUpdateCost = mutableStateOf(0)
   /**
    * Items of the entrance, matched to other collections by product id; addProductToEntrance,
    * deleteItem and getParameterIfExist change this list in place, while openPicker,
    * setTablesProducts and setTablesWithNotProducts assign a new one.
    */
   var listOfProducts = mutableStateOf<MutableList<ItemProductEntrance>>(mutableListOf())
   /**
    * Category rows for all items at once, pending or loaded; a row is tied to its item only
    * through entranceProductItem.product.id, so saveCategoryTipes and the edit and delete helpers
    * select rows by product id.
    */
   var listCategory = mutableListOf<EntranceProductCategory>()
   var listProvider = listOf<ObjectGenericPicker>()
   /**
    * Each Block flag marks a control as locked; blockControls sets all of them except the delete
    * button for a loaded entrance.
    */
   var swUpdateStockBlock = mutableStateOf(false)
   var swCreateExpenseBlock = mutableStateOf(false)
   var swUpdateCostBlock = mutableStateOf(false)
   var typeUpdateCostBlock = mutableStateOf(false)
   var swPayExpenseBlock = mutableStateOf(false)
   var swPriceProfitBlock = mutableStateOf(false)
   var saveButtonBlock = mutableStateOf(false)
   var txtDescBlock = mutableStateOf(false)
   var txtDateBlock = mutableStateOf(false)
   var txtProviderBlock = mutableStateOf(false)
   /**
    * Locked only when a loaded entrance was opened from a report, as set in setFields.
    */
   var deleteButtonBlock = mutableStateOf(false)
   /**
    * Holds the change_provider_advice text while listOfProducts has items, and is refreshed on
    * every onStart.
    */
   val txtAlertChangeProvider = mutableStateOf("")
   //Uma vez definida como false, a mensagem de ajuda inicial não é mais exibida
   var showInitialHelpMessage = true
   val deleteDialogState = mutableStateOf(false)
   /**
    * Guards onInit so it runs on the first onStart only; later starts keep the current form state
    * and only apply returned results.
    */
   var executeOnInit = true

   /**
    * Loads the provider picker list, then the entrance argument; fromReport is read before
    * setFields because setFields uses it to lock the delete button.
    */
   private fun onInit(appState: AppState) {
      txtDate.value = DateUtil.currentDate
      // Providers without a name get an empty label; the Provider itself is carried in the picker
      // object so getObjectToSave and saveExpense can read it back.
      listProvider = Provider.findAllProviders().map {
         ObjectGenericPicker(
            it.name ?: "", it.id, it
         )
      }

      // A null argument means a new entrance, which keeps today's date and an empty form.
      selectedEntrance = appState.receiveComplexObject("product_entrance_arg") as ProductEntrance?
      (getParameter(savedSate, "from_report_arg") as Boolean?)?.let { fromReport = it }
      if (selectedEntrance != null) {
         setFields()
      }
   }

   /**
    * Entry point for the delete button: checks the server gate, locks the buttons, then either
    * closes an entrance with id 0 or validates and deletes, possibly after a server test; each
    * failure path frees the buttons again.
    */
   fun deleteTestingServer(appState: AppState) {
      if (!isPossibleProceedActionWithServer(
            actionUpdateDatabase = true,
            needBlockButton = true,
         )
      ) return

      Log.d("LogClick", "Executou o delete ")
      blockAllButtons()

      // An entrance with id 0 is closed without any database change.
      if (selectedEntrance?.id == 0) {
         appState.closeScreen()
         return
      }
      if (!validateDelete()) {
         freeAllButtons()
         return
      }

      // delete runs as the success callback of callRestTestServer, and acFailure only unlocks the
      // buttons.
      if (isNeedTestServerConnect()) {
         callRestTestServer(
            acFailure = { freeAllButtons() }
         ) { delete(appState) }
      } else {
         delete(appState)
      }
   }

   /**
    * Returns false and sets a validation message when the delete must be refused: a logged-in user
    * who is not ADMIN, or, with stock updating on, any product whose current stock is below what
    * this entrance added. Rows whose category matches the product's own type and category are
    * checked against that category's storage; every other row is checked against the product's
    * total stock.
    */
   fun validateDelete(): Boolean {
      if (LoginUtil.isLogged() && LoginUtil.getTypeUserLoggged() != TypeUserEnum.ADMIN) {
         setMsgValidate(App.getString(R.string.goods_receipts_msg1))
         return false
      }
      //Verifica o estoque se o usuário optou por atualizar o estoque
      if (swUpdateStock.value) {
         // Category rows are reloaded from the database for each item, so this check sees the
         // saved rows and not listCategory.
         for (entrance in listOfProducts.value) {
            //Obtendo todas as categorias e tipos que foram utilizados nesta entrada
            for (category in EntranceProductCategory.listByItemEntrance(entrance.id).filterNotNull()) {
               //Obtendo a entrance pois o array appendado somente trás o id
               category.entranceProductItem = ItemProductEntrance.findByID(category.entranceProductItem.id)!!

               //Verificando se a categoria pertence ao produto da entrada
               if (category.entranceProductItem.product.id == entrance.product.id) {
                  // Products that no longer exist or are marked deleted are skipped and never
                  // block the delete.
                  val product = Product.find(entrance.product.id) ?: continue
                  if (product.isDeleted()) continue

                  val categoryValue = CategoryValue.findByID(category.categoryValue.id)
                  val idCategory = categoryValue?.category?.id ?: -9931231
                  val categoryFound = Category.findByID(idCategory)
                  if (categoryFound != null) {
                     // A row counts as category-specific only when its category matches both the
                     // product's type and the product's category; otherwise it falls through to
                     // the general check below.
                     if (product.type != null && product.type?.id == categoryFound.type!!.id
                        && product.category?.id == categoryFound.id)
                     {
                        val stock = ProductStorage.findByProductCategory(
                           entrance.product.id,
                           category.categoryValue.id
                        )
                        //Verificar se vai remover alguma quantidade no produto
                        if ((category.amount ?: 0) > stock?.amount ?: 0) {
                           var message = App.getString(R.string.goods_receipts_msg2) + " " +
                                 (product.description ?: "") + " " + App.getString(R.string.goods_receipts_msg3)
                           message += " " + App.getString(R.string.goods_receipts_msg4) +
                                 " " + (product.description ?: "")
                           message += " " + App.getString(R.string.goods_receipts_msg7) +
                                 " " + (categoryValue?.desc ?: "")
                           message += " " + App.getString(R.string.goods_receipts_msg5) +
                                 " " + (stock?.amount?.toString() ?: "0")
                           message += " " + App.getString(R.string.goods_receipts_msg6) + " " +
                                 (category.amount?.toString() ?: "0") + "."
                           setMsgValidate(message)
                           return false
                        }
                        // Skips the general check for a row already checked against its own
                        // category.
                        continue
                     }
                  }

                  //Verificando o estoque geral, não possui seu estoque dividido entre categorias
                  val stockList = ProductStorage.findByProduct(product.id) ?: listOf()
                  var amountTotal = 0
                  stockList.forEach {
                     amountTotal += (it.amount ?: 0)
                  }

                  if (amountTotal < (entrance.amount ?: 0)) {
                     var message = App.getString(R.string.goods_receipts_msg2) +
                           " " + (product.description ?: "") + " " + App.getString(R.string.goods_receipts_msg3)
                     message += App.getString(R.string.goods_receipts_msg4) +
                           " " + (product.description ?: "") + " " + App.getString(R.string.goods_receipts_msg5) +
                           " " + amountTotal
                     message += " " + App.getString(R.string.goods_receipts_msg6) + " " +
                           (entrance.amount ?: 0) + "."
                     setMsgValidate(message)
                     return false
                  }
               }
            }
         }
      }
      return true
   }

   //Vai percorrer todos os itens e verificar se possui as mesmas categorias para substrair ou se vai substrair dos produtos de maneira geral
   //onde o estoque fica absorvido. Caso possua a categoria vai remover do estoque específico, se não vai remover aos poucos do estoque geral
   private fun delete(appState: AppState) {
      // Validation runs again because delete can also be reached from the server-test callback.
      // Deletion order is the linked expense, then for each item its category rows with stock
      // taken back, then the item, and last the entrance.
      if (validateDelete()) {
         selectedEntrance?.apply {
            // createExpense is stored as a bit, so 1 means an expense was saved and its id is in
            // idExpense.
            if (createExpense == 1) {
               val expense = Expense.findByID(selectedEntrance?.idExpense!!)
               if (expense != null) DataBaseUtil.delete(expense)
            }

            //Deleta as categorias vinculadas a entrada
            listOfProducts.value.forEach { itemEntrance ->
               val listCategories = EntranceProductCategory.listByItemEntrance(itemEntrance.id).filterNotNull()
               // Quantity of this item still to take back; all of the item's category rows share
               // it, so once the general removal below has taken the full amount, later rows only
               // delete their records.
               var amount = itemEntrance.amount!!

               listCategories.forEach { itemEntranceCategory ->
                  DataBaseUtil.delete(itemEntranceCategory)

                  // Stock is touched only inside this loop, so an item without category rows is
                  // removed without any stock movement.
                  if (swUpdateStock.value && amount > 0) {
                     // A missing product skips only the stock step; the category row above is
                     // already deleted.
                     val product = Product.find(itemEntrance.product.id) ?: return@forEach
                     val categoryValue = CategoryValue.findByID(itemEntranceCategory.categoryValue.id)
                     val category =
                        Category.findByID(categoryValue?.category?.id ?: -9931231)

                     //Se possui a mesma categoria descontar do estoque específico
                     if (category != null) {
                        if (product.type != null && product.type?.id == category.type!!.id
                           && product.category?.id == category.id)
                        {
                           val stock = ProductStorage.findByProductCategory(
                              itemEntrance.product.id,
                              itemEntranceCategory.categoryValue.id
                           )

                           // Takes back exactly this row's amount from the storage of its category
                           // value, passing the current amount read just before.
                           ProductStorage.removeStock(
                              itemEntranceCategory.categoryValue.id,
                              itemEntrance.product.id,
                              itemEntranceCategory.amount!!,
                              stock?.amount ?: 0,
                              EnumTypeMovement.CANCEL_ENTRANCE
                           )
                           return@forEach /** Executei esse return para que evite executar os demais executes desse bloc forEach(listCategories) */
                        }
                     }

                     // Otherwise the item's amount is drawn from the product's storages in the
                     // order findByProductWithStock returns them.
                     val listStockUnified = StockType.findByProductWithStock(
                        itemEntrance.product.id.toString(),
                        true
                     )
                     for (storage in listStockUnified) {
                        // Each storage gives up the smaller of its own amount and what is left,
                        // while amount drops by the storage's full amount. With 7 to remove and
                        // storages of 5 and 4, the first loses 5 and leaves 2, the second loses 2,
                        // amount becomes -2 and the loop stops.
                        val value = if (amount > (storage.amount ?: 0))
                           storage.amount ?: 0 else amount

                        amount -= storage.amount ?: 0
                        ProductStorage.removeStock(
                           storage.idCategory!!,
                           itemEntrance.product.id,
                           value,
                           storage.amount ?: 0,
                           EnumTypeMovement.CANCEL_ENTRANCE
                        )

                        if (amount <= 0) {
                           break
                        }
                     }
                  }
               }

               //Deleta o item da entrada
               DataBaseUtil.delete(itemEntrance)
            }
            // The entrance row is deleted last, after every item and category row that points to
            // it.
            DataBaseUtil.delete(selectedEntrance!!)
         }

         appState.closeScreen()
      } else {
         freeAllButtons()
      }
   }

   /**
    * Entry point for the save button, in the same order as deleteTestingServer: gate, lock
    * buttons, validate, optional server test, then save.
    */
   fun savingTestingServer(
      appState: AppState
   ) {
      if (!isPossibleProceedActionWithServer(
            actionUpdateDatabase = true,
            needBlockButton = true,
         )
      ) return

      Log.d("LogClick", "Executou o salvar ")
      blockAllButtons()

      if (!validateSave()) {
         freeAllButtons()
         return
      }

      if (isNeedTestServerConnect()) {
         callRestTestServer(
            acFailure = { freeAllButtons() }
         ) { save(appState) }
      } else {
         save(appState)
      }
   }

   /**
    * Validates again so the checks also hold when save runs from the server-test callback. A
    * loaded entrance has only its header rewritten from the form. A new entrance saves its expense
    * first so the entrance can store the expense id, then saves the entrance so the items can
    * point at it.
    */
   fun save(appState: AppState) {
      if (validateSave()) {
         if (isEdit) {
            val entrance = getObjectToSave()
            DataBaseUtil.save(entrance)
         } else {
            val entrance = getObjectToSave()
            // saveExpense returns 0 when no expense is created.
            entrance.idExpense = saveExpense()
            DataBaseUtil.save(entrance)
            saveItens(entrance)
         }
         appState.closeScreen()
      } else {
         freeAllButtons()
      }
   }

   /**
    * updatePrices runs before any item is saved, so the weighted average there reads stock that
    * does not yet include this entrance; saveCategoryTipes then adds that stock per category row.
    */
   fun saveItens(entrance: ProductEntrance) {
      updatePrices()
      listOfProducts.value.forEach {
         //Consertando a relação entre as classes
         it.productEntrance = entrance
         DataBaseUtil.save(it)
         saveCategoryTipes(it)
      }
   }

   /**
    * Saves every pending category row of the item's product. When swUpdateStock is on, it also
    * adds the row's amount to the product's storage for that category value. In this class stock
    * is added only here.
    */
   fun saveCategoryTipes(itemProduct: ItemProductEntrance) {
      listCategory.forEach {
         if (it.entranceProductItem.product.id == itemProduct.product.id) {
            //Consertando a relação entre as classes
            it.entranceProductItem = itemProduct
            DataBaseUtil.save(it)
            if (swUpdateStock.value) {
               // The current storage amount is read just before addStock and passed along with the
               // row amount.
               val stock = ProductStorage.findByProductCategory(
                  itemProduct.product.id,
                  it.categoryValue.id
               )
               ProductStorage.addStock(
                  it.categoryValue.id,
                  itemProduct.product.id,
                  it.amount!!,
                  stock?.amount ?: 0,
                  EnumTypeMovement.ADD_STOCK_BY_ENTRANCE
               )
            }
         }
      }
   }

   /**
    * Builds a fresh ProductEntrance from the form: id 0 marks a new entrance, value is the sum of
    * item values, and switch states are stored as bits.
    */
   fun getObjectToSave(): ProductEntrance {
      return ProductEntrance().apply {
         id = selectedEntrance?.id ?: 0
         desc = txtDesc.value.trimOrNull()
         value = calculateTotalItens().toDouble()
         // Falls back to the current time, although validateSave already rejects a null date.
         date = txtDate.value ?: Date()
         updateStock = swUpdateStock.value.toBit()
         createExpense = swCreateExpense.value.toBit()
         updatePrice = swUpdateCost.value.toBit()
         typeUpdatePrice = typeUpdateCost.value
         expensePay = swPayExpense.value.toBit()
         optionPrices = swPriceProfit.value
         if (providerSelected.value != null) {
            // Requires the picker's object to be a Provider; with no provider picked the field
            // keeps the default of ProductEntrance.
            provider = (providerSelected.value?.any as? Provider)!!
         }
      }
   }

   /**
    * Back navigation goes through the same server gate as the other actions, but without a
    * database update.
    */
   override fun onBackPress(appState: AppState) {
      if (!isPossibleProceedActionWithServer(
            actionUpdateDatabase = false,
         )
      ) return

      appState.backPress()
   }

   /**
    * Fills the form from selectedEntrance, locks it, then loads the saved items; onInit calls it
    * only when an entrance was passed in.
    */
   fun setFields() {
      isEdit = selectedEntrance != null
      if (isEdit) {
         txtDate.value = selectedEntrance?.date
         txtDesc.value = selectedEntrance?.desc ?: ""
         swUpdateStock.value = selectedEntrance?.updateStock == 1
         // The provider is looked up again by id so the picker holds the stored record; a provider
         // no longer found leaves the picker empty.
         if (selectedEntrance?.provider != null) {
            val provider = Provider.findByID(selectedEntrance?.provider?.id!!)
            if (provider != null) {
               providerSelected.value = ObjectGenericPicker(
                  provider.name ?: "",
                  provider.id, provider
               )
            }
         }
         // Locking happens before the remaining switches are set; they show the stored values but
         // cannot be changed.
         blockControls()
         swCreateExpense.value = selectedEntrance?.createExpense == 1
         swUpdateCost.value = selectedEntrance?.updatePrice == 1
         typeUpdateCost.value = selectedEntrance?.typeUpdatePrice ?: 0
         swPayExpense.value = selectedEntrance?.expensePay == 1
         swPriceProfit.value = selectedEntrance?.optionPrices ?: 0
         if (fromReport) {
            deleteButtonBlock.value = true
         }
         setTablesProducts()
      }
   }

   /**
    * Shows the view-mode help at most once per ViewModel, and never when the entrance was opened
    * from a report.
    */
   private fun showInitialMessageHelp() {
      if (!fromReport && isEdit && showInitialHelpMessage) {
         setMsgHelp(App.getString(R.string.goods_receipts_msg8))
         showInitialHelpMessage = false
      }
   }

   /**
    * Locks every form control and the save button but leaves the delete button free, so a loaded
    * entrance can still be deleted.
    */
   private fun blockControls() {
      swUpdateStockBlock.value = true
      swCreateExpenseBlock.value = true
      swUpdateCostBlock.value = true
      typeUpdateCostBlock.value = true
      swPayExpenseBlock.value = true
      swPriceProfitBlock.value = true

      saveButtonBlock.value = true
      txtDescBlock.value = true
      txtDateBlock.value = true
      txtProviderBlock.value = true
   }

   /**
    * Loads the saved items of the selected entrance; its id must be set, which holds because
    * setFields calls this only in edit mode.
    */
   fun setTablesProducts() {
      listOfProducts.value = ItemProductEntrance.listByEntrance(
         selectedEntrance?.id!!
      ).toMutableList()
   }

   fun setTablesWithNotProducts() {
      listOfProducts.value = mutableListOf()
   }

   /**
    * Checks run in this order and stop at the first failure: description not blank, date set, at
    * least one item, picked provider still in the database, and every item's product still in the
    * database.
    */
   fun validateSave(): Boolean {
      if (txtDesc.value?.trim() == "") {
         setMsgFieldRequired(App.getString(R.string.description))
         return false
      }
      if (txtDate.value == null) {
         setMsgFieldRequired(App.getString(R.string.date))
         return false
      }
      if (listOfProducts.value.isEmpty()) {
         setMsgValidate(App.getString(R.string.goods_receipts_msg9))
         return false
      }
      if (providerSelected.value != null) {
         if (Provider.findByID(providerSelected.value!!.id) == null) {
            setMsgValidate(App.getString(R.string.goods_receipts_msg10))
            return false
         }
      }
      listOfProducts.value.forEach {
         if (Product.find(it.product.id) == null) {
            setMsgValidate(App.getString(R.string.goods_receipts_msg11))
            return false
         }
      }
      return true
   }


   /**
    * Lets the provider picker open only when onInit found at least one provider.
    */
   fun actionOpenProvider(): Boolean {
      if (listProvider.isEmpty()) {
         setMsgValidate(
            App.getString(R.string.you_have_no_registered_providers_dot_they_can_be_registered_in_the_app_menu)
         )
         return false
      }
      return true
   }

   /**
    * Clears items and pending category rows together, so no category row outlives its item.
    */
   fun openPicker() {
      listOfProducts.value = mutableListOf()
      listCategory = mutableListOf()
   }

   /**
    * Adding products is refused for a loaded entrance; save in edit mode does not write items.
    */
   fun addButtonProductAction(appState: AppState): Boolean {
      if (!isPossibleProceedActionWithServer(
            actionUpdateDatabase = false,
         )
      ) return false

      if (isEdit) {
         setMsgValidate(App.getString(R.string.goods_receipts_msg13))
         return false
      }

      return true
   }

   /**
    * Appends a new item and the category rows returned with it, changing both lists in place.
    */
   private fun addProductToEntrance(item: ItemProductEntrance, listCategoryAux: List<EntranceProductCategory>) {
      listOfProducts.value.add(item)
      listCategory.addAll(listCategoryAux)
   }

   /**
    * Replaces the product's category rows; the reverse index loop keeps removeAt from shifting
    * rows not yet visited. The caller replaces the item itself.
    */
   private fun editProductToEntrance(item: ItemProductEntrance, listCategoryAux: List<EntranceProductCategory>) {
      //Removendo as categorias e tipos existentes do produto da entrada
      for (i in listCategory.indices.reversed()) {
         if (listCategory[i].entranceProductItem.product.id == item.product.id) {
            listCategory.removeAt(i)
         }
      }

      //Adicionando as novas categorias e tipos
      listCategory.addAll(listCategoryAux)
   }

   /**
    * Returns a product's category rows, preferring the ones in memory. When none are held, it
    * loads the saved rows of the matching item (the last match wins, id 0 if none) and caches them
    * in listCategory, so the next call finds them.
    */
   fun getCategoryFromProduct(idProduct: Int): List<EntranceProductCategory> {
      val listTemp = mutableListOf<EntranceProductCategory>()
      for (category in listCategory) {
         if (category.entranceProductItem.product.id == idProduct) {
            listTemp.add(category)
         }
      }

      if (listTemp.isEmpty()) {
         var idItem = 0
         listOfProducts.value.forEach {
            if (it.product.id == idProduct) {
               idItem = it.id
            }
         }
         val list = EntranceProductCategory.listByItemEntrance(idItem).filterNotNull()
         listCategory.addAll(list)
         listTemp.addAll(list)
      }
      return listTemp
   }

   /**
    * Removes only the last item with this product id, but every category row of that product.
    */
   fun deleteItem(idProduct: Int) {
      //Removendo o produto
      for (i in listOfProducts.value.indices.reversed()) {
         if (listOfProducts.value[i].product.id == idProduct) {
            listOfProducts.value.removeAt(i)
            break
         }
      }
      //Removendo as categorias e tipos existentes do produto da entrada
      for (i in listCategory.indices.reversed()) {
         if (listCategory[i].entranceProductItem.product.id == idProduct) {
            listCategory.removeAt(i)
         }
      }
   }

   /**
    * Returns 0 without saving when swCreateExpense is off. Otherwise it saves an expense for the
    * entrance total with the GOODS_RECEIPT expense type and isCalculateProfit 0, then returns its
    * id as read after saving.
    */
   fun saveExpense(): Int {
      if (!swCreateExpense.value) return 0
      val expense = Expense().apply {
         // The name includes the provider's name when one is picked, otherwise a fixed text.
         name = if (providerSelected.value != null) {
            App.getString(R.string.goods_receipts_msg14) + " " +
                  ((providerSelected.value?.any as? Provider)?.name ?: "")
         } else {
            App.getString(R.string.goods_receipts_msg15)
         }
         date = txtDate.value
         price = calculateTotalItens().toDouble()
         paid = swPayExpense.value.toBit()
         notes = txtDesc.value
         isCalculateProfit = 0
         typeExpense = TypeExpense.findByCode(CodeTypeExpenseEnum.GOODS_RECEIPT.idEnum)
      }

      DataBaseUtil.save(expense)
      return expense.id
   }

   /**
    * Runs only when swUpdateCost is on, and only for products whose current cost is above 0.
    * typeUpdateCost picks the new cost; swPriceProfit then sets retail prices when profitPercent
    * is above 0 and wholesale prices when wholeProfitPercent is above 0. Cost is written only
    * through setAndSaveProduct inside those branches, so a product with neither percentage above 0
    * keeps its cost.
    */
   fun updatePrices() {
      if (swUpdateCost.value) {
         listOfProducts.value.forEach {
            val product = Product.find(it.product.id) ?: return@forEach

            //Verificar se possui valor no custo
            if ((product.cost ?: 0.0) > 0.0) {
               val percentProfitCost = product.profitPercent ?: 0.0
               //Calculando o valor que será atribuído ao custo
               var newCost =
                  calculateValueNewCost(it.amount ?: 0, it.value ?: 0.0)

               //Capturando o lucro % do produto e setando o novo valor de venda de acordo com seu lucro atual
               var profitPercentWholeSale = product.wholeProfitPercent ?: 0.0
               var sale = product.sale ?: product.sale
               var wholeSale = product.wholeSale ?: product.wholeSale

               //Sem preço médio, o custo passa a ser o valor unitário da entrada
               if (typeUpdateCost.value == 0) {
                  /** Verifica se usuário optou por definir preço de venda de acordo com o % de lucro ou não. */
                  if (swPriceProfit.value == 0) {
                     //Obtêm o valor do lucro e soma com o custo definindo o valor de venda.
                     //Varejo
                     if ((product.profitPercent ?: 0.0) > 0.0) {
                        val obj = calculateValueProfitAndSale(newCost, percentProfitCost)
                        setAndSaveProduct(
                           idProduct = product.id,
                           newCost = newCost,
                           newSale = obj.val2,
                           newWholeSale = null,
                           newValueProfitSale = obj.val1,
                           newValueProfitWholeSale = null
                        )
                     }
                     //Atacado
                     if ((product.wholeProfitPercent ?: 0.0) > 0.0) {
                        // Wholesale uses the same new cost with the wholesale percentage, as a
                        // second save of the same product.
                        val obj = calculateValueProfitAndSale(newCost, profitPercentWholeSale)
                        setAndSaveProduct(
                           idProduct = product.id,
                           newCost = newCost,
                           newSale = null,
                           newWholeSale = obj.val2,
                           newValueProfitSale = null,
                           newValueProfitWholeSale = obj.val1
                        )
                     }
                     /** Calcula o lucro com o preço de venda existente; o preço de venda só é alterado quando o novo custo
                      * for maior ou igual a ele.
                     * */
                  } else if (swPriceProfit.value == 1) {
                     //Varejo
                     if ((product.profitPercent ?: 0.0) > 0.0) {
                        // A null sale counts as 0, because ?: binds tighter than >=. With cost 12
                        // and sale 15 the sale stays and profit is recomputed as 3 and 25 percent;
                        // with cost 16 the sale becomes 16 and profit 0.
                        val newSaleInformed = if (newCost >= sale ?: 0.0) newCost else null
                        val obj = calculatePercentProfit(
                           newCost,
                           newSaleInformed ?: sale ?: 0.0
                        )
                        setAndSaveProduct(
                           idProduct = product.id,
                           newCost = newCost,
                           newSale = newSaleInformed,
                           newWholeSale = null,
                           newValueProfitSale = obj.val1,
                           newValueProfitWholeSale = null,
                           newPercentProfitSale = obj.val2,
                           newPercentProfitWholeSale = null
                        )
                     }
                     //Atacado
                     if ((product.wholeProfitPercent ?: 0.0) > 0.0) {
                        val newWholeSaleInformed =
                           if (newCost >= wholeSale ?: 0.0) newCost else null
                        val obj = calculatePercentProfit(
                           newCost,
                           newWholeSaleInformed ?: wholeSale ?: 0.0
                        )
                        setAndSaveProduct(
                           idProduct = product.id,
                           newCost = newCost,
                           newSale = null,
                           newWholeSale = newWholeSaleInformed,
                           newValueProfitSale = null,
                           newValueProfitWholeSale = obj.val1,
                           newPercentProfitSale = null,
                           newPercentProfitWholeSale = obj.val2
                        )
                     }
                  }
               }

               /** Calcula o preço médio, pegando o custo atual foi multiplicado pelo seu estoque atual para obter o valor total do item. Somado ao
                * valor total da entrada e dividido pela quantidade total (estoque atual + entrada)
                * */
               if (typeUpdateCost.value == 1) {
                  // Stock is read before saveCategoryTipes adds this entrance, so storageAmount is
                  // the quantity held before it.
                  val storageList = ProductStorage.findByProduct(product.id) ?: listOf()
                  var storageAmount = 0
                  storageList.forEach {
                     storageAmount += (it.amount ?: 0)
                  }

                  // With cost 10.00 and 10 units in stock, plus an entrance of 5 units worth
                  // 60.00, the totals are 100.00 and 60.00 and the new cost is 160.00 / 15 =
                  // 10.67.
                  val amountTotal = it.amount!! + storageAmount
                  newCost = calculateAverage(
                     calculateCostTotal(product.cost ?: 0.0, storageAmount),
                     calculateCostTotal(calculateValueNewCost(it.amount ?: 0, it.value ?: 0.0), it.amount!!),
                     amountTotal
                  )

                  /** Verifica se usuário optou por definir preço de venda de acordo com o % de lucro ou não. */
                  if (swPriceProfit.value == 0) {
                     //Obtêm o valor do lucro e soma com o custo definindo o valor de venda.
                     //Varejo
                     if ((product.profitPercent ?: 0.0) > 0.0) {
                        val obj = calculateValueProfitAndSale(newCost, percentProfitCost)
                        setAndSaveProduct(
                           idProduct = product.id,
                           newCost = newCost,
                           newSale = obj.val2,
                           newWholeSale = null,
                           newValueProfitSale = obj.val1,
                           newValueProfitWholeSale = null
                        )
                     }
                     //Atacado
                     if ((product.wholeProfitPercent ?: 0.0) > 0.0) {
                        val obj = calculateValueProfitAndSale(newCost, profitPercentWholeSale)
                        setAndSaveProduct(
                           idProduct = product.id,
                           newCost = newCost,
                           newSale = null,
                           newWholeSale = obj.val2,
                           newValueProfitSale = null,
                           newValueProfitWholeSale = obj.val1
                        )
                     }
                  } else if (swPriceProfit.value == 1) {
                     //Varejo
                     if ((product.profitPercent ?: 0.0) > 0.0) {
                        val newSaleInformed = if (newCost >= sale ?: 0.0) newCost else null
                        val obj = calculatePercentProfit(
                           newCost,
                           newSaleInformed ?: sale ?: 0.0
                        )
                        setAndSaveProduct(
                           idProduct = product.id,
                           newCost = newCost,
                           newSale = newSaleInformed,
                           newWholeSale = null,
                           newValueProfitSale = obj.val1,
                           newValueProfitWholeSale = null,
                           newPercentProfitSale = obj.val2,
                           newPercentProfitWholeSale = null
                        )
                     }
                     //Atacado
                     if ((product.wholeProfitPercent ?: 0.0) > 0.0) {
                        val newWholeSaleInformed =
                           if (newCost >= wholeSale ?: 0.0) newCost else null
                        val obj = calculatePercentProfit(
                           newCost,
                           newWholeSaleInformed ?: wholeSale ?: 0.0
                        )
                        setAndSaveProduct(
                           idProduct = product.id,
                           newCost = newCost,
                           newSale = null,
                           newWholeSale = newWholeSaleInformed,
                           newValueProfitSale = null,
                           newValueProfitWholeSale = obj.val1,
                           newPercentProfitSale = null,
                           newPercentProfitWholeSale = obj.val2
                        )
                     }
                  }
               }

               //Histórico de preços
               val idProduct = product.id
               // product still holds the values from before the updates, so a fresh lookup shows
               // whether cost, sale or wholesale changed; price history is saved only then.
               val newProduct = Product.find(idProduct)
               if (newProduct != null) {
                  if (product.cost != newProduct.cost
                     || product.sale != newProduct.sale
                     || product.wholeSale != newProduct.wholeSale
                  ) {
                     ProductRole.saveHistPriceAfterChange(idProduct)
                  }
               }
            }
         }
      }
   }

   /**
    * Divides the combined totals by the combined amount, passing scale 2 and HALF_UP to
    * divMLSSimple, then applies roundDefault.
    */
   fun calculateAverage(costOld: Double, costNew: Double, amount: Int): Double {
      var value = BigDecimal(costOld).adMLSDefault(BigDecimal(costNew))
      value = value.divMLSSimple(BigDecimal(amount), 2, RoundingMode.HALF_UP)
      value = roundDefault(value)
      return value.toDouble()
   }

   /**
    * Rounds the unit cost with roundDefault before multiplying by the amount, then rounds the
    * result again.
    */
   fun calculateCostTotal(cost: Double, amount: Int): Double {
      var total = roundDefault(BigDecimal(cost))
      total = total.multiMLSDefault(BigDecimal(amount))
      total = roundDefault(total)
      return total.toDouble()
   }

   /**
    * Returns profit in val1 and sale price in val2: profit is cost times percent over 100, and
    * sale is the rounded cost plus that profit, so cost 12.00 at 25 percent gives 3.00 and 15.00.
    */
   fun calculateValueProfitAndSale(cost: Double, percent: Double): ObjectAux {
      val costValue = roundDefault(BigDecimal(cost))
      var value = BigDecimal(cost).multiMLSDefault(BigDecimal(percent))
      value = value.divMLSSimple(BigDecimal("100"), 2, RoundingMode.HALF_UP)
      value = roundDefault(value)

      return ObjectAux(value.toDouble(), costValue.adMLSDefault(value).toDouble())
   }

   /**
    * Returns profit in val1 and percentage in val2: price minus cost, divided by cost at scale 2,
    * then times 100. Cost 12 and price 15 give 3 and 25; because the ratio keeps two decimals,
    * cost 3 and price 4 give 33 rather than 33.33.
    */
   fun calculatePercentProfit(cost: Double, price: Double): ObjectAux {
      var valueProfit = BigDecimal(price).subMLSDefault(BigDecimal(cost))
      valueProfit = roundDefault(valueProfit)

      var percentProfit = BigDecimal(valueProfit.toDouble())
      percentProfit = percentProfit.divMLSSimple(BigDecimal(cost), 2, RoundingMode.HALF_UP)

      percentProfit = percentProfit.multiMLSDefault(BigDecimal("100"))
      percentProfit = roundDefault(percentProfit)

      return ObjectAux(valueProfit.toDouble(), percentProfit.toDouble())
   }

   /**
    * Unit cost from a line total: total over amount at scale 2 with HALF_UP, so 10.00 over 3 gives
    * 3.33.
    */
   fun calculateValueNewCost(amount: Int, total: Double): Double {
      var newCost = roundDefault(BigDecimal(total))
      newCost = newCost.divMLSSimple(BigDecimal(amount), 2, RoundingMode.HALF_UP)
      newCost = roundDefault(newCost)
      return newCost.toDouble()
   }

   /**
    * Overload for the branches that derive sale prices from percentages; it leaves both stored
    * profit percentages unchanged.
    */
   fun setAndSaveProduct(
      idProduct: Int,
      newCost: Double,
      newSale: Double?,
      newWholeSale: Double?,
      newValueProfitSale: Double?,
      newValueProfitWholeSale: Double?
   ) {
      setAndSaveProduct(
         idProduct,
         newCost,
         newSale,
         newWholeSale,
         newValueProfitSale,
         newValueProfitWholeSale,
         null,
         null
      )
   }

   /**
    * Looks the product up again by id. It always writes cost, and writes each other field only
    * when its argument is non-null, so the retail and wholesale saves do not overwrite each other.
    * The product must exist to be saved.
    */
   fun setAndSaveProduct(
      idProduct: Int,
      newCost: Double,
      newSale: Double?,
      newWholeSale: Double?,
      newValueProfitSale: Double?,
      newValueProfitWholeSale: Double?,
      newPercentProfitSale: Double?,
      newPercentProfitWholeSale: Double?
   ) {
      val product = Product.find(idProduct)
      product?.apply {
         cost = newCost
         newSale?.let { sale = it }
         newWholeSale?.let { wholeSale = it }
         newValueProfitSale?.let { profitMoney = it }
         newValueProfitWholeSale?.let { wholeProfitMoney = it }
         newPercentProfitSale?.let { profitPercent = it }
         newPercentProfitWholeSale?.let { wholeProfitPercent = it }
      }
      DataBaseUtil.save(product!!)
   }

   /**
    * Sums item values, applying roundDefault after each addition, with null values counted as 0;
    * the result becomes the entrance value and the expense price.
    */
   fun calculateTotalItens(): BigDecimal {
      var total = BigDecimal("0")
      listOfProducts.value.forEach {
         total = roundDefault(total.adMLSDefault(BigDecimal(it.value ?: 0.0)))
      }
      return total
   }

   /**
    * Computes the same sum as calculateTotalItens.
    */
   fun calculatePricesEqualsNumber(): BigDecimal {
      var total = BigDecimal("0")
      listOfProducts.value.forEach {
         total = roundDefault(total.adMLSDefault(BigDecimal(it.value ?: 0.0)))
      }
      return total
   }

   /**
    * Adds the unit count and the formatted total to the header only when the items hold more than
    * 0 units.
    */
   fun getHeaderSection(): String {
      var desc = App.getString(R.string.products)
      val price = FormatterUtil.formaterToMoneyWithSign(calculateTotalItens().toDouble())
      if (calculateTotalProducts() > 0) {
         desc += "  (" + App.getString(R.string.goods_receipts_msg16) + " " +
               calculateTotalProducts() + " " +
               App.getString(R.string.goods_receipts_msg17) + "  " + price +
               " )"
      }
      return desc
   }

   /**
    * Counts units rather than items, so two items of 3 and 4 give 7.
    */
   fun calculateTotalProducts(): Int {
      var total = 0
      listOfProducts.value.forEach {
         total += it.amount ?: 0
      }
      return total
   }

   fun showUpdatePricesOptionsHelp(appState: AppState) {
      setMsgHelp(appState.stringFromResources(R.string.goods_receipt_options_help_message))
   }

   fun showUpdatePricesTypeHelp(appState: AppState) {
      setMsgHelp(appState.stringFromResources(R.string.goods_receipt_type_help_message))
   }

   /**
    * Does nothing without an AppState. The help message is launched in the app's coroutine scope.
    * Returned results are applied before the provider alert is refreshed, so the alert sees the
    * updated list.
    */
   override fun onStart(appState: AppState?, vararg args: Any?) {
      if (appState != null) {
         if (executeOnInit) {
            executeOnInit = false
            onInit(appState)
         }
         appState.coroutineScope.launch {
            showInitialMessageHelp()
         }
         getParameterIfExist(appState)
         if (listOfProducts.value.isEmpty())
            txtAlertChangeProvider.value = ""
         else
            txtAlertChangeProvider.value =
               appState.stringFromResources(R.string.change_provider_advice)
      }
   }

   /**
    * Applies what the product screen posted: an edited item replaces every item with the same
    * product id along with its category rows, a new item is appended, and a reported product id
    * removes its item and rows. Each result is cleared after use, so a later onStart does not
    * apply it twice.
    */
   private fun getParameterIfExist(app: AppState){
      val result = app.getResult<ProductGoodsReceiptResult>("product_goods_order_result")
      if (result != null) {
         val item = result.item
         if (result.isEditing) {
            for (i in listOfProducts.value.indices) {
               if (item.product.id == listOfProducts.value[i].product.id) {
                  listOfProducts.value[i] = item
               }
            }
            editProductToEntrance(item, result.listCategories)
         } else {
            addProductToEntrance(item, result.listCategories)
         }
         app.clearResult<ProductGoodsReceiptResult>("product_goods_order_result")
      }

      //Captura qual produto foi excluído
      val idProduct = getResultAsInt(app, "product_goods_order_delete_id")
      // An id of 0 or below means no deletion was posted.
      if (idProduct > 0) {
         deleteItem(idProduct)
         clearResultAsInt(app, "product_goods_order_delete_id")
      }
   }
}
