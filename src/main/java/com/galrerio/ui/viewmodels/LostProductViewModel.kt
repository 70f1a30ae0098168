/*
 * Manages one record of products written off from stock: a new one, or a saved one shown
 * read-only. onInit fills the expense-type picker and reads the record from the navigation
 * argument; a missing argument starts a new record. Items are held in listOfProducts and their
 * per-category quantities in listCategory, and onStart keeps both in step with results returned by
 * the item screen. Saving and deleting both go through a public entry that blocks the buttons,
 * validates and optionally tests the server, then a private method that validates again, writes to
 * the database, moves stock and closes the screen.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.enums.CodeTypeExpenseEnum
import com.galrerio.enums.EnumTypeMovement
import com.galrerio.enums.TypeUserEnum
import com.galrerio.extension.adMLSDefault
import com.galrerio.extension.orNull
import com.galrerio.extension.toBit
import com.galrerio.extension.toObject
import com.galrerio.model.Category
import com.galrerio.model.CategoryValue
import com.galrerio.model.Expense
import com.galrerio.model.LostProduct
import com.galrerio.model.LostProductItem
import com.galrerio.model.LostProductItemCategory
import com.galrerio.model.Product
import com.galrerio.model.ProductStorage
import com.galrerio.model.TypeExpense
import com.galrerio.model.aux.StockType
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.ui.screen.expenses.LostProductScreenRoute
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.JsonUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.application.App
import com.galrerio.util.roundDefault
import java.math.BigDecimal
import java.util.Date
import javax.inject.Inject

@HiltViewModel
class LostProductViewModel @Inject constructor(
    private val savedSate: SavedStateHandle
) : BaseViewModel() {

    /**
     * Null only until onInit runs; afterwards it holds either the record read from the argument or
     * a fresh LostProduct, which save and delete dereference with !!.
     */
    var productLost: LostProduct? = null
    var fromReport = false
    /**
     * True only for a record read from the argument; it stops new products from being added and
     * makes save update the header row alone.
     */
    var isEdit: Boolean? = false

    val txtDesc = mutableStateOf("")
    val txtNotes = mutableStateOf("")

    /**
     * Starts true for a new record; for a saved one it mirrors createExpense == 1.
     */
    val swCreateExpense = mutableStateOf(true)
    val dateField: MutableState<Date> = mutableStateOf(Date())

    /**
     * onStart and deleteItem change this list in place, so productTitleListState is refreshed
     * explicitly after each change.
     */
    var listOfProducts: MutableState<MutableList<LostProductItem>> = mutableStateOf(mutableListOf())
    /**
     * Each entry is tied to its item through lostProductItem.product.id, so items are told apart
     * by product id rather than by item id.
     */
    var listCategory: MutableList<LostProductItemCategory> = mutableListOf()

    /**
     * The selected TypeExpense sits in the picker's any field; validateSave and setModel read it
     * from there.
     */
    var typeSelected: MutableState<ObjectGenericPicker?> = mutableStateOf(null)
    var listTypes : List<ObjectGenericPicker> = emptyList()

    /**
     * These block flags are set true only when a saved record is opened, which makes its fields
     * read-only.
     */
    val swCreateExpenseBlock = mutableStateOf(false)
    val saveButtonBlock = mutableStateOf(false)
    val deleteButtonBlock = mutableStateOf(false)
    val txtDescBlock = mutableStateOf(false)
    val dateFieldBlock = mutableStateOf(false)
    val txtTypeExpenseBlock = mutableStateOf(false)

    val deleteDialogState = mutableStateOf(false)

    val productTitleListState = mutableStateOf(App.getString(R.string.products))
    /**
     * True for a new record and false for a saved one.
     */
    val isSaveEnabledState = mutableStateOf(true)

    init {
        onInit()
    }

    private fun onInit() {
        //Load type expenses
        val allTypes = TypeExpense.findAll().mapTo(ArrayList()){ ObjectGenericPicker(
            it.desc ?: "",
            it.id,
            it
        )}
        // Every stored expense type becomes a picker option, with an empty label when desc is
        // null.
        listTypes = allTypes

        // A null result means no record was passed, so the screen creates a new one.
        productLost = JsonUtil.getParameterAsJsonToObject(savedSate, LostProductScreenRoute.LOST_PRODUCT_ARG, LostProduct::class.java)
        if (productLost == null) {
            isSaveEnabledState.value = true
            productLost = LostProduct()

            //Default remove product
            val type = TypeExpense.findByCode(CodeTypeExpenseEnum.REMOVE_PRODUCT.idEnum)!!
            typeSelected.value = ObjectGenericPicker(
                type.desc ?: "",
                type.id,
                type
            )
            dateField.value = Date()
            setTablesWithNotProducts()
        } else {
            isEdit = true
            isSaveEnabledState.value = false
            // A saved record must carry a date, or this !! throws.
            dateField.value = productLost!!.date!!

            txtDesc.value = productLost!!.desc ?: ""
            swCreateExpenseBlock.value = true
            saveButtonBlock.value = true
            txtDescBlock.value = true
            dateFieldBlock.value = true
            txtTypeExpenseBlock.value = true

            // A record with no type looks up id 0; when that lookup returns null, typeSelected
            // stays null.
            val idType = productLost!!.typeExpense?.id ?: 0

            val typeLoaded = TypeExpense.findByID(idType)
            if (typeLoaded != null){
                typeSelected.value = ObjectGenericPicker(
                    typeLoaded.desc ?: "",
                    typeLoaded.id,
                    typeLoaded
                )
            }
            if (fromReport) {
                deleteButtonBlock.value = false
            }

            // createExpense is stored as a bit, so only the value 1 switches the expense on.
            swCreateExpense.value = (productLost?.createExpense == 1)

            //Carregar todas as tabelas de acordo com o ID passado
            setTablesProducts()
            if (!this.fromReport) {
                setMsgHelp(App.getString(R.string.product_lost_msg2))
            }
            txtNotes.value = productLost?.notes ?: ""
        }
        // The title is built after the items are loaded so that its count and cost include them.
        productTitleListState.value = getTitle()
    }

    /**
     * Action executed by local button addProducts
     * Return True if you can proceed to call ActionScreen to edit or add new products
     * If isEdit return False
     */
    fun actionButtonProduct(appState: AppState) : Boolean{
        // The false argument is passed through to the base check; when it refuses, the item screen
        // is not opened.
        if (!isPossibleProceedActionWithServer(false)){
            return false
        }
        if (isEdit == true) {
            setMsgValidate(App.getString(R.string.product_lost_msg3))
            return false
        }
        return true
    }

    /**
     * Only a stored id above 0 counts as closed; a null record or an id of 0 returns false.
     */
    fun isLostProductClosed() : Boolean{
        return (productLost?.id ?: 0) > 0
    }

    /**
     * Blocks the buttons first, so every early return after that point must free them again,
     * except the paths that close the screen.
     */
    fun deleteTestingServer(appState: AppState){
        if (!isPossibleProceedActionWithServer(true, true)){
            return
        }
        Log.d("LogClick", "Executou o delete ")
        blockAllButtons()
        // A record that was never stored has nothing to delete, so the screen just closes.
        if (productLost?.id == 0){
            appState.closeScreen()
            return
        }
        if (!validateDelete()){
            freeAllButtons()
            return
        }

        // When a server test is needed, the delete runs only from the success callback, and a
        // failure frees the buttons.
        if (isNeedTestServerConnect()){
            callRestTestServer(
                acFailure = { freeAllButtons() },
                acOK = { delete(appState) }
            )
        }
        else{
            delete(appState)
        }
    }
    /**
     * Validates again because it may run later, from the server-test callback.
     */
    private fun delete(appState: AppState) {
        if (!validateDelete()) {
            freeAllButtons()
            return
        }
        if (productLost != null){
            //Delete on finance
            if(productLost?.createExpense == 1) {
                // An expense exists only when createExpense is 1, and idExpense must then be
                // non-null for the !! to hold.
                Expense.findByID(productLost!!.idExpense!!)?.let { DataBaseUtil.delete(it) }
            }

            // Delete items
            //Estoque usado nos produtos removidos
            for(itemLost in listOfProducts.value){
                // Category rows are read from the database by item id, not from listCategory.
                val listCategoriesProd = LostProductItemCategory.listByLostProductItem(itemLost.id)
                // This remainder is shared by every category row of the item and is never reset
                // between rows; only the fallback branch reduces it.
                var numberToRemoveLoop = itemLost.amount!!
                for (catProd in listCategoriesProd){
                    DataBaseUtil.delete(catProd)
                    val product = Product.find(itemLost.product.id) ?: continue
                    val numberOfCategory = CategoryValue.findByID(catProd.categoryValue.id)?.category?.id ?: -9931231
                    val category = Category.findByID(numberOfCategory)
                    var numberToRemove = 0
                    // Stock goes back to the exact category only while that category still matches
                    // both the product's type and its category. category.type must be non-null
                    // here.
                    if (category != null && product.type != null && product.type!!.id == category.type!!.id
                        && product.category.id == category.id){
                        val productStorage = ProductStorage.findByProductCategory(itemLost.product.id, catProd.categoryValue.id)
                        ProductStorage.addStock(catProd.categoryValue.id,itemLost.product.id,catProd.amount!!,productStorage?.amount ?: 0,
                            EnumTypeMovement.CANCEL_REMOVE_STOCK_PROCESS)
                    }
                    else{
                        //Product storage stock devolucao a categoria
                        val stck = StockType.findByProductWithStock(itemLost.product.id.toString(),true)
                        for (itemStock in stck){
                            // Each row takes no more than its current amount. With 5 to return and
                            // rows of 3 and 4, the first row gets 3 and leaves 2, then the second
                            // gets 2, the remainder reaches 0 and the loop breaks.
                            numberToRemove = if (numberToRemoveLoop > (itemStock.amount ?: 0)) {
                                (itemStock.amount ?: 0)
                            } else {
                                numberToRemoveLoop
                            }
                            numberToRemoveLoop -= numberToRemove
                            ProductStorage.addStock(itemStock.idCategory!!, itemLost.product.id, numberToRemove, itemStock.amount ?: 0 ,
                                EnumTypeMovement.CANCEL_REMOVE_STOCK_PROCESS)
                            if (numberToRemoveLoop > 0){
                                continue
                            }
                            break
                        }
                    }
                }
                // Each item row is deleted after its category rows, and the header after every
                // item.
                DataBaseUtil.delete(itemLost)
            }

            DataBaseUtil.delete(productLost!!)
        }

        appState.closeScreen()
    }
    fun validateDelete(): Boolean {
        // Only a logged-in user who is not ADMIN is refused; when nobody is logged in, the delete
        // is allowed.
        if (LoginUtil.isLogged() && LoginUtil.getTypeUserLoggged() != TypeUserEnum.ADMIN) {
            setMsgValidate(App.getString(R.string.product_lost_msg4))
            return false
        }
        return true
    }

    fun validateSave(): Boolean {
        // The checks run in order and stop at the first failure with its message, so a description
        // made only of spaces fails here.
        if (txtDesc.value.trim() == "") {
            setMsgValidate(App.getString(R.string.product_lost_msg5))
            return false
        }
        if (listOfProducts.value.isEmpty()) {
            setMsgValidate(App.getString(R.string.product_lost_msg6))
            return false
        }
        for (itemLost in listOfProducts.value) {
            // Every item's product must still exist in the database.
            if (Product.find(itemLost.product.id) == null) {
                setMsgValidate(App.getString(R.string.product_lost_msg7))
                return false
            }
        }
        // A valid TypeExpense is required only when the expense switch is on.
        if (swCreateExpense.value) {
            val isTypeExpense = typeSelected.value?.any is TypeExpense
            if(isTypeExpense){
                return true
            }
            setMsgValidate(App.getString(R.string.product_lost_msg8))
            return false
        }
        return true
    }

    fun savingTestingServer(appState: AppState){
        // Follows the same block, validate and server-test sequence as deleteTestingServer.
        if (!isPossibleProceedActionWithServer(true, true)){
            return
        }
        Log.d("LogClick", "Executou o salvar ")
        blockAllButtons()
        if (!validateSave()){
            freeAllButtons()
            return
        }
        if(isNeedTestServerConnect()){
            callRestTestServer(
                acFailure = {freeAllButtons()},
                acOK = {save(appState)}
            )
        }
        else{
            save(appState)
        }
    }
    private fun save(appState: AppState) {
        // Validates again for the same reason as delete, since it may be called from the
        // server-test callback.
        if (!validateSave()) {
            freeAllButtons()
            return
        }

        setModel(productLost!!)

        // Editing rewrites only the header; items, category rows and stock stay as they are.
        if (isEdit == true) {
            DataBaseUtil.save(productLost!!)
        } else { //"NEW"
            // The expense is saved first so that its id, or 0 when none is created, is stored on
            // the header before the header is saved.
            productLost!!.idExpense = saveExpense()
            DataBaseUtil.save(productLost!!)

            // Items are saved after the header so that each item can reference it.
            saveItens(productLost!!)
        }
        appState.closeScreen()
    }

    fun setModel(obj: LostProduct?) {
        // Throws when obj is null.
        obj!!
        obj.desc = txtDesc.value.orNull()
        // The header's value is the rounded item total converted to Double.
        obj.value = calculateTotalItens().toDouble()
        obj.date = dateField.value
        obj.typeExpense = typeSelected.value?.any as? TypeExpense
        obj.createExpense = swCreateExpense.value.toBit()
        obj.notes = txtNotes.value ?: ""
    }
    /**
     * Adds each item's value and rounds after every addition. A null value counts as 0.0, and
     * BigDecimal(Double) keeps the double's exact binary value before rounding.
     */
    private fun calculateTotalItens(): BigDecimal {
        var finalValue = BigDecimal("0")
        listOfProducts.value.forEach {
            finalValue = finalValue.adMLSDefault(BigDecimal(it.value ?: 0.0)).roundDefault()
        }
        return finalValue
    }

    private fun saveExpense(): Int {
        //Add to Expenses
        if (swCreateExpense.value && calculateTotalItens().toDouble() >= 0.00001) {
            //Save expenses
            val expenseToSave = Expense()
            expenseToSave.name = txtDesc.value
            expenseToSave.date = dateField.value
            expenseToSave.price = calculateTotalItens().toDouble()
            // The generated expense is marked as paid and excluded from profit calculation, and it
            // reuses the description as its notes.
            expenseToSave.paid = 1
            expenseToSave.notes = txtDesc.value
            expenseToSave.isCalculateProfit = 0
            expenseToSave.typeExpense = typeSelected.value?.any as? TypeExpense

            DataBaseUtil.save(expenseToSave)

            // The id is read after DB save, and save stores it as the header's idExpense.
            return expenseToSave.id
        }
        return 0
    }

    private fun saveItens(lostProduct: LostProduct) {
        for (item in listOfProducts.value) {
            // Each item is linked to the header before it is saved, and its category rows are
            // saved right after.
            item.lostProduct = lostProduct
            DataBaseUtil.save(item)
            saveCategoryTipes(item)
        }
    }

    private fun saveCategoryTipes(itemProduct: LostProductItem) {
        listCategory.forEach {
            // Matches category rows to the item by product id, then points them at the saved item.
            if (it.lostProductItem.product.id == itemProduct.product.id) {
                it.lostProductItem = itemProduct
                DataBaseUtil.save(it)
                val productStorage = ProductStorage.findByProductCategory(itemProduct.product.id, it.categoryValue.id)
                // Removes each category's quantity from stock and passes the current stored
                // amount, or 0 when no storage row exists.
                ProductStorage.removeStock(it.categoryValue.id, itemProduct.product.id, it.amount!!,
                    productStorage?.amount ?: 0,
                    EnumTypeMovement.REMOVE_STOCK
                )
            }
        }
    }

    override fun onBackPress(appState: AppState) {
        // Back navigation is ignored whenever the base check refuses it.
        if (!isPossibleProceedActionWithServer(false)){
            return
        }
        appState.backPress()
    }

    private fun addProductToLostProduct(
        item: LostProductItem,
        listCategoryAux: List<LostProductItemCategory>
    ) {
        listOfProducts.value.add(item)
        listCategory.addAll(listCategoryAux)
    }

    private fun editProductToLostProduct(
        item: LostProductItem,
        listCategoryAux: List<LostProductItemCategory>
    ) {
        // Walks backwards so that removeAt does not shift the indexes still to be visited. Every
        // old row for this product is dropped before the new rows are added; the item itself is
        // replaced in onStart.
        for (i in listCategory.size - 1 downTo 0) {
            val cat = listCategory[i]
            if (cat.lostProductItem.product.id == item.product.id) {
                listCategory.removeAt(i)
            }
        }

        listCategory.addAll(listCategoryAux)
    }

    /**
     * Returns the cached rows for the product when there are any; otherwise it loads them from the
     * database and caches them, so the next call hits the cache.
     */
    fun getCategoryFromProduct(idProduct: Int): List<LostProductItemCategory> {

        val finalList = mutableListOf<LostProductItemCategory>()

        for(item in listCategory){
            if(item.lostProductItem.product.id == idProduct){
                finalList.add(item)
            }
        }

        if (finalList.isNotEmpty()){
            return finalList
        }
        // When several items share the product, the last one wins; when none matches, rows are
        // loaded for id 0.
        var idItemLostProduct = 0
        listOfProducts.value.forEach { item ->
            if (item.product.id == idProduct) {
                idItemLostProduct = item.id
            }
        }

        val listCat = LostProductItemCategory.listByLostProductItem(idItemLostProduct)

        listCategory.addAll(listCat)
        finalList.addAll(listCat)
        return finalList
    }

    fun getTitle(): String {
        val msg = App.getString(R.string.product_lost_desc1)

        var cost: String = FormatterUtil.formaterToMoneyWithSign(calculateTotalItens().toDouble())
        // The count and cost are appended only when total units exceed 0. For 3 units the result
        // is msg, " (", desc2, "3", desc3, the formatted cost and ")".
        return if (calculateTotalProducts() > 0){
            msg +
                    " (${App.getString(R.string.product_lost_desc2)}${calculateTotalProducts()}${App.getString(R.string.product_lost_desc3)}${cost})"
        }
        else {
            msg
        }
    }

    private fun calculateTotalProducts(): Int{
        var amount = 0
        listOfProducts.value.forEach {
            // A null amount counts as 0.
            amount += it.amount ?: 0
        }
        return amount
    }
    /*
   Set to Tables of Products on sytem with this lostProduct
    */
    private fun setTablesProducts() {
        //listar todos os produtos desta tabela
        listOfProducts.value = LostProductItem.listByLostProduct(
            productLost?.id ?: 0
        ).toMutableList()
        // A stored item keeps its stub product when the product no longer exists, and only its
        // description is replaced with the deleted-product text.
        for (itemProduct in listOfProducts.value) {
            val product = Product.find(itemProduct.product.id)
            if (product != null) {
                itemProduct.product = product
            } else {
                itemProduct.product.description = App.getString(R.string.product_deleted)
            }
        }
    }

    /**
     * When being created
     */
    private fun setTablesWithNotProducts() {
        listOfProducts.value = mutableListOf()
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {

        if (appState == null) {
            return
        }

        // This key carries the item screen's result as a string; an empty string means there is
        // nothing to apply.
        val result = getResultAsString(appState,"lost_item_result")

        if(result.isNotEmpty()){
            val product = result.toObject(ProductLostResult::class.java)
            if(product.isEditing){
                val prodEditting = product.itemLostProduct
                // Every item with the same product id is replaced by the edited item.
                listOfProducts.value.forEachIndexed { index, lostProduct ->
                    if (lostProduct.product.id == prodEditting.product.id){
                        listOfProducts.value[index] = prodEditting
                    }
                }
                editProductToLostProduct(product.itemLostProduct,product.listCategories)
                productTitleListState.value = getTitle()
            }
            else{
                addProductToLostProduct(product.itemLostProduct, product.listCategories)
                productTitleListState.value = getTitle()
            }
            // The result is cleared after it is applied, so it is not applied again on the next
            // start.
            clearResultAsString(appState, "lost_item_result")
        }

        val idProductToDelete = getResultAsInt(appState, "lost_item_delete_prod_id")

        // An id of 0 or less means there is nothing to remove.
        if (idProductToDelete > 0){
            deleteItem(idProductToDelete)
            productTitleListState.value = getTitle()
            clearResultAsInt(appState, "lost_item_delete_prod_id")
        }
    }

    private fun deleteItem(idProduct: Int) {
        // Scanning from the end removes only the last item with this product, while the loop below
        // removes every category row for it.
        for(i in listOfProducts.value.size - 1 downTo 0){
            val item = listOfProducts.value[i]
            if(item.product.id == idProduct){
                listOfProducts.value.removeAt(i)
                break
            }
        }

        for (i in listCategory.size -1 downTo 0){
            val item = listCategory[i]
            if(item.lostProductItem.product.id == idProduct){
                listCategory.removeAt(i)
            }
        }
    }

    fun showMessageDeleteProduct() {
        // Shows help text only; it changes no state.
        setMsgHelp(App.getString(R.string.product_deleted_msg))
    }
}
