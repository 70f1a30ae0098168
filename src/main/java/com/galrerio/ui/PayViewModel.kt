/*
 * ViewModel behind a subscription screen that loads subscription products from a Google Play
 * billing wrapper and records confirmed purchases. On the first onStart it creates the
 * MyLojaGooglePlaySubscription client, connects, waits, fetches details for every EnumProductID,
 * and publishes them as Compose state ordered monthly, six-month, then yearly. The callback passed
 * to the client constructor sends each reported purchase to onVerifyPurchaseOk, then
 * handlePurchase, and on confirmation to doAfterSuccessPurchase, which stores the purchase date
 * and token through ParameterUtil. onResume re-queries existing purchases and records them without
 * an alert, and the loading flags, currencyCode and productDetailsList are shared between the
 * loading path and the UI.
 */
package com.galrerio.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.galrerio.R
import com.galrerio.extension.orFalse
import com.galrerio.ui.components.AppState
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.util.EnumProductID
import com.galrerio.util.MyLojaGooglePlaySubscription
import com.galrerio.util.ParameterUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class PayViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    @ApplicationContext private val context: Context,
) : BaseViewModel() {

    /**
     * Stays null until the first onStart; every other method reaches it with safe calls, so calls
     * made earlier do nothing.
     */
    var myLojaPayClient: MyLojaGooglePlaySubscription? = null

    val productDetailsList: SnapshotStateList<ProductSubsItem> = mutableStateListOf<ProductSubsItem>()

    /**
     * Guards onStart so that connecting and loading products run once per ViewModel instance, even
     * if onStart is called again.
     */
    var executeOnInit = true

    val showLoadingState: MutableState<Boolean> = mutableStateOf(false)
    val showLoadingConfirmPurchasesState: MutableState<Boolean> = mutableStateOf(false)
    val disclaimerTypeCurrency: MutableState<String> = mutableStateOf("")

    /**
     * Overwritten for each product with a pricing phase, so the disclaimer shows the currency of
     * the last such product.
     */
    var currencyCode = ""

    val isInternetAvailable: MutableState<Boolean> = mutableStateOf(true)

    private fun onInit(appState: AppState) {
        // When the show_alert_arg argument is true, only a help message is shown after 350 ms and
        // no client is created here.
        if ((getParameter(savedStateHandle, "show_alert_arg") as Boolean?).orFalse()) {
            viewModelScope.launch {
                delay(350)
                setMsgHelp(context.getString(R.string.to_use_this_functionality_you_need_to_subscribe_to_our_app))
            }
        } else {
            myLojaPayClient = MyLojaGooglePlaySubscription(context) { purchase ->
                onVerifyPurchaseOk(appState, purchase)
            }
        }
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {
        if (executeOnInit) {
            executeOnInit = false
            showLoadingState.value = true
            // Must run before the null check below, so a second client is created only when onInit
            // took the alert branch.
            onInit(appState!!)

            if (myLojaPayClient == null) {
                myLojaPayClient = MyLojaGooglePlaySubscription(context) { purchase ->
                    onVerifyPurchaseOk(appState!!, purchase)
                }
            }

            myLojaPayClient?.startConnection {
                //ASYNC
                viewModelScope.launch(Dispatchers.IO) {
                    // Waits three seconds on the IO dispatcher before asking for the details of
                    // every EnumProductID product id.
                    delay(3000)
                    myLojaPayClient?.getProductsDetails(EnumProductID.values().map { it.productId }) {
                        // The trailing lambda sets the flag from ParameterUtil's network check,
                        // and a non-null result resets it to true in the let block.
                        isInternetAvailable.value = ParameterUtil.Network.isInternetAvailable()
                    }?.let {
                        isInternetAvailable.value = true
                        //MAIN THREAD
                        withContext(Dispatchers.Main) {
                            // A null or empty product list only hides the loading indicator and
                            // leaves the list as it was.
                            if (it.productDetailsList?.isNotEmpty().orFalse()) {
                                Log.d("PAYMENT_API_TAG", "Show details")
                                showSubscriptionsOptionsToTheUser(it)
                            } else {
                                showLoadingState.value = false
                                Log.d("PAYMENT_API_TAG", "No product found!")
                            }
                        }
                    }
                }//-->Coroutine END
            }

        }
    }



    internal fun showSubscriptionsOptionsToTheUser(resultDetails: ProductDetailsResult) {
        showLoadingState.value = false
        val subsList = mutableListOf<ProductSubsItem>()
        productDetailsList.clear()
        // Only the first offer and its first pricing phase are used for each product, and products
        // with null offers are skipped.
        resultDetails.productDetailsList?.forEach { productDetails ->
            productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases
                ?.pricingPhaseList?.get(0)?.let { pricingPhase ->
                currencyCode = pricingPhase.priceCurrencyCode
                subsList.add(
                    ProductSubsItem(
                        title = productDetails.name,
                        description = getSubtitleByPeriod(pricingPhase.billingPeriod),
                        price = pricingPhase.formattedPrice,
                        period = pricingPhase.billingPeriod,
                        productDetails = productDetails
                    )
                )
            }
        }

        // Three passes order the items as P1M, P6M, then P1Y, and any other period is dropped, so
        // periods [P1Y, P1M, P3M] give [P1M, P1Y].
        subsList.forEach {
            if (it.period == "P1M") {
                productDetailsList.add(it)
            }
        }
        subsList.forEach {
            if (it.period == "P6M") {
                productDetailsList.add(it)
            }
        }
        subsList.forEach {
            if (it.period == "P1Y") {
                productDetailsList.add(it)
            }
        }

        disclaimerTypeCurrency.value = context.getString(R.string.type_currency_disclaimer, currencyCode)
    }

    private fun getSubtitleByPeriod(period: String): String {
        // Matches ISO-8601 billing periods after trimming and uppercasing, and anything other than
        // P6M or P1Y, including P1M, gets the one-month text.
        return when (period.trim().uppercase()) {
            "P6M" -> {
                context.resources.getQuantityString(R.plurals.unlimited_use_for_x_months, 6, "6")
            }
            "P1Y" -> {
                context.resources.getQuantityString(R.plurals.unlimited_use_for_x_months, 12, "12")
            }
            else -> {
                context.resources.getQuantityString(R.plurals.unlimited_use_for_x_months, 1, "1")
            }
        }
    }

    fun makePurchase(activity: Activity, productDetails: ProductDetails) {
        Log.d("PAYMENT_API_TAG", "Making a purchase. Begin Flow.")
        // The success and error callbacks are empty, so the result reaches this ViewModel only
        // through the callback given to the client constructor.
        myLojaPayClient?.beginPurchasesFlow(activity, productDetails, {}, {})
    }

    fun openGooglePayStoreManegeSignaturesYourSelf(productSKU: String) {
        // A blank SKU opens the general subscriptions page, and otherwise the SKU and this app's
        // package name are added as query parameters.
        val url = if (productSKU.trim().isEmpty()) {
            "https://play.google.com/store/account/subscriptions"
        } else {
            String.format(
                "https://play.google.com/store/account/subscriptions?sku=%s&package=%s",
                productSKU, context.packageName
            )
        }
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an Activity.
        val i = Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        i.data = Uri.parse(url)
        context.startActivity(i)
    }


    override fun onResume(appState: AppState) {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs on every resume, and purchases found here are recorded with the success alert
            // turned off.
            myLojaPayClient?.findPurchasesAsync(
                onPurchaseIsOk = { purchase ->
                    doAfterSuccessPurchase(appState, purchase, false)
                },
                onPurchaseIsCanceled = {
                    //Unknown state of purchase
                }
            )
        }
    }

    private fun doAfterSuccessPurchase(
        appState: AppState,
        purchase: Purchase,
        isToShowAlertSuccess: Boolean = true
    ) {
        val purchaseTime = Date(purchase.purchaseTime)
        Log.d("PAYMENT_API_TAG", "doAfterSuccessPurchase original JSON -> ${purchase.originalJson}")
        // The purchase time is stored under the first product id of the purchase.
        ParameterUtil.Subscription.setDate(purchase.products[0], purchaseTime)

        // SEMPRE SALVA O TOKEN MAIS RECENTE!
        ParameterUtil.Subscription.setLastSubscriptionToken(purchase.purchaseToken)

        // On confirmation the alert's button closes the screen, and re-found purchases from
        // onResume skip it.
        if (isToShowAlertSuccess) {
            setMsgHelp(
                msg = appState.stringFromResources(R.string.subscription_was_made_successfully),
                onConfirm = {
                    appState.closeScreen()
                }
            )
        }
    }

    private fun onVerifyPurchaseOk(
        appState: AppState,
        purchase: Purchase
    ) {
        // handlePurchase runs on IO, and its success path records the purchase with the default
        // success alert.
        viewModelScope.launch(Dispatchers.IO) {
            myLojaPayClient?.handlePurchase(
                purchase = purchase,
                onConfirmPurchaseOk = {
                    doAfterSuccessPurchase(appState, purchase)
                },
                onConfirmPurchaseError = {
                    //empty by the momment
                }
            )
        }
    }
}
