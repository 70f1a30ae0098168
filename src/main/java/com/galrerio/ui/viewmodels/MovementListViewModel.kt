/*
 * Shows one product's stock history and summary totals. On the first onStart that has an AppState,
 * it reads the product passed under "product_selected_arg" and loads its movements. It sums their
 * amounts per movement type into four text label states, then keeps at most 80 entries in the
 * observable list. The screen then calls getDataLine for each row, isService to choose the summary
 * layout, and actionHelp or clickImageAndNumberOfUser to post messages through the base view
 * model.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.SavedStateHandle

import com.galrerio.R
import com.galrerio.enums.EnumMovimentAddType
import com.galrerio.extension.adMLSDefault
import com.galrerio.extension.round0
import com.galrerio.extension.subMLSDefault
import com.galrerio.model.Category
import com.galrerio.model.CategoryValue
import com.galrerio.model.Product
import com.galrerio.model.ProductStorage
import com.galrerio.model.StockMovement
import com.galrerio.model.TypeProduct
import com.galrerio.model.UserLocal
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.HelpObject
import com.galrerio.ui.screen.TextHelpObject
import com.galrerio.ui.theme.secondaryLightColor
import com.galrerio.util.DateUtil
import com.galrerio.util.UserUtil
import com.galrerio.util.application.App

import java.math.BigDecimal

import javax.inject.Inject

@HiltViewModel
class MovementListViewModel @Inject constructor(
    private val savedSate: SavedStateHandle
) : BaseViewModel() {

    /**
     * Set only in onInit, and calculateTotals reads it with !!, so totals must never be computed
     * before a product has been received.
     */
    var product: Product? = null
    /**
     * Filled lazily by isService; while it stays null every isService call repeats the database
     * lookups.
     */
    var typeProduct: TypeProduct? = null

    val lblAddStock = mutableStateOf("")
    val lblSold = mutableStateOf("")
    val lblCurrentStock = mutableStateOf("")
    val lblRemovedStock = mutableStateOf("")

    val showTopTotals = mutableStateOf(false)

    var list = mutableStateListOf<StockMovement>()

    /**
     * Makes onInit run once per view model instance, so returning to the screen neither reloads
     * the movements nor appends them to the list a second time.
     */
    var executeOneTime = true
    var showUserImage = UserUtil.isMultipleUsers()

    override fun onStart(appState: AppState?, vararg args: Any?) {
        appState?.let {
            if (executeOneTime) {
                executeOneTime = false
                onInit(it)
            }
        }
    }

    private fun onInit(state: AppState) {

        (state.receiveComplexObject("product_selected_arg") as Product?)?.let { product->
            this.product = product

            val listOfMovements = StockMovement.findByProduct(product).toMutableList()

            if (listOfMovements.isNotEmpty()) {
                showTopTotals.value = true

                // Totals use the full movement list before trimming, so the labels cover every
                // movement even when only 80 rows are displayed.
                calculateTotals(listOfMovements)

                // keep only the first 80 movements
                if (listOfMovements.size > 80) {
                    val count1 = listOfMovements.size
                    // Walking backwards from the last index down to 80 keeps indices 0–79 and
                    // avoids shifting the elements still to be removed; with 95 movements, indices
                    // 94 to 80 go (15 removals), leaving 80.
                    for (i in count1 - 1 downTo 80) {
                        listOfMovements.removeAt(index = i)
                    }
                }
            }

            // With no movements the list stays empty and showTopTotals stays false, so the summary
            // area is not shown.
            list.addAll(listOfMovements)
        }

        showWarningUsers()
    }

    /**
     * Each movement's amount is added to one bucket chosen by its type's idEnum, from 0 to 10. A
     * movement with a null type or any other id adds nothing. Every addition is followed by
     * round0.
     */
    fun calculateTotals(listOfMovements: MutableList<StockMovement>) {

        var StockRemove: BigDecimal = BigDecimal("0")
        var stockAmmount: BigDecimal = BigDecimal("0")
        var stockSold: BigDecimal = BigDecimal("0")
        var returns: BigDecimal = BigDecimal("0")

        var additionFabroNew: BigDecimal = BigDecimal("0")
        var minusInputEditing: BigDecimal = BigDecimal("0")
        var withdrawl: BigDecimal = BigDecimal("0")
        var amountAuditEdit: BigDecimal = BigDecimal("0")
        var minusTransferSend: BigDecimal = BigDecimal("0")
        var inputTransferReceive: BigDecimal = BigDecimal("0")
        var additionFabricEdit: BigDecimal = BigDecimal("0")
        var inputEditWithdraw: BigDecimal = BigDecimal("0")
        var amountAuditNew: BigDecimal = BigDecimal("0")
        var minusInputNew: BigDecimal = BigDecimal("0")
        var additionPurchase: BigDecimal = BigDecimal("0")

        // sum the amounts per movement type
        for (obj in listOfMovements) {
            val type = obj.type
            // A null amount counts as 0, so it changes no bucket.
            val amount = obj.amount ?: 0

            if (type?.idEnum == 0) {
                additionFabroNew = (additionFabroNew.adMLSDefault(amount.toBigDecimal())).round0()
            }

            if (type?.idEnum == 1) {
                minusInputEditing = (minusInputEditing.adMLSDefault(amount.toBigDecimal())).round0()
            }

            if (type?.idEnum == 2) {
                withdrawl = (withdrawl.adMLSDefault(amount.toBigDecimal())).round0()
            }

            if (type?.idEnum == 3) {
                amountAuditEdit = (amountAuditEdit.adMLSDefault(amount.toBigDecimal())).round0()
            }

            if (type?.idEnum == 4) {
                minusTransferSend = (minusTransferSend.adMLSDefault(amount.toBigDecimal())).round0()
            }

            if (type?.idEnum == 5) {
                inputTransferReceive = (inputTransferReceive.adMLSDefault(amount.toBigDecimal())).round0()
            }

            if (type?.idEnum == 6) {
                additionFabricEdit = (additionFabricEdit.adMLSDefault(amount.toBigDecimal())).round0()
            }

            if (type?.idEnum == 7) {
                inputEditWithdraw = (inputEditWithdraw.adMLSDefault(amount.toBigDecimal())).round0()
            }

            if (type?.idEnum == 8) {
                amountAuditNew = (amountAuditNew.adMLSDefault(amount.toBigDecimal())).round0()
            }

            if (type?.idEnum == 9) {
                minusInputNew = (minusInputNew.adMLSDefault(amount.toBigDecimal())).round0()
            }

            if (type?.idEnum == 10) {
                additionPurchase = (additionPurchase.adMLSDefault(amount.toBigDecimal())).round0()
            }
        }

        // Sold is bucket 1 minus bucket 0 minus bucket 4; for example, totals of 10, 3 and 2 give
        // 10 − 3 − 2 = 5.
        stockSold = ((minusInputEditing.subMLSDefault(additionFabroNew)).round0().subMLSDefault(minusTransferSend)).round0()
        // Added stock is bucket 2 plus bucket 8 minus bucket 9; for example, 4 + 6 − 1 = 9.
        stockAmmount = ((withdrawl.adMLSDefault(amountAuditNew)).round0().subMLSDefault(minusInputNew)).round0()
        // Removed stock is bucket 3 plus bucket 10.
        StockRemove = (amountAuditEdit.adMLSDefault(additionPurchase)).round0()

        // Current stock comes from the stored product quantity rather than from the movements, so
        // it can differ from a sum of the other labels.
        val qty = ProductStorage.findQTYByProduct(product!!.id).toBigDecimal()

        lblAddStock.value = stockAmmount.toString()
        lblSold.value = stockSold.toString()
        lblCurrentStock.value = qty.toString()
        lblRemovedStock.value = StockRemove.toString()
    }

    private fun showWarningUsers() {
        if (UserUtil.isMultipleUsers()) {
            setMsgHelp(App.getString(R.string.moviment_list_vm_msg1))
        }
    }

    /**
     * Builds one row's texts and color. The category value's description is appended only when the
     * product type reached through CategoryValue → Category → TypeProduct has withValueCateg equal
     * to 1. A missing category is looked up by id 0.
     */
    fun getDataLine(movement: StockMovement): ObjectLineMovementList {
        var type: CategoryValue? = CategoryValue.findByID(movement.categoryValue.id)
        val category = type?.category
        val category1 = Category.findByID(category?.id ?: 0)
        val typeProduct = TypeProduct.findByID((category1?.type ?: TypeProduct()).id)
        if (typeProduct?.withValueCateg != 1) {
            type = null
        }
        var desc = ""
        if(type != null){
            desc = "${movement.type?.desc ?: ""} - ${type.desc ?: ""}"
        }else{
            desc = "${movement.type?.desc ?: ""}"
        }

        val date = DateUtil.formatDateShowTextFieldWithHour(movement.date)

        val colorAmountBefore: Color
        // The shown balance is before ± amount, with nulls counting as 0. A positive type with
        // before 10 and amount 3 gives 13 in secondaryLightColor; any other type gives 7 in red.
        var beforeAmount = (movement.beforeAmount ?: 0)
        var afterAmount = 0

        if (movement.type?.type == EnumMovimentAddType.POSITIVE) {
            colorAmountBefore = secondaryLightColor
            afterAmount = beforeAmount.plus(movement.amount ?: 0)
        } else {
            colorAmountBefore = Color.Red
            afterAmount = beforeAmount.minus(movement.amount ?: 0)
        }

        val amountBefore = App.getString(R.string.moviment_list_vm_msg2) + "${afterAmount}"

        // The amount is prefixed with the type's signal text, or with nothing when the type or its
        // signal is null.
        val quantity = "${(movement.type?.type?.signal ?: "")}${movement.amount ?: 0}"

        val numberUser = UserUtil.adjustCodeToShowFromDatabase(movement.idSeqUser)

        return ObjectLineMovementList(numberUser, desc, date, amountBefore, quantity, colorAmountBefore)
    }

    /**
     * A movement without a user sequence looks up id 0, and a user not found leaves the email part
     * of the message empty.
     */
    fun clickImageAndNumberOfUser(movement: StockMovement?){
        //buscar o usuario
        val user = UserLocal.findByIdSeq(movement?.idSeqUser ?: 0)
        //exibir o e-mail
        setMsgHelp("${App.getString(R.string.moviment_list_vm_msg3)} ${user?.email ?: ""}")
    }

    private fun getHelpObject(): HelpObject {
        val msgTop = App.getString(R.string.moviment_list_vm_msg4)

        val listMsg = mutableListOf<TextHelpObject>()

        listMsg.add(TextHelpObject(App.getString(R.string.moviment_list_vm_msg5), App.getString(R.string.moviment_list_vm_msg10)))
        listMsg.add(TextHelpObject(App.getString(R.string.moviment_list_vm_msg6), App.getString(R.string.moviment_list_vm_msg11)))
        listMsg.add(TextHelpObject(App.getString(R.string.moviment_list_vm_msg7), App.getString(R.string.moviment_list_vm_msg12)))
        listMsg.add(TextHelpObject(App.getString(R.string.moviment_list_vm_msg8), App.getString(R.string.moviment_list_vm_msg13)))
        listMsg.add(TextHelpObject(App.getString(R.string.moviment_list_vm_msg9), App.getString(R.string.moviment_list_vm_msg14)))
        listMsg.add(TextHelpObject(App.getString(R.string.service), App.getString(R.string.when_it_is_a_service_only_the_information_about_those_sold_will_appear_in_the_summary)))

        return HelpObject(msgTop, listMsg)
    }

    fun isService():Boolean{

        if(typeProduct == null){
            val product = Product.find(this.product?.id ?: 0)
            val typeId = product?.type?.id ?: 0
            typeProduct = TypeProduct.findByID(typeId)
        }

        return typeProduct?.isService == 1
    }

    fun actionHelp(appState: AppState) {
        appState.showHelpScreen(getHelpObject())
    }
}
