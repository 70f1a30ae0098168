/*
 * Caches the local user count to decide whether several users exist and whether the current user
 * may switch users, and builds user list labels.
 */
package com.galrerio.util

import com.galrerio.enums.TypeUserEnum
import com.galrerio.model.UserLocal

object UserUtil {
    /**
     * Null until first counted; resetNumberOfUsers clears it so the next check recounts.
     */
    private var numberOfUsers: Int? = null

    fun resetNumberOfUsers() {
        this.numberOfUsers = null
    }
    
    fun isMultipleUsers(): Boolean {
        if (numberOfUsers == null) {
            numberOfUsers = UserLocal.findAll().size
        }
        return (numberOfUsers ?: 0) > 1
    }

    fun canChangeUser(): Boolean {
        // Allowed with at most one user, or for any logged-in type other than VENDOR.
        return !isMultipleUsers() || LoginUtil.getTypeUserLoggged() != TypeUserEnum.VENDOR
    }

    fun adjustCodeToShowFromDatabase(seqUser: Int?): String {
        if (seqUser == null) return ""
        return (seqUser + 1).toString();
    }

    fun getItemListUser(user: UserLocal)  : String {
        // Example: idSeqUser 4 with a blank name gives "5 - " followed by the email.
        var nameOrEmail = adjustCodeToShowFromDatabase(user.idSeqUser) + " - ";
        nameOrEmail += when {
            !user.name?.trim().isNullOrEmpty() -> user.name?.trim()
            else -> user.email ?: ""
        }
        
        return nameOrEmail;
    }

}
