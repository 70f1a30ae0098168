/*
 * Registers a back-press callback with the dispatcher while this composable is in composition and
 * removes it on disposal. Presses go to the latest onBackPressed.
 */
package com.galrerio.ui.components

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

@Composable
fun BackPressHandler(
    dispatcher: OnBackPressedDispatcher? = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher,
    onBackPressed: Function0<Unit>
) {
  // The one remembered callback can call the newest lambda without being registered again.
  val currentOnBackPressed: Function0<Unit> by rememberUpdatedState(onBackPressed)
  val backCallback = remember {
    object : OnBackPressedCallback(true) {
      override fun handleOnBackPressed() {
        currentOnBackPressed()
      }
    }
  }
  // A new dispatcher disposes the old registration first. A null dispatcher gets nothing added.
  DisposableEffect(dispatcher) {
    if (dispatcher != null) {
      dispatcher.addCallback(backCallback)
    }
    onDispose {
      backCallback.remove()
    }
  }

}
