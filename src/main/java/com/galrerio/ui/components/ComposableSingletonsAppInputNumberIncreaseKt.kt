package com.galrerio.ui.components

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

object `ComposableSingletons$AppInputNumberIncreaseKt` {
  internal val lambda_1: @Composable () -> Unit = {
    val state = remember {
       // Starts empty; remember keeps this one state across recompositions, so edits made through
       // PreviewAppInputNumberIncreaseContent persist.
       mutableStateOf("")
    }
    Surface(color = Color.White) {
      PreviewAppInputNumberIncreaseContent(state)
    }
  }
}
