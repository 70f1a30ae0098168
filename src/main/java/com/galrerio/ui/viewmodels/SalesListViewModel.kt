/*
 * Holds the state for a monthly sales list screen. A current date gives the year, month and label,
 * and each search reloads the sale items for that month, filtered by the selected status segment
 * and, for some vendors, by the logged-in seller. Searches run at construction, on start, on
 * refresh, on month change and on status change. Every search path except the status change can
 * raise the store-review flag. The other actions check a permission first, then either set a
 * validation message or navigate to report, target-progress or sales-list screens.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import com.galrerio.R
import com.galrerio.enums.EnumOptionPermitions
import com.galrerio.enums.StatusSaleEnum
import com.galrerio.enums.TypeUserEnum
import com.galrerio.model.SalesTarget
import com.galrerio.model.UserLocal
import com.galrerio.model.aux.ItemSaleList
import com.galrerio.role.PermissionsRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.SalesTargetProgressScreenRoute
import com.galrerio.ui.screen.reports.ReportBalanceSaleScreenRoute
import com.galrerio.ui.screen.reports.ReportListSaleScreenRoute
import com.galrerio.util.DateUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.StoreReviewUtil
import com.galrerio.util.UserUtil
import com.galrerio.util.application.App
import com.galrerio.util.toIntOrNull
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.launch
import java.util.Date
import javax.inject.Inject

@HiltViewModel
class SalesListViewModel @Inject constructor(@ApplicationContext private val context: Context) :
    BaseExpenseViewModel() {

    var initialList = mutableStateOf(listOf<ItemSaleList>())
    val lblName = mutableStateOf("")
    /**
     * The status getter reads this index: 0, 1 and 2 map to PENDING, PROCESS and CLOSED, and any
     * other value also gives CLOSED.
     */
    val segmentStatus = mutableStateOf(StatusSaleEnum.CLOSED.idEnum)
    val btnRefreshIsHidden = mutableStateOf(true)
    val isToCallReviewStore = mutableStateOf(false)

    /**
     * year and month are filled only by setVariableDate from currentDate, and findList
     * force-unwraps both, so they must be set before any search.
     */
    var year: Int? = null
    var month: Int? = null
    var currentDate: Date? = Date()
    var notAskCreateTarget: Boolean? = null
    var selectedVendorTarget: SalesTarget? = null

    /**
     * The order matters here: setVariableDate has to fill year and month before the first search
     * reads them.
     */
    init {
        setVariableDate()
        searchInitial()
    }

    private fun searchInitial() {
        searchSales()
    }


    /**
     * Reloads the list, then shows the refresh button only while a user is logged in.
     */
    override fun onStart(appState: AppState?, vararg args: Any?) {
        searchInitial()
        executeWhenViewWillAppear()
    }

    override fun onBackPress(appState: AppState) {

    }

    /**
     * The search runs synchronously, so by the time the launched coroutine clears isRefreshing the
     * list is already replaced. An empty result then sets the no-sales message.
     */
    override fun onRefresh(appState: AppState) {
        this.isRefreshing.value = true
        searchInitial()
        appState.coroutineScope.launch {
            this@SalesListViewModel.isRefreshing.value = false
        }
        if (this.initialList.value.isEmpty()) {
            setMsgValidate(context.getString(R.string.you_don_t_have_sales_with_the_options_chosen))
        }
    }

    /**
     * Builds the label from the month text and the parsed year, separated by a slash. A month or
     * year string that fails to parse leaves that field null.
     */
    private fun setVariableDate() {
        val monthStr = DateUtil.formatDateToString(currentDate, "LLLL")
        month = DateUtil.formatDateToString(currentDate, "M")!!.toIntOrNull()
        val yearstr = DateUtil.formatDateToString(currentDate, "y")
        year = yearstr!!.toIntOrNull()

        lblName.value = "${monthStr!!}/$year"
    }

    /**
     * Moves currentDate by -1 in DateUtil.addToDate's second amount argument, then recomputes
     * year, month and label before reloading.
     */
    fun btnBeforeDate() {
        currentDate = DateUtil.addToDate(currentDate!!, null, -1, null)
        setVariableDate()
        searchInitial()
    }

    fun btnAfterDate() {
        currentDate = DateUtil.addToDate(currentDate!!, null, 1, null)
        setVariableDate()
        searchInitial()
    }

    private fun executeWhenViewWillAppear() {
        searchSales()
        if (LoginUtil.isLogged()) {
            btnRefreshIsHidden.value = false
        } else {
            btnRefreshIsHidden.value = true
        }
    }

    private fun searchSales() {
        findList(true)
    }

    private fun findList() {
        findList(false)
    }

    /**
     * evaluate decides whether a large result may raise the review prompt; only statusChange
     * passes false.
     */
    private fun findList(evaluate: Boolean) {
        run {
            // Vendors only see their own sales when the store does not share all sales with sellers
            if (LoginUtil.isLogged() && LoginUtil.getTypeUserLoggged() == TypeUserEnum.VENDOR) {
                // A missing store or flag counts as 1, so vendors see every sale unless the store
                // explicitly stores 0.
                val seller = ParameterUtil.Session.store?.showAllSalesToSeller ?: 1
                if (seller == 0) {
                    val seqSeller = LoginUtil.getSeqUser().toInt()
                    initialList.value =
                        ItemSaleList.listByMonth(year!!, month!!, status, true, seqSeller)
                    return@run
                }
            }
            // A null seller argument means the month list is not narrowed to one seller.
            initialList.value = ItemSaleList.listByMonth(year!!, month!!, status, true, null)
        }
        // Needs at least five items, e.g. five closed sales in the month. StoreReviewUtil then
        // decides from the string value of DateUtil.getFromDate(Date(), 2).
        if (evaluate && initialList.value.size > 4) {
            val canOpenReview =
                StoreReviewUtil.canOpenReview(DateUtil.getFromDate(Date(), 2).toString())
            if (canOpenReview) {
                Log.d("REVIEW", "can show review")
                isToCallReviewStore.value = true
            }
        }
    }


    /**
     * Without the BALANCE_SALES permission only the no-permission message is set, and no
     * navigation happens.
     */
    fun redirectReport(appState: AppState) {
        if (!PermissionsRole.hasPermission(EnumOptionPermitions.BALANCE_SALES)) {
            setMsgValidate(PermissionsRole.showAlertMsgNoPermission())
            return
        }

        appState.navigate(ReportBalanceSaleScreenRoute.route)
    }

    private val status: StatusSaleEnum
        get() {
            if (segmentStatus.value == 0) {
                return StatusSaleEnum.PENDING
            } else if (segmentStatus.value == 1) {
                return StatusSaleEnum.PROCESS
            } else if (segmentStatus.value == 2) {
                return StatusSaleEnum.CLOSED
            }
            return StatusSaleEnum.CLOSED
        }

    fun statusChange() {
        findList()
    }

    fun actionTargetSales(appState: AppState) {

        if (!PermissionsRole.hasPermission(EnumOptionPermitions.TARGET_SALES)) {
            setMsgValidate(PermissionsRole.showAlertMsgNoPermission())
            return
        }

        // Reset on every call and passed into the target-progress route.
        notAskCreateTarget = false
        // With a logged-in user and multiple users, admins and partners open the progress screen
        // with no target. Vendors open their own target, looked up through their local user id, or
        // -1 when that user is not found. Other user types do nothing.
        if (LoginUtil.isLogged() && UserUtil.isMultipleUsers()) {
            if (LoginUtil.getTypeUserLoggged() == TypeUserEnum.ADMIN ||
                LoginUtil.getTypeUserLoggged() == TypeUserEnum.PARTNER
            ) {
                appState.navigate(
                    SalesTargetProgressScreenRoute.getRoute(appState, null, true)
                )
                return
            }

            if (LoginUtil.getTypeUserLoggged() == TypeUserEnum.VENDOR) {
                val seqUser = LoginUtil.getSeqUser()
                val user = UserLocal.findByIdSeq(seqUser.toInt())
                val target = SalesTarget.find(isStore = 0, idUser = user?.id ?: -1)
                if (target != null) {
                    selectedVendorTarget = target
                    appState.navigate(
                        SalesTargetProgressScreenRoute.getRoute(
                            appState,
                            selectedVendorTarget,
                            isFromMenu = false,
                            notAskCreateTarget
                        )
                    )
                } else {
                    // Reached when the vendor has no target of their own.
                    setMsgValidate(App.getString(R.string.sales_list_vm_msg1))
                }
                return
            }
        } else {
            // Otherwise the store-level target is used. When none exists, selectedVendorTarget
            // keeps whatever it held before, which may be null.
            val target = SalesTarget.find(isStore = 1, idUser = null)
            if (target != null) {
                selectedVendorTarget = target
            }
            appState.navigate(
                SalesTargetProgressScreenRoute.getRoute(
                    appState,
                    selectedVendorTarget,
                    isFromMenu = false,
                    notAskCreateTarget
                )
            )
        }
    }


    fun actionToListSales(appState: AppState) {
        if (!PermissionsRole.hasPermission(EnumOptionPermitions.SALES_LIST)) {
            setMsgValidate(PermissionsRole.showAlertMsgNoPermission())
            return
        }
        ReportListSaleScreenRoute.navigate(appState, isCanChange = true)
    }

    /**
     * A null name becomes an empty string, but value is force-unwrapped, so an item without a
     * value throws.
     */
    fun getFormatedLine(item: ItemSaleList): SalesListItem {
        return SalesListItem(
            item.name ?: "",
            DateUtil.formatDateShowTextFieldWithHour(item.date),
            FormatterUtil.formaterToMoneyWithSign(item.value!!)
        )
    }
}
