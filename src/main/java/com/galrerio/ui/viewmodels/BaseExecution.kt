package com.galrerio.ui.viewmodels

/**
 * Log tags shared by the self-checks run inside view models.
 */
object BaseExecution {
    const val logBugTest = "LOG_BUG_TEST"
}
