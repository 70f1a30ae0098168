/*
 * Three preformatted display strings for one row of a sales list.
 */
package com.galrerio.ui.viewmodels

data class SalesListItem(
    val lblName: String,
    val lblDate: String,
    val lblValue: String
)
