/*
 * One option of a select-one menu: a numeric id plus its label.
 */
package com.galrerio.ui.components

data class SelectOneMenuItem(val idOption: Int, val description:String)
