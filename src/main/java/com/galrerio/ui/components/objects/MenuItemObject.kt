/*
 * Holds everything needed to draw one menu row: title, optional subtitle, icon or bitmap, height,
 * colour, a new-item flag and an optional click callback.
 */
package com.galrerio.ui.components.objects

import android.graphics.Bitmap
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.galrerio.enums.IconTypeEnum
import com.galrerio.ui.theme.Dimens

/**
 * Only title and id have no defaults, so every other field can be left out.
 */
data class MenuItemObject(
    val title: String,
    val subTitle: String = "",
    val icon: Int? = null,
    val id: Int,
    val height: Dp? = Dimens.menuItemSize,
    val color: Color? = null,
    val imageBitmap: Bitmap? = null,
    val iconType: IconTypeEnum = IconTypeEnum.IMAGE,
    val imageContentDescription: String? = null,
    val isNew: Boolean = false,
    val onMenuClick: ((Int) -> Unit)? = null
)
