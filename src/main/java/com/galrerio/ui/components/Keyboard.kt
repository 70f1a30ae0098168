/*
 * Two states telling whether the keyboard is open or closed.
 */
package com.galrerio.ui.components

enum class Keyboard {
	Opened, Closed
}
