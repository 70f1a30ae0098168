/*
 * Renders three InternalSelectField calls stacked in a Column on a Surface, each with a no-op
 * click handler. One composable therefore shows the field with an empty value, with a set value,
 * and with a set value but an empty label.
 */
package com.galrerio.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

object `ComposableSingletons$AppSelectFieldKt` {
  internal val lambda_1: @Composable () -> Unit = {
    val emptyString = remember {
       mutableStateOf("")
    }
    val selectedValue = remember {
       mutableStateOf("Selected Value Disabled")
    }
    Surface {
      Column {
        InternalSelectField(
          text = emptyString,
          placeHolder = "Select option",
          label = "Category",
          onClick = {}
        )
        InternalSelectField(
          text = selectedValue,
          placeHolder = "Select option",
          label = "Category",
          onClick = {}
        )
        // Shares the selectedValue state with the second field and differs from it only in the
        // empty label.
        InternalSelectField(
          text = selectedValue,
          placeHolder = "Select option",
          label = "",
          onClick = {}
        )
      }
    }
  }
}
