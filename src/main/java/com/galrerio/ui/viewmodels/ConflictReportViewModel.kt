/*
 * Loads conflict replication records for a date range and filter passed in from another screen,
 * and turns each record into display data for a report list. onStart reads the filter only on its
 * first call with an AppState, then re-runs the query on every call, so the list refreshes each
 * time the screen appears. The filter fields carry values from onInit to the query.
 * getInfoItemList builds one row's text, icon and colour, and redirectToOtherWindowToSolve sends a
 * tapped row to the screen that resolves its type.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.graphics.Bitmap
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.SavedStateHandle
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
import com.galrerio.ui.screen.InventoryConflictScreenRoute
import com.galrerio.ui.theme.colorAlertButtonCancel
import com.galrerio.ui.theme.colorAlertButtonOk
import com.galrerio.util.DateUtil
import com.galrerio.util.ImageUtil
import com.galrerio.util.application.App
import com.galrerio.util.toIntOrNull
import java.util.Date
import javax.inject.Inject

@HiltViewModel
class ConflictReportViewModel @Inject
 constructor(private val savedSate:SavedStateHandle) : BaseViewModel() {
     var dateInitial: Date? = null
     var dateFinal: Date? = null
     var onlyNoSolved: Boolean? = null
     var typeConflict: EnumTypeConflictReportOptions? = null
     var executeOnInit: Boolean = true
     // Holds the rows from the last query and is refilled through the set extension each time the
     // screen appears.
     var list: SnapshotStateList<ConflictReplication> = mutableStateListOf<ConflictReplication>()

     private fun onInit(appState: AppState){
         // If no object is stored under "conflict_filter_arg", all four filter fields become null.
         val state = appState.receiveComplexObject("conflict_filter_arg") as FilterConflictParametersToSendToOtherClass?
         dateInitial = state?.dateInitial
         dateFinal = state?.dateFinal
         typeConflict  = state?.typeConflict
         onlyNoSolved = state?.onlyNoSolved
     }

     private fun executeAlwaysWindowAppear(appState: AppState){
         // conflict type codes used by the query filter
         var typeApply = if (typeConflict == EnumTypeConflictReportOptions.PAYMENT) {"2,3"} else {null}
         typeApply = if (typeConflict == EnumTypeConflictReportOptions.PRODUCT_CODE_SAME) {"1"} else {typeApply}
         typeApply = if (typeConflict == EnumTypeConflictReportOptions.DUPLICATE_DELETE_SALE) {"4"} else {typeApply}
          // The non-null assertions need onInit to have set both dates and onlyNoSolved, so a
          // missing filter object throws a NullPointerException here.
          list.set(ConflictReplication.listByDate(dateInitial!!,dateFinal!!,typeApply,onlyNoSolved!!))
         // An empty result shows a help message whose callback leaves the screen.
         if (list.count() == 0){
             setMsgHelp(App.getString(R.string.conflict_report_payment_msg1)){
                 appState.backPress()
             }
         }
     }

     fun redirectToOtherWindowToSolve(appState: AppState, selectedConflict : ConflictReplication){
         // A solved value of 1 blocks navigation with a validation message. Types not matched
         // below, such as PRODUCT_CODE_SAME, do nothing.
         if(selectedConflict.solved != null && selectedConflict.solved == 1){
             setMsgValidate(App.getString(R.string.conflict_report_payment_msg2))
         }
         else if(selectedConflict.typeConflict == EnumTypeConflict.DUPLICATE_PAYMENT_SAME_VALUE || selectedConflict.typeConflict == EnumTypeConflict.DUPLICATE_PAYMENT_EXCEED_TOTAL){
             ConflictPaymentScreenRoute.navigate(appState, selectedConflict)
         }
         else if(selectedConflict.typeConflict == EnumTypeConflict.DUPLICATE_DELETE_SALE){
             InventoryConflictScreenRoute.navigate(appState, selectedConflict)
         }
     }

    fun getInfoItemList(
        appState: AppState,
        conflictItem: ConflictReplication
    ): ItemConflictReportViewModel {
        var dato = ""
        var color = Color.Black
        if(conflictItem.typeConflict == EnumTypeConflict.PRODUCT_CODE_SAME){
            dato = GetDataRole.getTextChangeCode(conflictItem.idConflict ?: "" , conflictItem.idSeqUser.toString())
        }
        else if(conflictItem.typeConflict == EnumTypeConflict.DUPLICATE_PAYMENT_EXCEED_TOTAL){
            // A null or non-numeric id becomes 0 for the lookup. If no sale is found, the raw
            // conflict id is shown instead of the user-facing sale id.
            val idConflict = conflictItem.idConflict?.toIntOrNull() ?: 0
            val sale = Sales.findByID(idConflict) as? Sales
            if(sale == null){
                dato = GetDataRole.getTextAboveMaxValue(conflictItem.idConflict)
            }
            else{
                dato = GetDataRole.getTextAboveMaxValue(SalesRole.getIDShowUserFromSale(sale.id ,sale.originalID))
            }
        }
        else if(conflictItem.typeConflict == EnumTypeConflict.DUPLICATE_DELETE_SALE){
            // idConflict can hold comma-separated ids, and only the first is used, so "12,30"
            // looks up deleted sales for 12. If nothing matches, the text shows 0 as the sale id.
            val idConflict = conflictItem.idConflict?.split(",")?.get(0)?.toIntOrNull() ?: 0
            val deleted = DeletedSale.findAllBy(idConflict)
            if(deleted.count() > 0){
                dato = "${App.getString(R.string.conflict_report_payment_msg3)} ${SalesRole.getIDShowUserFromSale(deleted[0].idSale ,deleted[0].originalID)} ${App.getString(R.string.conflict_report_payment_msg4)}"
            }
            else{
                dato = "${App.getString(R.string.conflict_report_payment_msg3)} 0 ${App.getString(R.string.conflict_report_payment_msg4)}"
            }
        }
        val textDate = DateUtil.formatDateShowTextFieldWithHour(conflictItem.date)
        // True only for pending rows (solved equal to 0) whose type redirectToOtherWindowToSolve
        // can open.
        val typeResponse = conflictItem.solved == 0 && (conflictItem.typeConflict == EnumTypeConflict.DUPLICATE_PAYMENT_SAME_VALUE || conflictItem.typeConflict == EnumTypeConflict.DUPLICATE_PAYMENT_EXCEED_TOTAL || conflictItem.typeConflict == EnumTypeConflict.DUPLICATE_DELETE_SALE)
        val statusText : String
        val image : Bitmap
        // Both null and any nonzero value count as solved, and only 0 is pending, which matches
        // the solved test in typeResponse.
        if(conflictItem.solved == null || conflictItem.solved != 0){
            statusText = App.getString(R.string.Solved)
            image = ImageUtil.getImageFromResources(appState.resources,R.drawable.ok_upload)
            color = colorAlertButtonOk
        }
        else{
            statusText = App.getString(R.string.Pending)
            image = ImageUtil.getImageFromResources(appState.resources,R.drawable.icon_error_cloud)
            color = colorAlertButtonCancel
        }

        return ItemConflictReportViewModel(image,dato,textDate,statusText,color,typeResponse)
    }

     // With a null appState nothing runs, and executeOnInit stays true, so the filter is still
     // read on the first call that has an appState.
     override fun onStart(appState: AppState?, vararg args: Any?) {
         if(appState != null){
             if(executeOnInit){
                 executeOnInit = false
                 onInit(appState)
             }
             executeAlwaysWindowAppear(appState)
         }
     }
 }
