/*
 * Tests purchase-date rules. Each product's purchase date is kept in preferences and cleared
 * around every test, and the checks in ParameterUtil.Subscription and ValidateSignatureUtil are
 * read after setting dates 40 days back.
 */
package com.galrerio.data

import com.galrerio.util.DateUtil
import com.galrerio.util.EnumProductID
import com.galrerio.util.ParameterUtil
import com.galrerio.util.PreferencesUtil
import com.galrerio.util.ValidateSignatureUtil
import java.util.Date
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SubscriptionRuleTest {

    @Before
    @After
    fun clearPurchaseDates() {
        EnumProductID.entries.forEach {
            PreferencesUtil.setDate(value = null, key = "subscription_date_" + it.productId)
        }
    }

    @Test
    fun withoutPurchaseTheSubscriptionIsNotValidAndDebugDoesNotOpenIt() {
        // Debug is confirmed off first, so the false results below come from the no-purchase rule,
        // not a debug build.
        assertFalse(ParameterUtil.Debug.isDebug())
        assertNull(ParameterUtil.Subscription.dateBigger)
        assertFalse(ParameterUtil.Subscription.isValidSubscription())
        assertFalse(ValidateSignatureUtil.isValidSignature())
        assertFalse(ValidateSignatureUtil.isValidBackup().isValid)
    }

    @Test
    fun aPurchaseIsValidForItsPeriodOnly() {
        val now = Date()
        // a month bought 40 days ago has ended
        ParameterUtil.Subscription.setDate(EnumProductID.CONSUMABLE_1_MONTH.productId, DateUtil.addToDate(now, -40))
        assertFalse(ParameterUtil.Subscription.isValidSubscription())
        assertTrue(ValidateSignatureUtil.isExpiredSignature())

        // a year bought 40 days ago still runs; the latest end date counts
        val yearBought = DateUtil.addToDate(now, -40)
        ParameterUtil.Subscription.setDate(EnumProductID.CONSUMABLE_1_YEAR.productId, yearBought)
        assertTrue(ParameterUtil.Subscription.isValidSubscription())
        assertTrue(ValidateSignatureUtil.isValidSignature())
        // The expected end is yearBought plus one year, so the year purchase, not the lapsed
        // month, sets dateBigger.
        assertEquals(DateUtil.addToDate(yearBought, null, null, 1), ParameterUtil.Subscription.getDateBigger())
    }
}
