/*
 * Lists the payments of one sale, identified by the "sale_id_arg" navigation argument, and reloads
 * them on creation, onStart and onRefresh. getFormattedLine turns each Payment into a
 * ListInstallmentSaleCell with labels and an optional overdue highlight. sendToEdit opens the
 * installment editing screen unless the store's permissions forbid changing installments.
 */
package com.galrerio.ui.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.model.Payment
import com.galrerio.role.PermissionsRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.sales.InstallmentSaleScreenRoute
import com.galrerio.ui.theme.backgroundInstallmentNotPaidColor
import com.galrerio.util.DateUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.application.App
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ListInstallmentSaleViewModel @Inject constructor(private val savedSate: SavedStateHandle) : BaseViewModel() {

    var initialList: MutableState<List<Payment>> = mutableStateOf(emptyList())
    /**
     * Read once from the saved state and declared before init, so it is set when init calls
     * searchInitial. A missing argument makes the !! there throw, while sendToEdit falls back to
     * 0.
     */
    var idSale: Int? = getParameter(savedSate, "sale_id_arg") as Int?

    init {
        searchInitial()
    }

    private fun executeWhenWindowAppear() {
        searchInitial()
    }

    private fun searchInitial() {
        initialList.value = Payment.findAllBySale(idSale!!)
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {
        executeWhenWindowAppear()
    }

    override fun onRefresh(appState: AppState) {
        isRefreshing.value = true
        searchInitial()
        appState.coroutineScope.launch {
            // The indicator is cleared from a coroutine on the app state's scope with no delay,
            // after the synchronous reload.
            isRefreshing.value = false
        }
    }

    fun sendToEdit(appState: AppState) {
        // Only an explicit 0 blocks editing. A null permission store or any other
        // changeInstallment value lets navigation go ahead.
        if (PermissionsRole.getPermissionStore()?.changeInstallment == 0) {
            setMsgPermission()
            return
        }
        appState.navigate(InstallmentSaleScreenRoute.getRoute(idSale ?: 0))
    }

    fun getFormattedLine(item: Payment): ListInstallmentSaleCell {
        val cell = ListInstallmentSaleCell()
        // Any paid value other than 1, including null, selects the msg5 text.
        cell.lblPaid =
            App.getString(R.string.list_installment_msg1) +
                    (if (item.paid != null && item.paid == 1) App.getString(R.string.list_installment_msg4) else App.getString(
                        R.string.list_installment_msg5
                    ))

        // A paid installment shows 0.0 as pending. Otherwise the full valuePerInstallment is
        // pending, and it must not be null.
        if (item.paid == 1) {
            cell.lblValuePending =
                App.getString(R.string.list_installment_msg2) +
                        " " +
                        FormatterUtil.formaterToMoneyWithSign(0.0)
        } else {
            cell.lblValuePending =
                App.getString(R.string.list_installment_msg2) +
                        " " +
                        FormatterUtil.formaterToMoneyWithSign(
                            item.valuePerInstallment!!
                        )
        }

        cell.lblDate = DateUtil.formatDateShowTextField(item.date)
        cell.lblValue =
            App.getString(R.string.list_installment_msg3) +
                    " " +
                    FormatterUtil.formaterToMoneyWithSign(item.originalValue!!)
        // number 2 and numberTotal 5 give "2/5"; either being null throws.
        cell.lblAmountInstallment = "" + item.number!! + "/" + item.numberTotal!!
        // Unpaid installments more than a day past their date are highlighted
        if (item.paid != null && item.paid == 0) {
            // Only paid == 0 can be highlighted. Null or 1 leaves backgroundColor null, and
            // textColor is never set here.
            if (DateUtil.addToDate(item.date!!, 1, 0, 0) < Date())
                cell.backgroundColor = backgroundInstallmentNotPaidColor
        }
        return cell
    }
}
