/*
 * Backs a screen that lists pending replication conflicts and routes each one to its resolution
 * screen. onStart and onRefresh reload initialList from ConflictReplication.findAllPending.
 * getInfoItemList turns each conflict into a row with a formatted date and a description chosen by
 * conflict type. redirectByType opens the payment or inventory conflict screen for that type. Help
 * content is built from string resources each time it is requested.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import androidx.compose.runtime.mutableStateListOf
import com.galrerio.R
import com.galrerio.enums.EnumTypeConflict
import com.galrerio.extension.set
import com.galrerio.model.ConflictReplication
import com.galrerio.model.DeletedSale
import com.galrerio.model.Sales
import com.galrerio.role.GetDataRole
import com.galrerio.role.SalesRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.ConflictPaymentScreenRoute
import com.galrerio.ui.screen.HelpObject
import com.galrerio.ui.screen.InventoryConflictScreenRoute
import com.galrerio.ui.screen.TextHelpObject
import com.galrerio.util.DateUtil
import com.galrerio.util.application.App
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class LastConflictViewModel @Inject constructor() : BaseViewModel() {

    //region INITIAL OBJECTS
    var initialList = mutableStateListOf<ConflictReplication>()
    //endregion

    //region SEARCHES
    private fun searchInitial() {
        // Fills the observable list through the project's set extension with every pending
        // conflict. It runs on start and on each refresh.
        initialList.set(ConflictReplication.findAllPending())
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {
        searchInitial()
    }

    override fun onRefresh(appState: AppState) {
        // The flag is raised before the synchronous reload and cleared in a coroutine on the app
        // scope, so the indicator resets only after the search has already returned.
        isRefreshing.value = true
        searchInitial()
        appState.coroutineScope.launch {
            isRefreshing.value = false
        }
    }
    //endregion

    //region ITEM LINE

    fun getInfoItemList(conflictItem: ConflictReplication): ItemLastConflictViewModel {
        // Stays empty for any type not handled below, such as DUPLICATE_PAYMENT_SAME_VALUE.
        var description = ""
        if (conflictItem.typeConflict == EnumTypeConflict.PRODUCT_CODE_SAME) {
            description =
                GetDataRole.getTextChangeCode(conflictItem.idConflict
                    ?: "", conflictItem.idSeqUser.toString())
        } else if (conflictItem.typeConflict == EnumTypeConflict.DUPLICATE_PAYMENT_EXCEED_TOTAL) {
            // Here idConflict holds the sale id, and a null id falls back to 0.
            val sale = (Sales.findByID(conflictItem.idConflict?.toInt() ?: 0) as? Sales)
            // With no matching sale the raw conflict id is shown. Otherwise the user-facing id is
            // derived from the sale's id and originalID.
            description = if (sale == null) {
                (GetDataRole.getTextAboveMaxValue(conflictItem.idConflict))
            } else {
                (GetDataRole.getTextAboveMaxValue(SalesRole.getIDShowUserFromSale(sale.id,
                    sale.originalID)))
            }
        } else if (conflictItem.typeConflict == EnumTypeConflict.DUPLICATE_DELETE_SALE) {
            // Here idConflict is comma-separated and only the first entry is used, e.g. "12,5"
            // gives sale 12. A null or non-numeric first entry gives 0.
            val idSale = conflictItem.idConflict?.split(",")?.get(0)?.toIntOrNull() ?: 0
            val saleDeleted = DeletedSale.findAllBy(idSale)
            // When no deleted-sale record exists the message shows 0. With several records, only
            // the first is used.
            description = if (saleDeleted.size > 0) {
                "${App.getString(R.string.last_conflict_msg1)} ${
                    SalesRole.getIDShowUserFromSale(saleDeleted[0].idSale,
                        saleDeleted[0].originalID)
                } ${App.getString(R.string.last_conflict_msg2)}"
            } else {
                "${App.getString(R.string.last_conflict_msg1)} 0 ${App.getString(R.string.last_conflict_msg2)}"
            }
        }

        val date = DateUtil.formatDateShowTextFieldWithHour(conflictItem.date)

        // Only the description and the date are filled; the first and last fields stay null.
        return ItemLastConflictViewModel(null, description, date, null)
    }

//endregion

    //region HELPER ACTION

    private fun getHelpObject(): HelpObject {
        val title = App.getString(R.string.last_conflict_msg3)

        val list = mutableListOf<TextHelpObject>()
        list.add(TextHelpObject(App.getString(R.string.last_conflict_msg4),
            App.getString(R.string.last_conflict_msg7)))
        list.add(TextHelpObject(App.getString(R.string.last_conflict_msg5),
            App.getString(R.string.last_conflict_msg8)))
        list.add(TextHelpObject(App.getString(R.string.last_conflict_msg6),
            App.getString(R.string.last_conflict_msg9)))

        return HelpObject(title, list)
    }


    //endregion

    fun redirectByType(appState: AppState, conflictReplication: ConflictReplication) {
        // Both payment conflict types open the payment screen. PRODUCT_CODE_SAME and any other
        // type not checked here lead to no navigation.
        if (conflictReplication.typeConflict == EnumTypeConflict.DUPLICATE_PAYMENT_SAME_VALUE ||
            conflictReplication.typeConflict == EnumTypeConflict.DUPLICATE_PAYMENT_EXCEED_TOTAL
        ) {
            ConflictPaymentScreenRoute.navigate(appState, conflictReplication)
        }
        if (conflictReplication.typeConflict == EnumTypeConflict.DUPLICATE_DELETE_SALE) {
            InventoryConflictScreenRoute.navigate(appState, conflictReplication)
        }
    }

    /**
     * The help object is rebuilt on every call from one title and three title/text resource pairs.
     */
    fun actionRedirectToHelp(appState: AppState) {
        appState.showHelpScreen(getHelpObject())
    }
}
