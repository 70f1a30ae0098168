/*
 * Shows a busy banner: a spinning circular indicator and a message on one centred, nearly opaque
 * row. When no message is given, it falls back to the loading string.
 */
package com.galrerio.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.GalreRioTheme

@Composable
fun AppServerProgress(
    progressMessage: String? = null,
    modifier: Modifier = Modifier
) {

    // Alpha 0.9f lets a little of what is drawn behind show through. Height and colors come from
    // Dimens and the theme rather than fixed values.
    Row(
        modifier = modifier
            .height(Dimens.veryBigLargerPadding)
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background.copy(alpha = 0.9f)),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Size is applied before padding, so the indicator's whole box is xBigLargerPadding and
        // smallPadding is taken from inside it, shrinking the drawn ring.
        CircularProgressIndicator(
            modifier = Modifier
                .size(Dimens.xBigLargerPadding)
                .padding(Dimens.smallPadding),
            color = MaterialTheme.colorScheme.primary,
            strokeWidth = Dimens.tiny3
        )
        Spacer(Modifier.width(Dimens.mediumPadding))
        // The elvis operator falls back only on null, so any non-null message, however short,
        // replaces the loading text.
        AppText(
            text = progressMessage ?: stringResource(R.string.loading),
            color = MaterialTheme.colorScheme.primary,
        )
    }
}

/**
 * Wrapped in GalreRioTheme so the preview shows the app's own colors rather than the defaults.
 */
@AppPreview
@Composable
fun PreviewAppServerProgress() {
    GalreRioTheme {
        AppServerProgress()
    }
}
