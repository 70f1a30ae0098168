/*
 * Groups a list of menu items under an optional title, subtitle and divider flag.
 */
package com.galrerio.ui.components.objects

data class MenuSessionObject(
    val title: String = "",
    val subTitle: String = "",
    val subTitleAsDisclaimer: Boolean = false,
    val addTopDivisor: Boolean = false,
    val items: List<MenuItemObject>)
