/*
 * Keeps a Compose-observable list of every product, inactive ones included, as session rows, and
 * lets the user switch their active flag one product at a time or all at once. Each reload reads
 * Product.findAllIncludeInactivate into productList and then copies it into the private
 * initialList. executeQuery filters that copy, so a search never narrows the data it searches.
 * Single and bulk changes first pass the base class's server gate and may test the server
 * connection. They then run an SQL update on the local database and reload both lists. init,
 * onStart and onRefresh all go through the same onInit reload.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.galrerio.R
import com.galrerio.model.Product
import com.galrerio.model.ProductSession
import com.galrerio.model.toSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.objects.SessionOrderObject
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ImageCacheUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class ProductActiveViewModel @Inject constructor(
    @ApplicationContext val context : Context
) : BaseViewModel() {
    /**
     * The rows the screen shows. search replaces them with the full list, and executeQuery
     * replaces them with a filtered subset.
     */
    val productList = mutableStateListOf<SessionOrderObject>()
    val showSearchBar = mutableStateOf(false)
    /**
     * Unfiltered copy of productList taken after each reload. It must be refreshed after every
     * search(), or queries would filter rows that are out of date.
     */
    private var initialList = mutableListOf<SessionOrderObject>()
    val query = mutableStateOf("")
    val showLoadingState = mutableStateOf(false)

    init {
        onInit()
    }

    /**
     * Order matters here. search fills productList first, and only then is the copy taken;
     * reversed, initialList would hold the previous contents.
     */
    private fun onInit() {
        search()
        addAllProductsToInitialList()
    }

    private fun addAllProductsToInitialList() {
        initialList.clear()
        initialList.addAll(productList.toList())
    }

    fun showSearchBar(isToShow: Boolean = true) {
        showSearchBar.value = isToShow
    }

    fun executeQuery(query: String) {
        // Filtering uses the base-class filterSession. When it returns null, the visible list is
        // left as it was.
        this.filterSession(initialList, query)?.also { list : List<SessionOrderObject> ->
            productList.clear()
            productList.addAll(list)
        }
    }

    private fun search() {
        // The !! throws if the finder returns null rather than an empty list.
        val list = Product.findAllIncludeInactivate()!!.toSession()
        productList.clear()
        productList.addAll(list)
    }

    override fun onRefresh(appState: AppState) {
        // The reload runs on the caller's thread before the flag is cleared. The clear is posted
        // to the app coroutine scope, so it runs after onInit has finished.
        isRefreshing.value = true
        onInit()
        appState.coroutineScope.launch {
            isRefreshing.value = false
        }
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {
        onInit()
    }

    fun updateAllToActiveTestingServer(appState: AppState) {
        // An empty list only shows a message and returns before any server check.
        if (productList.isEmpty()) {
            setMsgValidate(context.getString(R.string.no_products_to_activate))
            return
        }
        // When the base-class gate refuses, the method simply returns with nothing written.
        if (!isPossibleProceedActionWithServer(true)) return
        if (isNeedTestServerConnect())
        {
            // When a connection test is needed, the update runs only inside the callback given to
            // callRestTestServer.
            callRestTestServer {
                updateAllToActive(appState)
            }
        }else{
            updateAllToActive(appState)
        }
    }



    private fun updateAllToActive(appState: AppState){

        // Only rows whose deleted flag is null or 0 are switched, so soft-deleted products keep
        // their state.
        DataBaseUtil.execScriptNoSelectLocal(
            "update product set active = 1 where deleted is null or deleted = 0",
            "executado Update all products to active",
            true,
            null
        )

        // Both lists are reloaded so the screen and the search copy reflect the new flags.
        search()
        addAllProductsToInitialList()
    }

    fun updateAllToInactiveTestingServer() {
        if (productList.isEmpty()) {
            setMsgValidate(context.getString(R.string.no_products_to_inactivate))
            return
        }
        if (!isPossibleProceedActionWithServer(true)) return
        if (isNeedTestServerConnect())
        {
            callRestTestServer {
                 // Launched in viewModelScope because updateAllToInactive is a suspend function.
                 viewModelScope.launch {
                    updateAllToInactive()
                }
            }
        }else{
            viewModelScope.launch {
                updateAllToInactive()
            }
        }
    }

    private suspend fun updateAllToInactive(){
        // The loading flag is raised before the database write, which runs on the IO dispatcher.
        // The flag is cleared 1.5 seconds after the write completes, and the lists are then
        // reloaded.
        showLoadingState.value=true
        withContext(Dispatchers.IO) {
            DataBaseUtil.execScriptNoSelectLocal(
                "update product set active = 0 where deleted is null or deleted = 0",
                "executado Update all products to inactive",
                true,
                null
            )
        }

        val list = mutableListOf<com.galrerio.model.Product>()
        productList.forEach {
            (it as ProductSession).product?.also {list.add(it)}
        }

        delay(1500)
        showLoadingState.value=false
        search()
        addAllProductsToInitialList()
    }


    override fun onBackPress(appState: AppState) {
        // Back navigation is blocked whenever the server gate refuses.
        if (!isPossibleProceedActionWithServer(false)) return
        appState.backPress()
    }

    /**
     * selectedOption 0 sets the product inactive, and any other value sets it active. onFailure
     * runs only when the gate refuses. With a connection test, executeBeforeCallRest runs first,
     * then either onRestFailure, or onRestSuccess followed by the status write. Without a test,
     * the status is written directly and none of the callbacks run.
     */
    fun changeValue(
        selectedOption : Int,
        product: Product,

        executeBeforeCallRest: ()->Unit,
        onRestSuccess : ()->Unit,
        onRestFailure : ()->Unit,
        onFailure : ()->Unit
    ) {
        // The image cache is cleared on every call, even when the gate then refuses.
        ImageCacheUtil.clearCache()
        if (!isPossibleProceedActionWithServer(true)) {
            onFailure.invoke()
            return
        }
        if (isNeedTestServerConnect()) {
                viewModelScope.launch() {
                    executeBeforeCallRest.invoke()
                callRestTestServer(
                    false,
                    acFailure = {
                            onRestFailure.invoke()
                    },

                    acOK = {
                        onRestSuccess.invoke()

                            changeStatus(selectedOption,product)

                    }
                )
            }
        } else {
            changeStatusWithLoading(selectedOption,loading = false,product)
        }
    }

    private fun changeStatus(activeSelected:Int, item : Product) {
        changeStatusWithLoading(activeSelected,true,item)

    }

    /**
     * The new flag is set on the item, then written to the row with the item's id. For example,
     * option 3 on product 42 gives active = 1 and "update product set active = 1 where product.id
     * = 42". A null item throws at the !!.
     */
    private fun changeStatusWithLoading(
        activeSelected: Int,
        loading : Boolean,
        item: Product?
    ) {
        if (activeSelected == 0){
            item?.active = 0
        }else{item?.active = 1 }
        DataBaseUtil.execScriptNoSelectLocal(
            "update product set active = ${item?.active!!} where product.id = ${item!!.id}",
            "executado Update  products to inactive/active",
            true,
            null
        )
    }
}
