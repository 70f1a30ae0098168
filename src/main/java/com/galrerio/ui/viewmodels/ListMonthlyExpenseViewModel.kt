/*
 * Lists the monthly expense templates and turns them, once per calendar month, into concrete
 * Expense records. Generation goes through isPossibleProceedActionWithServer, then
 * validateGenerateExpenses, then an optional server connection test, and then validates again
 * before saving. It saves one Expense per template plus a HistExpenseMonth marker for the current
 * month and year. That marker is what makes a second run in the same month fail validation. The
 * template list is reloaded from ExpenseMonth.findAll at construction, on start and on refresh.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import androidx.compose.runtime.mutableStateOf
import com.galrerio.R
import com.galrerio.model.Expense
import com.galrerio.model.ExpenseMonth
import com.galrerio.model.HistExpenseMonth
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.HelpObject
import com.galrerio.ui.screen.TextHelpObject
import com.galrerio.ui.screen.expenses.ExpenseMontlyScreenRoute
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.HelpUtil
import com.galrerio.util.application.App
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ListMonthlyExpenseViewModel @Inject constructor() : BaseViewModel() {

	var initialList = mutableStateOf(listOf<ExpenseMonth>())

	init {
		searchInitial()
		// The explanatory help message appears at creation only when HelpUtil allows it.
		if (HelpUtil.canShowHelpExpenseMonth()) warningExpensesWorks()
	}

	private fun searchInitial() {
		initialList.value = ExpenseMonth.findAll()
	}

	override
	fun onStart(appState: AppState?, vararg args: Any?) {
		searchInitial()
	}

	override fun onRefresh(appState: AppState) {
		isRefreshing.value = true
		searchInitial()
		appState.coroutineScope.launch {
			isRefreshing.value = false
		}
	}

	fun actionHelp(appState: AppState) {
		if (!isPossibleProceedActionWithServer(false)) return
		appState.showHelpScreen(getHelpObject())
	}

	/**
	 * Blocks generation when there are no templates, or when a HistExpenseMonth already exists for
	 * today's month and year. In either case it sets the matching validation message.
	 */
	private fun validateGenerateExpenses(): Boolean {
		if (initialList.value.size == 0) {
			setMsgValidate(
				App.getString(R.string.list_monthly_expense_view_model_msg1)
			)
			return false
		}
		val date = Date()
		val month = DateUtil.getMonth(date)
		val year = DateUtil.getYear(date)

		if (HistExpenseMonth.findBy(month, year).isNotEmpty()
		) {
			setMsgValidate(
				App.getString(
					R.string.list_monthly_expense_view_model_msg2
				)
			)
			return false
		}
		return true
	}

	fun actionGenerateExpensesTestingServer(appState: AppState) {
		if (!isPossibleProceedActionWithServer(true)) return
		if (!validateGenerateExpenses()) return
		// With a server test, generation runs only inside the callback; otherwise it runs right
		// away.
		if (isNeedTestServerConnect()) {
			callRestTestServer {
				actionGenerateExpenses(appState)
			}
		} else actionGenerateExpenses(appState)
	}

	private fun actionGenerateExpenses(appState: AppState) {
		// This check repeats because the method also runs from the server-test callback, after the
		// earlier check.
		if (validateGenerateExpenses() === false) return

		val date = Date()
		val month = DateUtil.getMonth(date)
		val year = DateUtil.getYear(date)
		// lastDay is the real length of the current month. For example, in a 30-day month a
		// template day of 31 is coerced to 30, and a null day becomes 0 and is coerced to 1.
		val lastDay = Calendar.getInstance().apply { time = date }.getActualMaximum(Calendar.DAY_OF_MONTH)

		// Each monthly template becomes one Expense dated in the current month. A null day falls
		// on the first, and days past the month's end fall on its last day.
		initialList.value.forEach {

			val new = Expense()

			new.name = it.name

			// In February, days after the 28th fall back to the 28th
			if (month == 2 && (it.getDay() ?: 0) > 28) {
				new.date = DateUtil.getDate(year, 2, 28)
			} else
				new.date = DateUtil.getDate(year, month, (it.getDay() ?: 0).coerceIn(1, lastDay))

			new.price = it.getPrice()
			new.paid = 0
			new.notes = it.notes
			new.isCalculateProfit = it.isCalculateProfit()
			new.typeExpense = it.typeExpense

			DataBaseUtil.save(new)
		}

		// Saved only after every template has been saved. Its month and year are what
		// validateGenerateExpenses looks up to refuse a repeat run this month.
		val newHistExpenseMonth = HistExpenseMonth()
		newHistExpenseMonth.month = month
		newHistExpenseMonth.year = year
		newHistExpenseMonth.dateHist = date

		DataBaseUtil.save(newHistExpenseMonth)

		setMsgSuccess(
			App.getString(
				R.string.list_monthly_expense_view_model_msg3
			)
		)
	}

	private fun warningExpensesWorks() {
		setMsgHelp(
			App.getString(
				R.string.list_monthly_expense_view_model_msg4
			)
		)
	}

	override fun onBackPress(appState: AppState) {
		if (!isPossibleProceedActionWithServer(false)) return
		appState.backPress()
	}

	fun actionPressAddButton(appState: AppState) {
		if (!isPossibleProceedActionWithServer(false)) return
		appState.navigate(ExpenseMontlyScreenRoute.routeWithNoArg + "null")
	}

	/**
	 * Builds a help screen with one title and two titled text sections, all taken from string
	 * resources.
	 */
	private fun getHelpObject(): HelpObject {
		val title = App.getString(R.string.list_monthly_help_title)
		val list = mutableListOf<TextHelpObject>()

		list.add(
			TextHelpObject(
				App.getString(R.string.list_monthly_help_title2),
				App.getString(R.string.list_monthly_help_msg1)
			)
		)
		list.add(
			TextHelpObject(
				App.getString(R.string.list_monthly_help_title3),
				App.getString(R.string.list_monthly_help_msg2)
			)
		)

		return HelpObject(title, list)
	}
}
