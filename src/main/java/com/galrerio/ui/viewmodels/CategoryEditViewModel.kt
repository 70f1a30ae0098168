/*
 * Drives the screen that creates or edits a category and its list of values. On first start it
 * loads the stock types as picker options and reads an optional category and type passed through
 * AppState, then fills the description, type and value list. The user adds values to the
 * Compose-observed list; removed values are set aside in listDeleted until save. Save checks the
 * form, may test the server connection, then writes the category and its new values and deletes
 * removed ones before returning two results. Delete closes the screen at once for a category never
 * stored and is refused while products use the category. Every action blocks the buttons first and
 * frees them on each failing path.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.extension.toJson
import com.galrerio.model.Category
import com.galrerio.model.CategoryValue
import com.galrerio.model.Product
import com.galrerio.model.TypeProduct
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.application.App
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@HiltViewModel
class CategoryEditViewModel @Inject constructor(private val savedSate: SavedStateHandle, @ApplicationContext private val context: Context): BaseViewModel(){

    var category: Category? = null
    /**
     * Set only when products already reference the loaded category. It disables the form, makes
     * save skip rewriting the category itself, and makes validateDelete refuse.
     */
    var isEditWithProduct = false
    var typeSelected: MutableState<ObjectGenericPicker?> = mutableStateOf(null)
    val txtDescription: MutableState<String> = mutableStateOf("")
    val buttonAddState: MutableState<Boolean> = mutableStateOf(false)
    val enabledState: MutableState<Boolean> = mutableStateOf(true)
    val inputAlertState: MutableState<Boolean> = mutableStateOf(false)
    var listType: List<ObjectGenericPicker> = emptyList()
    /**
     * Values taken out of list. They are deleted from the database only at save, and only when
     * their category id is not 0.
     */
    var listDeleted: MutableList<CategoryValue> = mutableListOf()
    val list: SnapshotStateList<CategoryValue> = mutableStateListOf()
    val alertHelperCloseState: MutableState<Boolean> = mutableStateOf(false)
    val alertDeleteState: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Guards onStart so onInit runs once for this ViewModel instance.
     */
    var executeOnInit = true

    /**
     * Set to true when the caller passes a type.
     */
    val blockSelectType = mutableStateOf(false)

    /**
     * Lets the type picker open in every case.
     */
    val validateOpenType = {
        true
    }

    private fun onInit(appState: AppState){
        listType = getTypesAsGenericPicker()
        // A passed category replaces the null default. When none is passed, a new Category is
        // created further down.
        val itemReceive: Category? = appState.receiveComplexObject("categoryArg") as Category?
        if (itemReceive != null) category = itemReceive

        val typeItemReceive: TypeProduct? = appState.receiveComplexObject("typeArg") as TypeProduct?
        if (typeItemReceive != null){
            // A passed type preselects the picker. organize then clears or seeds the value list
            // according to that type.
            typeSelected.value = ObjectGenericPicker(description = typeItemReceive.desc ?: "", id = typeItemReceive.id, any = typeItemReceive)
            blockSelectType.value = true
            organize()
        }

        if (category != null) {
            // Reloads the category's type by id so the picker holds the stored TypeProduct. Id 0
            // is used when the type is missing.
            category?.type = TypeProduct().findBy(id = category?.type?.id ?: 0) as? TypeProduct
            setFields(category)
            // Stored values are appended after any placeholder that organize may already have
            // added for a passed type.
            list.addAll(CategoryValue.findByOrderbyParameter(category?.id!!).toMutableList())
            // A category that any product references becomes read-only: its fields are disabled
            // and isEditWithProduct is set.
            if (Product.findByCategory(category?.id!!)!!.isNotEmpty()) {
                isEditWithProduct = true
                enabledState.value = false
            }
        }else{
            enabledState.value = true
            category = Category()
        }
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {
        // Skips a null appState and every start after the first.
        if (appState == null || !executeOnInit) return else executeOnInit = false
        onInit(appState = appState)
    }

    /**
     * Compares trimmed descriptions, so "Red " and " Red" count as the same name, while letter
     * case still matters.
     */
    fun existsNameEquals(nmCateg: String): Boolean {
        list.forEach {
            if (it.desc?.trim() == nmCateg.trim()) {
                return true
            }
        }
        return false
    }

    /**
     * For a type whose withValueCateg is 1, the list is cleared and a help message is shown so the
     * user enters values. For any other chosen type, one value named NAME_NO_VALUE_CATEG is
     * appended to whatever the list already holds. With no type the list is cleared.
     */
    fun organize() {
        if (typeSelected.value != null && ((typeSelected.value?.any as? TypeProduct)?.withValueCateg ?: 0) == 1) {
            setMsgHelp(msg = App.getString(R.string.edit_category_help_message))
            list.clear()
        } else {
            if (typeSelected.value != null) {
                list.add(CategoryValue().apply {
                    desc = ParameterUtil.Categ.NAME_NO_VALUE_CATEG
                })
            } else {
                list.clear()
            }
        }
    }

    /**
     * Checks run in this order and stop at the first failure: a non-empty value list, a non-empty
     * description, a chosen type, and that type still found by id. Each failure posts its own
     * message and returns false.
     */
    fun validateSave() : Boolean {
        when{
            list.isEmpty() -> {
                setMsgValidate(App.getString(R.string.edit_category_enter_stock))
                return false
            }
            txtDescription.value.isEmpty() -> {
                setMsgFieldRequired(App.getString(R.string.edit_category_form_description))
                return false
            }
            typeSelected.value == null -> {
                setMsgFieldRequired(App.getString(R.string.edit_category_form_type))
                return false
            }
            (TypeProduct().findBy(typeSelected.value?.id!!) == null) -> {
                setMsgFieldRequired(App.getString(R.string.edit_category_chosen_type_deleted))
                return false
            }
        }

        return true
    }

    /**
     * Entry point for the save button. It blocks the buttons and validates, then saves directly or
     * after a server connection test; a failed test frees the buttons.
     */
    fun savingTestingServer(appState: AppState){

        if(!isPossibleProceedActionWithServer(true, true)) return

        Log.d("LogClick", "Executou o salvar ")
        blockAllButtons()
        if (!validateSave()) {
            freeAllButtons()
        } else {
            if (isNeedTestServerConnect()) {
                callRestTestServer(acOK = { save(appState) }, acFailure = { freeAllButtons() })
            }else{
                save(appState)
            }
        }
    }

    fun validateDelete() : Boolean{
        if (isEditWithProduct) {
            setMsgValidate(App.getString(R.string.edit_category_cannot_delete))
            return false
        }
        return true
    }

    fun deleteTestingServer(appState: AppState) {

        if(!isPossibleProceedActionWithServer(true, true)) return

        Log.d("LogClick", "Executou o delete ")
        blockAllButtons()
        // An id of 0 means the category was never stored. There is nothing to delete, so the
        // screen just closes.
        if(category?.id == 0){
            appState.closeScreen()
            freeAllButtons()
        } else if (!validateDelete()) {
            freeAllButtons()
        } else{
            if (isNeedTestServerConnect()) {
                callRestTestServer(acOK = { delete(appState) }, acFailure = { freeAllButtons() })
            }else{
                delete(appState)
            }
        }
    }

    private fun save(appState: AppState){

        // Validation runs again here because this can be reached later, from the server test
        // callback.
        if (!validateSave()) {
            freeAllButtons()
        }else {
            if (!isEditWithProduct) {
                setModel(category!!)
                DataBaseUtil.save(category!!)
            }

            list.forEach {
                // A value whose category id is 0 is not stored yet. It is linked to the current
                // category and saved; values already stored are left as they are.
                if (it.category.id == 0) {
                    it.category = category!!
                    DataBaseUtil.save(it)
                }
            }

            // Only values that were already stored are deleted. Values added and removed in the
            // same session are simply dropped.
            listDeleted.forEach {
                if (it.category.id != 0) {
                    DataBaseUtil.delete(it)
                }
            }

            // Two results are returned: first the category wrapped as a picker option, then the
            // plain category JSON. Only the second call passes true as the last argument.
            category?.let {
                setResult(
                    appState, "category_result_as_generic_key",
                    ObjectGenericPicker(description = it.desc ?: "", id = it.id ?: 0, any = it).toJson(), false
                )
            }

            setResult(
                appState, "category_result_key", category.toJson(), true
            )
        }
    }

    private fun delete(appState: AppState){

        if (!validateDelete()) {
            freeAllButtons()
        }else {
            // The category's values are deleted by category id before the category itself.
            CategoryValue.delete(category!!.id)
            DataBaseUtil.delete(category!!)
            appState.closeScreen()
        }
    }

    fun isSpecialCategory(): Boolean {
        // Same test as in organize, but the cast is unchecked and throws if the picker holds
        // anything other than a TypeProduct.
        return (typeSelected.value != null && ((typeSelected.value?.any as TypeProduct).withValueCateg) == 1)
    }

    fun showInputAlert(){
        inputAlertState.value = true
    }

    /**
     * Removes only the first value whose trimmed description matches. It returns right after the
     * removal, so iteration never continues over the changed list. The removed value is queued in
     * listDeleted.
     */
    fun removeCategoryValue(nameCategory: String){
        list.forEach {
            if(it.desc?.trim() == nameCategory.trim()){
                listDeleted.add(it)
                list.remove(it)
                return
            }
        }
    }

    fun addCategoryToList(itemDescription: String){

        // Blank input is ignored without a message. A duplicate name, as judged by
        // existsNameEquals, shows a validation message instead of being added.
        if(itemDescription.trim().isNotEmpty()) {
            if (!existsNameEquals(itemDescription)) {
                list.add(CategoryValue().apply {
                    desc = itemDescription
                })
            } else
                setMsgValidate(context.getString(R.string.a_stock_type_already_exists_with_this_name))
        }
    }

    override fun onBackPress(appState: AppState) {
        // Back is handled only when isPossibleProceedActionWithServer(false) returns true.
        if(!isPossibleProceedActionWithServer(false)) return else appState.backPress()
    }

    /**
     * Copies the form into the category. It throws if the category is null, no TypeProduct is
     * chosen, or the session has no store.
     */
    fun setModel(obj: Category?){
        obj!!.desc = txtDescription.value
        obj.type = typeSelected.value?.any as TypeProduct
        obj.store = ParameterUtil.Session.store!!
    }

    /**
     * Fills the description and, when the category has a type, preselects the picker with it. A
     * type with a null description or id throws on the !!.
     */
    fun setFields(obj: Category?){
        txtDescription.value = obj!!.desc ?: ""
        if (obj.type != null){
            typeSelected.value = ObjectGenericPicker(description = obj.type?.desc!!, id = obj.type?.id!!, any = obj.type!!)
        }
    }
}
