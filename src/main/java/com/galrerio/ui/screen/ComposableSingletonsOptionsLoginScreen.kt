/*
 * Builds a nested sample: lambda_3 puts a white Surface around lambda_2, and lambda_2 passes
 * lambda_1 to AppColumnScroll.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.galrerio.ui.components.AppColumnScroll

/** Shared composable lambdas of OptionsLoginScreen.kt: a sample of two radio questions on a white surface. **/
public object `ComposableSingletons$OptionsLoginScreenKt`{
	internal var lambda_1: @Composable ColumnScope.() -> Unit = {
		AppRadioQuestion(false, "A very big text just to test this component properly. You know this? Very well I guess.")
		AppRadioQuestion(true, "A very big text just to test this component properly. You know this? Very well I guess.")
	}
	internal var lambda_2: @Composable () -> Unit = {
		AppColumnScroll(content = lambda_1)
	}
	internal var lambda_3: @Composable () -> Unit = {
		Surface(color = Color.White, content = lambda_2)
	}
}
