/*
 * Shows the barcode help string inside a scrolling column with 16dp side padding and 20dp vertical
 * padding, so long help text stays readable on small screens.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppState

@Composable
fun BarcodeLabelHelpScreen(appState: AppState) {
    AppColumnScroll {
        Column(modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 20.dp)
        ) {
            Text(text = stringResource(id = R.string.help_barcode))
        }
    }
}
