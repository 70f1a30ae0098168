/*
 * Lays out the bar chart page as a Material 3 Scaffold, with a top bar and a body that draws
 * BarChartScreen inside the scaffold's inner padding. The top bar shows the parameter's title and
 * a back arrow. The back arrow closes the hosting activity, but only when
 * ParameterUtil.Block.canClickAndSet accepts the click. A null parameter still renders, with an
 * empty title, and is handed to the screen as is.
 */
@file:JvmName("BarChartActivityKt")

@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.galrerio

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import com.galrerio.ui.screen.BarChartParameter
import com.galrerio.ui.screen.BarChartScreen
import com.galrerio.ui.theme.Dimens
import com.galrerio.util.ParameterUtil

@Composable
fun BarChartScaffold(
    barChartParameter: BarChartParameter?
) {
    // remember keeps one FocusRequester across recompositions, so the instance attached to the
    // back button is the same one the click handler requests focus on.
    val focusRequester = remember { FocusRequester() }

    // The cast assumes the composable is hosted directly by BarChartActivity; any other context
    // makes it throw ClassCastException.
    val thisActivity = (LocalContext.current as BarChartActivity)

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = barChartParameter?.title ?: "",
                        modifier = Modifier.fillMaxWidth(),
                        fontSize = Dimens.fontTitle,
                        fontFamily = FontFamily.SansSerif,
                        textAlign = TextAlign.Start,
                    )
                },
                navigationIcon = {
                    IconButton(
                        onClick = {
                            if (ParameterUtil.Block.canClickAndSet()) {
                                // This runs only when canClickAndSet returns true, and focus is
                                // requested on the button itself before finish() ends the
                                // activity.
                                focusRequester.requestFocus()
                                thisActivity.finish()
                            }
                        },
                        modifier = Modifier
                            .focusRequester(focusRequester)
                            .focusable(),
                    ) {
                        // A null contentDescription leaves the icon without an accessibility
                        // label.
                        Icon(
                            painterResource(R.drawable.ic_arrow_left),
                            contentDescription = null
                        )
                    }
                },
            )
        }
    ) { paddingValues ->

        BarChartScreen(
            barChartParameter,
            modifier = Modifier.padding(paddingValues)
        )
    }
}
