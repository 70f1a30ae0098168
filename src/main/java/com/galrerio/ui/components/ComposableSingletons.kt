/*
 * Builds fixed sample screens for several UI components, grouped in nested objects by the
 * component they show. Each lambda calls a component with literal arguments and empty callbacks,
 * so it renders without a view model or real data. In the grid group, lambda3 reads lambda2 when
 * it runs and hands it to AppColumnScroll as content. The two progress lambdas and the
 * number-input lambda each create their own MutableState, so no state is shared between samples.
 */
package com.galrerio.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.galrerio.R
import com.galrerio.ui.theme.Dimens

/**
 * Kotlin creates each nested object, and the lambdas it holds, once on first access, and every
 * later caller reuses those same lambda instances.
 */
object ComposableSingletons {

    /**
     * A single header sample with a fixed title and two empty click handlers.
     */
    object AppHeaderNextAndPreviousKt {
        /**
         * Sample content for AppHeaderNextAndPrevious
         */
        val lambda1: @Composable () -> Unit = {
            AppHeaderNextAndPrevious(
                title = "May/2022",
                onPreviousClick = {},
                onNextClick = {}
            )
        }
    }

    /**
     * lambda2 has a ColumnScope receiver, so it can only run inside a column; lambda3 meets that
     * need by passing it to AppColumnScroll, and lambda2 also pairs a long description with and
     * without a left icon.
     */
    object AppGridActionKt {

        /**
         * Sample content for AppGridAction
         */
        val lambda1: @Composable () -> Unit = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // A text label heading the grid samples stacked below it.
                AppText(text = "Grid Action")

                // The first grid gets a one-item list and the second a three-item list, so one
                // sample shows both the single-item and the several-item layout.
                AppGridActionContent(
                    list = listOf(
                        GridItem(
                            description = "One item",
                            id = 0,
                            isDarkMode = false
                        )
                    )
                )

                // Separates the two grids by the shared medium padding from Dimens.
                Spacer(modifier = Modifier.height(Dimens.mediumPadding))

                // All three items share description and id, so they differ only by position in the
                // grid.
                AppGridActionContent(
                    list = listOf(
                        GridItem(
                            description = "One item",
                            id = 0,
                            isDarkMode = false
                        ),
                        GridItem(
                            description = "One item",
                            id = 0,
                            isDarkMode = false
                        ),
                        GridItem(
                            description = "One item",
                            id = 0,
                            isDarkMode = false
                        )
                    )
                )
            }
        }


        /**
         * Sample content for AppGridItem
         */
        val lambda2: @Composable ColumnScope.() -> Unit = {
            AppGridItem(
                item = GridItem(
                    description = "One item with a very big text to show may be something wrong can happen",
                    id = 0,
                    isDarkMode = false
                ),
            )
            Spacer(modifier = Modifier.height(8.dp))
            AppGridItem(
                item = GridItem(
                    description = "One item with a very big text to show may be something wrong can happen",
                    id = 0,
                    leftIcon = R.drawable.icon_client,
                    isDarkMode = false
                ),
            )
        }

        /**
         * Sample content for AppColumnScroll
         */
        val lambda3: @Composable () -> Unit = {
            AppColumnScroll(
                content = lambda2
            )
        }
    }

    /**
     * Stacks IconProgressItem variants to show the loading, done and progress states in one place.
     */
    object AppImageComponentsKt {
        /**
         * Sample content for IconProgressItem
         */
        val lambda1: @Composable () -> Unit = {
            val modifyState = remember {
                // remember keeps this state across recompositions; it goes to the fifth item as
                // its progress.
                mutableStateOf(.49f)
            }
            val modifyState2 = remember {
                // A second, different fraction lets two partial progress values render side by
                // side.
                mutableStateOf(.29863f)
            }

            Surface(color = Color.White) {

                // Top arrangement with start alignment stacks the six items from the top-left.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The first four items pass no progress state and vary only isLoading, isDone
                    // and subText: loading, loading and done, done, then done with a subtext.
                    IconProgressItem(
                        isLoading = true,
                        text = "text",
                        iconRes = R.drawable.ok_upload,
                        subText = ""
                    )
                    IconProgressItem(
                        isLoading = true,
                        text = "text",
                        iconRes = R.drawable.ok_upload,
                        isDone = true,
                        subText = ""
                    )
                    IconProgressItem(
                        isLoading = false,
                        text = "text",
                        iconRes = R.drawable.ok_upload,
                        isDone = true,
                        subText = ""
                    )
                    IconProgressItem(
                        isLoading = false,
                        text = "text",
                        iconRes = R.drawable.ok_upload,
                        isDone = true,
                        subText = "With subtext"
                    )

                    // With isLoading and isDone both false, this item and the next get their
                    // progress from the remembered states.
                    IconProgressItem(
                        isLoading = false,
                        progress = modifyState,
                        text = "text",
                        iconRes = R.drawable.ok_upload,
                        isDone = false,
                        subText = "With subtext"
                    )

                    IconProgressItem(
                        isLoading = false,
                        progress = modifyState2,
                        text = "text",
                        iconRes = R.drawable.ok_upload,
                        isDone = false,
                        subText = "With subtext"
                    )
                }
            }
        }
    }

    /**
     * One label pairing the calendar icon with a date string.
     */
    object AppImageLabelKt {

        /**
         * Sample content for AppImageLabel
         */
        val lambda1: @Composable () -> Unit = {
            AppImageLabel(
                icon = R.drawable.icon_calendar,
                text = "01/02/2023",
            )
        }
    }

    /**
     * lambda1 builds a Lambda1 with its own state and calls it at once through the trailing ().
     */
    object AppInputNumberIncreaseKt {

        /**
         * Sample content for MinusOutlinedButton
         */
        val lambda1 = @Composable {
            // The state starts at "011" and is passed into Lambda1, which keeps it for the button.
            Lambda1(
                inputState = mutableStateOf("011")
            )()
        }

        /**
         * Shows a MinusOutlinedButton bound to the captured input state.
         */
        class Lambda1(private val inputState: MutableState<String>) {
            @Composable
            operator fun invoke() {
                // The button gets the same MutableState, with minus enabled, a zero minimum and an
                // empty onRemoving handler.
                MinusOutlinedButton(
                    enabledMinus = true,
                    onRemoving = {},
                    value = inputState,
                    minimumValue = 0
                )
            }
        }
    }
}
