/*
 * Immutable row of already formatted text for a movement list, with every text field nullable plus
 * the amount's display colour.
 */
package com.galrerio.ui.viewmodels

import androidx.compose.ui.graphics.Color

data class ObjectLineMovementList(val idUser: String?,
                                  val desc: String?,
                                  val date: String?,
                                  val stock: String?,
                                  val amount: String?,
                                  val colorAmountLblHex: Color)
