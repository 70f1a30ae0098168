/*
 * Resets the session and the local database, opens a new connection and runs the version updates
 * on it, so tests start from a new store's schema and parameters.
 */
package com.galrerio.data

import com.galrerio.util.DataBaseUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.VersionUtil
import com.galrerio.util.application.App

/** Builds the database of a new store the way NameStoreViewModel.createStoreWithName does. */
object FreshDatabase {
    fun create(): Boolean {
        ParameterUtil.ControlAccessBD.finish()
        LoginUtil.logout()
        VersionUtil.clearDatabase()
        DataBaseUtil.deleteDatabaseLocal()
        ParameterUtil.SessionParameters.setParameterInSession(ArrayList())
        ParameterUtil.Database.setDbConnection(DataBaseUtil.openDatabaseLocal(App.getInstance()))
        var finished = false
        // Returns true only when onSuccessCallBack ran before this call returned.
        VersionUtil.executeAllUpdateDatabaseVersion(allowBackup = false, onSuccessCallBack = { finished = true })
        return finished
    }
}
