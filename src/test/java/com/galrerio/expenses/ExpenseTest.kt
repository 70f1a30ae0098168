/*
 * Tests expense editing, expense types and monthly expense templates on a fresh store. Each
 * screen's view model is built the way its route would build it, with its argument passed either
 * through env.open or the SavedStateHandle. It is started with the env's appState and saved or
 * deleted through its TestingServer methods. Results are read from the model finders and from
 * env.route, which stays "screen" when a save is refused and becomes "start" after success.
 * Monthly templates are then turned into this month's expenses once.
 */
package com.galrerio.expenses

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import com.galrerio.enums.CodeTypeExpenseEnum
import com.galrerio.extension.toFormatMoney
import com.galrerio.extension.toJson
import com.galrerio.model.Expense
import com.galrerio.model.ExpenseMonth
import com.galrerio.model.HistExpenseMonth
import com.galrerio.model.TypeExpense
import com.galrerio.products.ProductsTestEnv
import com.galrerio.ui.screen.expenses.EditExpenseScreenRoute
import com.galrerio.ui.screen.expenses.EditTypeExpenseScreenRoute
import com.galrerio.ui.screen.expenses.ExpenseMontlyScreenRoute
import com.galrerio.ui.viewmodels.EditExpenseViewModel
import com.galrerio.ui.viewmodels.EditTypeExpenseViewModel
import com.galrerio.ui.viewmodels.ExpenseMontlyViewModel
import com.galrerio.ui.viewmodels.ListExpenseViewModel
import com.galrerio.ui.viewmodels.ListMonthlyExpenseViewModel
import com.galrerio.ui.viewmodels.TypeExpenseViewModel
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** E1-E3: "expenses/option", "expenses/edit", "expenses/type/expense", "option/expenses/monthly". */
@RunWith(RobolectricTestRunner::class)
class ExpenseTest {

    @Before
    fun setUp() {
        ExpensesTestEnv.freshStore()
    }

    /** EditExpenseScreenRoute.navigate puts the expense (or null for a new one) on the caller's entry. */
    private fun editExpense(expense: Expense?): Pair<ProductsTestEnv.Nav, EditExpenseViewModel> {
        val env = ExpensesTestEnv.nav()
        env.open(EditExpenseScreenRoute.ARG_EXPENSE to expense)
        // The SavedStateHandle stays empty here, so the expense can only arrive through
        // env.appState in onStart.
        return env to EditExpenseViewModel(SavedStateHandle()).also { it.onStart(env.appState) }
    }

    @Test
    fun expenseAddedEditedPaidAndDeleted() {
        val (env, vm) = editExpense(null)
        // a new expense is for today, of the general type, counted in the profit
        assertEquals(CodeTypeExpenseEnum.GENERAL.idEnum, (vm.typeSelected.value?.any as TypeExpense).code)
        vm.txtName.value = "Rent"
        vm.txtPrice.value = 500.0.toFormatMoney()
        vm.savingTestingServer(env.appState)
        // Route "start": saved and navigated away.
        assertEquals("start", env.route)

        // No onStart call: the list already holds the current month's expenses once constructed.
        val month = ListExpenseViewModel()
        val saved = month.initialList.value.single()
        assertEquals("Rent", saved.name)
        assertEquals(500.0, saved.price!!, 0.001)
        // A new expense starts unpaid and counted in the profit.
        assertEquals(0, saved.paid)
        assertEquals(1, saved.isCalculateProfit)
        // The label ends in the year; the month part before the slash is not checked.
        assertTrue(month.lblName.value.endsWith("/" + DateUtil.getYear(Date())))

        // edited and paid
        val (env2, edit) = editExpense(saved)
        // Fields are filled from the passed expense.
        assertEquals("Rent", edit.txtName.value)
        edit.txtPrice.value = 550.0.toFormatMoney()
        edit.swPaid.value = true
        edit.savingTestingServer(env2.appState)
        val paid = Expense.findByID(saved.id)!!
        assertEquals(550.0, paid.price!!, 0.001)
        assertEquals(1, paid.paid)
        // Still one expense this month: the edit updated the row instead of adding one.
        assertEquals(1, Expense.listByMonth(DateUtil.getYear(Date()), DateUtil.getMonth(Date())).size)

        // the previous month holds nothing
        month.btnBeforeDate()
        assertTrue(month.initialList.value.isEmpty())

        // deleted
        val (env3, del) = editExpense(paid)
        // Deleting navigates to "start" and removes the row.
        del.deleteTestingServer(env3.appState)
        assertEquals("start", env3.route)
        assertNull(Expense.findByID(saved.id))
    }

    @Test
    fun expenseWithoutNameOrPriceIsNotSaved() {
        val (env, vm) = editExpense(null)
        vm.txtPrice.value = 10.0.toFormatMoney()
        vm.savingTestingServer(env.appState)
        // A blank name gives alertFieldRequired; the empty price below gives alertValidate
        // instead.
        assertTrue(vm.alertFieldRequired.value)
        vm.txtName.value = "Water"
        vm.txtPrice.value = TextFieldValue("")
        vm.savingTestingServer(env.appState)
        assertTrue(vm.alertValidate.value)
        // Both refusals keep the screen open and save nothing.
        assertEquals("screen", env.route)
        assertTrue(Expense.listByMonth(DateUtil.getYear(Date()), DateUtil.getMonth(Date())).isEmpty())
    }

    @Test
    fun expenseTypesSystemTypeRefusedUsedTypeMovesItsExpensesToGeneral() {
        // a new type ("expenses/edit/type/expense/null")
        val env = ExpensesTestEnv.nav()
        env.open()
        // The string "null" in the argument means a new type.
        val newType = EditTypeExpenseViewModel(SavedStateHandle(mapOf(EditTypeExpenseScreenRoute.EXPENSE_TYPE_ARG to "null")))
        newType.txtName.value = "Marketing"
        newType.savingTestingServer(env.appState)
        val marketing = TypeExpense.findAll().single { it.desc == "Marketing" }
        // A type made by the user can be deleted (allowDeleted 1).
        assertEquals(1, marketing.allowDeleted)

        val expense = Expense().apply {
            name = "Flyers"; price = 30.0; paid = 0; date = Date(); isCalculateProfit = 1; typeExpense = marketing
        }
        // Saved directly so the type is in use when it is deleted below.
        DataBaseUtil.save(expense)

        // a system type (the store's general type, allowDeleted 0) is refused: no edit screen opens
        val list = TypeExpenseViewModel(SavedStateHandle())
        val system = ProductsTestEnv.typeExpense(CodeTypeExpenseEnum.GENERAL.idEnum)
        val listEnv = ExpensesTestEnv.nav()
        list.executeClickLine(listEnv.appState, system)
        assertTrue(list.alertValidate.value)
        // Nothing navigated: listEnv never left "start".
        assertEquals("start", listEnv.route)

        // deleting the used type keeps the expense, now of the general type
        val delEnv = ExpensesTestEnv.nav()
        delEnv.open()
        // An existing type is passed as JSON; the fields load from it.
        val del = EditTypeExpenseViewModel(SavedStateHandle(mapOf(EditTypeExpenseScreenRoute.EXPENSE_TYPE_ARG to marketing.toJson())))
        assertEquals("Marketing", del.txtName.value)
        del.deleteTestingServer(delEnv.appState)
        assertNull(TypeExpense.findByID(marketing.id))
        // The expense survives with the general type's id.
        assertEquals(TypeExpense.findByCode(CodeTypeExpenseEnum.GENERAL.idEnum)!!.id, Expense.findByID(expense.id)!!.typeExpense?.id)
    }

    @Test
    fun monthlyExpensesGenerateThisMonthsExpensesOnce() {
        val env = ExpensesTestEnv.nav()
        env.open()
        // "null" again means a new template.
        val template = ExpenseMontlyViewModel(SavedStateHandle(mapOf(ExpenseMontlyScreenRoute.MONTHLY_ARG to "null")))
        template.txtName.value = "Internet"
        template.txtPrice.value = 99.9.toFormatMoney()
        // the pay day is 1 to 30
        template.txtDay.value = "31"
        template.savingTestingServer(env.appState)
        assertTrue(template.alertValidate.value)
        // Day 31 is refused and no template is saved.
        assertTrue(ExpenseMonth.findAll().isEmpty())
        template.clearAllAlert()
        template.txtDay.value = "30"
        template.savingTestingServer(env.appState)
        // 30 is accepted and read back by getDay.
        assertEquals(30, ExpenseMonth.findAll().single().getDay())

        val list = ListMonthlyExpenseViewModel()
        list.onStart(env.appState)
        assertEquals(1, list.initialList.value.size)
        // Turns the template into an expense for the current month.
        list.actionGenerateExpensesTestingServer(env.appState)
        assertTrue(list.alertSuccess.value)

        val now = Date()
        val year = DateUtil.getYear(now)
        val month = DateUtil.getMonth(now)
        val generated = Expense.listByMonth(year, month).single()
        assertEquals("Internet", generated.name)
        assertEquals(99.9, generated.price!!, 0.001)
        // Generated unpaid.
        assertEquals(0, generated.paid)
        // "remove calculations" was left off: the expense counts in the profit
        assertEquals(1, generated.isCalculateProfit)
        // day 30 falls back to the 28th in February
        if (month == 2) assertEquals(28, DateUtil.getDay(generated.date!!))
        // One history row for this month and year.
        assertEquals(1, HistExpenseMonth.findBy(month, year).size)

        // a second generation in the same month is refused
        list.clearAllAlert()
        list.actionGenerateExpensesTestingServer(env.appState)
        // The second run is refused and no second expense is added.
        assertTrue(list.alertValidate.value)
        assertFalse(list.alertSuccess.value)
        assertEquals(1, Expense.listByMonth(year, month).size)
    }
}
