/*
 * Keeps the Firebase token stored on the current user's UserLocal row in step with
 * ParameterUtil.FirebaseParameter.firebaseToken. Each method finds the current user by comparing
 * idSeqUser with LoginUtil.getSeqUser() parsed as an Int, and a later match replaces an earlier
 * one. verifyNeedChangeTokenUserCurrent reports whether updateTokenUserCurrent would have a new
 * value to write.
 */
package com.galrerio.role

import com.galrerio.model.UserLocal
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil

object UserRole {

    /**
     * Returns false when no one is logged in, no users exist, no user matches or no token is
     * cached. Returns true when the stored token is null or differs from the cached one.
     */
    fun verifyNeedChangeTokenUserCurrent() : Boolean {
        if(LoginUtil.isLogged()) {
            val list = UserLocal.findAll()
            if(list.size == 0)  return false

            var current : UserLocal? = null
            for (obj in list) {
                if(obj.idSeqUser == LoginUtil.getSeqUser().toIntOrNull()) current = obj
            }
            if (current == null) return false
            if (ParameterUtil.FirebaseParameter.firebaseToken == null) return false
            if (current.tokenFirebase == null) return true
            return current.tokenFirebase != ParameterUtil.FirebaseParameter.firebaseToken
        }
        return false
    }

    /**
     * Unlike the check, this needs no login and writes whatever token is cached, null included. It
     * skips the save when the two values are already equal.
     */
    fun updateTokenUserCurrent() {
        var current : UserLocal? = null
        for (obj in UserLocal.findAll()) {
            if(obj.idSeqUser == LoginUtil.getSeqUser().toIntOrNull())
                current = obj
        }
        if (current != null && current.tokenFirebase != ParameterUtil.FirebaseParameter.firebaseToken) {
            current.tokenFirebase = ParameterUtil.FirebaseParameter.firebaseToken
            DataBaseUtil.save(current)
        }
    }

    /**
     * Returns true whenever a matching user is found, and saves that user even if its token was
     * already null.
     */
    fun clearTokenUserCurrent() : Boolean {
        var current : UserLocal? = null
        for (obj in UserLocal.findAll()) {
            if(obj.idSeqUser == LoginUtil.getSeqUser().toIntOrNull())
                current = obj
        }
        if(current != null) {
            current.tokenFirebase = null
            DataBaseUtil.save(current)
            return true
        }
        return false
    }

}
