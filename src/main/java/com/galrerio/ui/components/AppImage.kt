/*
 * Composable wrappers that draw a decorative image, with a null content description, at a fixed
 * square size from a drawable resource, an Android Bitmap or a Compose ImageBitmap. Small variants
 * take a size that defaults to Dimens.smallIconSize, while medium variants are pinned to
 * Dimens.mediumIconSize. The size is appended after any caller modifier.
 */
package com.galrerio.ui.components

import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import com.galrerio.ui.theme.Dimens

@Composable
fun AppSmallIcon(
  @DrawableRes icon: Int,
  modifier: Modifier = Modifier,
  size: Dp = Dimens.smallIconSize
) {
  Image(
    painter = painterResource(id = icon),
    contentDescription = null,
    modifier = modifier.size(size)
  )
}

/**
 * Converts the platform Bitmap with asImageBitmap so Image can draw it.
 */
@Composable
fun AppSmallIconBitmap(
  imageBitmap: Bitmap,
  modifier: Modifier = Modifier,
  size: Dp = Dimens.smallIconSize
) {
  Image(
    bitmap = imageBitmap.asImageBitmap(),
    contentDescription = null,
    modifier = modifier.size(size)
  )
}

@Composable
fun AppMediumIcon(
  imageBitmap: ImageBitmap,
  modifier: Modifier = Modifier
) {
  Image(
    bitmap = imageBitmap,
    contentDescription = null,
    modifier = modifier.size(Dimens.mediumIconSize)
  )
}

/**
 * Overload chosen by argument type: an Int resource id here, an ImageBitmap above.
 */
@Composable
fun AppMediumIcon(
  @DrawableRes icon: Int,
  modifier: Modifier = Modifier
) {
  Image(
    painter = painterResource(id = icon),
    contentDescription = null,
    modifier = modifier.size(Dimens.mediumIconSize)
  )
}
