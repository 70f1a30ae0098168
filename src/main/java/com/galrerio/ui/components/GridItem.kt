/*
 * Describes one grid card: its text, styling, icons and click callbacks.
 */
package com.galrerio.ui.components

import androidx.compose.ui.unit.TextUnit
import com.galrerio.R

data class GridItem(
	val description: String,
	val isMenuOption: Boolean = false,
	val id: Int? = null,
	val leftIcon: Int? = null,
	val fontSize: TextUnit = TextUnit.Unspecified,
	val maxLines: Int? = null,
	val isDarkMode: Boolean,
	val onIconClick: (() -> Unit)? = null,
	val onCardClick: (() -> Unit)? = null
){
	/**
	 * Menu options show a chevron picked by isDarkMode; other items always show icon_cancelar,
	 * ignoring isDarkMode.
	 */
	val icon: Int get() = if (isMenuOption) if (isDarkMode) R.drawable.ic_chevron_right_dark_mode else R.drawable.ic_chevron_right else R.drawable.icon_cancelar
}
