/*
 * Builds a horizontal row of a small padded icon followed by text, both vertically centred. The
 * resource overload always shows its icon and forwards maxLines and overflow to AppText. The
 * Bitmap overload takes a nullable bitmap, drops the icon when it is null, and leaves line limits
 * to AppText's own defaults. A preview renders the resource form inside the app theme.
 */
package com.galrerio.ui.components

import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import com.galrerio.R
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.GalreRioTheme

@Composable
fun AppImageLabel(
  @DrawableRes icon: Int,
  text: String,
  modifier: Modifier = Modifier,
  color: Color = Color.Unspecified,
  weight: FontWeight? = null,
  maxLines: Int = Int.MAX_VALUE,
  overflow: TextOverflow = TextOverflow.Ellipsis,
) {
  Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
    AppSmallIcon(icon, Modifier.padding(Dimens.smallPadding))
    // With the default maxLines of Int.MAX_VALUE the text is not limited, so the ellipsis overflow
    // only applies when a caller passes a smaller limit.
    AppText(text = text, color = color, fontWeight = weight, maxLines = maxLines, overflow = overflow)
  }
}

@Composable
fun AppImageLabel(
  bitmap: Bitmap?,
  text: String,
  modifier: Modifier = Modifier,
  color: Color = Color.Unspecified,
  weight: FontWeight? = null,
) {
  Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
    // When bitmap is null the row holds only the text, with no padding or gap reserved for the
    // icon.
    if (bitmap != null) AppSmallIconBitmap(bitmap, Modifier.padding(Dimens.smallPadding))
    AppText(text = text, color = color, fontWeight = weight)
  }
}

/**
 * Design-time preview at 350dp wide showing the resource variant with a short label.
 */
@Preview(showBackground = true, widthDp = 350)
@Composable
fun AppImageLabelPreview() {
  GalreRioTheme {
    AppImageLabel(R.drawable.ic_yes, "label")
  }
}
