/*
 * Shows a deleted-sale replication conflict and lets the user mark it solved. On the first start
 * it reads the conflict passed through the app state and loads the first matching deleted sale's
 * products into the observable list. It also builds the description label from that sale. If no
 * deleted sale exists, it shows a help message whose action saves and goes back. Saving compares
 * the switch with the solved value captured at opening, asks for confirmation, and may test the
 * server connection first. It then sets solved = 1 on every stored conflict record with the same
 * id and type and closes the screen.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.enums.EnumTypeConflict
import com.galrerio.extension.toBit
import com.galrerio.model.ConflictReplication
import com.galrerio.model.DeletedSale
import com.galrerio.model.Product
import com.galrerio.model.ProductDeletedSale
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.HelpObject
import com.galrerio.ui.screen.TextHelpObject
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ImageCacheUtil
import com.galrerio.util.application.App
import com.galrerio.util.toIntOrNull
import javax.inject.Inject

@HiltViewModel
class InventoryConflictViewModel @Inject constructor(private val savedSate: SavedStateHandle
): BaseViewModel() {

    /**
     * Set in onInit from the screen argument. When it is null, the lookups below fall back to id
     * 0, or to an empty id and the DUPLICATE_DELETE_SALE type.
     */
    var selectedConflict: ConflictReplication? = null
    /**
     * Snapshot of the conflict's solved flag at opening, compared in executeSave with the switch
     * to detect a change.
     */
    var solvedWhenOpened: Int? = null
    val swSolved = mutableStateOf<Boolean>(false)
    var list: SnapshotStateList<ProductDeletedSale> = mutableStateListOf<ProductDeletedSale>()
    val labelDescription = mutableStateOf<String>("")
    /**
     * Lets onInit run only once, so later onStart calls do not add the same products to list a
     * second time.
     */
    var executeOnInit = true

    override fun onBackPress(appState: AppState) {
        if (!isPossibleProceedActionWithServer(false))
            return
        appState.backPress()
    }

    /**
     * A null appState leaves executeOnInit true, so a later call that has a state still
     * initialises.
     */
    override fun onStart(appState: AppState?, vararg args: Any?) {
        appState?.let {
            if (executeOnInit) {
                executeOnInit = false
                onInit(it)
            }
        }

    }

    private fun onInit(appState: AppState) {
        selectedConflict = appState.receiveComplexObject("inventory_conflict_arg") as ConflictReplication?
        var id = selectedConflict?.idConflict?.toIntOrNull() ?: 0
        var listDeletedSale = DeletedSale.findAllBy(id)
        labelDescription.value = ""
        // Only the first deleted sale found for the conflict is shown.
        if (listDeletedSale.size>0){
            list.addAll(ProductDeletedSale.findAllBy(listDeletedSale[0].id))
            // For example, an idSale of 42 gives the msg1 text, then " 42 ", then the msg2 text; a
            // null idSale shows 0.
            labelDescription.value =  App.getString(R.string.inventory_conflict_msg1)+" "+ (listDeletedSale[0].idSale ?: 0)+" "+ App.getString(R.string.inventory_conflict_msg2)
        }else{
            // No deleted sale exists for this conflict, so the message's action stores the
            // conflict as solved and leaves the screen.
            setMsgHelp(App.getString(R.string.inventory_conflict_msg3)){
                backWithSave(appState)
            }
        }
        solvedWhenOpened = selectedConflict?.solved
    }

    private fun backWithSave(appState: AppState) {
        savingTestingServer(appState)
        appState.backPress()
    }

    fun actionHelp(appState: AppState) {
        if (!isPossibleProceedActionWithServer(false))
            return
        appState.showHelpScreen(getHelpObject())
    }

    /**
     * If the conflict was opened with solved 0 and the switch is now on, the values differ and the
     * confirmation dialog appears. An unchanged value just goes back without saving.
     */
    fun executeSave(appState: AppState) {
        var solved = swSolved.value.toBit()
        if (solvedWhenOpened == null || solvedWhenOpened != solved){
            setMsgAlertYesNo(App.getString(R.string.inventory_conflict_msg4), App.getString(R.string.warning), onConfirm = {savingTestingServer(appState)})
        }else{
            appState.backPress()
        }
    }

    /**
     * If the base check fails, nothing is saved. When a connection test is needed, save runs only
     * from the test's callback.
     */
    private fun savingTestingServer(appState: AppState) {
        if (!isPossibleProceedActionWithServer(true))
            return
        if (isNeedTestServerConnect()) {
            callRestTestServer { save(appState)}
            return
        }
        save(appState)
    }

    /**
     * Every record matched by id and type is saved one at a time with solved = 1, whatever the
     * switch shows.
     */
    private fun save(appState: AppState) {
        val idConflict = selectedConflict?.idConflict ?: ""
        val typeConflict = selectedConflict?.typeConflict ?: EnumTypeConflict.DUPLICATE_DELETE_SALE
        ConflictReplication.findBy(idConflict, typeConflict).forEach { it.solved = 1; DataBaseUtil.save(it)}
        appState.closeScreen()
    }


    /**
     * Builds a title plus three heading/text pairs for the help screen.
     */
    private fun getHelpObject(): HelpObject {
        val title = App.getString(R.string.inventory_conflict_msg6)
        val list: MutableList<TextHelpObject> = mutableListOf()
        list.add(TextHelpObject(App.getString(R.string.inventory_conflict_msg7),
            App.getString(R.string.inventory_conflict_msg10)))
        list.add(TextHelpObject(App.getString(R.string.inventory_conflict_msg8),
            App.getString(R.string.inventory_conflict_msg11)))
        list.add(TextHelpObject(App.getString(R.string.inventory_conflict_msg9),
            App.getString(R.string.inventory_conflict_msg12)))
        return HelpObject(title,list)
    }

    /**
     * Uses the current Product's code and description when the product still exists, otherwise the
     * copies stored on the deleted-sale row. A missing code shows "0", and a missing amount shows
     * "0" after the msg5 prefix.
     */
    fun getInfoItemList(saleProduct: ProductDeletedSale): ItemInventoryConflictViewModel {
        var amountText = App.getString(R.string.inventory_conflict_msg5)+(saleProduct.amount ?: "0")
        var productConflict: Product? = Product.find(saleProduct.product?.id ?: 0)
        var description: String
        if (productConflict == null){
            description = "${saleProduct.code ?: "0"} - ${saleProduct.descriptionProduct ?: ""}"
        }else{
            description = "${productConflict.code ?: "0"} - ${productConflict.description ?: ""}"
        }
        return ItemInventoryConflictViewModel(ImageCacheUtil.getImage(saleProduct.product.id),description, amountText)
    }

}
