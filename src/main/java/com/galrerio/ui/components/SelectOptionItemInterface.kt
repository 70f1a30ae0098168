/*
 * Contract for selectable options: any implementer exposes an Int id and description.
 */
package com.galrerio.ui.components

interface SelectOptionItemInterface {
	val id:Int
	val description:String
}
