/*
 * Lays out one fixed-height row that takes no parameters: three buttons, each weighted 1f so they
 * split the width equally, with InnerDivider between each neighbouring pair. Labels come from
 * string resources, so their text follows the device locale.
 */
package com.galrerio.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galrerio.R

/**
 * A ready composable which contains three buttons separated by dividers
 */

@Composable
fun AppSelectionButton() {

    // Padding comes before height, so it sits outside the 45.dp. The row occupies 57.dp in total
    // (6 + 45 + 6), and its children get the full 45.dp.
    Row(
        modifier = Modifier
            .padding(all = 6.dp)
            .height(45.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {

        // All
        Button(
            onClick = {

            },
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            colors = ButtonDefaults.buttonColors(),
            content = {
                Text(
                    text = stringResource(R.string.all),
                    color = MaterialTheme.colorScheme.onBackground,
                    fontWeight = FontWeight.Bold,
                )
            }
        )

        // Dividers carry no weight, so the Row measures them first and the three weighted buttons
        // share what remains. Each divider takes 5.dp (a 1.dp line plus 2.dp either side), so in a
        // 300.dp-wide row each button gets (300 − 10) / 3 ≈ 96.7.dp.
        InnerDivider()

        Button(
            onClick = {

            },
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            colors = ButtonDefaults.buttonColors(),
            content = {
                Text(
                    text = stringResource(R.string.not_canceled),
                    color = MaterialTheme.colorScheme.onBackground,
                    fontWeight = FontWeight.Bold,
                )
            }
        )

        InnerDivider()

        // Leaving out colors gives the same look as the explicit ButtonDefaults.buttonColors()
        // above, since that is Button's default.
        Button(
            onClick = {

            },
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            content = {
                Text(
                    text = stringResource(R.string.canceled),
                    color = MaterialTheme.colorScheme.onBackground,
                    fontWeight = FontWeight.Bold,
                )
            }
        )
    }
}

@Composable
private fun InnerDivider() {
    // fillMaxHeight takes the row's 45.dp, then the vertical padding trims 6.dp top and bottom,
    // leaving a 33.dp line. The horizontal padding adds 2.dp on each side of the 1.dp width.
    Divider(
        modifier = Modifier
            .fillMaxHeight()
            .padding(
                horizontal = 2.dp,
                vertical = 6.dp
            )
            .width(1.dp)
    )
}

/**
 * Not wrapped in GalreRioTheme, so this preview renders with the default MaterialTheme colors.
 */
@AppPreview
@Composable
fun PreviewAppSelectionButton() {

    AppSelectionButton()
}
