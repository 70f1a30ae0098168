/*
 * Lays out a scrolling page that presents the plus offering: a logo header with the plus mark, a
 * bold heading, and one bold row for each text the view model supplies. Fixed spacers separate
 * these parts.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppLogoHeader
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.viewmodels.DetailsPayViewModel

@Composable
fun DetailsPayScreen(appState : AppState, viewModel : DetailsPayViewModel) {
    AppColumnScroll {
        Spacer(modifier = Modifier.height(16.dp))

        AppLogoHeader(
            showPlus = true,
            modifier = Modifier.height(58.dp)
        )
        Spacer(modifier = Modifier.height(12.dp))
        AppText(
            text = stringResource(R.string.use_our_resources_as_plus),
            weight = FontWeight.Bold,
            fontSize = 18.sp
        )

        Spacer(modifier = Modifier.height(12.dp))
        // getListResources is called on every recomposition. Each returned text becomes a
        // full-width row with 8 dp padding on all sides, and an empty list leaves only the header
        // and heading.
        viewModel.getListResources().forEach { text ->
            AppText(
                text = text,
                weight = FontWeight.Bold,
                fontSize = 14.sp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp)
            )
        }
    }
}
