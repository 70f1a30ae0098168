/*
 * Provides the product list screen's state. On construction it loads every product through
 * Product.findAll and converts the result with toSession into productListAsSession. The search
 * bar's visibility is kept in showSearchBar. testAPI calls the rest test server and reports the
 * outcome through the base class's validation and help messages. The other Compose states here are
 * only initialised and are not updated by this class.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.galrerio.model.Product
import com.galrerio.model.toSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.objects.SessionOrderObject
import javax.inject.Inject

@HiltViewModel
class ProductsViewModel @Inject constructor(
) :
    BaseViewModel() {
    val showProgress = mutableStateOf(true)
    val showSearchBar = mutableStateOf(false)
    val initialProductList = mutableStateOf(listOf<Product>())
    val productListAsSession = mutableStateOf(listOf<SessionOrderObject>())

    init {
        onInit()
    }

    private fun onInit() {
        // The !! throws a NullPointerException if findAll returns null, so building this view
        // model fails in that case.
        productListAsSession.value = Product.findAll()!!.toSession()
    }

    /**
     * The default argument lets a plain call show the bar; passing false hides it.
     */
    fun showSearchBar(isToShow:Boolean = true) {
        showSearchBar.value = isToShow
    }

    fun testAPI(appState: AppState) {
        callRestTestServer(
            acFailure = {
                setMsgValidate("Rest failed!")
            },
            acOK = {
                setMsgHelp("Rest Success!")
            }
        )
    }

    fun executeQuery(query: String) {

    }

    override fun onRefresh(appState: AppState) {
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {
    }

    override fun onStop(appState: AppState?, vararg args: Any?) {
    }

}
