/*
 * Checks for a locally saved store and makes it the session store.
 */
package com.galrerio.util

import android.database.sqlite.SQLiteException

import com.galrerio.model.Store

class StoreUtil {

    companion object {
        fun checkIfStoreExists(): Boolean {
            var result = false
            try {
                val listStores = Store.findAll()
                if (listStores.isNotEmpty()) {
                    // Only the first store is used, and only when no unfinished login attempt
                    // exists. A SQLite error also yields false.
                    if (!LoginUtil.isTryLoginBeforeAndNotFinish()) {
                        ParameterUtil.Session.setStore(listStores[0])
                        result = true
                    }
                }

            } catch (e: SQLiteException) {
            }
            return result
        }
    }
}
