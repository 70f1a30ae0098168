/*
 * Builds the reports menu and routes each menu click to its report screen. On start, the permitted
 * report options are reloaded and sorted into six per-section lists. A coroutine then fills the
 * alert data (birthdays, late installments, low stock, replication logs and conflicts), and a null
 * list means that data is still loading. getHowManySessions, getInfoAboutLines and
 * redirectSelectedRow all find a section by its position among the non-empty lists, so the section
 * order and list contents must stay the same between building the menu and handling a click.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import android.util.Log
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.galrerio.R
import com.galrerio.enums.EnumOptionPermitions
import com.galrerio.enums.TypePermission
import com.galrerio.enums.TypeUserEnum
import com.galrerio.extension.orFalse
import com.galrerio.extension.orZero
import com.galrerio.extension.toJson
import com.galrerio.model.ConflictReplication
import com.galrerio.model.LogReplication
import com.galrerio.model.PermissionOptions
import com.galrerio.model.SalesTarget
import com.galrerio.model.UserLocal
import com.galrerio.model.report.ItemReportStockMinimum
import com.galrerio.model.report.ReportBirthdaysItem
import com.galrerio.model.report.ReportDebtItem
import com.galrerio.role.PermissionsRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.reports.NavReportBestSellers
import com.galrerio.ui.components.objects.MenuItemObject
import com.galrerio.ui.components.objects.MenuSessionObject
import com.galrerio.ui.screen.LastConflictScreenRoute
import com.galrerio.ui.screen.ListTargerUserScreen
import com.galrerio.ui.screen.LogListScreenRoute
import com.galrerio.ui.screen.ProductStockMinimumRoute
import com.galrerio.ui.screen.ReportCatalogScreenRoute
import com.galrerio.ui.screen.ReportSaleProviderScreenRoute
import com.galrerio.ui.screen.SalesTargetProgressScreenRoute
import com.galrerio.ui.screen.expenses.ReportExpenseScreenRoute
import com.galrerio.ui.screen.reports.BirthdayResult
import com.galrerio.ui.screen.reports.CashRegisterScreenRoute
import com.galrerio.ui.screen.reports.ClientDebtListDelayedScreenRoute
import com.galrerio.ui.screen.reports.ClientDebtListScreenRoute
import com.galrerio.ui.screen.reports.ClientListReportRoute
import com.galrerio.ui.screen.reports.ReportBalanceSaleScreenRoute
import com.galrerio.ui.screen.reports.ReportBalanceScreenRoute
import com.galrerio.ui.screen.reports.ReportBestClientBuyScreenRoute
import com.galrerio.ui.screen.reports.ReportBirthdaysScreenRoute
import com.galrerio.ui.screen.reports.ReportDebtInMonthScreenRoute
import com.galrerio.ui.screen.reports.ReportGoodsReceiptScreenRoute
import com.galrerio.ui.screen.reports.ReportInventoryScreenRoute
import com.galrerio.ui.screen.reports.ReportListAppointmentScreenRoute
import com.galrerio.ui.screen.reports.ReportListBudgetScreenRoute
import com.galrerio.ui.screen.reports.ReportListSaleScreenRoute
import com.galrerio.ui.screen.reports.ReportMovementProductListRoute
import com.galrerio.ui.screen.reports.ReportPaymentsScreenRoute
import com.galrerio.ui.screen.reports.ReportProfitProductScreenRoute
import com.galrerio.ui.screen.reports.ReportProfitsScreenRoute
import com.galrerio.ui.screen.reports.ReportSalesByCategoryScreenRoute
import com.galrerio.ui.screen.reports.ReportSalesTypePaymentRoute
import com.galrerio.util.DateUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.PreferencesUtil
import com.galrerio.util.UserUtil
import com.galrerio.util.ValidateSignatureUtil
import com.galrerio.util.application.App
import com.galrerio.util.toIntOrNull
import java.util.ArrayList
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.launch


const val REPORT_VIEW_CTRL = "REPORT_VIEW_CTRL"

/**
 * Converts built lines into menu items. A missing text becomes an empty title, a missing image
 * becomes no_image, and missing indices become 0. Every item gets a click handler that passes its
 * section and row back to redirectSelectedRow.
 */
fun List<OptionLine>.toSessionList(
    appState: AppState,
    viewModel: ReportViewController
): List<MenuItemObject> = map {
    MenuItemObject(
        title = it.text.orEmpty(),
        icon = it.image ?: R.drawable.no_image,
        id = it.indexRow.orZero(),
        color = if (it.isRed) Color.Red else null,
        isNew = it.isNew,
        onMenuClick = { _ -> viewModel.redirectSelectedRow(appState, it.indexSession.orZero(), it.indexRow.orZero()) }
    )
}


@HiltViewModel
class ReportViewController @Inject constructor(
    private val savedSate: SavedStateHandle
) : BaseViewModel() {

    /**
     * The alert data lists stay null until the start coroutine assigns them; getInfoAboutLines
     * shows the loading text while they are null.
     */
    var listBirthday: List<ReportBirthdaysItem>? = null
    var listInstallment: List<ReportDebtItem>? = null
    var listProductsStock: List<ItemReportStockMinimum>? = null
    var listLogError: List<LogReplication>? = null
    var listConflictsPending: List<ConflictReplication>? = null
    /**
     * Both are written by the TARGET_SALES branch of redirect before it navigates, so the target
     * screens can read them from this view model.
     */
    var notAskCreateTarget: Boolean? = null
    var selectedVendorTarget: SalesTarget? = null

    /**
     * The six section lists are filled by setLists from list; each holds options in the order they
     * appear in list.
     */
    var listTopOptions: MutableList<PermissionOptions> = ArrayList()
    var listProductOptions: MutableList<PermissionOptions> = ArrayList()
    var listClientOptions: MutableList<PermissionOptions> = ArrayList()
    var listFinanceOptions: MutableList<PermissionOptions> = ArrayList()
    var listInstallmentOptions: MutableList<PermissionOptions> = ArrayList()
    var listProviderOptions: MutableList<PermissionOptions> = ArrayList()
    var list: MutableList<PermissionOptions> = ArrayList()

    private val TAG_REPORT_OPTION = "TAG_REPORT_OPTION"

    /**
     * Metodo para designar las opciones en sus respectivas listas
     */
    private fun setLists() {
        // Each option goes to the section list matching its permission type; an option whose type
        // matches none of the six is not shown. A null option makes the assertion throw.
        for (options in list) {
            if (options.option!!.typePermission == TypePermission.REPORT_TOP) {
                listTopOptions.add(options)
            }
            if (options.option!!.typePermission == TypePermission.REPORT_PRODUCT) {
                listProductOptions.add(options)
            }
            if (options.option!!.typePermission == TypePermission.REPORT_CLIENT) {
                listClientOptions.add(options)
            }
            if (options.option!!.typePermission == TypePermission.REPORT_FINANCE) {
                listFinanceOptions.add(options)
            }
            if (options.option!!.typePermission == TypePermission.REPORT_INSTALLMENT) {
                listInstallmentOptions.add(options)
            }
            if (options.option!!.typePermission == TypePermission.REPORT_PROVIDER) {
                listProviderOptions.add(options)
            }
        }
    }

    /**
     * A logged-in vendor gets the store's configured report options, falling back to the default
     * set when none are stored. Everyone else gets the defaults.
     */
    fun loadListInitial() {
        if (LoginUtil.isLogged() && LoginUtil.getTypeUserLoggged() == TypeUserEnum.VENDOR) {
            list = PermissionOptions.findAllFromStoreTypeReportToShow().toMutableList()
            if (list.size == 0) {
                list = PermissionsRole.defaultReportPermissions().toMutableList()
            }
        } else {
            list = PermissionsRole.defaultReportPermissions().toMutableList()
        }
    }

    /**
     * Fresh lists are needed because setLists only appends; without this step, every onStart would
     * add each row again.
     */
    private fun clearList() {
        listTopOptions = ArrayList()
        listProductOptions = ArrayList()
        listClientOptions = ArrayList()
        listFinanceOptions = ArrayList()
        listInstallmentOptions = ArrayList()
        listProviderOptions = ArrayList()
        list = ArrayList()
    }

    /**
     * Funci√≥n que se ejecuta cuando se muestra la pantalla.  Se muestra/consulta informaci√≥n en la BD
     */
    private fun executeWhenWindowAppear(appState: AppState) {
        clearList()
        loadListInitial()
        setLists()
        viewModelScope.launch {
            val date = Date()
            // The "M" and "d" patterns give the month and day without leading zeros, for example 3
            // and 5 for the fifth of March, which are parsed as ints for the birthday query.
            val mes = DateUtil.formatDateToString(date, "M")!!.toInt()
            val day = DateUtil.formatDateToString(date, "d")!!.toInt()
            listBirthday = ReportBirthdaysItem.listByDay(mes, day).toMutableList()

            /* --->  INSTALLMENTS ---> <---*/
            listInstallment = ReportDebtItem.findDelayed().toMutableList()

            /* --->  PRODUCTS STOCK MIN ---> <---*/
            listProductsStock = ItemReportStockMinimum.listGetAllActiveWithStockMinium().toMutableList()

            /* --->  LOGS --->  <---*/
            listLogError = null
            listLogError = LogReplication.findAll().toMutableList()

            // Conflicts are only queried for admins on a multi-user setup; otherwise the list
            // stays at its previous value.
            if (canShowListConflictsPending()) {
                listConflictsPending = ConflictReplication.findAllPending().toMutableList()
            }
        }
    }

    /**
     * True only for a logged-in admin when the store has multiple users; this gates both the
     * conflict query and the conflict menu row.
     */
    fun canShowListConflictsPending(): Boolean {
        return (LoginUtil.isLogged() && LoginUtil.getTypeUserLoggged() == TypeUserEnum.ADMIN && UserUtil.isMultipleUsers())
    }

    /**
     * Builds one section entry per non-empty list, in the fixed order alert, product, client,
     * finance, installment, provider. A section's index is therefore its position among the
     * non-empty lists. For example, if only the client and finance lists have rows, client is
     * index 0 and finance is index 1.
     */
    fun getHowManySessions(): List<SessionAux> {
        val list = ArrayList<SessionAux>()
        if (listTopOptions.size > 0) {
            Log.d("REPORT_VIEW_CTRL", "Adding listTopOptions")
            val aux = SessionAux()
            aux.name = App.getString(R.string.report_vm_msg1)
            aux.lines = listTopOptions.size
            aux.isTOP = true
            aux.type = TypePermission.REPORT_TOP
            aux.typeReportSession = ReportSessionEnum.ALERT
            list.add(aux)
        }
        if (listProductOptions.size > 0) {
            Log.d("REPORT_VIEW_CTRL", "Adding listProductOptions")
            val aux = SessionAux()
            aux.name = App.getString(R.string.report_vm_msg2)
            aux.lines = listProductOptions.size
            aux.type = TypePermission.REPORT_PRODUCT
            aux.typeReportSession = ReportSessionEnum.PRODUCT
            list.add(aux)
        }
        if (listClientOptions.size > 0) {
            Log.d("REPORT_VIEW_CTRL", "Adding listClientOptions")
            val aux = SessionAux()
            aux.name = App.getString(R.string.report_vm_msg3)
            aux.lines = listClientOptions.size
            aux.type = TypePermission.REPORT_CLIENT
            aux.typeReportSession = ReportSessionEnum.CLIENT
            list.add(aux)
        }
        if (listFinanceOptions.size > 0) {
            Log.d("REPORT_VIEW_CTRL", "Adding listFinanceOptions")
            val aux = SessionAux()
            aux.name = App.getString(R.string.report_vm_msg4)
            aux.lines = listFinanceOptions.size
            aux.type = TypePermission.REPORT_FINANCE
            aux.typeReportSession = ReportSessionEnum.FINANCE
            list.add(aux)
        }
        if (listInstallmentOptions.size > 0) {
            val aux = SessionAux()
            aux.name = App.getString(R.string.report_vm_msg5)
            aux.lines = listInstallmentOptions.size
            aux.type = TypePermission.REPORT_INSTALLMENT
            aux.typeReportSession = ReportSessionEnum.INSTALLMENT
            list.add(aux)
        }
        if (listProviderOptions.size > 0) {
            Log.d("REPORT_VIEW_CTRL", "Adding listProviderOptions")
            val aux = SessionAux()
            aux.name = App.getString(R.string.report_vm_msg6)
            aux.lines = listProviderOptions.size
            aux.type = TypePermission.REPORT_PROVIDER
            aux.typeReportSession = ReportSessionEnum.PROVIDER
            list.add(aux)
        }
        Log.d("REPORT_VIEW_CTRL", "Sessions size is -> " + list.size)
        return list
    }

    /**
     * Maps a report option to its screen. Alert options (birthdays, late payment, minimum stock,
     * conflicts) navigate only when their loaded list has entries, so a tap while loading or on an
     * empty list does nothing. PROFIT_BY_SALE only shows a hint.
     */
    fun redirect(appState: AppState, option: EnumOptionPermitions) {
        Log.d(TAG_REPORT_OPTION, "Report option --> ${option.name}")
        if (option == EnumOptionPermitions.PROFITS) {
            appState.navigate(ReportProfitsScreenRoute.route)
        } else if (option == EnumOptionPermitions.BEST_SELLERS) {
            appState.navigate(NavReportBestSellers.ReportBestSellers.route)
        } else if (option == EnumOptionPermitions.BEST_CLIENT) {
            appState.navigate(ReportBestClientBuyScreenRoute.route)
        } else if (option == EnumOptionPermitions.SALES_BY_CATEGORY) {
            appState.navigate(ReportSalesByCategoryScreenRoute.route)
        } else if (option == EnumOptionPermitions.BIRTHDAYS_OF_THE_MONTH) {
            appState.navigate(ReportBirthdaysScreenRoute.routeWithNoArg + BirthdayResult(true).toJson())
        } else if (option == EnumOptionPermitions.PROFITS_PRODUCTS) {
            appState.navigate(ReportProfitProductScreenRoute.route)
        } else if (option == EnumOptionPermitions.BALANCE_PRODUCTS) {
            appState.navigate(ReportBalanceScreenRoute.route)
        } else if (option == EnumOptionPermitions.BALANCE_SALES) {
            appState.navigate(ReportBalanceSaleScreenRoute.route)
        } else if (option == EnumOptionPermitions.INVENTORY) {
            appState.navigate(ReportInventoryScreenRoute.route)
        } else if (option == EnumOptionPermitions.MOVMENT_OF_PRODUCTS) {
            appState.navigate(ReportMovementProductListRoute.route)
        } else if (option == EnumOptionPermitions.PROFIT_BY_SALE) {
            setMsgHelp(appState.stringFromResources(R.string.to_see_the_details_of_the_profits_from_the_sale_you_must_select_a_sale_in_the_sales))
        } else if (option == EnumOptionPermitions.DEBT_CLIENTS) {
            appState.navigate(ClientDebtListScreenRoute.route)
        } else if (option == EnumOptionPermitions.INSTALMENT_SCHEDULE) {
            appState.navigate(ReportDebtInMonthScreenRoute.route)
        } else if (option == EnumOptionPermitions.SALES_BY_PAYMENT) {
            appState.navigate(ReportSalesTypePaymentRoute.route)
        } else if (option == EnumOptionPermitions.SALES_LIST) {
            appState.navigate(ReportListSaleScreenRoute.route)
        } else if (option == EnumOptionPermitions.PAYMENT_RECEIVED) {
            appState.navigate(ReportPaymentsScreenRoute.route)
        } else if (option == EnumOptionPermitions.GOODS_RECEIPT) {
            appState.navigate(ReportGoodsReceiptScreenRoute.route)
        } else if (option == EnumOptionPermitions.TOP_BIRTHDAY) {
            if ((listBirthday?.size ?: 0) > 0) {
                appState.navigate(ReportBirthdaysScreenRoute.routeWithNoArg + BirthdayResult(false).toJson())
            }
        } else if (option == EnumOptionPermitions.LATE_PAYMENT) {
            if ((listInstallment?.size ?: 0) > 0) {
                appState.navigate(ClientDebtListDelayedScreenRoute.route)
            }
        } else if (option == EnumOptionPermitions.MINIMUM_STOCK) {
            if ((listProductsStock?.size ?: 0) > 0) {
                appState.navigate(ProductStockMinimumRoute.route)
            }
        } else if (option == EnumOptionPermitions.PROBLEM_SERVER) {
            if(!LoginUtil.isLogged()){
                setMsgHelp(appState.stringFromResources(R.string.register_your_login_to_recover_your_data_in_case_of_problems_with_your_device))
            }else{
                if ((listLogError?.size ?: 0) > 0) {
                    appState.navigate(LogListScreenRoute.getRoute(false))
                }else {
                    if (LoginUtil.isLogged() && LoginUtil.isServerFinish()) {
                        val isValidSignature = ValidateSignatureUtil.isValidSignature()
                        if(!isValidSignature){
                            setMsgHelp(appState.stringFromResources(R.string.your_automatic_backup_is_not_running))
                        }
                    }
                }
            }
        } else if (option == EnumOptionPermitions.CONFLICT_REPLICATION) {
            if ((listConflictsPending?.size ?: 0) > 0) {
                menuConflictClick(appState)
            }
        } else if (option == EnumOptionPermitions.TARGET_SALES) {
            notAskCreateTarget = false
            // When not logged in, or with a single user, only the store target is looked up and
            // shown.
            if(!LoginUtil.isLogged() || !UserUtil.isMultipleUsers()){
                // Consulta la meta de la tienda
                val target = SalesTarget.find(1, null)
                if(target != null){
                    selectedVendorTarget = target
                    appState.navigate(SalesTargetProgressScreenRoute.getRoute(appState, null, true))
                }else{
                    setMsgHelp(appState.stringFromResources(R.string.your_store_has_no_registered_sales_targets))
                }
            }else{ // Si se encuentra logueado
                // Admins and partners go straight to the user target list. A vendor goes there
                // only if the vendor's own target exists, with notAskCreateTarget set to true.
                // Other user types get no response.
                if (LoginUtil.getTypeUserLoggged() == TypeUserEnum.ADMIN || LoginUtil.getTypeUserLoggged() == TypeUserEnum.PARTNER) {
                    appState.navigate(ListTargerUserScreen.getRoute(true))
                } else if(LoginUtil.getTypeUserLoggged() == TypeUserEnum.VENDOR) {
                    val vendor = UserLocal.findByIdSeq(LoginUtil.getSeqUser().toInt())
                    // Consultar si el vendedor tiene una meta asignada
                    val target = SalesTarget.find(isStore = 0, idUser = vendor?.id?:-1)
                    if (target != null) {
                        notAskCreateTarget = true
                        selectedVendorTarget = target
                        appState.navigate(ListTargerUserScreen.getRoute(true))
                    }else{
                        setMsgHelp(appState.stringFromResources(R.string.your_user_has_no_registered_sales_targets))
                    }
                }
            }
        } else if (option == EnumOptionPermitions.EXPENSES) {
            appState.navigate(ReportExpenseScreenRoute.route)
        } else if (option == EnumOptionPermitions.CASH_REGISTER) {
            appState.navigate(CashRegisterScreenRoute.route)
        } else if (option == EnumOptionPermitions.SALES_BY_SUPPLIER) {
            appState.navigate(ReportSaleProviderScreenRoute.route)
        } else if (option == EnumOptionPermitions.CATALOG) {
            appState.navigate(ReportCatalogScreenRoute.route)
        } else if (option == EnumOptionPermitions.INSTALMENT_SCHEDULE) {

        } else if (option == EnumOptionPermitions.CLIENT_LIST) {
            ClientListReportRoute.navigate(appState)
        } else if (option == EnumOptionPermitions.APPOINTMENT_LIST) {
            ReportListAppointmentScreenRoute.navigate(appState)
        } else if (option == EnumOptionPermitions.BUDGET_LIST) {
            ReportListBudgetScreenRoute.navigate(appState)
        }
    }

    /**
     * Resolves the tapped row through the same section order as getHowManySessions, then passes
     * that row's option to redirect. The row index must be within the section list, or the lookup
     * throws; rows come from those same lists, so they match as long as the lists are not changed
     * between building and clicking.
     */
    fun redirectSelectedRow(appState: AppState, indexSession: Int, indexRow: Int) {
        val sessions = getHowManySessions()
        val aux = sessions[indexSession]
        if (aux.type == TypePermission.REPORT_TOP) {
            val option = listTopOptions[indexRow].option
            redirect(appState, option!!)
        }
        if (aux.type == TypePermission.REPORT_PRODUCT) {
            val option = listProductOptions[indexRow].option
            redirect(appState, option!!)
        }
        if (aux.type == TypePermission.REPORT_CLIENT) {
            val option = listClientOptions[indexRow].option
            redirect(appState, option!!)
        }
        if (aux.type == TypePermission.REPORT_FINANCE) {
            val option = listFinanceOptions[indexRow].option
            redirect(appState, option!!)
        }
        if (aux.type == TypePermission.REPORT_INSTALLMENT) {
            val option = listInstallmentOptions[indexRow].option
            redirect(appState, option!!)
        }
        if (aux.type == TypePermission.REPORT_PROVIDER) {
            val option = listProviderOptions[indexRow].option
            redirect(appState, option!!)
        }
    }

    /**
     * Metodo que solo da la informaci√≥n de una sola linea, si no existe la informaci√≥n, se muestra de forma diferente.
     */
    private fun getInfoAboutLines(appState: AppState, indexSession: Int, indexRow: Int): OptionLine {
        val loadingWord = appState.stringFromResources(R.string.loading) + "..."

        val line = OptionLine()
        line.indexSession = indexSession
        line.indexRow = indexRow
        val sessions = getHowManySessions()

        val aux = sessions[indexSession]
        var options = PermissionOptions()

        if (aux.type == TypePermission.REPORT_TOP) {
            options = listTopOptions[indexRow]
        }
        if (aux.type == TypePermission.REPORT_PRODUCT) {
            options = listProductOptions[indexRow]
        }
        if (aux.type == TypePermission.REPORT_CLIENT) {
            options = listClientOptions[indexRow]
        }
        if (aux.type == TypePermission.REPORT_FINANCE) {
            options = listFinanceOptions[indexRow]
        }
        if (aux.type == TypePermission.REPORT_INSTALLMENT) {
            options = listInstallmentOptions[indexRow]
        }
        if (aux.type == TypePermission.REPORT_PROVIDER) {
            options = listProviderOptions[indexRow]
        }

        // Non-alert rows are static: the option's description and image, always selectable. Alert
        // rows show live state instead: the loading text while the list is null, a count when it
        // has entries, or a "none" message that disables selection.
        if (aux.type != TypePermission.REPORT_TOP) {
            line.text = options.option?.desc
            line.image = options.option?.getIdImage()
            line.isNew = options.option?.isNew.orFalse()
            line.isCanPossibleSelect = true
        } else {
            if (options.option == EnumOptionPermitions.TOP_BIRTHDAY) {
                if (listBirthday == null) {
                    line.text = loadingWord
                } else if (listBirthday!!.size > 0) {
                    val amount = listBirthday?.size ?: 0
                    line.text = appState.resources.getQuantityString(R.plurals.list_birth_date, amount, amount)
                    line.isCanPossibleSelect = true
                } else {
                    line.text = appState.stringFromResources(R.string.you_don_t_have_birthday_customer)
                    line.isCanPossibleSelect = false
                }
                line.image = options.option?.getIdImage()
                line.isNew = options.option?.isNew.orFalse()
            } else if (options.option == EnumOptionPermitions.LATE_PAYMENT) {
                if (listInstallment == null) {
                    line.text = loadingWord
                } else if (listInstallment!!.size > 0) {
                    val amount = listInstallment?.size ?: 0
                    val oneInstallmentString = appState.resources.getString(R.string.one_installment)
                    // The plural receives a text argument: for 1 it is the "one installment"
                    // string, and for 3 it is "3".
                    val amountString = if (amount > 1) amount.toString() else oneInstallmentString
                    line.text = appState.resources.getQuantityString(R.plurals.list_installments_plurals, amount, amountString)
                    line.isCanPossibleSelect = true
                } else {
                    line.text = appState.stringFromResources(R.string.there_are_no_installments_with_late_payment)
                    line.isCanPossibleSelect = false
                }
                line.image = options.option?.getIdImage()
                line.isNew = options.option?.isNew.orFalse()
            } else if (options.option == EnumOptionPermitions.MINIMUM_STOCK) {
                if (listProductsStock == null) {
                    line.text = loadingWord
                } else if (listProductsStock!!.size > 0) {
                    val amount = listProductsStock?.size ?: 0
                    line.text = appState.resources.getQuantityString(R.plurals.list_products_stock_plurals, amount, amount)
                    line.isCanPossibleSelect = true
                } else {
                    line.text = appState.stringFromResources(R.string.there_are_no_products_below_the_minimum_stock)
                    line.isCanPossibleSelect = false
                }
                line.image = options.option?.getIdImage()
                line.isNew = options.option?.isNew.orFalse()
            } else if (options.option == EnumOptionPermitions.PROBLEM_SERVER) {
                // The stored flag is a string, so stop-replication is detected by comparing it
                // with "true".
                val stopReplication: String? =
                    PreferencesUtil.getString(key = ParameterUtil.defaultsKeys.stopReplicationByError)
                if (listLogError == null) {
                    line.text = loadingWord
                } else if (stopReplication == true.toString()) {
                    line.text = appState.stringFromResources(R.string.there_are_problems_sending_the_backup_to_the_server)
                    line.isRed = true
                    // The row is red whenever replication stopped, but it is only selectable if
                    // there are logs to open.
                    if(listLogError!!.size > 0){
                        line.isCanPossibleSelect = true
                    }else{
                        line.isCanPossibleSelect = false
                    }
                } else {
                    if (LoginUtil.isLogged() && LoginUtil.isServerFinish()) {
                        if(!ValidateSignatureUtil.isValidSignature()){
                            line.text = appState.stringFromResources(R.string.there_are_problems_sending_the_backup_to_the_server)
                            line.isRed = true
                            line.isCanPossibleSelect = true
                        }else{
                            line.text = appState.stringFromResources(R.string.your_automatic_backup_is_working_normally)
                            line.isRed = false
                            line.isCanPossibleSelect = false
                        }
                    } else {
                        line.text = App.getString(R.string.report_vm_msg7)
                        // The open count is read as a string and defaults to 0 when missing or not
                        // numeric; the row turns red once it exceeds 30, for example at 31, and
                        // only if the signature is valid.
                        val timesOpenApp = PreferencesUtil.getString(key = ParameterUtil.defaultsKeys.manyTimesOpenApp)?.toIntOrNull() ?: 0

                        if (ValidateSignatureUtil.isValidSignature() && timesOpenApp > 30) {
                            line.isRed = true
                        }
                        line.isCanPossibleSelect = false
                    }
                }
                line.image = options.option?.getIdImage()
                line.isNew = options.option?.isNew.orFalse()
            } else if (options.option == EnumOptionPermitions.CONFLICT_REPLICATION) {
                // When conflicts cannot be shown, no text or image is set here, and the line is
                // left as created.
                if(canShowListConflictsPending()){
                    if(listConflictsPending == null) {
                        line.text = loadingWord
                    }else{
                        if(listConflictsPending!!.size > 0){
                            line.text = appState.stringFromResources(R.string.conflicts_have_occurred_between_users)
                            line.isRed = true
                            line.isCanPossibleSelect = true
                            line.image = R.drawable.icon_warning_conflict
                            line.isNew = options.option?.isNew.orFalse()
                        }else{
                            line.text = appState.stringFromResources(R.string.there_are_no_conflicts_with_users)
                            line.isCanPossibleSelect = false
                            line.image = R.drawable.icon_ok_upload
                            line.isNew = options.option?.isNew.orFalse()
                        }
                    }
                }
            }
        }
        return line
    }

    /**
     * The forEachIndexed index becomes indexSession, matching the order in getHowManySessions;
     * typeReportSession is always set there, so the assertion holds.
     */
    fun getSessionsToBuildTheScreen(appState: AppState, context: Context): List<MenuSessionObject> {
        val sessions = getHowManySessions()
        val listMenu = ArrayList<MenuSessionObject>()

        sessions.forEachIndexed { index, session ->
            val reportSessionEnum = session.typeReportSession!!
            val permissionOptions: List<PermissionOptions> = getOptionsByEnum(reportSessionEnum, this)
            val menuSession = buildMenuSession(context, appState, reportSessionEnum,index,permissionOptions)
            if(menuSession != null){
                listMenu.add(menuSession)
            }
        }
        return listMenu
    }

    /**
     * Returns the live list for the section rather than a copy, so its indices match the ones
     * redirectSelectedRow uses.
     */
    private fun getOptionsByEnum(reportSession: ReportSessionEnum, viewModel: ReportViewController): List<PermissionOptions> {
        return when (reportSession) {
            ReportSessionEnum.ALERT -> viewModel.listTopOptions
            ReportSessionEnum.PRODUCT -> viewModel.listProductOptions
            ReportSessionEnum.CLIENT -> viewModel.listClientOptions
            ReportSessionEnum.FINANCE -> viewModel.listFinanceOptions
            ReportSessionEnum.INSTALLMENT -> viewModel.listInstallmentOptions
            ReportSessionEnum.PROVIDER -> viewModel.listProviderOptions
        }
    }

    /**
     * Returns null for an empty section. For example, with 5 alert options and no login, only rows
     * 0 to 3 are built; with a single alert option, the section is returned with no items.
     */
    private fun buildMenuSession(context: Context, appState: AppState, reportSession: ReportSessionEnum, indexSession: Int, permissionOptions: List<PermissionOptions>): MenuSessionObject? {
        if (permissionOptions.isNotEmpty()) {
            var size = permissionOptions.size.orZero()
            if (!LoginUtil.isLogged()) {
                if(reportSession == ReportSessionEnum.ALERT){
                    size -= 1 // without login the last alert row is left out
                }
            }
            val listOptionLine1: MutableList<OptionLine> = ArrayList()
            for (it in 0 until size) {
                val optionLine: OptionLine = getInfoAboutLines(appState, indexSession, it)
                listOptionLine1.add(optionLine)
            }
            val title = context.getString(reportSession.titleAsResource)
            return MenuSessionObject(
                title = title,
                items = listOptionLine1.toSessionList(
                    appState,
                    this
                ),
            )
        } else {
            return null
        }
    }

    // --->     STATE     <---
    override fun onStart(appState: AppState?, vararg args: Any?) {
        appState?.let { executeWhenWindowAppear(it) }
    }

    /**
     * Conflicts need a login on a finished server setup, and then only admins may open them; the
     * other cases show a hint instead.
     */
    private fun menuConflictClick(appState: AppState) {
        if (LoginUtil.isLogged() && LoginUtil.isServerFinish()) {
            // SOLAMENTE SE PUEDE VER EL CONFLICTO SI SOMOS USUARIO ADMINISTRADOR
            if (LoginUtil.getTypeUserLoggged() != TypeUserEnum.ADMIN) {
                setMsgHelp(appState.stringFromResources(R.string.resource_valid_only_for_admin_users))
                return
            }
            appState.navigate(LastConflictScreenRoute.route)
        }else{
            setMsgHelp(appState.stringFromResources(R.string.you_must_have_created_the_login_to_access_this_functionality))
        }
    }

    /**
     * Only logs the press and does not navigate.
     */
    override fun onBackPress(appState: AppState) {
        Log.d("TAG_BACK", "onBackPress ReportViewController")
    }

}
