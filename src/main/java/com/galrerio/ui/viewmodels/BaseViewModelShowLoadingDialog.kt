/*
 * Keeps the loading dialog up for the given number of seconds, with a floor of three, and then
 * closes it. Input 2 waits 3 s and input 5 waits 5 s. It must be called from a coroutine.
 */
package com.galrerio.ui.viewmodels

import com.galrerio.extension.orZero
import kotlinx.coroutines.delay

internal suspend fun BaseViewModel.showLoadingDialog(durationInSeconds: Int){
    if (durationInSeconds > 3) {
        delay((durationInSeconds.orZero() * 1000).toLong()) // Duration in milliseconds
    } else
        delay(3 * 1000L)
    closeLoadingDialog()
}
