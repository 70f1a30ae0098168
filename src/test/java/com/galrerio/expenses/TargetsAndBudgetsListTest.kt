/*
 * Mixes full UI tests, driven by AppUi over an empty compose rule, with view-model tests on a
 * navigation env. Each test starts from a fresh store. target() saves a SalesTarget with only its
 * daily value switched on, and budget() saves a Shsale for a new client with the given onlyBudget
 * flag. The tests cover the target progress screen from the menu, a user's target history by day,
 * week and month, the list of targets per user, the month's budget list and a product added to a
 * new budget.
 */
package com.galrerio.expenses

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.SavedStateHandle
import androidx.test.espresso.Espresso
import com.galrerio.AppUi
import com.galrerio.R
import com.galrerio.enums.TypeTargetProgressEnum
import com.galrerio.model.SalesTarget
import com.galrerio.model.Shsale
import com.galrerio.products.ProductsTestEnv
import com.galrerio.ui.screen.ListTargerUserScreen
import com.galrerio.ui.screen.ProgressTargetSaleHistoricScreenRoute
import com.galrerio.ui.screen.ServiceNewBudgetScreenRoute
import com.galrerio.ui.viewmodels.BudgetListViewModel
import com.galrerio.ui.viewmodels.ListTargerUserViewModel
import com.galrerio.ui.viewmodels.ProgressTargetSaleHistoricViewModel
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.JsonUtil
import com.galrerio.util.application.App
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * E6 "menu/sales/target/progress/{..}/{..}" (progress), "sales/target/progress/report/{..}"
 * (history) and "sales/target/users/{..}" (targets per user), E8 "service/budget/..." (the budgets
 * of the month, a product picked into a new budget).
 */
@RunWith(RobolectricTestRunner::class)
class TargetsAndBudgetsListTest {

    /**
     * The empty rule starts no activity; AppUi launches it inside each UI test.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        ExpensesTestEnv.freshStore()
    }

    private fun target(isStore: Int, idUser: Int?, daily: Double): SalesTarget =
        SalesTarget().apply {
            // Only the daily value is enabled, so a weekly search finds nothing and a monthly one
            // needs its value enabled first.
            this.isStore = isStore; this.idUser = idUser; valueDaily = daily; valueDailyIsON = 1
        }.also { DataBaseUtil.save(it) }


    /** E6 from the menu: with no target the progress asks to set one; once saved it shows it. */
    @Test
    fun progressShowsTheTargetJustSaved() {
        val ui = AppUi(compose)
        ui.launch().use {
            ui.tap(ui.text(R.string.nav_bottom_menu))
            ui.tap(ui.text(R.string.EnumOptionPermitions_MENU_SALES_TARGETS))
            // "Yes" answers the prompt shown when no target exists, which leads to the form with
            // the save option.
            ui.tap(ui.text(R.string.alert_yes_button))
            ui.waitFor(ui.text(R.string.top_menu_save_option))
            // The first text field gets 10000 and the first switch is flipped before saving.
            ui.type(0, "10000")
            ui.switch(0)
            ui.tap(ui.text(R.string.top_menu_save_option))
            // Once a target exists, the progress screen shows the pending label.
            ui.waitFor(ui.text(R.string.pending))
        }
    }

    @Test
    fun historyShowsAUsersTargetAgainstHisSalesOfTheChosenDay() {
        val ana = ExpensesTestEnv.user("Ana", idSeqUser = 1, comission = 0.0)
        ExpensesTestEnv.user("Bia", idSeqUser = 2, comission = 0.0)
        // isStore 0 with Ana's id makes this a user target of 1000 a day.
        val target = target(0, ana.id, 1000.0)
        ExpensesTestEnv.sale(DateUtil.getDate(2024, 3, 15, 12, 0, 0), 400.0, idSeqUser = 1)
        // another user's sale and Ana's sale of another day don't count
        ExpensesTestEnv.sale(DateUtil.getDate(2024, 3, 15, 13, 0, 0), 900.0, idSeqUser = 2)
        ExpensesTestEnv.sale(DateUtil.getDate(2024, 3, 20, 12, 0, 0), 300.0, idSeqUser = 1)

        // The target is handed over as JSON under SALES_TARGET_ARG.
        val vm = ProgressTargetSaleHistoricViewModel(
            SavedStateHandle(mapOf(ProgressTargetSaleHistoricScreenRoute.SALES_TARGET_ARG to JsonUtil.toJson(target))),
            App.getInstance()
        )
        // Alerts are cleared first, so each later alertValidate check reflects only the search
        // just made.
        vm.clearAllAlert()
        // a search needs a type, then the type's date
        vm.search()
        assertTrue(vm.alertValidate.value)
        vm.clearAllAlert()
        vm.typeSelected.value = TypeTargetProgressEnum.SALE_DAY.objectGenericPicker
        // For SALE_DAY this shows the day field, as the next assert checks.
        vm.setLocationFromType()
        assertEquals(false, vm.txtDayIsHidden.value)
        vm.search()
        assertTrue(vm.alertValidate.value)
        vm.clearAllAlert()

        vm.txtDay.value = DateUtil.getDate(2024, 3, 15)
        vm.search()
        val item = vm.list.value.single()
        assertEquals(TypeTargetProgressEnum.SALE_DAY, item.type)
        assertEquals(400.0, item.valueCurrent!!, 0.001)
        // Ana sold 400 of her 1000, leaving 600 pending and 40% reached.
        assertEquals(600.0, item.valuePending!!, 0.001)
        assertEquals("40%", item.percentCurrentFmt)

        // the target has no weekly value: nothing to show
        vm.typeSelected.value = TypeTargetProgressEnum.SALE_WEEKLY.objectGenericPicker
        vm.setLocationFromType()
        vm.search()
        assertTrue(vm.list.value.isEmpty())
        assertEquals(App.getString(R.string.you_have_no_target_enabled_for_the_selected_type), vm.msgHelp.value)

        // the month typed in is the month shown: March 2024 holds both of Ana's sales
        DataBaseUtil.save(target.apply { valueMonthly = 2000.0; valueMonthlyIsON = 1 })
        vm.typeSelected.value = TypeTargetProgressEnum.SALE_MONTHLY.objectGenericPicker
        vm.setLocationFromType()
        vm.txtMonth.value = "3"
        vm.txtYear.value = "2024"
        vm.search()
        // Ana's 400 and 300 in March 2024 make 700; Bia's 900 is not counted.
        assertEquals(700.0, vm.list.value.single().valueCurrent!!, 0.001)
    }

    @Test
    fun targetsPerUserListTheStoreAndEachUser() {
        // opened from a report with no target: a notice, and the screen closes
        val empty = ExpensesTestEnv.nav()
        empty.open()
        // Opened from a report with no target saved, the screen raises a help alert, and
        // confirming it pops back to "start".
        val none = ListTargerUserViewModel(SavedStateHandle(mapOf(ListTargerUserScreen.IS_FROM_REPORT_ARG to true)))
        none.onStart(empty.appState)
        ProductsTestEnv.waitFor { none.alertHelp.value }
        none.onConfirmFunHelp!!.invoke()
        assertEquals("start", empty.route)

        val ana = ExpensesTestEnv.user("Ana", idSeqUser = 1, comission = 0.0)
        // A store target (isStore 1, no user) and a user target for Ana.
        target(1, null, 500.0)
        target(0, ana.id, 100.0)
        val env = ExpensesTestEnv.nav()
        env.open()
        val vm = ListTargerUserViewModel(SavedStateHandle(mapOf(ListTargerUserScreen.IS_FROM_REPORT_ARG to false)))
        vm.onStart(env.appState)
        assertEquals(
            setOf(App.getString(R.string.Store), "Ana"),
            vm.initialList.map { vm.getInfoItemList(env.appState, it).desc }.toSet()
        )
        // With targets present, the screen stays open.
        assertEquals("screen", env.route)
    }

    private fun budget(date: Date, total: Double, name: String, onlyBudget: Int = 1): Shsale =
        Shsale().apply {
            // Each budget gets a new client of its own, so the names in the list come from these
            // clients.
            client = ExpensesTestEnv.client(name); this.date = date; this.total = total; this.onlyBudget = onlyBudget
            addition = 0.0; discountValue = 0.0; discountPercent = 0.0
        }.also { DataBaseUtil.save(it) }

    @Test
    fun budgetListShowsTheBudgetsOfTheMonthNewestFirst() {
        val today = DateUtil.setHourZero(Date())!!
        budget(DateUtil.addToDate(1, 0, 0, today), 50.0, "Joana")
        // The two budgets are dated at offsets 1 and 2 from today, so Maria's is the newer one.
        budget(DateUtil.addToDate(2, 0, 0, today), 70.0, "Maria")
        // an appointment is not a budget, and a budget of last month is listed under that month
        budget(today, 90.0, "Rita", onlyBudget = 0)
        val old = budget(DateUtil.addToDate(today, month = -1), 30.0, "Eva")

        val env = ExpensesTestEnv.nav()
        env.open()
        val vm = BudgetListViewModel(SavedStateHandle(), App.getInstance())
        vm.onStart(env.appState)
        // The list is newest first, and the appointment does not appear in it.
        assertEquals(listOf("Maria", "Joana"), vm.list.map { it.name })
        assertEquals(listOf(70.0, 50.0), vm.list.map { it.value })

        // btnBeforeDate moves the list to the previous month, where only Eva's budget is listed.
        vm.btnBeforeDate()
        assertEquals(listOf(old.id), vm.list.map { it.idSale })
    }

    @Test
    fun aProductPickedInANewBudgetBecomesAnItemOfIt() {
        val ui = AppUi(compose)
        ui.launchKeepingAppState().use {
            // The product is created after the app has launched, and its 15.0 is the unit price
            // behind the 30 checked at the end.
            ProductsTestEnv.product("P1", ProductsTestEnv.clothes(), 10.0, 15.0, 3, 2)
            ui.open(ServiceNewBudgetScreenRoute.route)
            ui.tap(ui.text(R.string.add_product))
            ui.tap("Product P1")
            // two of the first size, saved back to the picker, then back to the budget
            ui.type(0, "2")
            ui.tap(ui.text(R.string.save_and_back))
            // Back leaves the picker and returns to the budget.
            Espresso.pressBack()
            compose.waitForIdle()
            // The budget shows the line with the product name and its total, 2 times 15, formatted
            // as money.
            compose.onNode(hasText("Product P1", substring = true) and hasText(FormatterUtil.formaterToMoneyWithSign(30.0)))
                .assertExists()
        }
    }
}
