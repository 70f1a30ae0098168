// A stand-in for the Google Play billing service, not the real library: billing-ktx is on the class
// path but Play cannot be reached here. This client lists the app's three subscriptions
// (consume_1_month, consume_6_month, consume_1_year) and answers unpaid: no purchase is owned and
// launchBillingFlow never completes a purchase (BILLING_UNAVAILABLE). Only test code may set
// [paidProductId] to make queryPurchasesAsync report one acknowledged subscription.
// It sits in the library's package because ProductDetails is built from its JSON form there.
package com.android.billingclient.api

import android.app.Activity
import androidx.annotation.VisibleForTesting
import org.json.JSONArray
import org.json.JSONObject

class LocalBillingClient(private val listener: PurchasesUpdatedListener?) : BillingClient() {

    private var connected = false

    private fun result(code: Int, message: String = ""): BillingResult =
        BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build()

    private val unavailable: BillingResult
        get() = result(BillingResponseCode.BILLING_UNAVAILABLE, "Google Play billing cannot be reached from this build")

    override fun getConnectionState(): Int = if (connected) ConnectionState.CONNECTED else ConnectionState.DISCONNECTED

    override fun isReady(): Boolean = connected

    override fun startConnection(listener: BillingClientStateListener) {
        connected = true
        // Reports setup at once, on the calling thread and before startConnection returns, whereas
        // the Play client answers later, once its service is bound.
        listener.onBillingSetupFinished(result(BillingResponseCode.OK))
    }

    override fun endConnection() {
        connected = false
    }

    /**
     * Every feature is reported as unsupported whatever is asked, whereas the Play client answers
     * per feature.
     */
    override fun isFeatureSupported(feature: String): BillingResult = result(BillingResponseCode.FEATURE_NOT_SUPPORTED)

    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        // The app asks only for its three subscriptions, so all three are listed.
        val list = SUBSCRIPTIONS.map { productDetails(it.first, it.second, it.third) }
        listener.onProductDetailsResponse(result(BillingResponseCode.OK), list)
    }

    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult = unavailable

    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), ownedPurchases())
    }

    override fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) {
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), ownedPurchases())
    }

    override fun queryPurchaseHistoryAsync(params: QueryPurchaseHistoryParams, listener: PurchaseHistoryResponseListener) {
        listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), ownedPurchases().map { PurchaseHistoryRecord(it.originalJson, it.signature) })
    }

    override fun queryPurchaseHistoryAsync(skuType: String, listener: PurchaseHistoryResponseListener) {
        listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), ownedPurchases().map { PurchaseHistoryRecord(it.originalJson, it.signature) })
    }

    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        // The purchase token in params is ignored: acknowledging gives OK whenever any product is
        // set, whereas the Play client checks the token.
        listener.onAcknowledgePurchaseResponse(if (paidProductId != null) result(BillingResponseCode.OK) else result(BillingResponseCode.ITEM_NOT_OWNED))
    }

    override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        // Consumption always fails with ITEM_NOT_OWNED, even while paidProductId is set.
        listener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken)
    }

    override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        listener.onSkuDetailsResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED), null)
    }

    override fun showAlternativeBillingOnlyInformationDialog(activity: Activity, listener: AlternativeBillingOnlyInformationDialogListener): BillingResult = unavailable
    override fun showExternalOfferInformationDialog(activity: Activity, listener: ExternalOfferInformationDialogListener): BillingResult = unavailable
    override fun showInAppMessages(activity: Activity, params: InAppMessageParams, listener: InAppMessageResponseListener): BillingResult = unavailable
    override fun createAlternativeBillingOnlyReportingDetailsAsync(listener: AlternativeBillingOnlyReportingDetailsListener) { listener.onAlternativeBillingOnlyTokenResponse(unavailable, null) }
    override fun createExternalOfferReportingDetailsAsync(listener: ExternalOfferReportingDetailsListener) { listener.onExternalOfferReportingDetailsResponse(unavailable, null) }
    override fun getBillingConfigAsync(params: GetBillingConfigParams, listener: BillingConfigResponseListener) { listener.onBillingConfigResponse(unavailable, null) }
    override fun isAlternativeBillingOnlyAvailableAsync(listener: AlternativeBillingOnlyAvailabilityListener) { listener.onAlternativeBillingOnlyAvailabilityResponse(unavailable) }
    override fun isExternalOfferAvailableAsync(listener: ExternalOfferAvailabilityListener) { listener.onExternalOfferAvailabilityResponse(unavailable) }

    private fun ownedPurchases(): List<Purchase> {
        val product = paidProductId ?: return emptyList()
        val json = JSONObject()
            .put("orderId", "GPA.LOCAL-$product")
            .put("packageName", "com.galrerio")
            .put("productId", product)
            .put("purchaseTime", paidSince)
            .put("purchaseState", 0)
            .put("purchaseToken", "local-token-$product")
            .put("quantity", 1)
            .put("autoRenewing", true)
            .put("acknowledged", true)
        return listOf(Purchase(json.toString(), ""))
    }

    companion object {
        /** id, name, (billing period, price in micros) */
        private val SUBSCRIPTIONS = listOf(
            Triple("consume_1_month", "Plus 1 month", "P1M" to 9_900_000L),
            Triple("consume_6_month", "Plus 6 months", "P6M" to 49_900_000L),
            Triple("consume_1_year", "Plus 1 year", "P1Y" to 89_900_000L),
        )

        /** Test code only: the subscription the Play account owns (null = unpaid, the default). */
        @VisibleForTesting
        @JvmStatic
        var paidProductId: String? = null

        /** Test code only: purchase time of [paidProductId]. */
        @VisibleForTesting
        @JvmStatic
        var paidSince: Long = System.currentTimeMillis()

        private fun productDetails(id: String, name: String, plan: Pair<String, Long>): ProductDetails {
            val price = plan.second
            val phase = JSONObject()
                .put("billingPeriod", plan.first)
                .put("priceCurrencyCode", "USD")
                .put("formattedPrice", String.format(java.util.Locale.US, "$%.2f", price / 1_000_000.0))
                .put("priceAmountMicros", price)
                .put("recurrenceMode", 1)
                .put("billingCycleCount", 0)
            val offer = JSONObject()
                .put("basePlanId", id.replace('_', '-'))
                .put("offerIdToken", "local-offer-$id")
                .put("offerTags", JSONArray())
                .put("pricingPhases", JSONArray().put(phase))
            val json = JSONObject()
                .put("productId", id)
                .put("type", ProductType.SUBS)
                .put("title", "$name (My Loja)")
                .put("name", name)
                .put("description", name)
                .put("skuDetailsToken", "local-details-$id")
                .put("subscriptionOfferDetails", JSONArray().put(offer))
            return ProductDetails(json.toString())
        }
    }
}
