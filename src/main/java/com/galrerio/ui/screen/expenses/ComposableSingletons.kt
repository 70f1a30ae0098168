/*
 * Holds composable content for the expenses help page. Two lambdas hold one instruction paragraph
 * each, and a third wraps each paragraph in a titled form section, with the introduction first.
 */
package com.galrerio.ui.screen.expenses

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppText

object ComposableSingletons {
	/**
	 * The ColumnScope receiver lets this lambda be passed wherever column content is expected, as
	 * lambda3 does.
	 */
	internal val lambda1: @Composable (ColumnScope.() -> Unit) = {
		AppText(
            text = "In this feacture you can generate a list of expenses you have every month. Once a month you must enter this functionality, make changes if any and click on the generate button.",
		)
	}
	internal val lambda2: @Composable (ColumnScope.() -> Unit) = {
		AppText(
            text = "Click the + button to record the expenses you make each month. When you click on the generate button, expenses will be generated with the registration equal to the options you left registered in the list. This generation is not automatic, you must generate it once a month.",
		)
	}

	/**
	 * Sections appear in the order they are called, so swapping these two calls reorders the page.
	 */
	internal val lambda3: @Composable (ColumnScope.() -> Unit) = {
		AppFormSession(
            "Introduction",
			content=lambda1
		)
		AppFormSession(
			"Generating monthly expenses",
			content=lambda2
		)
	}
}
