/*
 * Checks that a payment dated today falls in the TODAY period while one dated 40 days earlier does
 * not. It also checks that the payment report view model turns the payment it finds into a display
 * row. Each test starts from a fresh store and logs out afterwards.
 */
package com.galrerio.reports

import androidx.lifecycle.SavedStateHandle
import com.galrerio.enums.EnumMovimentAddType
import com.galrerio.enums.PaymentStatusHist
import com.galrerio.enums.PeriodReportEnum
import com.galrerio.model.HistPay
import com.galrerio.reports.ReportsTestData.client
import com.galrerio.reports.ReportsTestData.today
import com.galrerio.ui.viewmodels.PaymentReportListViewModel
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.LoginUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Payments received: the payments of the period and the rows the result screen shows for them. */
@RunWith(RobolectricTestRunner::class)
class PaymentsReceivedReportTest {

    @Before
    fun freshStore() = ReportsTestData.freshStore()

    @After
    fun tearDown() = LoginUtil.logout()

    @Test
    fun paymentsOfThePeriodBecomeRowsWithClientAndNoInstallment() {
        val ana = client("Ana")
        // Today's payment has a client and a sale-close status. The second, 40 days back and
        // without a client, must stay outside the period.
        DataBaseUtil.save(HistPay().apply {
            date = today(9); value = 40.0; type = EnumMovimentAddType.POSITIVE
            payType = PaymentStatusHist.SALE_PAY_CLOSE; this.client = ana
        })
        DataBaseUtil.save(HistPay().apply {
            date = DateUtil.addToDate(today(9), -40); value = 99.0; type = EnumMovimentAddType.POSITIVE
        })

        val period = DateUtil.getDates(PeriodReportEnum.TODAY)
        // The period search, with the other filters null, returns only today's payment.
        val list = HistPay.findAll(period.initialDate, period.finalDate, null, null, null)
        assertEquals(1, list.size)

        val viewModel = PaymentReportListViewModel(SavedStateHandle(), RuntimeEnvironment.getApplication())
        // setFields maps one HistPay to a row without any navigation: the name comes from the
        // payment's client and the description from its status.
        val row = viewModel.setFields(list[0])

        assertEquals("Ana", row.lblName)
        assertEquals(PaymentStatusHist.SALE_PAY_CLOSE.desc, row.lblDesc)
        // Not tied to an installment: "00/00", struck through.
        assertEquals("00/00", row.lblInstallment)
        assertTrue(row.tracoNoCampoLblInstallment)
        // Only non-empty is checked, since the text depends on money formatting.
        assertFalse(row.lblValue.isEmpty())
    }
}
