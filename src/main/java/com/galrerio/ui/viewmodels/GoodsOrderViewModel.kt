/*
 * Builds a goods order for one provider. The provider picker is filled from all registered
 * providers. Items and their category rows arrive as AppState results read in onStart, which adds,
 * replaces or deletes entries in listOfProducts and the listCategory cache, matching items to rows
 * by product id. Opening the provider picker empties both lists, so each chosen provider starts a
 * fresh order. generatePDF first checks that there is at least one item. It then builds HTML
 * through PDFUtil and passes it to showPDF under a name derived from the provider.
 */
package com.galrerio.ui.viewmodels

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.galrerio.R
import com.galrerio.model.EntranceProductCategory
import com.galrerio.model.ItemProductEntrance
import com.galrerio.model.Product
import com.galrerio.model.ProductEntrance
import com.galrerio.model.Provider
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.util.PDFUtil
import com.galrerio.util.PdfInformation
import com.galrerio.util.application.App
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class GoodsOrderViewModel @Inject constructor(private val savedSate: SavedStateHandle,
                                              @ApplicationContext private val context: Context
): BaseViewModel() {

    var  selectedEntrance: ProductEntrance? = null
    var providerSelected = mutableStateOf<ObjectGenericPicker?>(null)
    var listProvider = listOf<ObjectGenericPicker>()
    val txtNotes = mutableStateOf("")
    /**
     * In-place edits to this list keep the same state value. clearList swaps in a new state holder
     * instead.
     */
    var listOfProducts = mutableStateOf<MutableList<ItemProductEntrance>>(mutableListOf())
    /**
     * Holds category rows for every item at once. Each row is tied to its item through
     * entranceProductItem.product.id.
     */
    var listCategory = mutableListOf<EntranceProductCategory>()
    var selectedDate : Date? = Date()
    val swCostTotals = mutableStateOf(false)


    fun setFields() {}

    init {
        onInit()
    }

    private fun onInit(){
        setFields()
        // A provider with a null name gets an empty label. The Provider itself is kept as the
        // picker payload, which generateHtml later casts back.
        listProvider = Provider.findAllProviders().map {
            ObjectGenericPicker(it.name ?: "", it.id, it)
        }

        viewModelScope.launch {
            val messageHelp = context.getString(R.string.in_this_function_we_only_generate_html)
            setMsgHelp(messageHelp)
        }
    }

    private fun clearList(){
        // Replaces the state holder rather than emptying it, so any earlier reference to the old
        // holder still sees the old items.
        listOfProducts = mutableStateOf(mutableListOf())
        listCategory = mutableListOf()
    }

    /**
     * Returns false with a help message when there are no providers. Otherwise it clears the
     * current order before the picker opens.
     */
    fun openProvider(): Boolean {
        if (listProvider.isEmpty()){
            setMsgHelp(App.getString(R.string.you_have_no_registered_providers_dot_they_can_be_registered_in_the_app_menu))
            return false
        }else{
            clearList()
            return true
        }
    }

    fun addButtonAction():Boolean {

        // The caller proceeds to add a product only when a provider has been chosen.
        if (providerSelected.value == null){
            setMsgValidate(App.getString(R.string.goods_order_text2))
            return false
        }else{
            return true
        }

    }

    private fun generateHtml(context: Context, appState: AppState): PdfInformation {
        // If the picker payload is not a Provider, null is passed as the provider.
        val dataEntranceProduct = PDFUtil.generateHtmlGoodsOrder(listOfProducts.value, listCategory, providerSelected.value?.any as? Provider, txtNotes.value, swCostTotals.value)
        // The name is a fixed prefix plus the provider name in upper case. A fallback string is
        // used when no provider is available.
        val name = App.getString(R.string.goods_order_pdf_name1) + ((providerSelected.value?.any as? Provider)
            ?.name ?: App.getString(R.string.goods_order_pdf_name2)).uppercase()
        showPDF(appState, "$name.pdf", context, dataEntranceProduct)
        return   PdfInformation(name, dataEntranceProduct)
    }


    private fun addProductToEntrance(item: ItemProductEntrance,listCategoryAux: List<EntranceProductCategory>){
        listOfProducts.value.add(item)
        listCategory.addAll(listCategoryAux)
    }

    private fun editProductToEntrance(item: ItemProductEntrance,listCategoryAux: List<EntranceProductCategory>){

        // Walks backwards so that removeAt does not shift indices still to be visited. All old
        // rows for the product are dropped before the new ones are added.
        for (i in listCategory.size-1 downTo 0) {
            if (listCategory[i].entranceProductItem.product.id == item.product.id){
                listCategory.removeAt(i)
            }
        }
        listCategory.addAll(listCategoryAux)
    }

    fun getCategoryFromProduct(idProduct:Int): MutableList<EntranceProductCategory>{
        val listCategoryReturn = mutableListOf<EntranceProductCategory>()
        for (item in listCategory){
            if (item.entranceProductItem.product.id == idProduct){
                listCategoryReturn.add(item)
            }
        }

        // Nothing cached for this product yet: load the categories of its item entrance and cache them
        if (listCategoryReturn.size == 0){
            // If several items share the product id, the last one's id is used. If none matches,
            // the lookup runs with 0.
            var idItemEntrance = 0
            for (itemA in listOfProducts.value){
                if (itemA.product.id == idProduct){
                    idItemEntrance = itemA.id
                }
            }

            val listCalculatedDefault = EntranceProductCategory.listByItemEntrance(idItemEntrance).filterNotNull()
            // Loaded rows are cached so the next call for this product finds them. An empty result
            // is not cached and is queried again.
            listCategory.addAll(listCalculatedDefault)
            listCategoryReturn.addAll(listCalculatedDefault)
        }

        return listCategoryReturn
    }

    private fun deleteItem(idProduct: Int){
        // Removes only the last item with this product id because of the break. The category loop
        // below removes every row for that product.
        for (i in listOfProducts.value.size-1 downTo 0) {

            if (listOfProducts.value[i].product.id == idProduct){
                listOfProducts.value.removeAt(i)
                break
            }

        }

        for (i in listCategory.size-1 downTo 0) {
            if (listCategory[i].entranceProductItem.product.id == idProduct){
                listCategory.removeAt(i)
            }
        }
    }

    fun generatePDF(context: Context, appState: AppState){
        if (validadeGeneratePDF()){
            generateHtml(context, appState)
        }
    }

    fun validadeGeneratePDF():Boolean {


        if (listOfProducts.value.size == 0){
            setMsgValidate(App.getString(R.string.goods_order_text3))
            return false
        }

        return true
    }

    /**
     * Consumes results left by the product screen. An editing result replaces each item with the
     * same product id and swaps its category rows. Any other result appends the item and its rows.
     * Each result is cleared after use so it is not applied again on the next start. A delete id
     * above 0 removes that product and is then cleared.
     */
    override fun onStart(appState: AppState?, vararg args: Any?) {
        appState?.apply {
            (getResult("product_goods_order_result") as ProductGoodsOrderResult?)?.apply {
                if (this.isEditing){
                    val productId: Product? = this.itemProductEntrance?.product

                    for ((index, item) in listOfProducts.value.withIndex()){
                        if (item.product.id == productId?.id){
                            this.itemProductEntrance?.let {
                                listOfProducts.value[index] = it
                            }
                        }
                    }

                    // Throws if the result carries no item, because of the !! operator.
                    editProductToEntrance(this.itemProductEntrance!!, this.listCategories)
                }else{
                    addProductToEntrance(this.itemProductEntrance!!, this.listCategories)
                }

                clearResult<ProductGoodsOrderResult>("product_goods_order_result")
            }


            getResultAsInt(appState!!, "product_goods_order_delete_id").apply {
                if (this > 0){
                    deleteItem(this)
                    clearResultAsInt(appState!!, "product_goods_order_delete_id")
                }
            }

        }
    }

}
