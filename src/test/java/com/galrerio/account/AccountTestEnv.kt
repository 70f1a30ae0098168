package com.galrerio.account

import android.os.Looper
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Density
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import com.fasterxml.jackson.databind.ObjectMapper
import com.galrerio.MainActivity
import com.galrerio.data.FreshDatabase
import com.galrerio.enums.TypeUserEnum
import com.galrerio.model.Store
import com.galrerio.reporitory.ApiRestRepository
import com.galrerio.stubs.rest.LocalRestServer
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.SnackbarManager
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.di.modules.ApiModule
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.EnumProductID
import com.galrerio.util.LoginUtil
import com.galrerio.util.MyLojaGooglePlaySubscription
import com.galrerio.util.ParameterUtil
import com.galrerio.util.PreferencesUtil
import com.galrerio.util.UserInfoLogin
import com.galrerio.util.application.App
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.android.billingclient.api.LocalBillingClient
import java.time.Duration
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * What the account tests share: the REST stand-in (started once per test class loader), the
 * repository the app's Hilt module builds over it, and an AppState
 * over a real NavHostController whose destinations are the app's own routes, so the view models
 * navigate and hand objects over the way the app's screens do.
 */
object AccountTestEnv {

    /**
     * On a port the system picks, so a second test class loader never meets a taken port; the app
     * reads its base URL from the "galrerio.rest.url" setting (ParameterUtil.Url).
     */
    val server: LocalRestServer by lazy {
        LocalRestServer(0).start().also {
            System.setProperty(ParameterUtil.Url.restUrlProperty, "http://127.0.0.1:${it.boundPort}/")
        }
    }

    /** ApiModule's chain: logging interceptor -> OkHttp -> Retrofit -> APIServiceRest -> repository. */
    fun api(): ApiRestRepository {
        server
        val okHttp = ApiModule.providesOkHttpClient(ApiModule.providesHttpLoggingInterceptor())
        val service = ApiModule.provideApiService(ApiModule.provideRetrofit(okHttp))
        return ApiRestRepository(service, Gson(), ObjectMapper())
    }

    class Nav(val appState: AppState, val nav: NavHostController) {
        val route: String? get() = nav.currentDestination?.route
    }

    @OptIn(ExperimentalMaterial3Api::class)
    fun nav(vararg routes: Routable): Nav {
        val app = App.getInstance()
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        owner.registry.currentState = Lifecycle.State.RESUMED
        val nav = NavHostController(app).apply {
            navigatorProvider.addNavigator(ComposeNavigator())
            setLifecycleOwner(owner)
            setViewModelStore(ViewModelStore())
            graph = createGraph(startDestination = "start") {
                composable("start") {}
                routes.distinctBy { it.route }.forEach { r -> composable(r.route, r.argumentList) {} }
            }
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        val appState = AppState(
            nav, SnackbarManager, app.resources, CoroutineScope(Dispatchers.Main),
            mutableStateOf(0), mutableStateOf(""), mutableStateOf(listOf()),
            SheetState(false, Density(1f)), mutableStateOf(listOf()), mutableStateOf(null), activity
        )
        return Nav(appState, nav)
    }

    /** Runs the main looper (and its clock) until [done] holds (work the view models start on IO and Main). */
    fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            // the looper's clock moves with real time, so the view models' delay() calls end
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("timed out", done())
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun uniqueEmail(prefix: String) = "$prefix-${UUID.randomUUID().toString().take(8)}@loja.test"

    /** Creates an online store account on the REST stand-in, as NewDatabaseViewModel asks for it. */
    fun createOnlineStore(email: String, password: String): JsonObject {
        val body = JsonObject().apply {
            addProperty("email", email)
            addProperty("password", password)
            addProperty("deviceCode", "other-device")
        }
        val answer = JsonParser.parseString(server.handle("POST", "usergeneral/new/store/v2", body.toString())).asJsonObject
        assertTrue(answer.toString(), answer.get("rootCause") == null)
        return answer
    }

    /** The local login the app keeps after login/access/v4 or new/store/v2 (LoginUtil). */
    fun loginLocally(account: JsonObject, email: String, password: String, type: TypeUserEnum = TypeUserEnum.ADMIN) {
        LoginUtil.login(
            UserInfoLogin(
                account.get("idStore").asString, account.get("idUser").asString, email, "",
                account.get("nameDatabase").asString, type, account.get("seqUser").asString
            )
        )
        LoginUtil.loginFirebaseAuth(email, password)
        LoginUtil.setStatusCreateServerFinish()
    }

    /** A paid admin logged in to an online store (a new database with its store); returns the admin's e-mail. */
    fun paidAdmin(): String {
        assertTrue(FreshDatabase.create())
        DataBaseUtil.save(Store().apply { name = "Loja Online" })
        val admin = uniqueEmail("admin")
        loginLocally(createOnlineStore(admin, "secret1"), admin, "secret1")
        LocalBillingClient.paidProductId = "consume_1_year"
        LocalBillingClient.paidSince = System.currentTimeMillis()
        runBlocking { ParameterUtil.Subscription.getSubscriptionDateFromAndroid(MyLojaGooglePlaySubscription(App.getInstance()) {}, true) }
        return admin
    }

    /**
     * Billing back to unpaid, no subscription dates kept, nobody logged in (a login left over
     * would make the next test's App.onCreate register an FCM token) and no login attempt left
     * unfinished (the next test's splash would take its store for none).
     */
    fun unpaid() {
        LoginUtil.logout()
        LoginUtil.setOkLogin()
        LocalBillingClient.paidProductId = null
        EnumProductID.entries.forEach {
            PreferencesUtil.setDate(value = null, key = "subscription_date_" + it.productId)
        }
    }
}
