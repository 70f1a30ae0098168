@file:JvmName("ScheduledViewModelKt")

package com.galrerio.ui.viewmodels

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.galrerio.enums.HourAndMinutes
import com.galrerio.ui.screen.components.ObjectGenericPicker

const val DYNAMIC_KEY_FOR_TIMES = "DYNAMIC_KEY_FOR_TIMES_KEY"

fun SnapshotStateList<HourAndMinutes>.toGenericPickerList() : List<ObjectGenericPicker> = this.map{
	ObjectGenericPicker(it.description, it.id, it)
}

fun HourAndMinutes.toGenericPicker() = ObjectGenericPicker(name = this.description, id = this.id, item = this)
