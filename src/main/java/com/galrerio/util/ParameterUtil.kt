package com.galrerio.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import android.util.Base64
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.galrerio.BuildConfig
import com.galrerio.R
import com.galrerio.database.DAOProtocol
import com.galrerio.enums.OptionsFontsEnum
import com.galrerio.model.CommandLocal
import com.galrerio.model.CommandReceived
import com.galrerio.model.Parameter
import com.galrerio.model.Store
import com.galrerio.role.GetDataRole
import com.galrerio.ui.theme.ColorCatalog
import com.galrerio.util.application.App
import com.google.firebase.functions.FirebaseFunctions
import java.util.Calendar
import java.util.Date

const val LOST_ITEM_RESULT = "lost_item_result"
const val LOST_ITEM_DELETE_PROD_ID = "lost_item_delete_prod_id"

// WhatsApp
const val WHATS_APP_PACKAGE = "com.whatsapp"
/**
 * Standard MIME type for plain text content.
 */
const val TEXT_PLAIN = "text/plain"

//  languages
const val EN = "en"
const val ES = "es"
const val PT = "pt"

/**
 * App-wide state and settings shared by the whole tree (session, database connection, replication
 * control, server settings, subscription, ...).
 */
object ParameterUtil {

    fun isDebug(): Boolean = Debug.isDebug()

    fun isLocal(): Boolean = VersionParameterUtil.isLocal()

    object Session {
        @get:JvmName("storeValue")
        @set:JvmName("storeValue")
        var store: Store? = null

        fun getStore(): Store? = store

        fun setStore(store: Store?) {
            this.store = store
        }
    }

    object SessionParameters {
        @get:JvmName("parameterInSessionValue")
        @set:JvmName("parameterInSessionValue")
        var parameterInSession: MutableList<Parameter> = ArrayList()

        fun setParameterInSession(list: MutableList<Parameter>) {
            parameterInSession = list
        }
    }

    object Database {
        @get:JvmName("dbConnectionValue")
        @set:JvmName("dbConnectionValue")
        var dbConnection: DBHelper? = null

        @get:JvmName("needCloseValue")
        @set:JvmName("needCloseValue")
        var needClose: Boolean = true

        var pathDatabase: String? = null

        fun setDbConnection(db: DBHelper?) {
            dbConnection = db
        }

        fun setNeedClose(value: Boolean) {
            needClose = value
        }
    }

    /**
     * Marks a database access in progress; readers wait while it is set.
     */
    /**
     * The database "lock": running while another thread is between start() and finish(). The
     * thread that holds it may start again (a find inside a find, e.g. a row that loads its
     * TypePayment while the outer cursor is read), so nested queries do not wait on themselves.
     */
    object ControlAccessBD {
        @Volatile
        private var owner: Thread? = null
        private var holds = 0

        @get:JvmName("isRunningValue")
        val isRunning: Boolean
            get() = owner.let { it != null && it != Thread.currentThread() }

        fun isRunning(): Boolean = isRunning

        @Synchronized
        fun start() {
            if (owner != Thread.currentThread()) {
                owner = Thread.currentThread()
                holds = 0
            }
            holds++
        }

        @Synchronized
        fun finish() {
            if (owner != Thread.currentThread() || --holds > 0) return
            holds = 0
            owner = null
        }
    }

    object ControlReplication {
        @Volatile
        @get:JvmName("isRunningValue")
        var isRunning: Boolean = false
            private set

        @Volatile
        @get:JvmName("isNeedSendToServerValue")
        var isNeedSendToServer: Boolean = false
            private set

        fun isRunning(): Boolean = isRunning

        fun isNeedSendToServer(): Boolean = isNeedSendToServer

        /**
         * A send may start when none is running and the app is not out of date for the server.
         */
        @get:JvmName("isCanRunningValue")
        val isCanRunning: Boolean
            get() = !isRunning && !VersionUtil.isVersionOutDateToServer()

        fun isCanRunning(): Boolean = isCanRunning

        fun startReplication() {
            isRunning = true
        }

        fun finishReplication(success: Boolean) {
            isRunning = false
            if (success) {
                PreferencesUtil.setString(
                    value = DateUtil.formatDateToString(Date(), "dd/MM/yyyy HH:mm:ss"),
                    key = defaultsKeys.lastSendDate
                )
            }
        }

        fun putNeedSendToServer() {
            isNeedSendToServer = true
        }

        fun clearNeedSendToServer() {
            isNeedSendToServer = false
        }

        /**
         * Fields whose text is itself a SQL command keep their apostrophes (doubled) when saved;
         * other text fields have them removed.
         */
        fun isFieldSaveCommandReplication(model: DAOProtocol, field: String): Boolean {
            return (model is CommandLocal || model is CommandReceived) && field == "command"
        }
    }

    object ControlGetData {
        @Volatile
        @get:JvmName("isRunningValue")
        var isRunning: Boolean = false
            private set

        @Volatile
        private var stoppedBecauseConnectionFail = false

        private const val KEY_STOPPED_NEED_UPDATE = "stoppedReplicationByNeedUpdate"

        fun isRunning(): Boolean = isRunning

        fun isCanRunning(): Boolean = !isRunning && !isStoppedReplicationByNeedUpdate()

        fun startGetData() {
            isRunning = true
        }

        /**
         * Ends a run; a request that arrived while it ran starts the next one.
         */
        fun finishGetData(force: Boolean, getDataRole: GetDataRole) {
            isRunning = false
            if (PendingGetData.existPendingData()) {
                getDataRole.startGetToServer(force, null)
            }
        }

        fun setStoppedBecauseConnectionFail() {
            stoppedBecauseConnectionFail = true
        }

        fun isStoppedBecauseConnectionFail(): Boolean = stoppedBecauseConnectionFail

        fun OkSendAgainWithErrorBacauseConnectionFail() {
            stoppedBecauseConnectionFail = false
        }

        fun setStoppedReplicationByNeedUpdate() {
            PreferencesUtil.setString(value = "true", key = KEY_STOPPED_NEED_UPDATE)
        }

        fun isStoppedReplicationByNeedUpdate(): Boolean =
            PreferencesUtil.getString(key = KEY_STOPPED_NEED_UPDATE) == "true"

        fun removeStoppedReplicationByNeedUpdate() {
            PreferencesUtil.setString(value = "false", key = KEY_STOPPED_NEED_UPDATE)
        }
    }

    object PendingGetData {
        @Volatile
        private var pending = false

        fun putPendingDataToGet() {
            pending = true
        }

        fun removePendingDataToGet() {
            pending = false
        }

        fun existPendingData(): Boolean = pending
    }

    object ServParameter {
        /** Size of the id range each logged user owns per table (SequenceRole). */
        const val addSequence: Int = 1000

        @get:JvmName("versionDatabaseServerValue")
        @set:JvmName("versionDatabaseServerValue")
        var versionDatabaseServer: Int = 0

        val versionServer: Int = VersionParameterUtil.versionServer

        val versionDatabaseMaxLocal: String = VersionParameterUtil.versionDatabaseMaxLocal

        fun setVersionDatabaseServer(version: Int) {
            versionDatabaseServer = version
        }
    }

    /**
     * Purchase dates per product are stored by the billing code; a subscription is valid while
     * the latest purchase date plus the product's period lies in the future.
     */
    object Subscription {
        private const val KEY_DATE_PREFIX = "subscription_date_"
        private const val KEY_LAST_TOKEN = "lastSubscriptionToken"

        private fun monthsOf(product: EnumProductID): Int = when (product) {
            EnumProductID.CONSUMABLE_1_MONTH -> 1
            EnumProductID.CONSUMABLE_6_MONTH -> 6
            EnumProductID.CONSUMABLE_1_YEAR -> 12
        }

        fun setDate(product: String, date: Date) {
            PreferencesUtil.setDate(value = date, key = KEY_DATE_PREFIX + product)
        }

        /** The latest expiry date over all products bought, or null when none was bought. */
        @get:JvmName("dateBiggerValue")
        val dateBigger: Date?
            get() {
                var bigger: Date? = null
                for (product in EnumProductID.values()) {
                    val purchase = PreferencesUtil.getDate(key = KEY_DATE_PREFIX + product.productId) ?: continue
                    val calendar = Calendar.getInstance()
                    calendar.time = purchase
                    calendar.add(Calendar.MONTH, monthsOf(product))
                    if (bigger == null || calendar.time.after(bigger)) {
                        bigger = calendar.time
                    }
                }
                return bigger
            }

        fun getDateBigger(): Date? = dateBigger

        fun isValidSubscription(): Boolean {
            val date = dateBigger ?: return false
            return date.after(Date())
        }

        @get:JvmName("lastSubscriptionTokenValue")
        @set:JvmName("lastSubscriptionTokenValue")
        var lastSubscriptionToken: String
            get() = PreferencesUtil.getString(key = KEY_LAST_TOKEN) ?: ""
            set(value) = PreferencesUtil.setString(value = value, key = KEY_LAST_TOKEN)

        fun setLastSubscriptionToken(token: String) {
            lastSubscriptionToken = token
        }

        /**
         * Reads the acknowledged purchases from Google Play and stores their dates and token.
         */
        suspend fun getSubscriptionDateFromAndroid(
            client: MyLojaGooglePlaySubscription,
            confirmPendingSubscription: Boolean
        ) {
            val purchases = client.findValidPurchasesAsync(confirmPendingSubscription)
            purchases.forEach { purchase ->
                purchase.products.firstOrNull()?.let { product ->
                    setDate(product, Date(purchase.purchaseTime))
                }
                lastSubscriptionToken = purchase.purchaseToken
            }
        }
    }

    object Device {
        @get:JvmName("IDValue")
        val ID: String by lazy {
            Settings.Secure.getString(App.instance.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        }

        fun getID(): String = ID
    }

    object Network {
        /** Kept up to date by the connectivity monitor (Delegate.startMonitorInternet). */
        @Volatile
        var INTERNET_ON: Boolean = false

        fun isInternetAvailable(): Boolean {
            val context = App.context ?: return false
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return false
            val network = manager.activeNetwork ?: return false
            val capabilities = manager.getNetworkCapabilities(network) ?: return false
            return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
    }

    /**
     * The REST server runs on this machine. The base URL comes from the system property
     * "galrerio.rest.url", else loopback on [restPort].
     */
    object Url {
        const val restPort = 18080
        const val restUrlProperty = "galrerio.rest.url"
        const val restHostDefault = "127.0.0.1"

        val urlAcessoRestLOCAL: String
            get() = System.getProperty(restUrlProperty) ?: "http://$restHostDefault:$restPort/"

        val urlAcessoRestProd: String get() = urlAcessoRestLOCAL

        val urlAcessoRestHomo: String get() = urlAcessoRestLOCAL

        val urlAcessoRest: String
            get() = when {
                isLocal() -> urlAcessoRestLOCAL
                isDebug() -> urlAcessoRestHomo
                else -> urlAcessoRestProd
            }

        /** Host name probed by the support screen's connection test. */
        val urlTestConnectionAddress: String
            get() = android.net.Uri.parse(urlAcessoRest).host ?: restHostDefault
    }

    /** OkHttp timeouts, in seconds. */
    object Timeout {
        const val connection: Long = 30
        const val read: Long = 60
    }

    object FirebaseParameter {
        @get:JvmName("firebaseTokenValue")
        @set:JvmName("firebaseTokenValue")
        var firebaseToken: String? = null

        fun setFirebaseToken(token: String?) {
            firebaseToken = token
        }

        val accessCloudFun: FirebaseFunctions? by lazy {
            try {
                FirebaseFunctions.getInstance()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    object ServMessage {
        @get:JvmName("TITLE_UNEXPECTED_ERRORValue")
        val TITLE_UNEXPECTED_ERROR: String get() = App.getString(R.string.unknown_error)
        val TITLE_VALIDATION_ERROR: String get() = App.getString(R.string.title_alert_option_validation)
        val TITLE_AUTORIZATION_ERROR: String get() = App.getString(R.string.attention_title)
        val TITLE_VERSION_ERROR: String get() = App.getString(R.string.warning)

        fun getTITLE_UNEXPECTED_ERROR(): String = TITLE_UNEXPECTED_ERROR
    }

    object Debug {
        fun isDebug(): Boolean = BuildConfig.DEBUG
    }

    object TestParameter {
        var howMany: Int = 0
    }

    /**
     * Guards against double taps: a click takes the block, the screen it opens frees it
     * (freeClick), and it frees itself after a short while anyway.
     */
    object Block {
        private const val TIME_BLOCK = 500L
        private const val TIME_BLOCK_SHORT = 250L

        @Volatile
        private var blockedAt: Long = 0L

        @Volatile
        private var blockTime: Long = TIME_BLOCK

        @Synchronized
        fun canClickAndSet(shortBlock: Boolean = false): Boolean {
            val now = System.currentTimeMillis()
            if (blockedAt != 0L && now - blockedAt < blockTime) return false
            blockedAt = now
            blockTime = if (shortBlock) TIME_BLOCK_SHORT else TIME_BLOCK
            return true
        }

        @Synchronized
        fun freeClick() {
            blockedAt = 0L
        }
    }

    object Categ {
        /** The single value a category gets when the product type has no values of its own. */
        const val NAME_NO_VALUE_CATEG = "Único"
    }

    object ColorParameter {
        private const val KEY_PRIMARY = "colorCatalogPrimary"
        private const val KEY_SECONDARY = "colorCatalogSecondary"
        private const val KEY_LETTERS = "colorCatalogLetters"

        fun getColorCatalog(): ColorCatalog {
            val catalog = ColorCatalog.defaultColorCatalog()
            PreferencesUtil.getString(key = KEY_PRIMARY)?.toIntOrNull()?.let { catalog.primaryColor = Color(it) }
            PreferencesUtil.getString(key = KEY_SECONDARY)?.toIntOrNull()?.let { catalog.secondaryColor = Color(it) }
            PreferencesUtil.getString(key = KEY_LETTERS)?.toIntOrNull()?.let { catalog.letterColor = Color(it) }
            PreferencesUtil.getString(key = defaultsKeys.fontCatalog)?.toIntOrNull()?.let { id ->
                OptionsFontsEnum.Find.getEnum(id)?.let { catalog.font = it }
            }
            return catalog
        }

        fun setColorCatalogPrimary(color: Color) {
            PreferencesUtil.setString(value = color.toArgb().toString(), key = KEY_PRIMARY)
        }

        fun setColorCatalogSecondary(color: Color) {
            PreferencesUtil.setString(value = color.toArgb().toString(), key = KEY_SECONDARY)
        }

        fun setColorCatalogLetters(color: Color) {
            PreferencesUtil.setString(value = color.toArgb().toString(), key = KEY_LETTERS)
        }

        fun setFontCatalog(font: OptionsFontsEnum) {
            PreferencesUtil.setString(value = font.idEnum.toString(), key = defaultsKeys.fontCatalog)
        }
    }

    /** Support contacts; set through system properties, empty when not configured. */
    object Contacts {
        val PHONE_WHATSAPP: String get() = System.getProperty("galrerio.contact.whatsapp") ?: ""
        val EMAIL_TO_CONTACT: String get() = System.getProperty("galrerio.contact.email") ?: ""
    }

    object Image {
        /** The app logo (res/drawable/logo_name.png) as base64, for the HTML of the PDFs. */
        val LOGO_BASE_64: String by lazy {
            try {
                App.instance.resources.openRawResource(R.drawable.logo_name).use {
                    Base64.encodeToString(it.readBytes(), Base64.NO_WRAP)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
    }

    object Labels {
        val titleAlertConfirmation: String get() = App.getString(R.string.attention_title)
    }

    /** Preference keys. */
    object defaultsKeys {
        const val stopReplicationByError = "stopReplicationByError"
        const val LastIDGetData = "LastIDGetData"
        const val fontCatalog = "fontCatalog"
        const val lastMonthReview = "lastMonthReview"
        const val lastSendDate = "lastSendDate"
        const val manyTimesOpenApp = "manyTimesOpenApp"
        const val nameLocationReceipt = "nameLocationReceipt"
        const val onReceiptDefault = "onReceiptDefault"
        const val textReceiptDefault = "textReceiptDefault"
    }
}
