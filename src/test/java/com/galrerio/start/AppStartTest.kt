package com.galrerio.start

import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.LocalBillingClient
import com.galrerio.account.AccountTestEnv
import com.galrerio.util.ValidateSignatureUtil
import com.galrerio.util.application.App
import org.junit.AfterClass
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The real App from the manifest starts, its Hilt component injects it, and it reads the purchases. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun appStartsAndIsInjected() {
        val app = ApplicationProvider.getApplicationContext<App>()
        assertSame(app, App.instance)
        assertNotNull(app.getDataRole)
        assertNotNull(app.replication)
    }

    @Test
    fun anOwnedSubscriptionIsRecognisedFromTheStart() {
        // App.onCreate asked the billing client for the purchases: no restart of the activity needed
        AccountTestEnv.waitFor { ValidateSignatureUtil.isValidSignature() }
    }

    companion object {
        /** Test code makes the Play account paid before the App starts (Robolectric runs this first). */
        @BeforeClass
        @JvmStatic
        fun paid() {
            LocalBillingClient.paidProductId = "consume_1_year"
            LocalBillingClient.paidSince = System.currentTimeMillis()
        }

        @AfterClass
        @JvmStatic
        fun unpaid() = AccountTestEnv.unpaid()
    }
}
