package com.galrerio.ui.components.objects

import com.galrerio.enums.IconTypeEnum
import com.galrerio.ui.components.TypeOfBottomAction

/**
 * Defaults give an enabled, visible vector-icon action with no click handler. collapseOption nests
 * further actions of this same type.
 */
data class TopBarAction(
    val icon: Int? = null,
    val iconType: IconTypeEnum = IconTypeEnum.VECTOR,
    val description: String = "",
    val collapseOption: List<TopBarAction> = listOf(),
    val onValidateCollapsedClick: (() -> Boolean)? = null,
    val alwaysVisible: Boolean = false,
    val enabled: Boolean = true,
    val typeAction: TypeOfBottomAction = TypeOfBottomAction.NORMAL,
    val isVisible: Boolean = true,
    val onClick: (() -> Unit)? = null
)
