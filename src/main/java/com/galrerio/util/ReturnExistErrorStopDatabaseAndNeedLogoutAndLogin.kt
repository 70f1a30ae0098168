package com.galrerio.util

/**
 * Represents the result of checking whether there is an existing error
 * that requires stopping the database operations and enforcing a user logout.
 *
 * @property needStop Indicates if the process needs to be halted due to an error.
 * @property msgReason Provides a message explaining the reason, if applicable.
 */
data class ReturnExistErrorStopDatabaseAndNeedLogoutAndLogin(
    val needStop: Boolean,
    val msgReason: String?,
)
