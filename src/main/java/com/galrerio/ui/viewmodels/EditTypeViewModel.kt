/*
 * Holds the screen state for creating or editing a product type, with `txtName`, `swSpecialStock`
 * and `segType` as the Compose-observed fields. `onStart` must run first: it loads the passed-in
 * type and switches to edit mode, or builds a fresh default type. Save and delete follow the same
 * path: server gate, block buttons, validate, optional server test call, local database write,
 * then close the screen. On every early exit, buttons are freed again. The save and delete paths,
 * and the `validateDelete` call inside `deleteTestingServer`, assert `typeProduct` non-null, so
 * they depend on that earlier initialization.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.extension.toBit
import com.galrerio.extension.toJson
import com.galrerio.model.Category
import com.galrerio.model.CategoryValue
import com.galrerio.model.Product
import com.galrerio.model.TypeProduct
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.application.App
import javax.inject.Inject

@HiltViewModel
class EditTypeViewModel @Inject constructor(private val savedSate:SavedStateHandle)
    : BaseViewModel() {

    /**
     * True only when an existing type was received; it makes delete remove records, and makes type
     * and switch changes get refused.
     */
    var isEdit : Boolean = false
    var typeProduct : TypeProduct? = null
    val swSpecialStock = mutableStateOf(false)
    val txtName = mutableStateOf("")
    /**
     * Index 1 means service, and `setModel` and `setTypeType` translate it to and from
     * `isService`; any other value is treated as product.
     */
    var segType  = mutableStateOf(0)        //Produto/Service
    val alertDeleteState =  mutableStateOf(false)

    override fun onStart(appState: AppState?, vararg args: Any?) {
        appState?.let {
            onInit(it)
        }
    }

    private fun onInit(appState: AppState){
        (appState.receiveComplexObject("typeArg") as TypeProduct?)?.let {
            typeProduct = it
        }

        typeProduct?.let{
            isEdit = true
            setFields(it)
        }?: kotlin.run {
            // A new type starts visible, as a product, with stock removal enabled.
            typeProduct = TypeProduct().apply{
                visible = 1
                noRemoveStock = 0
                isService = 0
            }
        }
    }

    fun validateSave() : Boolean{
        // Only a zero-length name is rejected; a name made of spaces passes.
        if(txtName.value.isEmpty()) {
            setMsgFieldRequired(App.getString(R.string.name))
            return false
        }
        return true
    }
    /**
     * Three refusals run in order: products linked directly to the type, fewer than two visible
     * types in total, and products in any category of this type. For example, with one visible
     * type the second message is shown.
     */
    fun validateDelete() : Boolean{

        val products = Product.findBy(typeProduct!!.id)!!
        if(products.isNotEmpty()){
            setMsgValidate(App.getString(R.string.edit_type_view_msg_no_delete))
            return false
        }

        val types = TypeProduct.findAllVisible()
        if(types.size < 2){
            setMsgValidate(App.getString(R.string.edit_type_view_msg_no_delete2))
            return false
        }
        val categories = Category.findByType(typeProduct!!)
        if(categories.size > 0){
            for(categ in categories){
                val findProducts = Product.findByCategory(categ.id)!!
                if(findProducts.size > 0){
                    setMsgValidate(App.getString(R.string.edit_type_view_msg_no_delete3))
                    return false
                }
            }
        }
        return true
    }

    fun savingTestingServer(appState: AppState){ //Salva os dados
        if(!isPossibleProceedActionWithServer(true,true)){
            return
        }
        Log.d("LogClick", "Executou o salvar ")
        blockAllButtons()
        // Validating before the server call avoids a network round trip for a missing name; `save`
        // validates again inside the success callback.
        if(!validateSave()) {
            freeAllButtons()
            return
        }
        // The call is asynchronous, so buttons stay blocked until a callback runs; failure frees
        // them, and success saves and closes the screen.
        if(isNeedTestServerConnect()){
            callRestTestServer(acFailure = {
                freeAllButtons()
            }, acOK = {
                save(appState)
            })
        }else{
            save(appState)
        }
    }
    fun deleteTestingServer(appState: AppState){ //deleta esse registro
        if(!isPossibleProceedActionWithServer(true,true)){
            return
        }
        Log.d("LogClick", "Executou o delete ")
        blockAllButtons()
        // An unsaved new type has nothing stored to delete, so the screen simply closes.
        if(!isEdit){
            appState.closeScreen()
            freeAllButtons()
            return
        }

        if(!validateDelete()){
            freeAllButtons()
            return
        }

        if(isNeedTestServerConnect()){
            callRestTestServer(acFailure = {
                freeAllButtons()
            }, acOK = {
                delete(appState)
            })
        }else{
            delete(appState)
        }
    }

    private fun save(appState: AppState){
        if (!validateSave()) {
            freeAllButtons()
            return
        }
        setModel(typeProduct)
        // `isEdit` is passed through so the database helper can tell an existing record from a new
        // one.
        DataBaseUtil.save(typeProduct!!, isEdit)
        setResultAndCloseScreen(appState)
    }
    private fun setResultAndCloseScreen(appState:AppState){
        val type = typeProduct
        if(type != null){
            val name = type.desc?:""
            val object_ = ObjectGenericPicker(
                name,
                type.id,
                type
            ).toJson()
            // The caller receives a picker JSON holding the description (empty if null), the id
            // and the type itself.
            setResult(appState, "type_result_key",
                object_,
                true )
        }else{
            // se for nulo
            appState.closeScreen()
        }

    }
    private fun delete(appState: AppState){
        // Validation repeats because data may have changed while the server test was running.
        if(validateDelete()){
            val filterCategory = Category.findByType(typeProduct!!)
            for(categ in filterCategory){
                // Each category's values are deleted before the category, and all categories
                // before the type.
                CategoryValue.delete(categ.id)
                DataBaseUtil.delete(categ)
            }
            DataBaseUtil.delete(typeProduct!!)
            appState.closeScreen() //fecha a tela atual
        }else{
            freeAllButtons()
        }
    }

    fun setModel(tp : TypeProduct?) {
        tp!!.desc = txtName.value
        tp.withValueCateg = swSpecialStock.value.toBit()
        // For example, `segType` 1 sets both flags to 1, and 0 clears both.
        if(segType.value == 1){
            tp.noRemoveStock = 1
            tp.isService = 1
        }else{
            tp.noRemoveStock = 0
            tp.isService = 0
        }
    }
    fun changeType(appState: AppState){
       // In edit mode the selector is reset to the stored `isService`, which undoes the user's
       // change.
       if(isEdit){
           setMsgValidate(appState.stringFromResources(R.string.you_can_only_change_that_option_when_creating_a_new_type))
           setTypeType(typeProduct)
       }else{
           // Service types have no stock control, so special stock is forced off.
           if(segType.value == 1){
               swSpecialStock.value = false //Service Value
           }
       }
    }
    /**
     * Returns false only when the switch was on while service was selected; in that case the
     * switch is turned off again.
     */
    fun changeSpecialStock(appState: AppState) : Boolean {
       var isUsed = true
       if(swSpecialStock.value){
           if(segType.value == 1) //service type
           {
                swSpecialStock.value = false
                setMsgValidate(appState.stringFromResources(
                    R.string.the_service_option_cannot_have_special_stock_as_there_is_no_stock_control_for_this_type
                ))
               isUsed = false
           }
       }
       return isUsed
    }

    fun setFields(tp : TypeProduct?){
        txtName.value = tp!!.desc?:""
        var isOn = false
        tp.withValueCateg?.let{
            // A null or non-1 `withValueCateg` leaves the switch off.
            isOn = it == 1
        }
        swSpecialStock.value = isOn
        setTypeType(tp)
    }

    fun setTypeType(tp : TypeProduct?) {
        // A missing type or a null `isService` falls back to product.
        val index = tp?.isService ?: 0
        segType.value = index
    }

    fun onChangeSwitch(value: Boolean) {
        if(isEdit){ //Altera
            setMsgValidate(App.getString(R.string.edit_type_view_validade))
            // Sets the switch to the negation of the value passed in, so the change is refused
            // while editing.
            swSpecialStock.value = !value
        }
    }

    override fun onBackPress(appState: AppState) {
        // Back is ignored when the gate refuses, for example while a server action is pending.
        if(!isPossibleProceedActionWithServer(false)){
            return
        }
        appState.backPress()
    }

}
