/*
 * Plain holder pairing a display description and integer id with an arbitrary payload.
 */
package com.galrerio.ui.screen.components

class ObjectGenericPicker(val description: String, val id: Int, val any: Any) {

}
