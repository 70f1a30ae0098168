/*
 * Tests the commission report and the appointment list. The report test generates a month of
 * commissions through CommisionViewModel and its confirmation, then reads them back with
 * ComissionReportViewModel. The appointment test saves Shsale rows on chosen days of the current
 * month and checks what ScheduledListViewModel lists, and in which order.
 */
package com.galrerio.expenses

import androidx.lifecycle.SavedStateHandle
import com.galrerio.model.Shsale
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ComissionReportViewModel
import com.galrerio.ui.viewmodels.CommisionViewModel
import com.galrerio.ui.viewmodels.ScheduledListViewModel
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.application.App
import java.util.Calendar
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** E5 the commission report ("ComissionReportScreenRoute") and E7 the appointment list "service/scheduling/list". */
@RunWith(RobolectricTestRunner::class)
class ExpenseJobsTest {

    @Before
    fun setUp() {
        ExpensesTestEnv.freshStore()
    }

    /**
     * Same order as the dialog's yes: capture the action, clear alerts, run it.
     */
    private fun pressYes(vm: BaseViewModel) {
        val action = vm.onConfirmFunYesOrNo
        vm.clearAllAlert()
        action!!.invoke()
    }

    @Test
    fun theCommissionReportShowsTheGeneratedMonthPerUser() {
        ExpensesTestEnv.user("Ana", idSeqUser = 1, comission = 10.0)
        val now = Date()
        ExpensesTestEnv.sale(now, 300.0, idSeqUser = 1)
        val generator = CommisionViewModel(SavedStateHandle(), App.getInstance())
        generator.txtMonth.value = DateUtil.getMonth(now).toString()
        generator.txtYear.value = DateUtil.getYear(now).toString()
        generator.actionSearch()
        generator.actionGenerate()
        pressYes(generator)

        // the report opens on this month
        val report = ComissionReportViewModel(SavedStateHandle(), App.getInstance())
        // No month or year is set, so the search uses the current month.
        report.actionSearch()
        assertTrue(report.showSectionUsers())
        // 10% of the 300 sale: 30.
        assertEquals(30.0, report.list.single().comissionTotal!!, 0.001)
        assertEquals(300.0, report.list.single().salesTotal!!, 0.001)

        // a month without commissions says so
        report.txtYear.value = (DateUtil.getYear(now) - 1).toString()
        report.actionSearch()
        // A year back, same month, has no saved commissions.
        assertTrue(report.alertValidate.value)
    }

    @Test
    fun theAppointmentListShowsTodaysFirstThenTheRestOfTheMonth() {
        // Saves an appointment at 10:00 on the given day of the current month, total 10; budget 1
        // marks it as a budget only.
        fun appointment(name: String, day: Int, budget: Int = 0) = Shsale().apply {
            client = ExpensesTestEnv.client(name); onlyBudget = budget; total = 10.0
            date = Calendar.getInstance().apply {
                set(Calendar.DAY_OF_MONTH, day); set(Calendar.HOUR_OF_DAY, 10); set(Calendar.MINUTE, 0)
            }.time
        }.also { DataBaseUtil.save(it) }
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        // A day always different from today and present in every month: today 15 gives 28, today
        // 30 gives 1.
        val other = if (today < 28) 28 else 1
        val ana = appointment("Ana", today)
        val bia = appointment("Bia", other)
        // A budget-only appointment today, expected to be left out of the list.
        appointment("Budget", today, budget = 1)
        val vm = ScheduledListViewModel(SavedStateHandle(), App.getInstance())

        vm.onStart(null)
        // Today's comes first even when the other day is the 1st and earlier in the month.
        assertEquals(listOf(ana.id, bia.id), vm.list.map { it.idSale })

        vm.btnAfterDate()
        // The next month holds no appointments.
        assertTrue(vm.list.isEmpty())
    }
}
