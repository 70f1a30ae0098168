/*
 * Holds a composable that shows the current session store's logo and name side by side, reading
 * both from ParameterUtil.Session. The logo is decoded from its base64 string, or falls back to a
 * bundled drawable, and is kept in remembered state. The padding comes after the 38dp size, so the
 * image draws in a 32dp-wide area, which the rounded clip then shapes. A missing store name gives
 * an empty title and content description.
 */
package com.galrerio.ui.components.navigation

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrerio.R
import com.galrerio.ui.components.AppText
import com.galrerio.ui.theme.Dimens
import com.galrerio.util.ImageUtil
import com.galrerio.util.ParameterUtil

@Suppress("TestFunctionName")
internal val lambda1 = @Composable {
    // Wrap the store title and the logo image in a row container
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Gather values
        val storeName = ParameterUtil.Session.store?.name
        // Runs on every recomposition, unlike the log inside remember below.
        Log.d("STORE_NAME", "storeName -> $storeName")
        val storeLogo = ParameterUtil.Session.store?.getLogoFromStore()
        // With no keys, remember computes the bitmap only on first composition. A later logo
        // change is not shown until this leaves and re-enters composition.
        val bitmap = remember {
            Log.d("STORE_NAME", "storeName -> set image ...")
            // A null logo, from no store or no logo, selects the icon_my_store drawable instead.
            mutableStateOf(
                storeLogo?.let { ImageUtil.string64ToImage(it) } ?:
                ImageUtil.getImageFromResources(idRes = R.drawable.icon_my_store)
            )
        }

        // Display the store logo
        Image(
            bitmap = bitmap.value.asImageBitmap(),
            contentDescription = storeName,
            modifier = Modifier
                .size(38.dp)
                .padding(end = 6.dp)
                .clip(RoundedCornerShape(Dimens.roundCornerSmall))
        )

        // Display the store title
        AppText(text = storeName ?: "", fontSize = 14.sp, fontWeight = FontWeight.Medium)
    }
}
