/*
 * Holds the state for the product list screen. Products come from Product.findAllCleanList and are
 * turned into SessionOrderObject sessions. They are published, grouped by orderAndGroup, in a
 * snapshot map that the UI observes. Searches, barcode scans and the stock switch rebuild that
 * map, either from the cached session list or from a fresh load. onStart reloads only when the
 * query is blank, then shows at most one prompt: a replication error alert, a lost-sale warning,
 * or first-use help. Navigation actions check permissions and call setMsgPermission when refused.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.galrerio.R
import com.galrerio.enums.EnumOptionPermitions
import com.galrerio.model.Product
import com.galrerio.model.ProductLineListPrincipal
import com.galrerio.model.ProductUtil
import com.galrerio.model.orderAndGroup
import com.galrerio.model.toSession
import com.galrerio.role.PermissionsRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.objects.SessionOrderObject
import com.galrerio.ui.screen.ProductRegisterRoute
import com.galrerio.ui.screen.ReportCatalogScreenRoute
import com.galrerio.ui.screen.components.AppImageZoomViewScreenRoute
import com.galrerio.ui.screen.reports.ReportBalanceScreenRoute
import com.galrerio.ui.screen.sales.SalesProductRoute
import com.galrerio.util.HelpUtil
import com.galrerio.util.ImageUtil
import com.galrerio.util.PreferencesUtil
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.application.App
import com.galrerio.util.application.InitialDelegate
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ProductListViewModel @Inject constructor() :
    BaseViewModel() {

    /**
     * Set after showMsgHelp first runs, so the help and backup prompts appear at most once per
     * view model instance.
     */
    var showWarningBool: Boolean = false
    /**
     * Every rebuild clears this map before putAll, so groups from an earlier result never linger.
     */
    val productList: SnapshotStateMap<String, List<SessionOrderObject>> = mutableStateMapOf<String, List<SessionOrderObject>>()
    val showSearchBar: MutableState<Boolean> = mutableStateOf(false)

    var initialProductList = listOf<SessionOrderObject>() // Lista inicial de produtos
    var listOfProducts = listOf<Product>()
    var listOfProductsAsSession: List<SessionOrderObject> = listOf()
    /**
     * Unfiltered load (flag false), which changeStock compares against to tell an empty catalogue
     * from an empty filtered result.
     */
    var listProductsAux = listOf<Product>()
    /**
     * Passed as the flag to findAllCleanList in search and changeStock, so toggling it changes
     * what is loaded.
     */
    val swStock = mutableStateOf(false)
    val query = mutableStateOf("")
    val openAlertHelpNewUserState = mutableStateOf(false)
    val openBackupInTroubleDialogState = mutableStateOf(false)
    val openCreateYourUserDialogState = mutableStateOf(false)

    init{
        onInit()
    }

    fun showSearchBar(isToShow: Boolean = true){
        showSearchBar.value = isToShow
    }

    /**
     * Filters the session list cached by the last search or changeStock rather than reloading; if
     * filterSession returns null, the map stays empty because it was cleared first.
     */
    fun executeQuery(query: String) {
        productList.clear()
        val filteredList =  filterSession(listOfProductsAsSession, query)
        filteredList?.let{
            productList.clear()
            productList.putAll(it.orderAndGroup())
        }
    }

    /**
     * Loads twice: once with the switch value for display and once with false for listProductsAux.
     */
    private fun search() {
        listOfProducts = Product.findAllCleanList(swStock.value).orEmpty()
        listOfProductsAsSession = listOfProducts.toSession()
        listProductsAux = Product.findAllCleanList(false).orEmpty()
        initialProductList = getProductListAsSession(listOfProducts)
        productList.clear()
        productList.putAll(getProductListAsSession(listOfProducts).orderAndGroup())
    }

    private fun getProductListAsSession(list: List<Product>): List<SessionOrderObject> {
        return list.toSession()
    }

    private fun onInit() {
        search()
    }

    /**
     * The reload runs synchronously on the caller; isRefreshing is reset in a launched coroutine
     * afterwards.
     */
    override fun onRefresh(appState: AppState) {
        isRefreshing.value = true
        onInit()
        appState.coroutineScope.launch {
            isRefreshing.value = false
        }
    }

    /**
     * Re-enables product taps, and skips reloading while a query is typed so filtered results
     * survive returning to the screen; appState!! throws if onStart is given null with a blank
     * query.
     */
    override fun onStart(appState: AppState?, vararg args: Any?) {
        canTapOnProductOnlistToGoToProductEdit = true
        if (query.value.trim().isEmpty()) {
            onInit()
            // Short-circuit order: the lost-sale check runs only when no replication alert was
            // raised, and help only when neither prompt was shown.
            if (ReplicationUtil.verifyStopedByErrorAndAlert(this, appState!!).not() && testIfShowWarningAboutSalesLost(appState).not()) {
                showMsgHelp()
            }
        }
    }

    // A sale left open when the app was closed can be recovered or discarded
    fun testIfShowWarningAboutSalesLost(appState: AppState): Boolean {
        // Any stored value for this key triggers the alert; returning true stops onStart from also
        // showing help.
        PreferencesUtil.getString(App.instance, "idDeletedSale")?.let {
            val warning = appState.stringFromResources(R.string.warning)
            val msg = appState.stringFromResources(R.string.the_application_has_been_finalized_pending_an_open_sale)
            val yes = appState.stringFromResources(R.string.recover_sale)
            val no = appState.stringFromResources(R.string.forget_sale)
            // The first callback clears the opened sale session; the trailing one opens
            // SalesProductRoute with its last flag true.
            setMsgAlertYesNo(msg, warning, yes, no, false, false, {

                SalesViewModel.clearOpenedSaleSession()
            }) {
                SalesProductRoute.navigate(
                    appState,
                    null,
                    false,
                    false,
                    true
                )
            }
            return true
        }
        return false
    }


    fun actionRedirectReport(appState: AppState){
        if (PermissionsRole.hasPermission(EnumOptionPermitions.BALANCE_PRODUCTS).not()){
            setMsgPermission()
            return
        }
        appState.navigate(ReportBalanceScreenRoute.route)
    }

    /**
     * A null barcode is ignored; otherwise the search bar opens and the query runs as if typed.
     */
    fun actionToScanner(capturedBarcode: String?) {
        capturedBarcode?.let {
            showSearchBar.value = true
            query.value = it
            executeQuery(it)
        }
    }


    fun changeStock() {
        listOfProducts = Product.findAllCleanList(swStock.value).orEmpty()
        listOfProductsAsSession = listOfProducts.toSession()
        // Warns only when the switch is on, products exist, yet the filtered load is empty; for
        // example, 5 items in listProductsAux and 0 loaded shows the message and an empty list.
        if (listProductsAux.isNotEmpty() && listOfProducts.isEmpty() && swStock.value) {
            setMsgValidate(App.getString(R.string.product_list_vm_msg1))
            productList.clear()
        } else {
            productList.clear()
            productList.putAll(getProductListAsSession(listOfProducts).orderAndGroup())
        }
    }

    fun actionAddProduct(appState: AppState) {
        // No permission store defaults to 1, so only an explicit 0 blocks creation.
        val intCreate = PermissionsRole.getPermissionStore()?.createProduct ?: 1
        if (intCreate == 0) {
            setMsgPermission()
            return
        }
        ProductRegisterRoute.navigate(appState, null, this)
    }

    fun actionGoToCatalog(appState: AppState) {
        if (PermissionsRole.hasPermission(EnumOptionPermitions.CATALOG).not()){
            setMsgPermission()
            return
        }
        appState.navigate(ReportCatalogScreenRoute.route)
    }


    private fun showMsgHelp() {
        if (showWarningBool.not()) {
            val showHelpNewUser = HelpUtil.showHelpNewUser()
            // The backup question is asked only when new-user help is not shown; the flag is
            // cleared first so it is asked once.
            if (showHelpNewUser.not() && InitialDelegate.readClientDoesNotHaveALoginMessage()) {
                InitialDelegate.showClientDoesNotHaveALoginMessage(false)
                HelpUtil.showQuestionAboutBackup({
                    openBackupInTroubleDialogState.value = true
                }, {
                    openCreateYourUserDialogState.value = true
                })
            }
            openAlertHelpNewUserState.value = showHelpNewUser
            showWarningBool = true
        }
    }

    fun getDataProduct(productArg: Product): ProductLineListPrincipal? {
        return ProductUtil.getDataProduct(productArg)
    }

    /**
     * Reset to true on every onStart.
     */
    var canTapOnProductOnlistToGoToProductEdit = true
    fun openImageForZoom(
        appState: AppState,
        product: Product,
        screenWidthPx: Int
    ) {
        // The image goes under the "image_arg" key before navigation so the zoom screen can read
        // it.
        sendComplexObject(appState, "image_arg", ImageUtil.getImage(product, true, screenWidthPx))
        appState.navigate(AppImageZoomViewScreenRoute.route)
    }



    /**
     * Sends the task to the background instead of finishing the activity; any exception is only
     * printed.
     */
    override fun onBackPress(appState: AppState) {
        try {
            appState.mainActivity.moveTaskToBack(true);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
