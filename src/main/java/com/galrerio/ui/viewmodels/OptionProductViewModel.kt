/*
 * Edits the product options of the store held in ParameterUtil.Session.store. init copies the
 * store's integer flags into Compose state, and the screen changes that state. save then writes
 * the state back, persists the store and closes the screen. Saving and stock clearing follow one
 * path: a check through isPossibleProceedActionWithServer, blocking all buttons, an optional
 * server test whose failure frees the buttons, and then the action itself. Three dialog flags are
 * raised here so the screen can show its confirmations.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.extension.orZero
import com.galrerio.extension.toBit
import com.galrerio.model.Product
import com.galrerio.model.Store
import com.galrerio.role.ProductRole
import com.galrerio.ui.components.AppState
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ParameterUtil
import javax.inject.Inject

@HiltViewModel
class OptionProductViewModel @Inject constructor(private val savedSate: SavedStateHandle) : BaseViewModel() {
    /**
     * Read once when the view model is built, and save changes and stores back this same object. A
     * non-null store must be in the session before construction, because init dereferences it.
     */
    val session = ParameterUtil.Session.store

    val swInactive = mutableStateOf(false)
    val swHideStock = mutableStateOf(false)
    //Dialog

    val inactiveDialogState = mutableStateOf(false)
    val deleteDialogState = mutableStateOf(false)
    val deleteDialogStateSecondAdvice = mutableStateOf(false)

    //Segmented Control
    val segmentSortStockTypes = mutableStateOf(0)

    init {
        setFields(session)
    }

    fun savingTestingServer(appState: AppState){
        if(isPossibleProceedActionWithServer(true, true)){
            Log.d("LogClick","Executou o salvar ")
            blockAllButtons()
            if(isNeedTestServerConnect()){
                // On success the callback saves. On failure only the buttons are freed, so nothing
                // is written.
                callRestTestServer(acFailure = { freeAllButtons() }){
                    save(appState)
                }
            }else{
                save(appState)
            }
        }
    }

    fun deletingTestingServer(appState: AppState){
        if(isPossibleProceedActionWithServer(true, true)){
            Log.d("LogClick","Executou o limpar estoque ")
            blockAllButtons()
            if(isNeedTestServerConnect()){
                callRestTestServer(acFailure = { freeAllButtons() }){
                    delete(appState)
                }
            }else{
                delete(appState)
            }
        }
    }

    private fun save(appState: AppState){
        this.setModel(obj = session)
        DataBaseUtil.save(model = session!!)
        ParameterUtil.Session.store = session!!
        appState.closeScreen()
    }

    private fun delete(appState: AppState){
        // Includes inactive products. A null list skips the loop and still reports success.
        val products = Product.findAllCleanListWithInactive()
        products?.forEach {
            ProductRole.removeAllStockFromProduct(product = it)
        }
        setMsgSuccess(msg = appState.stringFromResources(R.string.product_option_process_successfully)) {
            appState.closeScreen()
        }
    }

    fun setModel(obj: Store?) {
        // Reverses setFields: each switch goes back through toBit, and the segment index is stored
        // unchanged.
        obj!!.inactiveAutoProduct = this.swInactive.value.toBit()
        obj.sortStockTypes = this.segmentSortStockTypes.value
        obj.hiddenStockFieldsList = this.swHideStock.value.toBit()
    }

    fun setFields(obj: Store?) {
        // Only a stored 1 turns a switch on. Null, 0 or any other value, such as 2, leaves it off.
        this.swInactive.value = (obj!!.inactiveAutoProduct ?: 0) == 1
        this.segmentSortStockTypes.value = obj.sortStockTypes.orZero()
        this.swHideStock.value = (obj.hiddenStockFieldsList ?: 0) == 1
    }

    override fun onBackPress(appState: AppState) {
        if(isPossibleProceedActionWithServer(false)){
            appState.backPress()
        }
    }

    fun showInactivateAlert(){
        inactiveDialogState.value = true
    }

    fun showDeleteAlert(){
        deleteDialogState.value = true
    }

    fun showSecondAdvice(){
        deleteDialogStateSecondAdvice.value = true
    }

}
