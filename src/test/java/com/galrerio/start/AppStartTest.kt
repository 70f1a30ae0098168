package com.galrerio.start

import androidx.test.core.app.ApplicationProvider
import com.galrerio.util.application.App
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The real App from the manifest starts, and its Hilt component injects it. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun appStartsAndIsInjected() {
        val app = ApplicationProvider.getApplicationContext<App>()
        assertSame(app, App.instance)
        assertNotNull(app.getDataRole)
        assertNotNull(app.replication)
    }
}
