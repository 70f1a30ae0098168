/*
 * Draws the placeholder shown when a list has nothing in it: a centred column with an image chosen
 * by the kind of list, and that kind's "no register" message underneath. The app state and the
 * list kind can each arrive under several parameter names, and the first one that is not null is
 * used. Nothing is drawn when neither app state parameter is given.
 */
package com.galrerio.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.galrerio.enums.BackgroundTableEnum
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.GalreRioTheme
import com.galrerio.util.ImageUtil

@Composable
fun AppEmptyState(
    appState: AppState? = null,
    modifier: Modifier = Modifier,
    bte: BackgroundTableEnum? = null,
    // Other names the screens give the app state and the kind of list
    state: AppState? = null,
    backgroundTable: BackgroundTableEnum? = null,
    backgroundTableEnum: BackgroundTableEnum? = null,
    typeEnum: BackgroundTableEnum? = null,
) {
    // Uses appState, then state; if both are null the function returns before composing anything,
    // because the image cannot be loaded without the resources.
    val appState = appState ?: state ?: return
    // Picks the first non-null of the four list-kind parameters, in declaration order, so bte =
    // null and typeEnum = X gives X; with none set, PRODUCT is used.
    val bte = bte ?: backgroundTable ?: backgroundTableEnum ?: typeEnum ?: BackgroundTableEnum.PRODUCT
    val idImage = bte.getIdImage()
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(start = Dimens.veryBigLargerPadding, end = Dimens.veryBigLargerPadding),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The bitmap is loaded from the app state's resources through ImageUtil each time this
        // composes, then converted to an ImageBitmap at 128 dp.
        Image(
            bitmap = ImageUtil.getImageFromResources(appState.resources, idImage).asImageBitmap(),
            contentDescription = null,
            modifier = Modifier.size(Dimens.sizeOf128)
        )
        Spacer(modifier = Modifier.height(20.dp))
        // The message comes from the chosen list kind, drawn bold and centred in the secondary
        // colour at half opacity.
        AppText(
            text = bte.msgNoRegister,
            color = MaterialTheme.colorScheme.secondary.copy(alpha = .5f),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,

            )
    }
}

@Preview(locale = "pt", showBackground = true, showSystemUi = true)
@Composable
fun PreviewAppEmptyState() {
    // The theme block is empty, so the preview shows only the themed background.
    GalreRioTheme {
    }
}
