/*
 * Wraps a list of ObjectGenericPicker items in one value object.
 */
package com.galrerio.ui.components

import com.galrerio.ui.screen.components.ObjectGenericPicker

data class ObjectGenericPickerList(val items: List<ObjectGenericPicker>)
