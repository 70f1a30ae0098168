/*
 * Provides two Compose building blocks: a status row and an animated GIF image loaded from a
 * resource through Coil. The row chooses between a spinner and an icon, then stacks a title, an
 * optional gray subtitle and an optional linear progress bar beside it. All state comes in through
 * parameters. Progress arrives as a MutableState, so reading its value ties the row's
 * recomposition to that value.
 */
package com.galrerio.ui.components

import android.os.Build
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import coil.size.Size
import com.galrerio.R
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.GalreRioTheme
import com.galrerio.ui.theme.textMaterialGray

/**
 * While isLoading is true a spinner replaces the icon, so isDone only takes effect once loading
 * has finished; when done, the ok_upload drawable replaces iconRes.
 */
@Composable
fun IconProgressItem(
    isLoading: Boolean,
    text: String,
    iconRes: Int,
    isDone: Boolean = false,
    subText: String? =null,
    progress: MutableState<Float>? = null
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Dimens.mediumPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (isLoading) {
            AppCircularProgress(modifier = Modifier
                .size(32.dp)
                .padding(Dimens.smallPadding)
            )
        } else {
            Image(
                painter = painterResource(id = if (isDone) R.drawable.ok_upload else iconRes),
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp)
                    .padding(Dimens.smallPadding)
            )
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            AppText(text,modifier = Modifier.fillMaxWidth())
            // A subtitle that is null or only whitespace is skipped; for example "  " trims to
            // length 0.
            if(subText != null && subText.trim().length > 0){
                AppText(subText,modifier = Modifier.fillMaxWidth(), color = textMaterialGray, fontSize = 13.sp )
            }
            // The bar appears only when the value is above 0f, so 0f or a negative value hides it.
            if (progress != null && progress.value > 0f) {
                AppLinearDeterminateIndicator(currentProgress = progress)
            }
        }
    }
}

@Composable
fun GifImage(
    @RawRes @DrawableRes resId: Int,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // The loader is built on each call of this composable rather than held across recompositions.
    val imageLoader = ImageLoader.Builder(context)
        .components {
            // API 28 and newer decode GIFs with ImageDecoderDecoder; older versions use
            // GifDecoder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                add(ImageDecoderDecoder.Factory())
            } else {
                add(GifDecoder.Factory())
            }
        }
        .build()

    Image(
        painter = rememberAsyncImagePainter(
            ImageRequest.Builder(context)
                .data(data = resId)
                .apply { size(Size.ORIGINAL) }
                .build(), imageLoader
        ),
        contentDescription = null,
        modifier = modifier
            .fillMaxWidth()
    )

}

@Composable
@Preview(showBackground = true)
fun IconProgressItemPreview() {
    GalreRioTheme {
    }
}
