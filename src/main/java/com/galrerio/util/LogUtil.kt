/*
 * Sends Compose performance notes to the debug log, but the false switch suppresses them.
 */
package com.galrerio.util

import android.util.Log

object LogUtil {

    private val enableLog = false

    fun composePerformance(description: String) {
        if (enableLog)
            Log.d("COMPOSE_PERFORMANCE", description)
    }
}
