/*
 * Defines a compact item with a title and a description, each paired with an icon resource id.
 */
package com.galrerio.ui.components.objects

import androidx.compose.ui.graphics.Color

interface SmallIconItem {
    fun getTitle(): String
    fun getIconTitle(): Int
    fun getDescription(): String
    fun getIconDescription(): Int
    fun getLeftBottomInfo(): String
    fun getLeftBottomInfoColor(): Color {
        return Color.Red
    }
}
