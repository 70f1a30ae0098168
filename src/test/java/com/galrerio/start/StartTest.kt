package com.galrerio.start

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.galrerio.AppUi
import com.galrerio.MainActivity
import com.galrerio.R
import com.galrerio.data.FreshDatabase
import com.galrerio.model.Store
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.application.App
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start of the app: App and MainActivity (GalreRioTheme -> AppMainScreen -> AppScaffold ->
 * AppNavHost) open the splash, which after its wait sends a fresh install to the store-naming
 * screen and an installed store to the products tab with the bottom bar.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private fun text(id: Int) = App.getInstance().getString(id)

    private fun shows(value: String): Boolean =
        compose.onAllNodesWithText(value).fetchSemanticsNodes().isNotEmpty()

    /** Lets the splash's 4 s wait pass, then waits for the screen that shows [value]. */
    private fun waitForText(value: String) {
        compose.mainClock.advanceTimeBy(5_000)
        compose.waitUntil(timeoutMillis = 30_000) { shows(value) }
    }

    @Test
    fun freshInstallReachesTheStoreNamingScreen() {
        ActivityScenario.launch(MainActivity::class.java).use {
            waitForText(text(R.string.store_controller_title))
            assertTrue(shows(text(R.string.store_name_new_store_button).uppercase()))
            // no bottom bar on the store-naming screen
            assertTrue(!shows(text(R.string.nav_bottom_clients)))
        }
    }

    @Test
    fun installedStoreReachesTheProductsTabWithTheBottomBar() {
        assertTrue(FreshDatabase.create())
        DataBaseUtil.save(Store().apply { name = "Loja" })
        ActivityScenario.launch(MainActivity::class.java).use {
            waitForText(text(R.string.nav_bottom_clients))
            listOf(
                R.string.nav_bottom_products, R.string.nav_bottom_sales, R.string.nav_bottom_clients,
                R.string.nav_bottom_menu
            ).forEach { assertTrue(shows(text(it))) }
            // the products tab's bar shows the saved store's name
            assertTrue(shows("Loja"))
        }
    }

    /** S2-S7 by taps: "Go to your store" opens the products tab with its top bar (the store's name). */
    @Test
    fun newStoreOnboardingEndsOnTheProductsTabWithItsTopBar() {
        val ui = AppUi(compose)
        ui.launch().use {
            ui.waitFor(text(R.string.store_name_new_store_button))
            ui.type(0, "Loja Nova")
            ui.tap(text(R.string.store_name_new_store_button))
            ui.waitFor("${text(R.string.next)} >")
            ui.switch(0)
            ui.tap("${text(R.string.next)} >")
            ui.waitFor(text(R.string.information_about_your_store))
            ui.tap("${text(R.string.next)} >")
            ui.tap(text(R.string.both))
            ui.tap(text(R.string.other_types))
            ui.tap("${text(R.string.next)} >")
            ui.tap(text(R.string.go_to_your_store))
            ui.waitFor(text(R.string.nav_bottom_clients))
            assertTrue(shows("Loja Nova"))
        }
    }

    @Test
    fun aViewModelValidationMessageShowsItsAlert() {
        ActivityScenario.launch(MainActivity::class.java).use {
            val create = text(R.string.store_name_new_store_button).uppercase()
            waitForText(create)
            // An empty name: NameStoreViewModel.setMsgValidate, drawn by AppNavHost's alerts
            compose.onNodeWithText(create).performClick()
            compose.waitUntil(timeoutMillis = 10_000) {
                shows(text(R.string.fill_the_field_with_the_name_of_your_store))
            }
        }
    }
}
