/*
 * Wraps a billing client for subscription products: it connects, queries product details, launches
 * the purchase flow, looks up and acknowledges existing purchases, and opens the store's
 * subscription management page. Purchases that finish in the billing flow come back through one
 * listener, which forwards each purchased item to the callback given at construction. Shared state
 * lives in ParameterUtil.Subscription: the lookup methods write the last purchase token and date
 * there, and beginPurchasesFlow reads that token to decide whether the new purchase replaces an
 * old subscription. The connect callback is the only place that reports a ready client; the other
 * methods make their calls without checking the connection.
 */
package com.galrerio.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode.OK
import com.android.billingclient.api.BillingClient.BillingResponseCode.USER_CANCELED
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.LocalBillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.Purchase.PurchaseState.PURCHASED
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchaseHistory
import com.android.billingclient.api.queryPurchasesAsync
import com.galrerio.extension.orFalse
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * onVerifyPurchaseOk is not stored as a field; it is captured only by the purchase listener below,
 * so it fires for flow results and never for the lookup methods.
 */
class MyLojaGooglePlaySubscription(
    val context: Context,
    onVerifyPurchaseOk: (purchase: Purchase) -> Unit,
) {
    /**
     * This property must stay declared above billingClient, because billingClient's initializer
     * reads it and Kotlin runs property initializers in source order.
     */
    private val purchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            if (billingResult.responseCode == OK && purchases != null) {
                Log.d("PAYMENT_API_TAG", "BillingResult --> OK")
                // An OK code with a null list does not reach this branch; it falls through to the
                // last branch and is logged as an error code.
                processPurchaseSuccess(purchaseList = purchases, onVerifyPurchaseOk)
            } else if (billingResult.responseCode == USER_CANCELED) {
                Log.d("PAYMENT_API_TAG", "User cancel the billing")
            } else {
                Log.d(
                    "PAYMENT_API_TAG",
                    "Another code error -> ${billingResult.responseCode} ${billingResult.debugMessage}"
                )
                Log.d("PAYMENT_API_TAG", "Getting more details below")
                // The return value is ignored, so this call serves only the logging it performs.
                EnumBillingResponseError.getCodeDetails(billingResult.responseCode)
            }
        }

    // Google Play cannot be reached from this build: the stand-in client lists the subscriptions
    // and answers unpaid (stubs/com/android/billingclient/api/LocalBillingClient.kt).
    private var billingClient: BillingClient = LocalBillingClient(purchasesUpdatedListener)

    /**
     * Pending or other non-purchased states are skipped, so a list of three purchases with one
     * pending invokes the callback twice.
     */
    private fun processPurchaseSuccess(
        purchaseList: List<Purchase>,
        onVerifyPurchaseOk: (purchase: Purchase) -> Unit
    ) {
        purchaseList.forEach { purchase ->
            if (purchase.purchaseState == PURCHASED) {
                onVerifyPurchaseOk(purchase)
            }
        }
    }

    /**
     * onConnectionOk runs only on an OK setup result; any other result neither calls back nor
     * logs.
     */
    fun startConnection(onConnectionOk: () -> Unit) {
        Log.d("PAYMENT_API_TAG", "Initializing connection")

        billingClient.startConnection(object : BillingClientStateListener {
            // The counter lives in this anonymous listener, so each call to startConnection starts
            // again from zero.
            var connectionTryTimes = 0

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == OK) {
                    Log.d("PAYMENT_API_TAG", "Connection OK")
                    onConnectionOk.invoke()
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.d("PAYMENT_API_TAG", "Initializing connection failed -> Time: $connectionTryTimes")
                // A disconnect only logs and increments the counter; this listener does not start
                // another connection.
                connectionTryTimes++
            }
        })
    }

    /**
     * Always returns the raw result, even after onError has been called, so callers should check
     * the result's code before reading productDetailsList.
     */
    suspend fun getProductsDetails(
        productStoreIdList: List<String>,
        onError: ((billingResult: BillingResult) -> Unit)? = null
    ): ProductDetailsResult {
        Log.d("PAYMENT_API_TAG", "Getting product details")
        productStoreIdList.forEach {
            Log.d("PAYMENT_API_TAG", "Product ID to search -> $it")

        }

        //type can be ProductType.INAPP
        // or ProductType.SUBS
        val sub = BillingClient.ProductType.SUBS

        // Set the product details list
        val builtList: MutableList<QueryProductDetailsParams.Product> = mutableListOf()

        // Each id becomes one SUBS product entry, so the ids "a" and "b" yield two entries in the
        // same query.
        productStoreIdList.forEach { storeId ->
            val constructedItem = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(storeId)
                .setProductType(sub)
                .build()

            builtList.add(constructedItem)
        }

        // set the product details list to the QueryProductDetailsParams
        val builder = QueryProductDetailsParams.newBuilder()
        builder.setProductList(builtList)


        // The query runs on the IO dispatcher, and the caller resumes with its result on its own
        // context afterwards.
        val productDetailsResult = withContext(Dispatchers.IO) {
            Log.d("PAYMENT_API_TAG", "executing queryProductDetails")
            billingClient.queryProductDetails(builder.build())
        }


        Log.d(
            "PAYMENT_API_TAG",
            "Billing result code -> ${productDetailsResult.billingResult.responseCode}"
        )
        Log.d(
            "PAYMENT_API_TAG",
            "Billing debug message -> ${productDetailsResult.billingResult.debugMessage}"
        )
        // Success requires both an OK code and a non-empty list; an OK code with an empty list
        // still goes to onError.
        if (productDetailsResult.billingResult.responseCode == OK
            && productDetailsResult.productDetailsList?.isNotEmpty().orFalse()
        ) {
            printResultDetails(resultList = productDetailsResult.productDetailsList)
        } else {
            // onError receives the billing result as it came back, so an OK code can reach it when
            // no products matched.
            onError?.invoke(productDetailsResult.billingResult)
        }

        return productDetailsResult
    }

    /**
     * Logs every offer and every pricing phase of each product and changes nothing.
     */
    private fun printResultDetails(resultList: List<ProductDetails>?) {
        resultList?.forEach { details ->
            Log.d("PAYMENT_API_TAG", "Details -> $details")
            details.subscriptionOfferDetails?.forEach { subscriptionOfferDetails ->
                Log.d("PAYMENT_API_TAG", "------- subscriptionOfferDetails -------")
                Log.d("PAYMENT_API_TAG", "offer token -> ${subscriptionOfferDetails.offerToken}")
                Log.d("PAYMENT_API_TAG", "base plan id -> ${subscriptionOfferDetails.basePlanId}")
                Log.d("PAYMENT_API_TAG", "base offer id -> ${subscriptionOfferDetails.offerId}")
                // One product with two offers of two phases each logs four phase blocks.
                subscriptionOfferDetails.pricingPhases.pricingPhaseList.forEach {
                    Log.d(
                        "PAYMENT_API_TAG",
                        "subscriptionOfferDetails.pricingPhases.pricingPhaseList"
                    )
                    Log.d("PAYMENT_API_TAG", "formattedPrice -> ${it.formattedPrice}")
                    Log.d("PAYMENT_API_TAG", "billingCycleCount-> ${it.billingCycleCount}")
                    Log.d("PAYMENT_API_TAG", "billingPeriod-> ${it.billingPeriod}")
                    Log.d("PAYMENT_API_TAG", "priceAmountMicros-> ${it.priceAmountMicros}")
                    Log.d("PAYMENT_API_TAG", "priceCurrencyCode-> ${it.priceCurrencyCode}")
                    Log.d("PAYMENT_API_TAG", "priceCurrencyCode-> ${it.recurrenceMode}")
                }
            }
        }
    }

    /**
     * onSuccess and onError report only whether the flow could be launched; the purchase outcome
     * later reaches purchasesUpdatedListener.
     */
    fun beginPurchasesFlow(
        activity: Activity,
        productDetails: ProductDetails,
        onSuccess: () -> Unit,
        onError: () -> Unit
    ) {
        Log.d("PAYMENT_API_TAG", "Begining purchase flow")

        // Get the offerToken of the selected offer.
        // An offerToken is required for subscriptions.
        val offerToken =
            productDetails.subscriptionOfferDetails?.get(0)?.offerToken.orEmpty()

        // The token comes from the first offer in subscriptionOfferDetails, so which plan is
        // offered depends on the order of that list.
        Log.d("PAYMENT_API_TAG", "For token $offerToken")

        // Set the parameters for the offer that will be presented
        // in the billing flow creating separate productDetailsParamsList variable
        val productDetailsParamsList = mutableListOf(
            // retrieve a value for "productDetails" by calling queryProductDetails()
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                // to get an offer token, call ProductDetails.subscriptionOfferDetails()
                // for a list of offers that are available to the user
                .setOfferToken(offerToken)
                .build()
        )

        // Build the billing flow params with the list just created.
        val billingFlowParamsBuilder = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)

        // This token is written by findPurchasesAsync and findValidPurchasesAsync, and cleared
        // when they find no subscriptions, so it is only present after one of them has found a
        // purchase.
        val lastSubscriptionToken = ParameterUtil.Subscription.lastSubscriptionToken
        if (lastSubscriptionToken.trim().isNotEmpty()) {
            Log.d("PAYMENT_API_TAG", "Has an old Subscription")
            // With a stored token, the new purchase replaces that subscription under time
            // proration instead of being bought alongside it.
            val updateParams =
                BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldPurchaseToken(
                    lastSubscriptionToken
                )
                    .setSubscriptionReplacementMode(
                        BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.WITH_TIME_PRORATION
                    )
                    .build()

            // Update params are only added in this branch; a blank token leaves the flow as a
            // plain new purchase.
            billingFlowParamsBuilder.setSubscriptionUpdateParams(updateParams)

        } else {
            Log.d("PAYMENT_API_TAG", "Theres NO an old Subscription")
        }
        val billingFlowParams = billingFlowParamsBuilder.build()

        // Launch the billing flow
        val billingResult = billingClient.launchBillingFlow(activity, billingFlowParams)

        // An OK code here means the purchase screen was shown, not that the user paid.
        if (billingResult.responseCode == OK) {
            Log.d("PAYMENT_API_TAG", "Launching billing flow success")
            onSuccess()
        } else {
            Log.d("PAYMENT_API_TAG", "Launching billing flow failed")
            onError()
        }
    }

    /**
     * Checks only the first purchase returned, so with several subscriptions the rest are ignored.
     */
    suspend fun findPurchasesAsync(
        onPurchaseIsOk: (purchase: Purchase) -> Unit,
        onPurchaseIsCanceled: (purchase: Purchase) -> Unit
    ) {
        Log.d("PAYMENT_API_TAG", "Find purchases async ...")

        val queryPurchasesParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)

        // queryPurchasesAsync is the coroutine form, so this suspends until the billing client
        // answers.
        val purchasesResult = billingClient.queryPurchasesAsync(queryPurchasesParams.build())

        val purchases = purchasesResult.purchasesList

        if (purchases.isNotEmpty()) {
            Log.d("PAYMENT_API_TAG", "You have some subscriptions")

            val purchase = purchases.first()

            // Unacknowledged purchases are reported as canceled here even if their state is
            // PURCHASED; findValidPurchasesAsync is the method that acknowledges them.
            if (purchase.isAcknowledged) {
                Log.d("PAYMENT_API_TAG", "Purchase order ID -> ${purchase.orderId}")
                Log.d("PAYMENT_API_TAG", "Grant permission for all functionalities")
                onPurchaseIsOk(purchase)
                // The stored date is keyed by the purchase's first product id and comes from
                // purchaseTime, which is in milliseconds since the epoch.
                ParameterUtil.Subscription.setDate(
                    product = purchase.products.first(),
                    date = Date(purchase.purchaseTime)
                )
                // Saving the token lets the next beginPurchasesFlow replace this subscription.
                ParameterUtil.Subscription.lastSubscriptionToken = purchase.purchaseToken
            } else {
                Log.d("PAYMENT_API_TAG", "Purchase is canceled or invalid.")
                onPurchaseIsCanceled(purchase)
            }

        } else {
            Log.d("PAYMENT_API_TAG", "You do not have any subscription.")
            // Clearing the token makes the next beginPurchasesFlow a plain purchase with no
            // replacement.
            ParameterUtil.Subscription.lastSubscriptionToken = ""
        }
    }

    /**
     * Returns a new list, which is empty when the code is not OK or the record list is null.
     */
    suspend fun findMoreRecentlyPurchases(): List<PurchaseHistoryRecord> {
        val resultList = arrayListOf<PurchaseHistoryRecord>()
        val queryPurchasesParams = QueryPurchaseHistoryParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)

        Log.d("PAYMENT_API_TAG", "Find more recently purchases")

        val purchasesResult =
            billingClient.queryPurchaseHistory(queryPurchasesParams.build())

        val billingResponseCode = purchasesResult.billingResult.responseCode
        // getCodeDetails only logs here; any exception it throws is printed and does not stop the
        // method.
        try {
            EnumBillingResponseError.getCodeDetails(billingResponseCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Records are copied one by one, so later changes to the billing result's list do not
        // affect the returned list.
        if (billingResponseCode == OK) {
            purchasesResult.purchaseHistoryRecordList?.forEach { resultList.add(it) }
        } else {
            Log.d("PAYMENT_API_TAG", "Response was not ok . Code -> $billingResponseCode")
        }

        Log.d("PAYMENT_API_TAG", "Result list size -> ${resultList.size}")

        return resultList
    }

    /**
     * Neither callback runs when the purchase is not PURCHASED or is already acknowledged, so
     * callers cannot tell those cases from an unfinished call.
     */
    suspend fun handlePurchase(
        purchase: Purchase,
        onConfirmPurchaseOk: () -> Unit,
        onConfirmPurchaseError: () -> Unit
    ) {
        if (purchase.purchaseState == PURCHASED) {
            // Acknowledging happens only once per purchase; an already acknowledged purchase is
            // left alone.
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                // The acknowledgement runs on the IO dispatcher and its result code alone picks
                // the callback.
                val ackPurchaseResult = withContext(Dispatchers.IO) {
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams.build())
                }
                if (ackPurchaseResult.responseCode == OK) {
                    onConfirmPurchaseOk()
                } else {
                    onConfirmPurchaseError()
                }
            }
        }
    }

    /**
     * Opens the store's subscription page in a view intent, with no billing client involved.
     */
    fun openGooglePayStoreManegeSignaturesYourSelf(productSKU: String) {
        // A blank or whitespace-only id opens the general subscriptions page; otherwise the page
        // is narrowed to this id and the app's package name.
        val url: String = if (productSKU.trim().isEmpty()) {
            "https://play.google.com/store/account/subscriptions"
        } else {
            String.format(
                "https://play.google.com/store/account/subscriptions?sku=%s&package=%s",
                productSKU,
                context.packageName
            )
        }
        // NEW_TASK is needed because context may be a non-Activity context, and Android requires
        // this flag when starting an activity from one.
        val i = Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        i.data = Uri.parse(url)
        context.startActivity(i)
    }


    /**
     * @param confirmPendingSubscription
     * is being used "true" to try to confirm a pending subscription.
     * In other words, this is part of the process to set this subscription as good as new, valid, etc
     * */
    suspend fun findValidPurchasesAsync(
        confirmPendingSubscription: Boolean = true,
        onHasValidSubscriptions: ((confirm: Boolean) -> Unit)? = null,
        onHasNotAValidSubscription: (() -> Unit)? = null,
        onConfirmPurchaseError: (() -> Unit)? = null
    ): List<Purchase> {
        // Unlike findPurchasesAsync, this checks every returned purchase and returns the
        // acknowledged ones.
        Log.d("PAYMENT_API_TAG", "Find purchases async findValidPurchasesAsync")

        // Only purchases already acknowledged before this call go in here; ones acknowledged
        // during this call trigger the callback but are not returned.
        val result = mutableListOf<Purchase>()

        val queryPurchasesParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)

        val purchasesResult = billingClient.queryPurchasesAsync(queryPurchasesParams.build())

        val purchases = purchasesResult.purchasesList

        if (purchases.isNotEmpty()) {
            Log.d("PAYMENT_API_TAG", "You have some subscriptions")
            // With no acknowledged purchases and confirmPendingSubscription false, no callback
            // runs and an empty list is returned.
            purchases.forEach { purchase ->
                if (purchase.isAcknowledged) {
                    Log.d("PAYMENT_API_TAG", "Purchase order ID -> ${purchase.orderId}")
                    Log.d("PAYMENT_API_TAG", "Grant permission for all functionalities")
                    result.add(purchase)
                    // Runs once per acknowledged purchase, so two acknowledged purchases call it
                    // twice with false.
                    onHasValidSubscriptions?.invoke(false)
                } else if (confirmPendingSubscription) {
                    /**
                     * Try to confirm the subscription it that is OK ...
                     * */
                    try {
                        // Each pending purchase is acknowledged in turn, waiting for each before
                        // moving on; on success its date and token are saved and the callback gets
                        // true. With two acknowledged purchases and one pending that acknowledges
                        // OK, the callback gets false, false, then true, and two purchases are
                        // returned.
                        handlePurchase(
                            purchase,
                            onConfirmPurchaseOk = {
                                val date = Date(purchase.purchaseTime)
                                Log.d(
                                    "PAYMENT_API_TAG",
                                    "doAfterSuccessPurchase original JSON -> ${purchase.originalJson}"
                                )
                                ParameterUtil.Subscription.setDate(
                                    product = purchase.products.first(),
                                    date = date
                                )
                                ParameterUtil.Subscription.lastSubscriptionToken =
                                    purchase.purchaseToken

                                onHasValidSubscriptions?.invoke(true)
                            },
                            onConfirmPurchaseError = {
                                onConfirmPurchaseError?.invoke()
                            }
                        )
                    } catch (e: Exception) {
                        // An exception from one purchase's acknowledgement is caught here, so the
                        // loop goes on with the next purchase.
                        e.printStackTrace()
                        Log.e("ERROR_PAYMENT_CONFIRM", "Error when try to confirm subscription.")
                        onConfirmPurchaseError?.invoke()
                    }
                }
            }
        } else {
            // The callback runs before the stored token is cleared, so code inside it still sees
            // the previous token.
            onHasNotAValidSubscription?.invoke()
            ParameterUtil.Subscription.lastSubscriptionToken = ""
            Log.d("PAYMENT_API_TAG", "You do not have any subscription.")
        }

        // The list can be empty even when purchases exist, if none of them were acknowledged
        // before this call.
        return result
    }
}
