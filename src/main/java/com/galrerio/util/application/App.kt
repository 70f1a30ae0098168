package com.galrerio.util.application

import android.app.Application
import android.content.Context
import androidx.annotation.StringRes
import com.galrerio.role.GetDataRole
import com.galrerio.role.Replication
import com.galrerio.service.FirebaseMsgService
import com.galrerio.ui.viewmodels.InitialExecutions
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.HelpUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.VersionUtil
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The application: Hilt's root, and the app-wide context that App.instance / App.getString serve. */
@HiltAndroidApp(Application::class)
class App : Hilt_App() {

    @Inject
    lateinit var getDataRole: GetDataRole

    @Inject
    lateinit var replication: Replication

    override fun onCreate() {
        super.onCreate()
        app = this
        ParameterUtil.Database.setDbConnection(DataBaseUtil.openDatabaseLocal(this))
        // An installed store is brought to the schema of this version; without one nothing runs.
        if (VersionUtil.getVersionDatabaseLocal() != null) {
            VersionUtil.updateDatabaseVersion(false, null)
        }
        // The work that runs for the whole life of the app: the app-open counter, the purchases
        // read from the billing client, the automatic send loop, the reconnect/get-again loop, the
        // logged user's type refresh and, for a logged user, the FCM token registration.
        // (MainActivity starts and stops the connectivity monitor.)
        HelpUtil.addOpenSystemAmount()
        val initialExecutions = InitialExecutions()
        initialExecutions.findPurchases(this, applicationScope)
        initialExecutions.runUpdateServer(applicationScope, replication)
        initialExecutions.startInternetBack(applicationScope, getDataRole)
        initialExecutions.verifyAndUpdateTypelogged(this)
        if (LoginUtil.isLogged()) {
            FirebaseMsgService.createListenerToken()
        }
    }

    /** Scope of the app-long jobs started in onCreate. */
    val applicationScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    companion object {
        private var app: App? = null

        @get:JvmName("instanceOfApp")
        val instance: App get() = app!!

        val context: Context? get() = app

        fun getInstance(): App = instance

        fun getString(@StringRes id: Int): String = instance.getString(id)

        fun getString(@StringRes id: Int, vararg formatArgs: Any): String = instance.getString(id, *formatArgs)
    }
}
