/*
 * Tests commission generation and sales targets on a fresh store by driving the view models
 * directly. Fields are set through their state values, actions are called, yes/no dialogs are
 * answered by pressYes, and the saved rows are read back through the model finders. One test
 * instead walks the Compose UI through AppUi to the commission report. Target tests open a
 * navigation env first, start the view model with its appState and read the resulting route, and
 * the last test checks ItemReportTargetProgress rounding and capping on plain numbers.
 */
package com.galrerio.expenses

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.SavedStateHandle
import com.galrerio.AppUi
import com.galrerio.R
import com.galrerio.enums.CodeTypeExpenseEnum
import com.galrerio.enums.TypeTargetProgressEnum
import com.galrerio.model.Comission
import com.galrerio.model.Expense
import com.galrerio.model.SalesTarget
import com.galrerio.model.TypeExpense
import com.galrerio.model.UserComission
import com.galrerio.model.report.ItemReportTargetProgress
import com.galrerio.products.ProductsTestEnv
import com.galrerio.ui.screen.SalesTargetProgressScreenRoute
import com.galrerio.ui.screen.SalesTargetRoute
import com.galrerio.extension.toFormatMoney
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.CommisionViewModel
import com.galrerio.ui.viewmodels.ProgressTargetSaleViewModel
import com.galrerio.ui.viewmodels.SalesTargetViewModel
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.application.App
import java.math.BigDecimal
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** E5 "expenses/commission" and E6 "menu/sales/target/progress/{..}/{..}", then the target thresholds. */
@RunWith(RobolectricTestRunner::class)
class CommissionAndTargetTest {

    /**
     * An empty rule sets no content; AppUi launches the app on it in the one UI test.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        ExpensesTestEnv.freshStore()
    }

    /** What the yes/no dialog does on "yes": it closes, then runs the confirmed action. */
    private fun pressYes(vm: BaseViewModel) {
        // The action is taken before clearAllAlert and run after it; with no confirmation pending,
        // !! throws and the test fails.
        val action = vm.onConfirmFunYesOrNo
        vm.clearAllAlert()
        action!!.invoke()
    }

    @Test
    fun commissionsGenerateTheRowsAndOneExpensePerUserThenDelete() {
        ExpensesTestEnv.user("Ana", idSeqUser = 1, comission = 10.0)
        val now = Date()
        val month = DateUtil.getMonth(now)
        val year = DateUtil.getYear(now)
        ExpensesTestEnv.sale(now, 300.0, idSeqUser = 1)
        ExpensesTestEnv.sale(now, 200.0, idSeqUser = 1, addition = 20.0)
        // a sale of a user with no commission rate counts for nobody
        ExpensesTestEnv.sale(now, 1000.0, idSeqUser = 2)

        // The month and year go in as text, as the screen's fields hold them.
        val vm = CommisionViewModel(SavedStateHandle(), App.getInstance())
        vm.txtMonth.value = month.toString()
        vm.txtYear.value = year.toString()
        vm.actionSearch()
        // No Comission is saved for this month yet, so the search offers the create section.
        assertFalse(vm.exist)
        assertTrue(vm.showSectionCreateCommission())
        // single: user 2 has no rate and gets no line, and a second line would throw.
        val line = vm.listOfUserComission.single()
        // the addition is left out (segAdd 0): 300 + 200 - 20
        assertEquals(480.0, line.salesTotal!!, 0.001)
        // 10% of the 480 counted: 48.
        assertEquals(48.0, line.comissionTotal!!, 0.001)
        assertEquals("Ana", vm.getLineDetail(line).name)

        vm.swPaid.value = true
        // Generation asks first; the rows are checked only after pressYes runs the confirmed
        // action.
        vm.actionGenerate()
        assertTrue(vm.alertYesNoState.value)
        pressYes(vm)

        val comission = Comission.findBy(month, year)!!
        val rows = UserComission.findBy(comission.id)
        assertEquals(48.0, rows.single().comissionTotal!!, 0.001)
        // The user row gets one expense priced at its commission, paid because swPaid was on, and
        // of the COMISSION type.
        val expense = Expense.listByComission(rows.single().id).single()
        assertEquals(48.0, expense.price!!, 0.001)
        assertEquals(1, expense.paid)
        assertEquals(
            TypeExpense.findByCode(CodeTypeExpenseEnum.COMISSION.idEnum)!!.id,
            expense.typeExpense?.id
        )
        assertTrue(vm.exist)
        assertTrue(vm.showButtonDelete())

        // a second search finds the saved month
        vm.actionSearch()
        // Searching a month already saved raises alertValidate, cleared here before the delete.
        assertTrue(vm.alertValidate.value)
        vm.clearAllAlert()

        vm.actionDelete()
        pressYes(vm)
        // Deleting removes the Comission, all its user rows and the expense made for them.
        assertNull(Comission.findBy(month, year))
        assertTrue(UserComission.findAll().isEmpty())
        assertNull(Expense.findByID(expense.id))
        assertFalse(vm.exist)
    }

    @Test
    fun theCommissionReportSearchesByItsTopBarAction() {
        val ana = ExpensesTestEnv.user("Ana", idSeqUser = 1, comission = 10.0)
        val now = Date()
        // this month's commissions, as CommisionViewModel.generate saves them
        val generated = Comission().apply { month = DateUtil.getMonth(now); year = DateUtil.getYear(now); isAdditionCount = 0 }
        // The header is saved before the row that refers to it.
        DataBaseUtil.save(generated)
        DataBaseUtil.save(UserComission().apply {
            userLocal = ana; comission = generated; percent = 10.0; salesTotal = 300.0; comissionTotal = 30.0
        })
        val ui = AppUi(compose)
        // use closes the launched app when the block ends, even if an assertion throws.
        ui.launch().use {
            ui.tap(ui.text(R.string.nav_bottom_menu))
            ui.tap(ui.text(R.string.expenses))
            ui.tap(ui.text(R.string.commission))
            // the commission screen's report icon, then the report's search icon (this month)
            ui.topBarIcon(0)
            // The second icon tap is on the report screen; Ana appears only if the report found
            // this month's row.
            ui.topBarIcon(0)
            ui.waitFor("Ana")
        }
    }

    @Test
    fun commissionSearchNeedsAValidMonthAndYear() {
        val vm = CommisionViewModel(SavedStateHandle(), App.getInstance())
        // Month 13 is out of range, so the search stops with alertValidate and loads no lines.
        vm.txtMonth.value = "13"
        vm.txtYear.value = "2024"
        vm.actionSearch()
        assertTrue(vm.alertValidate.value)
        assertTrue(vm.listOfUserComission.isEmpty())
    }

    /** "menu/sales/target/settings" with no target passed: a new one. */
    private fun settings(): Pair<ProductsTestEnv.Nav, SalesTargetViewModel> {
        val env = ExpensesTestEnv.nav()
        env.open(SalesTargetRoute.SALES_TARGET_ARG to null)
        // onStart gets env.appState, where open put the null target; returning the env lets
        // callers read the route after saving.
        return env to SalesTargetViewModel(SavedStateHandle(), App.getInstance()).also { it.onStart(env.appState) }
    }

    @Test
    fun storeTargetSetThenItsProgressFromThisMonthsSales() {
        val (env0, set) = settings()
        // with a single user only the store can own a target, and it is chosen already
        assertTrue(set.isUserReadOnly.value)
        set.swMontlyValue.value = true
        // Monthly switch on but no value: saving is refused.
        set.savingTestingServer(env0.appState)
        // an enabled target needs its value
        assertTrue(set.alertValidate.value)
        set.clearAllAlert()
        set.txtMontlyValue.value = 1000.0.toFormatMoney()
        set.savingTestingServer(env0.appState)
        // "start" means the screen saved and navigated away; a refused save leaves "screen".
        assertEquals("start", env0.route)
        val stored = SalesTarget.find(1, null)!!
        assertEquals(1000.0, stored.valueMonthly!!, 0.001)
        // valueMonthlyIsON stores the switch as 1.
        assertEquals(1, stored.valueMonthlyIsON)

        // the store has one target only
        val (env1, second) = settings()
        second.swValueDaily.value = true
        second.txtValueDaily.value = 50.0.toFormatMoney()
        second.savingTestingServer(env1.appState)
        // A second store target is refused even with a valid daily value, and the screen stays
        // open.
        assertTrue(second.alertValidate.value)
        assertEquals("screen", env1.route)

        // One sale today, counted towards this month's target.
        ExpensesTestEnv.sale(Date(), 250.0)

        // from the menu ("menu/sales/target/progress/true/false") the store's target is shown
        val env = ExpensesTestEnv.nav()
        env.open()
        val vm = ProgressTargetSaleViewModel(
            SavedStateHandle(mapOf(SalesTargetProgressScreenRoute.FROM_MENU_ARG to true)), App.getInstance()
        )
        vm.onStart(env.appState)
        // The list fills asynchronously, so the test polls until it is not empty.
        ProductsTestEnv.waitFor { vm.list.isNotEmpty() }

        // Only the monthly value is on, so there is one item.
        val item = vm.list.single()
        assertEquals(TypeTargetProgressEnum.SALE_MONTHLY, item.type)
        assertEquals(false, item.completed)
        assertEquals(250.0, item.valueCurrent!!, 0.001)
        // 1000 - 250 = 750 pending; 250/1000 gives 25% and the rest 75%.
        assertEquals(750.0, item.valuePending!!, 0.001)
        assertEquals("25%", item.percentCurrentFmt)
        assertEquals("75%", item.percentPendingFmt)
        val line = vm.getFieldsLine(item, env.appState)
        assertEquals(item.desc, line.title)
        // The line's current text ends with the percent after a slash.
        assertTrue(line.current.endsWith("/25%"))
    }

    @Test
    fun targetPercentThresholds() {
        val target = BigDecimal(1000)
        // Zero progress: 0% done, 100% pending, not completed.
        val none = ItemReportTargetProgress.createItem("t", target, BigDecimal(0), TypeTargetProgressEnum.SALE_DAY)
        assertEquals("0%", none.percentCurrentFmt)
        assertEquals("100%", none.percentPendingFmt)
        assertEquals(false, none.completed)

        // the share is rounded to two places first: 8 of 1000 shows as 1%, 4 of 1000 as 0%
        val tiny = ItemReportTargetProgress.createItem("t", target, BigDecimal(8), TypeTargetProgressEnum.SALE_DAY)
        // 8/1000 = 0.008 rounds to 0.01, shown as 1%; pending is its complement, 99%.
        assertEquals("1%", tiny.percentCurrentFmt)
        assertEquals("99%", tiny.percentPendingFmt)
        // 4/1000 = 0.004 rounds to 0.00.
        assertEquals("0%", ItemReportTargetProgress.createItem("t", target, BigDecimal(4), TypeTargetProgressEnum.SALE_DAY).percentCurrentFmt)

        val reached = ItemReportTargetProgress.createItem("t", target, BigDecimal(1000), TypeTargetProgressEnum.SALE_DAY)
        // Reaching exactly the target counts as completed.
        assertEquals(true, reached.completed)
        assertEquals("100%", reached.percentCurrentFmt)
        assertEquals("0%", reached.percentPendingFmt)

        // an overshoot is shown as the target itself
        val over = ItemReportTargetProgress.createItem("t", target, BigDecimal(1500), TypeTargetProgressEnum.SALE_DAY)
        assertEquals(true, over.completed)
        // 1500 is capped to 1000, so pending is 0, not -500.
        assertEquals(1000.0, over.valueCurrent!!, 0.001)
        assertEquals(0.0, over.valuePending!!, 0.001)
    }
}
